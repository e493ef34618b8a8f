/*
 * Abstract contract that each channel package implements, so the game calls every channel the same
 * way. The host activity forwards its lifecycle events and the login, logout, pay, role report and
 * exit actions here. The implementation reports outcomes through the ChannelServiceCallback given
 * to init. Non-abstract hooks do nothing by default, so a channel overrides only what it needs.
 */
package com.ixralio.bzqy.common.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Description 为了实现多渠道统一调用,
 * <p/>
 * 渠道包内具体实现此方法
 */
public abstract class BaseChannelService {
    
    /**
     * Not assigned in this class; an implementation stores the callback passed to init here.
     */
    protected ChannelServiceCallback mChannelCallback;
    
    // 所有的初始化工作都在 init中完成
    public abstract void init(Activity activity, ChannelServiceCallback callback);
    
    public abstract void onCreate(Activity activity, Bundle bundle);
    
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }
    
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
    
    public abstract void onDestroy(Activity activity);
    
    public abstract void onPause(Activity activity);
    
    /**
     * Returning false by default leaves the key event unconsumed.
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }
    
    public void onBackPressed(Activity activity) {
    
    }
    
    public abstract void onStart(Activity activity);
    
    public abstract void onResume(Activity activity);
    
    public abstract void onStop(Activity activity);
    
    public abstract void onRestart(Activity activity);
    
    public abstract void onNewIntent(Activity activity, Intent intent);
    
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
    
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    
    }
    
    public abstract void login(Activity activity);
    
    public abstract void logout(Activity activity);
    
    public abstract void pay(Activity activity, String payParamsStr);
    
    public abstract void reportRoleInfo(Activity activity, String roleInfoStr);
    
    public void openCustomerService(Activity activity) {
    }
    
    public abstract boolean isShowExitDialog();
    
    public abstract void exit(Activity activity);
    
    /**
     * Extension point keyed by ExtendMethodNames. The default returns null for every name, so a
     * channel that overrides nothing answers null to each request.
     */
    public Object execute(ExtendMethodNames methodName, Object param) {
        return null;
    }
}
