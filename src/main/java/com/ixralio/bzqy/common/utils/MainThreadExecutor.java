/*
 * Posts runnables to a Handler on the main looper, so callers on any thread can run UI work there,
 * either immediately or after a delay.
 */
package com.ixralio.bzqy.common.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {
    
    private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    
    public static void execute(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }
    
    public static void executeDelayed(Runnable runnable, long delayMillis) {
        mainThreadHandler.postDelayed(runnable, delayMillis);
    }
    
    private MainThreadExecutor() {
    };
    
}
