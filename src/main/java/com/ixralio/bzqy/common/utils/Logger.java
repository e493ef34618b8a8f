/*
 * Writes info, warning and error lines under one tag and prefixes each with the channel module
 * name from AppGlobals; empty or null messages are dropped.
 */
package com.ixralio.bzqy.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ixralio.bzqy.common.AppGlobals;

public class Logger {
    private final static String TAG = "bzqycp";
    
    public static void i(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.i(TAG, channelModuleMsg(message));
    }
    
    public static void w(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.w(TAG, channelModuleMsg(message));
    }
    
    public static void e(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.e(TAG, channelModuleMsg(message));
    }
    
    private static String channelModuleMsg(String message) {
        // Before AppDelegate.init sets the module, string concatenation renders the prefix as
        // "null".
        return AppGlobals.getChannelSdkModule() + " " + message;
    }
}
