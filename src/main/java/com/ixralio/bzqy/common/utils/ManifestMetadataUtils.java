/*
 * Typed read access to the application's manifest meta-data. Every getter fetches the bundle
 * afresh through getMetadataBundle and delegates to the matching Bundle getter. A missing key
 * therefore yields the supplied default, or null, 0, false, 0.0 or 0 for the one-argument
 * overloads. getMetadataBundle substitutes an empty Bundle for a null context, absent meta-data or
 * an unknown package, so in those cases the getters also fall back to defaults.
 */
package com.ixralio.bzqy.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetadataUtils {
    
    public static Object getObject(Context context, String key) {
        Bundle metadata = getMetadataBundle(context);
        // Returns the raw stored object, whatever its type, or null when the key is absent.
        return metadata.get(key);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        Bundle metadata = getMetadataBundle(context);
        // Bundle.getString gives defaultValue when the key is missing or holds null.
        return metadata.getString(key, defaultValue);
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    /**
     * The typed two-argument getters differ only in the Bundle method they call; a value stored
     * under another type also returns the default.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        Bundle metadata = getMetadataBundle(context);
        return metadata.getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        Bundle metadata = getMetadataBundle(context);
        return metadata.getBoolean(key, defaultValue);
    }

    public static double getDouble(Context context, String key) {
        return getDouble(context, key, 0.0d);
    }

    public static double getDouble(Context context, String key, double defaultValue) {
        Bundle metadata = getMetadataBundle(context);
        return metadata.getDouble(key, defaultValue);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        Bundle metadata = getMetadataBundle(context);
        return metadata.getLong(key, defaultValue);
    }

    public static float getFloat(Context context, String key) {
        return getFloat(context, key, 0f);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        Bundle metadata = getMetadataBundle(context);
        return metadata.getFloat(key, defaultValue);
    }

    public static boolean containsKey(Context context, String key) {
        Bundle metadata = getMetadataBundle(context);
        return metadata.containsKey(key);
    }

    public static String[] getAllKeys(Context context) {
        Bundle metadata = getMetadataBundle(context);
        // Copies the key set into a new array; an empty bundle gives a zero-length array.
        return metadata.keySet().toArray(new String[0]);
    }

    private static Bundle getMetadataBundle(Context context) {
        try {
            if (context == null) {
                return new Bundle();
            }

            // The GET_META_DATA flag is required, because without it ApplicationInfo.metaData is
            // not filled in.
            ApplicationInfo ai = context.getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            return ai.metaData != null ? ai.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            // Logged through Logger, so the line carries the channel module prefix.
            Logger.e("Failed to load application info " + e.getMessage());
            return new Bundle();
        }
    }
}
