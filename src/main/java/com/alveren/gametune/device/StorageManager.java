/*
 * The decision SDK's folder in the app's internal files.
 */
package com.alveren.gametune.device;

import android.content.Context;

import com.alveren.gametune.log.DeviceLog;

import java.io.File;

public class StorageManager
{
    /**
     * Null until init runs; init sets it even when the folder could not be made.
     */
    private static File _directory;

    public static void init(Context context)
    {
        _directory = new File(context.getFilesDir(), "gametune");
        // An existing directory skips mkdirs; a failed mkdirs is only logged and init still
        // returns normally.
        if (!_directory.isDirectory() && !_directory.mkdirs())
        {
            DeviceLog.error("Could not create " + _directory);
        }
    }
}
