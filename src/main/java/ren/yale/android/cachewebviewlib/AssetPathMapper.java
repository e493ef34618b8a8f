/*
 * Maps the path of a request URL to a replacement path, using a JSON object read once from
 * file_mapping.json inside the given game resource directory in assets. init must run before
 * getMappingPath, which returns null until then. A path with no entry maps to itself, and so does
 * every path when the file is missing or cannot be parsed. All state is static and shared across
 * the process.
 */
package ren.yale.android.cachewebviewlib;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetPathMapper {
    private static final String MAPPING_FILE = "file_mapping.json";
    private static Context appContext;
    private static String gameResDirName;
    private static final Map<String, String> pathMapping = new HashMap<>();
    private static boolean isInitialized = false;

    public static void init(Context context, String resName) {
        // Later calls are ignored even when resName differs, until clear() resets the flag.
        if (isInitialized) {
            return;
        }
        // Holding the application context keeps this static field from pinning an Activity.
        appContext = context.getApplicationContext();
        gameResDirName = resName;
        loadMappingFromAssets();
        // The flag is set even when loading failed, so a missing file gives identity mapping and
        // the load is not retried.
        isInitialized = true;
    }

    private static void loadMappingFromAssets() {
        try {
            // For example, resName "game" opens "game/file_mapping.json" in assets, because
            // File.separator is "/" on Android.
            InputStream is = appContext.getAssets().open(gameResDirName + File.separator + MAPPING_FILE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            reader.close();
            is.close();
            parseJsonMapping(jsonBuilder.toString());
        } catch (Exception ex) {
            // Read and parse errors are only logged, and lookups then fall back to the unmapped
            // path.
            CacheWebViewLog.d("无法读取映射文件");
        }
    }

    private static void parseJsonMapping(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        Iterator<String> keys = jsonObject.keys();
        // Clearing happens only after the JSON has parsed, so malformed input leaves the previous
        // entries untouched.
        pathMapping.clear();
        while (keys.hasNext()) {
            String fullPath = keys.next();
            String simplifiedPath = jsonObject.getString(fullPath);
            pathMapping.put(fullPath, simplifiedPath);
        }
    }

    public static String getMappingPath(String url) {
        if (!isInitialized) {
            CacheWebViewLog.w("AssetPathMapper 未初始化，请先调用 init()");
            return null;
        }

        String path = getPathFromUrl(url);
        if (path == null || path.isEmpty()) {
            CacheWebViewLog.w("无法从URL提取资源路径: " + url);
            return null;
        }

        if (pathMapping.isEmpty()) {
            //没有映射
            return path;
        }

        String mapPath = pathMapping.get(path);
        if (mapPath == null) {
            //没有映射
            return path;
        }

        return mapPath;
    }

    public static Map<String, String> getMapping() {
        // A copy is returned, so callers cannot change the live map.
        return new HashMap<>(pathMapping);
    }

    public static void clear() {
        pathMapping.clear();
        // Resetting the flag lets a later init load a mapping again.
        isInitialized = false;
    }

    public static String getPathFromUrl(String url) {
        if (url == null) {
            return null;
        }

        try {
            URI uri = new URI(url);
            String path = uri.getPath();
            // The leading slash is removed so paths match the keys in the mapping file, for
            // example "/a/b.js" becomes "a/b.js". A URL with no path gives "", which
            // getMappingPath treats as a failure.
            if (path != null && path.startsWith("/")) {
                path = path.substring(1);
            }
            return path;
        } catch (Exception e) {
            // A malformed URL, such as one containing a raw space, makes URI throw, and that case
            // is reported as null.
            return null;
        }
    }
}
