/*
 * Reads the channel module name, game index URL and game resource folder name from manifest
 * metadata into AppGlobals, stores the given channel service there, then configures the shared
 * WebView cache interceptor. init must run before any AppGlobals getter or Logger call relies on
 * these values, because they stay null until it does. The resource folder name is not kept; it
 * only feeds the cache's assets directory.
 */
package com.ixralio.bzqy.common;

import android.content.Context;

import com.ixralio.bzqy.common.interfaces.BaseChannelService;
import com.ixralio.bzqy.common.utils.Logger;
import com.ixralio.bzqy.common.utils.ManifestMetadataUtils;

import java.io.File;

import ren.yale.android.cachewebviewlib.ResourceInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class AppDelegate {
    
    /**
     * 初始化主包工作
     */
    public static void init(Context context, BaseChannelService service) {
        // 从 AndroidManifest.xml 加载的元数据
        AppGlobals.channelSdkModule = ManifestMetadataUtils.getString(context, "CHANNEL_SDK_MODULE");
        AppGlobals.gameIndexUrl = ManifestMetadataUtils.getString(context, "GAME_INDEX_URL");
        String gameResDirName = ManifestMetadataUtils.getString(context, "GAME_RES_DIR_NAME");
        // Logged after channelSdkModule is set, so the message carries the module prefix instead
        // of "null".
        Logger.i("AppDelegate init. ");

        // 加载当前的Channel服务类
        AppGlobals.channelService = service;
        // 初始化H5包缓存。
        initWebviewCache(context, gameResDirName);
    }

    private static void initWebviewCache(Context context, String gameResDirName) {
        WebViewCacheInterceptor.Builder builder =
            new WebViewCacheInterceptor.Builder(context);
        // Both cache directories sit under the app cache dir, and the size cap is 100 * 1024 *
        // 1024 = 104,857,600 bytes.
        builder.setCachePath(new File(context.getCacheDir(), "cache_path_name"))//缓存目录
            .setDynamicCachePath(new File(context.getCacheDir(), "dynamic_webview_cache"))
            .setCacheSize(100 * 1024 * 1024)//缓存大小 100m
            .setConnectTimeoutSecond(20)
            .setReadTimeoutSecond(20);

        //配置待缓存的获取路径
        CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
        cacheExtensionConfig.addExtension("json").removeExtension("swf");
        builder.setCacheExtensionConfig(cacheExtensionConfig);

        // Assets 路径
        builder.setAssetsDir(gameResDirName);
        //开启debug模式
        builder.setDebug(true);
        //设置过滤
        builder.setResourceInterceptor(new ResourceInterceptor() {
            @Override
            public boolean interceptor(final String url) {
                // Answers true for every URL, so this filter excludes none.
                return true;
            }
        });

        // Builds the singleton interceptor from the builder, so every setting above has to be made
        // before this call.
        WebViewCacheInterceptorInst.getInstance().init(builder);

    }

}
