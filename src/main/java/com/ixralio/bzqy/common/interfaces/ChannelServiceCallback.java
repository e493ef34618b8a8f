/*
 * Result callbacks a channel service raises for init, login, logout, pay and exit: a success and a
 * message-carrying failure for each, plus cancel for login and pay.
 */
package com.ixralio.bzqy.common.interfaces;

public interface ChannelServiceCallback {
    
    void onInitSuccess();
    
    void onInitFail(String message);
    
    // 渠道SDK登陆成功后，需要返回userName， userId， token, 方便最终在游戏登陆的时候使用
    void onLoginSuccess(SdkUserInfo userInfo);
    
    void onLoginFail(String message);
    
    void onLoginCancel();
    
    void onLogoutSuccess();
    
    void onLogoutFail(String message);
    
    void onPaySuccess();
    
    void onPayFail(String message);
    
    void onPayCancel();
    
    void onExitSuccess();
    
    void onExitFail(String message);
    
}
