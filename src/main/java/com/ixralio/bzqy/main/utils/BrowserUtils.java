/*
 * Opens a URL in whatever app handles an ACTION_VIEW intent, usually a browser, and returns
 * whether the launch was started. Blank input and launch failures are reported to the user with a
 * short toast and are not thrown.
 */
package com.ixralio.bzqy.main.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixralio.bzqy.common.utils.Logger;
import com.ixralio.bzqy.common.utils.ToastUtils;

/**
 * 浏览器打开工具类
 */
public class BrowserUtils {

    /**
     * 打开URL（自动选择系统浏览器）
     *
     * @param context 上下文
     * @param url     要打开的URL地址
     * @return 是否成功启动了浏览器
     */
    public static boolean openUrl(Context context, String url) {
        // A null context returns false without a toast, because a toast cannot be shown without
        // one.
        if (context == null) {
            return false;
        }

        // The literal text "undefined" is rejected along with null and empty, so an unset script
        // value passed on as a string never reaches Uri.parse.
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, "undefined")) {
            ToastUtils.showShort(context, "链接为空");
            return false;
        }

        try {
            // 创建打开URL的Intent
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            
            // 如果不是Activity Context，需要添加FLAG_ACTIVITY_NEW_TASK标志
            if (!(context instanceof Activity)) {
                // Outside an Activity, for example with the application context, Android requires
                // a new-task flag or startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // 启动浏览器
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // 如果找不到可以处理这个Intent的应用
            ToastUtils.showShort(context, "未找到可用的浏览器，" + e.getMessage());
            Logger.e("未找到可用的浏览器，" + e.getMessage());
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            // 其他异常（如URL格式错误等）
            ToastUtils.showShort(context, "打开链接失败，" + e.getMessage());
            // Any other failure is also caught here, so callers only ever see a boolean result.
            Logger.e("打开链接失败，" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 格式化URL
     *
     * @param url 原始URL
     * @return 格式化后的URL
     */
    private static String formatUrl(String url) {
        // 如果URL不以http://或https://开头，添加https://
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return "https://" + url;
        }
        return url;
    }

}
