/*
 * Small URL helpers that append a millisecond time query parameter and extract a host name.
 */
package com.ixralio.bzqy.common.utils;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {
    
    /**
     * 给请求的 URL 添加一个时间戳参数。
     *
     * @return 添加时间戳参数后的 URL，如果 url 为 null 或空，则返回原始的 URL。
     */
    public static String addTimestampToUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // A "?" after the first character counts as an existing query, so "a.html?v=1" becomes
        // "a.html?v=1&time=<ms>" and "a.html" becomes "a.html?time=<ms>".
        String separator = url.indexOf("?") > 0 ? "&" : "?";
        return url + separator + "time=" + System.currentTimeMillis();
    }
    
    public static String getDomainFromUrl(String urlString) {
        try {
            URL url = new URL(urlString);
            return url.getHost();
        } catch (MalformedURLException e) {
            Logger.e("无效的 URL: " + urlString + " " + e.getMessage());
            return null;
        }
    }
}
