// Replacement for the WebView cache library (no registry serves it): only what this app calls.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** The process-wide cache, set up once by init(builder). */
public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst instance = new WebViewCacheInterceptorInst();
    private volatile WebViewCacheInterceptor interceptor;

    public static WebViewCacheInterceptorInst getInstance() {
        return instance;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        interceptor = new WebViewCacheInterceptor(builder);
    }

    public void loadUrl(WebView webView, String url) {
        interceptor.loadUrl(webView, url);
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return interceptor.interceptRequest(request);
    }

    public WebResourceResponse interceptRequest(String url) {
        return interceptor.interceptRequest(url);
    }

    public void clearCache() {
        interceptor.clearCache();
    }
}
