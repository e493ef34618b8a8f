/*
 * Starts activities named by a class or a class-name string. Each method returns true once
 * startActivity is called and returns false after logging a failure. The string overloads resolve
 * the name with Class.forName and pass it to the Class overload that takes data and flags, which
 * checks the type, builds an explicit Intent and applies optional extras and flags.
 * launchActivityWithComplexData takes its own path, with positional extras and a fixed new-task
 * flag.
 */
package com.ixralio.bzqy.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ReflectionActivityLauncher {

    public static boolean launchActivity(Context context, String activityClassName) {
        return launchActivity(context, activityClassName, null, null);
    }

    public static boolean launchActivity(Context context, String activityClassName, Bundle data) {
        return launchActivity(context, activityClassName, data, null);
    }

    public static boolean launchActivity(Context context, String activityClassName, Bundle data, Integer activityFlags) {
        try {
            // An unknown name ends here with false instead of throwing.
            Class<?> activityClass = Class.forName(activityClassName);
            return launchActivity(context, activityClass, data, activityFlags);
        } catch (ClassNotFoundException e) {
            Logger.e("Activity class not found: " + activityClassName);
            return false;
        }
    }

    public static boolean launchActivity(Context context, Class<?> activityClass) {
        return launchActivity(context, activityClass, null, null);
    }

    public static boolean launchActivity(Context context, Class<?> activityClass, Bundle data, Integer activityFlags) {
        try {
            // Rejects classes that do not extend Activity before any Intent is built.
            if (!Activity.class.isAssignableFrom(activityClass)) {
                Logger.e("Class is not an Activity: " + activityClass.getName());
                return false;
            }

            Intent intent = new Intent(context, activityClass);

            if (data != null) {
                Logger.i("putExtras: " + data);
                intent.putExtras(data);
            }

            if (activityFlags != null) {
                Logger.i("setFlags: " + activityFlags);
                // setFlags replaces any flags already on the Intent rather than adding to them.
                // Starting from a non-Activity context normally needs FLAG_ACTIVITY_NEW_TASK,
                // passed through this argument.
                intent.setFlags(activityFlags);
            }

            // An exception from startActivity, such as for an activity missing from the manifest,
            // is caught below and reported as false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.e("Failed to launch activity: " + activityClass.getName() + " " + e.getMessage());
            return false;
        }
    }

    public static boolean launchActivityByShortName(Context context, String packagePrefix, String shortActivityName) {
        // Joins the two parts with a dot: prefix "com.x.ui" and name "LoginActivity" give
        // "com.x.ui.LoginActivity".
        String fullClassName = packagePrefix + "." + shortActivityName;
        return launchActivity(context, fullClassName);
    }

    public static boolean launchActivityWithComplexData(Context context, String activityClassName, Object... data) {
        try {
            Class<?> activityClass = Class.forName(activityClassName);
            Intent intent = new Intent(context, activityClass);

            if (data != null && data.length > 0) {
                // Each String or Integer goes under the key "arg_" plus its position, and other
                // types are skipped without shifting the indices, so ("a", 2.5, 7) gives arg_0 =
                // "a" and arg_2 = 7.
                for (int i = 0; i < data.length; i++) {
                    if (data[i] instanceof String) {
                        intent.putExtra("arg_" + i, (String) data[i]);
                    } else if (data[i] instanceof Integer) {
                        intent.putExtra("arg_" + i, (Integer) data[i]);
                    }
                }
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.e("Failed to launch activity with complex data: " + activityClassName + " " + e.getMessage());
            return false;
        }
    }
}
