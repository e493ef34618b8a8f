// Replacement for the WebView cache library (no registry serves it): only what this app calls.
package ren.yale.android.cachewebviewlib;

import android.util.Log;

/** The cache's log: debug lines only once the builder's setDebug(true) took effect. */
public class CacheWebViewLog {
    private static final String TAG = "CacheWebView";
    private static volatile boolean debug = false;

    static void setDebug(boolean value) {
        debug = value;
    }

    public static void d(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
