/*
 * When the splash ends, shows the SDK privacy prompt on the main thread. If the prompt succeeds,
 * MainActivity is started by its class name through reflection and the splash closes. If it fails,
 * the splash closes and the whole process exits.
 */
package com.ixralio.bzqy.channel.qk;

import android.graphics.Color;

import com.yhyzuc.BaseCallBack;
import com.yhyzuc.Sdk;
import com.ixralio.bzqy.common.utils.Logger;
import com.ixralio.bzqy.common.utils.MainThreadExecutor;
import com.ixralio.bzqy.common.utils.ReflectionActivityLauncher;

public class GameSplashActivity extends com.yhyzuc.GameSplashActivity {
    @Override
    public void onSplashStop() {
        Logger.i("onSplashStop");
        // Posting through MainThreadExecutor makes the prompt run on the main thread, whatever
        // thread onSplashStop is called on.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().showPrivace(GameSplashActivity.this, new BaseCallBack() {
                    @Override
                    public void onSuccess(Object... objects) {
                        Logger.i("showPrivace onSuccess");

                        // The target is given as a class-name string, so renaming or moving
                        // MainActivity means this string must change too.
                        ReflectionActivityLauncher.launchActivity(GameSplashActivity.this, "com.ixralio.bzqy.main.MainActivity");
                        GameSplashActivity.this.finish();
                    }

                    @Override
                    public void onFailed(Object... objects) {
                        Logger.i("showPrivace onFailed");

                        // finish is skipped if the activity is already finishing, and System.exit
                        // then ends the process with status 0.
                        if (!GameSplashActivity.this.isFinishing()) {
                            GameSplashActivity.this.finish();
                        }
                        System.exit(0);
                    }
                });
            }
        });

    }

    /**
     * The splash is drawn on a plain white background.
     */
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
