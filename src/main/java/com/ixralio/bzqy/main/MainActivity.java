/*
 * Hosts the game. onCreate picks a full-screen method from the channel module name, publishes the
 * activity as AppGlobals.mainActivity, builds a GameWebViewLayout, loads the game index URL and
 * initialises the channel service with its callback. The callback feeds channel events back into
 * the page, reloading it after logout and ending the process after exit. Each overridden
 * lifecycle, intent, result, permission and configuration callback is forwarded to the same
 * channel service. Back and key handling branch on whether the module is goat_sdk.
 */
package com.ixralio.bzqy.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ixralio.bzqy.common.AppGlobals;
import com.ixralio.bzqy.common.interfaces.ChannelServiceCallback;
import com.ixralio.bzqy.common.interfaces.SdkUserInfo;
import com.ixralio.bzqy.common.utils.ScreenUtils;
import com.ixralio.bzqy.main.view.BaseDialog;
import com.ixralio.bzqy.main.view.GameWebViewLayout;

import java.util.Arrays;
import java.util.List;

import ren.yale.android.cachewebviewlib.LocalDebugLoader;

public class MainActivity extends Activity {

    /**
     * Null until onCreate creates it; the callback methods check it before use.
     */
    private GameWebViewLayout gameWebViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> fullScreenFlagModules = Arrays.asList(
                "mqaw_sdk_tap",
                "mqaw_sdk_tap_mj",
                "mqaw_sdk_douyin",
                "mqaw_sdk_douyin_mj");
        // Modules in this list get only the window FULLSCREEN flag; every other module uses
        // ScreenUtils.setFullScreen instead.
        if (fullScreenFlagModules.contains(AppGlobals.getChannelSdkModule())) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // 设置全屏
            ScreenUtils.setFullScreen(this);
        }
        // Set before the page loads and before channel init, because both bridge classes pass
        // AppGlobals.mainActivity to the channel service.
        AppGlobals.mainActivity = this;
        LocalDebugLoader.getInstance().setActivity(this);
        gameWebViewLayout = new GameWebViewLayout(this);
        setContentView(gameWebViewLayout);
        // 加载游戏地址
        gameWebViewLayout.loadGameUrl(AppGlobals.getGameIndexUrl());
        // 初始化sdk
        AppGlobals.getChannelService().init(this, channelServiceCallback);
        // Forwards the saved state only after init has received the callback.
        AppGlobals.getChannelService().onCreate(this, savedInstanceState);
    }

    /**
     * Assigned when the activity is constructed, so it is already non-null when onCreate passes it
     * to init. Only login success, logout success and exit success act; the other events are
     * ignored here.
     */
    ChannelServiceCallback channelServiceCallback = new ChannelServiceCallback() {
        @Override
        public void onInitSuccess() {

        }

        @Override
        public void onInitFail(String code) {

        }

        @Override
        public void onLoginSuccess(SdkUserInfo sdkUserInfo) {
            if (gameWebViewLayout != null) {
                // Hands the SDK user to the page's gameLoginIn function; NativeToH5Bridge ignores
                // a null user.
                NativeToH5Bridge.gameLoginIn(gameWebViewLayout.getWebView(), sdkUserInfo);
            }
        }

        @Override
        public void onLoginCancel() {
        }

        @Override
        public void onLoginFail(String code) {
        }

        @Override
        public void onLogoutSuccess() {
            if (gameWebViewLayout != null) {
                // Reloading the index URL restarts the game page after any logout, including one
                // started by JsSwitchUser.
                gameWebViewLayout.reload(AppGlobals.getGameIndexUrl());
            }
        }

        @Override
        public void onLogoutFail(String code) {

        }

        @Override
        public void onPaySuccess() {
        }

        @Override
        public void onPayFail(String code) {
        }

        @Override
        public void onPayCancel() {
        }

        @Override
        public void onExitSuccess() {
            // The global is cleared so it no longer points at this activity, then System.exit(0)
            // ends the whole process whether or not finish was called.
            if (!isFinishing()) {
                finish();
            }
            AppGlobals.mainActivity = null;
            System.exit(0);
        }

        @Override
        public void onExitFail(String code) {

        }
    };


    /******************************** Activity生命周期 ********************************/

    @Override
    protected void onResume() {
        super.onResume();
        AppGlobals.getChannelService().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppGlobals.getChannelService().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppGlobals.getChannelService().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppGlobals.getChannelService().onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppGlobals.getChannelService().onStop(this);
    }

    @Override
    public void onDestroy() {
        // Here the channel is told before super.onDestroy, the reverse of the other forwards,
        // which call super first.
        AppGlobals.getChannelService().onDestroy(this);
        super.onDestroy();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppGlobals.getChannelService().onNewIntent(this, intent);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        AppGlobals.getChannelService().onActivityResult(this, reqCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppGlobals.getChannelService().onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppGlobals.getChannelService().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppGlobals.getChannelService().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppGlobals.getChannelService().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The channel always sees the back press first. super.onBackPressed is never called, so
        // the default back handling never finishes the activity.
        AppGlobals.getChannelService().onBackPressed(this);
        // For goat_sdk nothing more happens here; that module receives keys itself in onKeyDown.
        if ("goat_sdk".equals(AppGlobals.getChannelSdkModule())) {
            // goat sdk
        } else {
            // When the channel reports that it shows its own exit dialog, exit is delegated
            // directly; otherwise a local confirmation dialog asks first.
            if (AppGlobals.getChannelService().isShowExitDialog()) {
                AppGlobals.getChannelService().exit(this);
            } else {
                // No dialog is shown for an activity that is already finishing.
                if (isFinishing()) {
                    return;
                }
                new BaseDialog.Builder(this).setTitle("温馨提示")
                        .setMessage("您确定要退出游戏吗？")
                        .setCancel("退出游戏", v -> {
                            // The button set with setCancel is the one that exits; the setOk
                            // button has no listener.
                            AppGlobals.getChannelService().exit(this);
                        }).setOk("再玩一会", null)
                        .show();

            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For goat_sdk every key goes to the channel, and its return value decides whether the
        // event is consumed; other modules keep the default Activity handling.
        if ("goat_sdk".equals(AppGlobals.getChannelSdkModule())) {
            return AppGlobals.getChannelService().onKeyDown(this, keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
