/*
 * Looks up resource IDs by name through Resources.getIdentifier, either in the app's own package
 * or in the "android" system package. Null arguments, or a lookup that throws, give 0, the same
 * value getIdentifier returns for an unknown name. Callers therefore test for a positive ID, as
 * BaseSplashActivity does.
 */
package com.ixralio.bzqy.common.utils;

import android.content.Context;

public class ResUtils {
    
    private ResUtils() {
        // Throwing here also blocks creation through reflection, not just direct calls.
        throw new UnsupportedOperationException("Cannot instantiate utility class");
    }
    
    public static int getViewId(Context context, String idName, String defType) {
        if (context == null || idName == null || defType == null) {
            return 0;
        }
        try {
            // Resolution uses the runtime package name, so IDs come from the installed
            // application's package.
            return context.getResources().getIdentifier(idName, defType, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    
    public static int getId(Context context, String idName) {
        return getViewId(context, idName, "id");
    }
    
    public static int getLayout(Context context, String idName) {
        return getViewId(context, idName, "layout");
    }
    
    public static int getString(Context context, String idName) {
        return getViewId(context, idName, "string");
    }
    
    public static int getDrawable(Context context, String idName) {
        return getViewId(context, idName, "drawable");
    }
    
    public static int getStyle(Context context, String idName) {
        return getViewId(context, idName, "style");
    }
    
    public static int getSystemStyle(Context context, String idName) {
        return getSystemViewId(context, idName, "style");
    }

    public static int getSystemViewId(Context context, String idName, String defType) {
        if (context == null || idName == null || defType == null) {
            return 0;
        }
        try {
            // Looks in the framework's "android" package instead of the app's.
            return context.getResources().getIdentifier(idName, defType, "android");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
