/*
 * Exposes native actions to the game page. Each public method is a @JavascriptInterface that page
 * script calls on a WebView bridge thread, not the UI thread. Most methods log the call, then post
 * the work through MainThreadExecutor to the channel service from AppGlobals, passing
 * AppGlobals.mainActivity, so MainActivity must have set that field first. Nothing is returned to
 * the page directly: results arrive later through MainActivity's channel callback or through
 * NativeToH5Bridge.
 */
package com.ixralio.bzqy.main;

import android.webkit.JavascriptInterface;

import com.ixralio.bzqy.common.AppGlobals;
import com.ixralio.bzqy.common.interfaces.ExtendMethodNames;
import com.ixralio.bzqy.common.utils.Logger;
import com.ixralio.bzqy.common.utils.MainThreadExecutor;
import com.ixralio.bzqy.main.utils.BrightnessUtils;
import com.ixralio.bzqy.main.utils.BrowserUtils;
import com.ixralio.bzqy.main.view.GameWebViewLayout;

/** 处理H5调用原生方法 */
public class H5ToNativeBridge {


    /**
     * Holds the layout that owns the WebView; every method that uses it checks it for null first.
     */
    private GameWebViewLayout gameWebViewLayout;

    public H5ToNativeBridge(GameWebViewLayout gameWebViewLayout) {
        this.gameWebViewLayout = gameWebViewLayout;
    }

    /** 打开登录映射 */
    @JavascriptInterface
    public void JsLoginPage() {
        Logger.i("JsLoginPage");
        // Runs on the main thread because showWebView changes a view. A successful login comes
        // back through MainActivity's onLoginSuccess, which calls NativeToH5Bridge.gameLoginIn.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (gameWebViewLayout != null) {
                    gameWebViewLayout.showWebView();
                }
                AppGlobals.getChannelService().login(AppGlobals.mainActivity);
            }
        });
    }

    /** 游戏登录通知，仅记录日志 */
    @JavascriptInterface
    public void JsLoginIn(String userIn) {
        Logger.i("JsLoginIn:" + userIn);
    }

    /** 退出登录 */
    @JavascriptInterface
    public void JsLoginOut() {
        Logger.i("JsLoginOut");
        // A successful logout reaches MainActivity's callback, which reloads the game index URL.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppGlobals.getChannelService().logout(AppGlobals.mainActivity);
            }
        });
    }

    /** 支付映射 */
    @JavascriptInterface
    public void JsPay(final String payJsonStr) {
        Logger.i("JsPay:" + payJsonStr);
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The pay JSON is forwarded unparsed; pay results return through the onPay
                // callbacks, which MainActivity leaves empty.
                AppGlobals.getChannelService().pay(AppGlobals.mainActivity, payJsonStr);
            }
        });
    }

    /** 打开链接 */
    @JavascriptInterface
    public void JsOpenWeb(final String url) {
        Logger.i("JsOpenWeb:" + url);
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any non-null result, whatever its value, sends the URL to the channel's jumpUrl
                // handler; only a null result falls back to the system browser.
                Object jumpUrlResult = AppGlobals.getChannelService().execute(ExtendMethodNames.supportJumpUrl, url);
                if (jumpUrlResult != null) {
                    AppGlobals.getChannelService().execute(ExtendMethodNames.jumpUrl, url);
                } else {
                    // 获取原生APP内默认浏览器打开链接地址
                    BrowserUtils.openUrl(AppGlobals.mainActivity, url);
                }
            }
        });
    }

    /** 立即清理缓存 */
    @JavascriptInterface
    public void JsClearCache() {
        Logger.i("JsClearCache");
        // Unlike most methods here, this runs on the calling bridge thread without posting to the
        // main thread.
        if (gameWebViewLayout != null) {
            gameWebViewLayout.clearCache();
        }
    }

    /** 获取当前亮度值 */
    @JavascriptInterface
    public void JsGetBrightness() {
        Logger.i("JsGetBrightness");
        if (gameWebViewLayout != null) {
            // Returns nothing itself; curBrightness reads the values on the main thread and pushes
            // them to the page's curBrightness function.
            NativeToH5Bridge.curBrightness(gameWebViewLayout.getWebView());
        }
    }

    /** 设置屏幕亮度值 */
    @JavascriptInterface
    public void JsSetBrightness(final int brightness) {
        Logger.i("JsSetBrightness " + brightness);
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The value is passed on unchanged, with no range check at this level.
                BrightnessUtils.setBrightness(AppGlobals.mainActivity, brightness);
            }
        });
    }

    /** 游戏内切换账号通知客服端，原生登出账号 */
    @JavascriptInterface
    public void JsSwitchUser() {
        Logger.i("JsSwitchUser");
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Uses the same channel logout as JsLoginOut, so a successful switch also reloads
                // the game index URL through MainActivity's callback.
                AppGlobals.getChannelService().logout(AppGlobals.mainActivity);
            }
        });
    }

    /** 游戏内部退出游戏 */
    @JavascriptInterface
    public void JsExit() {
        Logger.i("JsExit");
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // On success, MainActivity's onExitSuccess finishes the activity and ends the
                // process.
                AppGlobals.getChannelService().exit(AppGlobals.mainActivity);
            }
        });
    }

    /** 上报角色信息 */
    @JavascriptInterface
    public void JsOther(final String jsonStr) {
        Logger.i("JsOther:" + jsonStr);
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The JSON string is forwarded to the channel service unparsed.
                AppGlobals.getChannelService().reportRoleInfo(AppGlobals.mainActivity, jsonStr);
            }
        });
    }

    /** 打开客服 */
    @JavascriptInterface
    public void JsKeFu() {
        Logger.i("JsKeFu");
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppGlobals.getChannelService().openCustomerService(AppGlobals.mainActivity);
            }
        });
    }

}
