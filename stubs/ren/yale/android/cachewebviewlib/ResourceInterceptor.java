// Replacement for the WebView cache library (no registry serves it): only what this app calls.
package ren.yale.android.cachewebviewlib;

/** Says whether the cache may take a URL: false leaves it to the WebView. */
public interface ResourceInterceptor {
    boolean interceptor(String url);
}
