/*
 * Process-wide holder for values that AppDelegate.init fills in. Each of these fields is null
 * until then, and mainActivity is public for other code to assign.
 */
package com.ixralio.bzqy.common;

import android.app.Activity;

import com.ixralio.bzqy.common.interfaces.BaseChannelService;
import com.ixralio.bzqy.common.utils.UrlUtils;

public class AppGlobals {
    public final static String MAIN_ACTIVITY_CLASS_NAME = "com.ixralio.bzqy.main.MainActivity";
    public static Activity mainActivity;
    static BaseChannelService channelService;
    static String channelSdkModule;
    static String gameIndexUrl;
    
    public static String getChannelSdkModule() {
        return channelSdkModule;
    }
    
    public static BaseChannelService getChannelService() {
        return channelService;
    }
    
    public static String getGameIndexUrl() {
        // Appends a fresh time parameter on every call, so two calls return different URLs.
        return UrlUtils.addTimestampToUrl(gameIndexUrl);
    }
    
}
