/*
 * Serves test files from a local HTTP server and requests them through the WebViewClient that
 * MainActivity installs, calling its `shouldInterceptRequest` as the WebView would. The `files`
 * map decides what the server returns and `hits` counts the requests that reach the server.
 * Together these show which resources are cached, which come from assets or the local debug
 * folder, and which are left to the WebView. A null result from `request` means the client
 * declined to answer.
 */
package com.ixralio.bzqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import ren.yale.android.cachewebviewlib.LocalDebugLoader;

/** Game resources as the WebView asks MainActivity's WebViewClient for them, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class GameResourcesTest {
    /**
     * Maps a request path to its body; a missing path gets a 404. A concurrent map is used because
     * the server's handler runs on its own thread.
     */
    private final Map<String, String> files = new ConcurrentHashMap<>();
    /**
     * Counts every request that reaches the server, showing whether a response came from the
     * network or from elsewhere.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private AppStart app;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which `url` reads back; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                String body = files.get(exchange.getRequestURI().getPath());
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                // A length of -1 tells HttpServer to send no body, as used for the empty 404
                // reply; 0 would mean a chunked body.
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        // The app starts after the server so requests from the start already have somewhere to go.
        app = AppStart.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** What the WebView gets for a GET of that path, or null where it is left to the WebView. */
    private String request(String path) throws IOException {
        final Uri uri = Uri.parse(url(path));
        // The client is the one MainActivity set on its WebView, taken from the Robolectric
        // shadow.
        WebResourceResponse response = shadowOf(app.webView()).getWebViewClient()
                .shouldInterceptRequest(app.webView(), new WebResourceRequest() {
                    public Uri getUrl() {
                        return uri;
                    }

                    public boolean isForMainFrame() {
                        return false;
                    }

                    public boolean isRedirect() {
                        return false;
                    }

                    public boolean hasGesture() {
                        return false;
                    }

                    public String getMethod() {
                        return "GET";
                    }

                    public Map<String, String> getRequestHeaders() {
                        return Collections.emptyMap();
                    }
                });
        if (response == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = response.getData();
        byte[] buffer = new byte[1024];
        // Reads until `read` returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The MIME type and body are joined by a space, so each assertion checks both in one
        // string.
        return response.getMimeType() + " " + out.toString("UTF-8");
    }

    @Test
    public void scriptIsFetchedOnceKeptAndFetchedAgainAfterClearCache() throws IOException {
        files.put("/js/main.js", "var a = 1;");
        assertEquals("text/javascript var a = 1;", request("/js/main.js"));
        files.clear();
        assertEquals("text/javascript var a = 1;", request("/js/main.js"));
        assertEquals(1, hits.get());

        app.page().JsClearCache();
        files.put("/js/main.js", "var a = 2;");
        assertEquals("text/javascript var a = 2;", request("/js/main.js"));
        assertEquals(2, hits.get());
    }

    @Test
    public void mappedFileIsServedFromAssets() throws IOException {
        // This path maps to an asset file, as HelpersTest shows for `res/config/main.json`, so no
        // request reaches the server.
        assertEquals("application/json {\"from\":\"assets\"}\n", request("/res/config/main.json"));
        assertEquals(0, hits.get());
    }

    @Test
    public void versionedGameScriptIsServedFromTheLocalDebugFile() throws IOException {
        files.put("/game_v3.js", "remote");
        // Marks external storage as mounted so `getExternalFilesDir` gives a usable directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(app.main.getExternalFilesDir(null), "local_debug");
        dir.mkdirs();
        OutputStream out = new FileOutputStream(new File(dir, "game.js"));
        out.write("local".getBytes(StandardCharsets.UTF_8));
        out.close();
        // Initialised only after `game.js` is written into `local_debug`.
        LocalDebugLoader.getInstance().init(app.main);

        // A versioned game script, query and all, is answered from the local `game.js` instead of
        // the server's "remote" body.
        assertEquals("text/javascript local", request("/game_v3.js?v=9"));
        assertEquals(0, hits.get());
    }

    @Test
    public void unconfiguredOrMissingFilesAreLeftToTheWebView() throws IOException {
        files.put("/intro.swf", "flash");
        // A `.swf` is declined without contacting the server, even though the server has it.
        assertNull(request("/intro.swf"));
        assertEquals(0, hits.get());
        assertNull(request("/missing.png"));
        // A `.png` is fetched, and the server's 404 makes the client decline, leaving it to the
        // WebView.
        assertEquals(1, hits.get());
    }
}
