/*
 * Runs the base GameApplication setup, then registers a new ChannelServiceImpl with AppDelegate.
 */
package com.ixralio.bzqy.channel.qk;

import com.yhyzuc.GameApplication;
import com.ixralio.bzqy.common.AppDelegate;

public class GameApplicationQk extends GameApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppDelegate.init(this, new ChannelServiceImpl());
    }
}
