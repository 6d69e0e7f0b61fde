/*
 * Network config objects that an app adds, kept by their class; an ad instance asks for the one of
 * its network's class, falling back to the app-wide configs set on the framework.
 */
package com.tornerel.ads.core.api.ad.networkconfig;

import com.tornerel.ads.core.api.TorneRelAds;

import java.util.HashMap;
import java.util.Map;

public class NetworkConfigs {
    private final Map<Class<?>, Object> configs = new HashMap<>();

    /**
     * Keeps the config under its own class, replacing one of the same class.
     */
    public NetworkConfigs addNetworkConfig(Object config) {
        configs.put(config.getClass(), config);
        return this;
    }

    public <C> C getNetworkConfig(Class<C> clazz) {
        return clazz.cast(configs.get(clazz));
    }

    public <C> C getNetworkConfigOrGlobal(Class<C> clazz) {
        C config = getNetworkConfig(clazz);
        return config != null ? config : getGlobalNetworkConfig(clazz);
    }

    public static <C> C getGlobalNetworkConfig(Class<C> clazz) {
        NetworkConfigs global = TorneRelAds.getDefault().getGlobalNetworkConfigs();
        return global != null ? global.getNetworkConfig(clazz) : null;
    }
}
