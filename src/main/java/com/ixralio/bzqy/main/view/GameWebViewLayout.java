/*
 * Hosts a game page in a WebView that sits on top of a loading background and a thin progress bar
 * along the bottom. The WebView stays hidden until loading reports 100%, and then the background
 * and bar are removed. Every navigation and every subresource request goes through the
 * WebViewCacheInterceptorInst singleton, which loads URLs into this view and may answer requests
 * itself. Pages can call native code through an H5ToNativeBridge exposed as "androidNative".
 * Methods that change views post their work through MainThreadExecutor, because JavaScript
 * interface calls arrive on a WebView background thread.
 */
package com.ixralio.bzqy.main.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixralio.bzqy.common.utils.MainThreadExecutor;
import com.ixralio.bzqy.common.utils.ResUtils;
import com.ixralio.bzqy.common.utils.ScreenUtils;
import com.ixralio.bzqy.main.H5ToNativeBridge;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class GameWebViewLayout extends FrameLayout {
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView bgImageView;

    public GameWebViewLayout(Context context) {
        super(context);
        // Every constructor ends in init, so the child views exist whichever constructor the
        // inflater or code uses.
        init(context);
    }

    public GameWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //添加背景图
        bgImageView = new ImageView(context);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImageView.setImageResource(ResUtils.getDrawable(context, "game_loading_bg"));
        // A FrameLayout draws later children on top, so the WebView, added last, covers the bar
        // and the background once it is made visible.
        this.addView(bgImageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        //加载进度
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(VISIBLE);
        // The bar is 4 dp high, for example 12 px at a density of 3, and is pinned to the bottom
        // edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.dp2px(context, 4));
        params.gravity = Gravity.BOTTOM;
        this.addView(progressBar, params);

        //添加游戏WebView
        webView = new WebView(context);
        // INVISIBLE rather than GONE keeps the WebView laid out at full size, so the page loads
        // with its real viewport while it is hidden.
        webView.setVisibility(INVISIBLE);
        this.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        //配置WebView
        initWebViewSetting();
    }

    private void initWebViewSetting() {
        WebSettings webSettings = webView.getSettings();

        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);

        // 允许DOM存储
        webSettings.setDomStorageEnabled(true);

        // 允许文件访问
        webSettings.setAllowFileAccess(true);

        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        // The page's viewport meta tag is honoured, and a wide page starts zoomed out to fit the
        // width.
        webSettings.setLoadWithOverviewMode(true);

        // 允许缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);

        // 允许自动播放视频
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // 隐藏缩放控件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        // 设置默认编码
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 设置跨域访问权限：禁止file协议页面访问其他文件及跨域内容（Android 4.1以上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs cannot read other files or cross-origin content, even
            // though setAllowFileAccess(true) still lets file URLs load.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // 支持HTTPS和HTTP混合内容（兼容模式，不加载HTTP脚本等主动内容）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Passive mixed content such as images may load over HTTP inside an HTTPS page, while
            // HTTP scripts are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 禁止过度滚动
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        // 设置WebView客户端
        webView.setWebViewClient(new WebViewClient() {
            // Only the superclass is called here, because revealing the view is driven by
            // onProgressChanged instead.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Returning true tells the WebView the app handled the navigation itself. The
                // interceptor then loads the URL into this same view, so links stay inside the
                // game page.
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
                return true;
            }

            // The older String overload is used by platforms before the WebResourceRequest variant
            // existed, and it behaves the same way.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A null return lets the WebView fetch the resource normally, and a non-null
                // response is served in its place.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }
        });

        // 设置WebChrome客户端
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //更新进度条
                progressBar.setProgress(newProgress);
                // This can fire again on later navigations. showWebView only sets visibility, so
                // repeating it is harmless.
                if (newProgress >= 100) {
                    showWebView();
                }
            }
        });

        // 添加JavaScript接口（可选）
        webView.addJavascriptInterface(new H5ToNativeBridge(this), "androidNative");

        // 设置background，防止闪白
        webView.setBackgroundColor(Color.BLACK);
    }

    public void showWebView() {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                bgImageView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                webView.setVisibility(VISIBLE);
            }
        });
    }

    public void loadGameUrl(String url) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The URL is captured by the runnable, so the load happens whenever the main
                // thread runs it and not at the time of the call.
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
            }
        });
    }

    public void reload(String url) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //清除缓存
                WebViewCacheInterceptorInst.getInstance().clearCache();
                //重新加载游戏
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
            }
        });
    }

    public void clearCache() {
        // Unlike reload, this runs directly on the calling thread and does not reload the page.
        WebViewCacheInterceptorInst.getInstance().clearCache();
    }

    public WebView getWebView() {
        return webView;
    }
}
