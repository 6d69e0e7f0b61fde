/*
 * Supplies the fixed set of classes whose methods are exposed to the web app, and runs one-time
 * initialisation of storage and the advertising id from the application context.
 */
package com.alveren.gametune.configuration;

import com.alveren.gametune.analytics.Analytics;
import com.alveren.gametune.core.Broadcast;
import com.alveren.gametune.core.Connectivity;
import com.alveren.gametune.core.DeviceInfo;
import com.alveren.gametune.core.Intent;
import com.alveren.gametune.core.Lifecycle;
import com.alveren.gametune.core.Preferences;
import com.alveren.gametune.core.Request;
import com.alveren.gametune.core.Sdk;
import com.alveren.gametune.core.Storage;
import com.alveren.gametune.device.AdvertisingId;
import com.alveren.gametune.device.StorageManager;
import com.alveren.gametune.properties.ClientProperties;

public class GameTuneConfiguration
{
    public Class[] getWebAppApiClassList()
    {
        // A new array is built on each call, so a caller changing its copy does not affect what
        // other callers receive.
        return new Class[]{
                Broadcast.class,
                Connectivity.class,
                DeviceInfo.class,
                Storage.class,
                Sdk.class,
                Request.class,
                Intent.class,
                Lifecycle.class,
                Preferences.class,
                Analytics.class
        };
    }

    /**
     * ClientProperties must already hold the application context; storage is initialised before
     * the advertising id, and the method always returns true.
     */
    public boolean initState()
    {
        StorageManager.init(ClientProperties.getApplicationContext());
        AdvertisingId.init(ClientProperties.getApplicationContext());

        return true;
    }
}
