/*
 * Holds one process-wide IPurchasingAdapter in a static field; setAdapter replaces it, and
 * getAdapter returns null until it is first set.
 */
package com.alveren.services.purchasing.core.properties;

import com.alveren.services.purchasing.core.IPurchasingAdapter;

public class ClientProperties {
    private static IPurchasingAdapter adapter;

    public static IPurchasingAdapter getAdapter() {
        return adapter;
    }
    public static void setAdapter(IPurchasingAdapter adapter) {
        ClientProperties.adapter = adapter;
    }
}
