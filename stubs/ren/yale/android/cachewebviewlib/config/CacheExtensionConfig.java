// Replacement for the WebView cache library (no registry serves it): only what this app calls.
package ren.yale.android.cachewebviewlib.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** The file extensions that the cache takes; any other is left to the WebView. */
public class CacheExtensionConfig {
    private final Set<String> extensions = new HashSet<>(Arrays.asList(
            "html", "htm", "js", "css", "xml", "txt", "png", "jpg", "jpeg", "gif", "webp", "bmp",
            "svg", "ico", "ttf", "otf", "woff", "woff2", "mp3", "ogg", "wav", "mp4", "swf"));

    public CacheExtensionConfig addExtension(String extension) {
        extensions.add(extension.toLowerCase(Locale.ROOT));
        return this;
    }

    public CacheExtensionConfig removeExtension(String extension) {
        extensions.remove(extension.toLowerCase(Locale.ROOT));
        return this;
    }

    public boolean canCache(String extension) {
        return extensions.contains(extension.toLowerCase(Locale.ROOT));
    }
}
