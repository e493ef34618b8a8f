/*
 * Lets files placed in a local_debug directory in app storage stand in for web resources of type
 * js, html or xml. init takes one snapshot of the directory listing. getResByUrl then matches the
 * last path segment of a URL against those files, sending any game_v<digits>.js to game.js and any
 * config_v<digits>.xml to config.xml. Whenever a local file is chosen, it shows a long toast on
 * the registered activity. With no files present, every lookup returns null and setActivity is
 * ignored.
 */
package ren.yale.android.cachewebviewlib;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class LocalDebugLoader {
    /**
     * The extension check is case sensitive, so "JS" does not match.
     */
    private final static List<String> supportDebugExts = Arrays.asList("js", "html", "xml");
    private static final String DIR_NAME = "local_debug";
    private static LocalDebugLoader instance = null;
    private File[] debugFiles = null;
    private Activity activity;

    private LocalDebugLoader() {}

    public static LocalDebugLoader getInstance() {
        if (null == instance) instance = new LocalDebugLoader();
        return instance;
    }

    public void init(Context context) {
        File dir = getStorageDirectory(context);
        if (!dir.exists()) return;
        // The listing is taken only once, so files added later are not seen until init runs again.
        // A null result from listFiles is covered by the null checks in the other methods.
        debugFiles = dir.listFiles();
    }

    public void setActivity(Activity activity) {
        // The activity is stored only when debug files exist, so setActivity must come after init
        // for toasts to appear.
        if (null == debugFiles || debugFiles.length <= 0) return;
        this.activity = activity;
    }

    public File getResByUrl(String url) {
        if (null == debugFiles || debugFiles.length <= 0) return null;

        String fileName = getFileNameFromUrl(url);
        String ext = getFileExtension(fileName);
        // A null or empty URL gives an empty extension, so it returns null here before the name is
        // used.
        if (!supportDebugExts.contains(ext)) return null;

        CacheWebViewLog.d(fileName);

        // For example, ".../game_v123.js?t=1" reduces to "game_v123.js", which is served from the
        // local game.js.
        if (isGameVersionFile(fileName)) {
            File f = getDebugFileByName("game.js");
            if (null != f) {
                showToast("注意：使用本地调试文件game.js");
            }
            return f;
        } else if (isConfigVersionFile(fileName)) {
            File f = getDebugFileByName("config.xml");
            if (null != f) {
                showToast("注意：使用本地调试文件config.xml");
            }
            return f;
        }

        File f = getDebugFileByName(fileName);
        if (null != f) {
            showToast("注意：使用本地调试文件" + fileName);
        }
        return f;
    }

    private static int countChar(String str, char c) {
        return str == null ? 0 : (str.length() - str.replace(String.valueOf(c), "").length());
    }

    private File getStorageDirectory(Context context) {
        File dir = null;

        // The app's external files directory is used when external storage is mounted, and the
        // internal files directory is used otherwise.
        boolean sdcardEnable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardEnable) {
            File dirRoot = context.getExternalFilesDir(null);
            dir = dirRoot == null ? null : new File(dirRoot, DIR_NAME);
        }

        if (null == dir) {
            dir = new File(context.getFilesDir(), DIR_NAME);
        }

        if (null != dir && !dir.exists()) {
            // The directory is created on first use, so the exists check in init fails only when
            // mkdirs could not create it.
            dir.mkdirs();
        }
        return dir;
    }

    private File getDebugFileByName(String name) {
        if (null == debugFiles || TextUtils.isEmpty(name)) return null;
        for (File f : debugFiles) {
            // Only regular files at the top level are considered, and the name must match exactly.
            if (null != f && f.isFile() && name.equals(f.getName())) return f;
        }
        return null;
    }

    private static String getFileNameFromUrl(String url) {
        if (url == null || url.isEmpty()) return null;

        // The query and fragment are cut first, so "a/b.js?x#y" becomes "a/b.js" and then "b.js".
        // A URL ending in "/" is returned whole.
        String cleanUrl = url.split("[?#]")[0];

        int lastSlashIndex = cleanUrl.lastIndexOf('/');
        if (lastSlashIndex >= 0 && lastSlashIndex < cleanUrl.length() - 1)
            return cleanUrl.substring(lastSlashIndex + 1);

        return cleanUrl;
    }

    public static String getFileExtension(String filePath) {
        if (filePath == null || filePath.isEmpty()) return "";
        int dotIndex = filePath.lastIndexOf('.');
        // Requiring the dot after the first character means ".js" and "name." have no extension,
        // while "app.min.js" gives "js".
        if (dotIndex > 0 && dotIndex < filePath.length() - 1)
            return filePath.substring(dotIndex + 1);
        return "";
    }

    public static boolean isGameVersionFile(String fileName) {
        String regex = "^game_v\\d+\\.js$";
        // Pattern.matches tests the whole name, so "game_v12.js" matches but "game_v.js" and
        // "xgame_v1.js" do not.
        return Pattern.matches(regex, fileName);
    }

    public static boolean isConfigVersionFile(String fileName) {
        String regex = "^config_v\\d+\\.xml$";
        return Pattern.matches(regex, fileName);
    }

    private void showToast(String message) {
        if (null == activity) return;
        // The toast is posted to the activity's main looper, so this method can be called from any
        // thread.
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
