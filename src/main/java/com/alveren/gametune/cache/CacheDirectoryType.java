/*
 * Distinguishes external from internal storage as the location for cache directories.
 */
package com.alveren.gametune.cache;

public enum CacheDirectoryType
{
    EXTERNAL,
    INTERNAL
}
