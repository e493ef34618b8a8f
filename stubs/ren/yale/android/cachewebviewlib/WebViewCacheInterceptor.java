// Replacement for the WebView cache library (no registry serves it): only what this app calls.
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * Serves a WebView's resource requests from, in this order: a local debug file, a packaged asset,
 * the disk cache, the network (whose answer is kept in the disk cache for next time).
 */
public class WebViewCacheInterceptor {
    private final Context context;
    private final File cachePath;
    private final File dynamicCachePath;
    private final long cacheSize;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final CacheExtensionConfig cacheExtensionConfig;
    private final String assetsDir;
    private final ResourceInterceptor resourceInterceptor;

    WebViewCacheInterceptor(Builder builder) {
        context = builder.context;
        cachePath = builder.cachePath;
        dynamicCachePath = builder.dynamicCachePath;
        cacheSize = builder.cacheSize;
        connectTimeoutMillis = (int) (builder.connectTimeoutSecond * 1000);
        readTimeoutMillis = (int) (builder.readTimeoutSecond * 1000);
        cacheExtensionConfig = builder.cacheExtensionConfig;
        assetsDir = builder.assetsDir;
        resourceInterceptor = builder.resourceInterceptor;
        CacheWebViewLog.setDebug(builder.debug);
        cachePath.mkdirs();
        dynamicCachePath.mkdirs();
        LocalDebugLoader.getInstance().init(context);
        AssetPathMapper.init(context, assetsDir);
    }

    /**
     * This stub only loads the page. The library's loadUrl also records the page's referer and the
     * WebView's user agent and sends them with its own network requests; this stub's downloads
     * send neither.
     */
    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString());
    }

    /**
     * Returns null, leaving the URL to the WebView, when the resource interceptor refuses it, its
     * extension is not configured, or none of the sources has it.
     */
    public WebResourceResponse interceptRequest(String url) {
        if (resourceInterceptor != null && !resourceInterceptor.interceptor(url)) {
            return null;
        }
        String extension = LocalDebugLoader.getFileExtension(AssetPathMapper.getPathFromUrl(url));
        if (!cacheExtensionConfig.canCache(extension)) {
            return null;
        }
        try {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return new WebResourceResponse(mimeType, "UTF-8", open(url));
        } catch (IOException e) {
            CacheWebViewLog.w("not intercepted: " + url + " " + e.getMessage());
            return null;
        }
    }

    /** The first source that has the URL: local debug file, asset, disk cache, network. */
    private InputStream open(String url) throws IOException {
        File debugFile = LocalDebugLoader.getInstance().getResByUrl(url);
        if (debugFile != null) {
            return new FileInputStream(debugFile);
        }
        InputStream asset = openAsset(url);
        if (asset != null) {
            return asset;
        }
        File cached = new File(cachePath, cacheKey(url));
        if (cached.isFile()) {
            CacheWebViewLog.d("from cache: " + url);
        } else {
            download(url, cached);
        }
        return new FileInputStream(cached);
    }

    /** Empties the disk cache, so the next request for each URL goes to the network again. */
    public void clearCache() {
        for (File dir : new File[]{cachePath, dynamicCachePath}) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    private InputStream openAsset(String url) {
        String path = TextUtils.isEmpty(assetsDir) ? null : AssetPathMapper.getMappingPath(url);
        if (path == null) {
            return null;
        }
        try {
            InputStream asset = context.getAssets().open(assetsDir + File.separator + path);
            CacheWebViewLog.d("from assets: " + path);
            return asset;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Downloads into the dynamic cache dir first, so that only a whole answer lands in the cache.
     */
    private void download(String url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(readTimeoutMillis);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            File part = File.createTempFile("download", ".part", dynamicCachePath);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                part.delete();
                throw new IOException("cannot store " + target);
            }
            CacheWebViewLog.d("from network: " + url);
        } finally {
            connection.disconnect();
        }
        trimCache();
    }

    /** Drops the oldest files until the cache fits its size. */
    private void trimCache() {
        File[] files = cachePath.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > cacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static String cacheKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final Context context;
        private File cachePath;
        private File dynamicCachePath;
        private long cacheSize = 100 * 1024 * 1024;
        private long connectTimeoutSecond = 20;
        private long readTimeoutSecond = 20;
        private CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
        private String assetsDir;
        private boolean debug;
        private ResourceInterceptor resourceInterceptor;

        public Builder(Context context) {
            this.context = context;
            cachePath = new File(context.getCacheDir(), "webview_cache");
            dynamicCachePath = new File(context.getCacheDir(), "webview_cache_dynamic");
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setDynamicCachePath(File dynamicCachePath) {
            this.dynamicCachePath = dynamicCachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setConnectTimeoutSecond(long connectTimeoutSecond) {
            this.connectTimeoutSecond = connectTimeoutSecond;
            return this;
        }

        public Builder setReadTimeoutSecond(long readTimeoutSecond) {
            this.readTimeoutSecond = readTimeoutSecond;
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig cacheExtensionConfig) {
            this.cacheExtensionConfig = cacheExtensionConfig;
            return this;
        }

        public Builder setAssetsDir(String assetsDir) {
            this.assetsDir = assetsDir;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setResourceInterceptor(ResourceInterceptor resourceInterceptor) {
            this.resourceInterceptor = resourceInterceptor;
            return this;
        }
    }
}
