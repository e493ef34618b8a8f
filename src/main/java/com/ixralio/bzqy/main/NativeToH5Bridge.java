/*
 * Pushes native results into the page by building javascript: call strings and running them in the
 * game WebView. gameLoginIn and curBrightness each build a call to a page function of the same
 * name. Both go through evaluateJavascript, which logs only the function part and posts the
 * evaluation to the main thread.
 */
package com.ixralio.bzqy.main;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.ixralio.bzqy.common.AppGlobals;
import com.ixralio.bzqy.common.interfaces.SdkUserInfo;
import com.ixralio.bzqy.common.utils.Logger;
import com.ixralio.bzqy.common.utils.MainThreadExecutor;
import com.ixralio.bzqy.main.utils.BrightnessUtils;

/** 处理原生方法回调H5 */
public class NativeToH5Bridge {

    /** 登录成功 */
    public static void gameLoginIn(WebView webView, SdkUserInfo sdkUserInfo) {
        if (webView == null || sdkUserInfo == null) return;
        String script;
        // channelCode is added as a fifth argument only when it is non-null; otherwise the call
        // has four arguments.
        if (sdkUserInfo.channelCode == null) {
            script = "javascript:gameLoginIn('" + escapeJs(sdkUserInfo.userId) + "','" + escapeJs(sdkUserInfo.userName)
                    + "', '" + escapeJs(sdkUserInfo.timestamp) + "','" + escapeJs(sdkUserInfo.token) + "')";
        } else {
            script = "javascript:gameLoginIn('" + escapeJs(sdkUserInfo.userId) + "','" + escapeJs(sdkUserInfo.userName)
                    + "', '" + escapeJs(sdkUserInfo.timestamp) + "','" + escapeJs(sdkUserInfo.token) + "','"
                    + escapeJs(sdkUserInfo.channelCode) + "')";
        }
        evaluateJavascript(webView, script);
    }

    /** 转义为单引号JS字符串内容 */
    private static String escapeJs(Object value) {
        // Backslashes are doubled first so the ones added before quotes are not doubled again;
        // e.g. x\y' becomes x\\y\'. A null value becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /** 回调当前屏幕亮度值 */
    public static void curBrightness(WebView webView) {
        if (webView == null) return;
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 系统亮度
                int systemBrightness = BrightnessUtils.getSystemBrightness(AppGlobals.mainActivity);
                int batteryQC = BrightnessUtils.getBatteryQC(AppGlobals.mainActivity);
                // Both numbers are quoted, so the page receives strings, e.g.
                // curBrightness('120','80').
                String script = "javascript:curBrightness('" + systemBrightness + "','" + batteryQC + "')";
                evaluateJavascript(webView, script);
            }
        });
    }

    /** 调用H5回调 */
    private static void evaluateJavascript(final WebView webView, final String script) {
        // 参数可能包含登录令牌，只记录函数部分
        int argsStart = script.indexOf('(');
        // For example, javascript:curBrightness('120','80') is logged as javascript:curBrightness.
        Logger.i("evaluateJavascript: " + (argsStart >= 0 ? script.substring(0, argsStart) : script));

        // Posting lets callers on any thread use this, since WebView calls must run on its UI
        // thread.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // On API levels below KITKAT no evaluation happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // The callback only logs the value the page script returns.
                            Logger.i("onReceiveValue: " + s);
                        }
                    });
                }
            }
        });
    }

}
