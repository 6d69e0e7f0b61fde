/*
 * The device's advertising id, kept where the device's settings hold one.
 */
package com.alveren.gametune.device;

import android.content.Context;
import android.provider.Settings;

public class AdvertisingId
{
    private static String _advertisingId;

    public static void init(Context context)
    {
        _advertisingId = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
    }
}
