/*
 * Records the URLs of loaded resources into a log file in an app-specific directory. It keeps only
 * URLs that have no query string and whose extension is in an allowed set, and writes each URL
 * once per log. getInstance() returns one shared object, and init() must run with an Activity
 * before writeLine or writeLines do anything, because both return while the writer is null. Each
 * accepted URL adds its caller-supplied size to a running total. Crossing each of five byte
 * thresholds shows a toast once, except the last, which offers a dialog that can close the log and
 * end the process.
 */
package ren.yale.android.cachewebviewlib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ResourcesLogger {
    public static final boolean enabled = false;

    // 目录名
    private static final String DIR_NAME = "ResourcesLog";
    // 日志文件名
    private static final String FILE_NAME = "urls.log";

    // 只允许指定类型的资源保存
   private static final Set<String> includeExtensions = new HashSet<String>() {{
        // Entries must be lowercase because isValidUrl lowercases the extension before the lookup.
        // The set is static, so addIncludeExtension and removeIncludeExtension change the filter
        // for every caller.
        add("json");
        add("png");
        add("jpg");
        add("cfg");
        add("txt");
        add("xml");
        add("ttf");
    }};

    /**
     * Null until init() opens the log and again after close(); both write methods treat null as
     * logging switched off.
     */
    private BufferedWriter writer;
    /**
     * This set is static; init() and clearFile() clear it along with the log they start afresh.
     */
    private static final Set<String> uniqueUrls = new HashSet<>();
    private File outputFile;
    private static ResourcesLogger instance = null;

    // 构造函数私有化
    private ResourcesLogger() {
    }

    // 获取单例实例
    public static ResourcesLogger getInstance() {
        // Created on the first call; later calls return the same object, so the state set by
        // init() is shared by all callers.
        if (instance == null) {
            instance = new ResourcesLogger();
        }
        return instance;
    }

    // 文件大小阈值数组（单位：字节）
    private static final long[] SIZE_THRESHOLDS = {
            20 * 1024 * 1024, // 20MB
            50 * 1024 * 1024, // 50MB
            80 * 1024 * 1024, // 80MB
            120 * 1024 * 1024, // 120MB
            140 * 1024 * 1024   // 140MB
    };
    private Activity activity;
    private long totalFileSize = 0; // 当前文件的总大小
    /**
     * Holds one flag per SIZE_THRESHOLDS entry. outputFile is set only after init() allocates this
     * array, so clearFile's outputFile guard means the array exists there.
     */
    private boolean[] thresholdNotified; // 每个阈值是否已提示的标志

    // 初始化
    public void init(Activity activity) {
        try {
            this.activity = activity;
            // 初始化阈值提示标志
            thresholdNotified = new boolean[SIZE_THRESHOLDS.length];
            for (int i = 0; i < thresholdNotified.length; i++) {
                thresholdNotified[i] = false;
            }
            totalFileSize = 0; // 重置总大小
            uniqueUrls.clear();

            // 获取目录路径
            File dir = getStorageDirectory(activity);
            // On a first init, returning here leaves writer null, so every later writeLine does
            // nothing.
            if (dir == null || !dir.exists()) return;

            // 确保输出文件是新文件
            outputFile = new File(dir, FILE_NAME);
            // A log left from an earlier run is removed so each init starts empty; a failed delete
            // goes to the catch and leaves writer as it was.
            if (outputFile.exists() && !outputFile.delete()) {
                throw new IOException("无法删除旧文件: " + outputFile.getAbsolutePath());
            }

            // 创建新文件
            if (!outputFile.exists() && !outputFile.createNewFile()) {
                throw new IOException("无法创建文件: " + outputFile.getAbsolutePath());
            }

            // 初始化BufferedWriter
            writer = new BufferedWriter(new FileWriter(outputFile, false));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 检查URL是否有效
    private boolean isValidUrl(String url) {
        if (url == null || url.trim().isEmpty()) return false;

        // A URL with a query string is rejected outright, for example a.png?v=2, while a #fragment
        // still reaches getFileExtension.
        if (url.contains("?")) return false;

        String extension = getFileExtension(url);
        if (extension == null || extension.isEmpty()) {
            return false;
        }


        return includeExtensions.contains(extension.toLowerCase());
    }

    // 获取文件扩展名
    private String getFileExtension(String url) {
        if (url == null) return null;

        // 分离查询参数和片段
        String[] parts = url.split("[?#]");
        // Only the text before the first ? or # is searched for the extension.
        String pathPart = parts[0];

        // 查找最后一个点
        int lastDot = pathPart.lastIndexOf('.');
        int lastSlash = Math.max(pathPart.lastIndexOf('/'), pathPart.lastIndexOf('\\'));

        // 确保点在路径的最后一部分
        if (lastDot > lastSlash && lastDot < pathPart.length() - 1) {
            return pathPart.substring(lastDot + 1).toLowerCase();
        }

        return null;
    }

    // 检查并通知文件大小阈值
    private void checkAndNotifySizeThreshold() {
        for (int i = 0; i < SIZE_THRESHOLDS.length; i++) {
            long threshold = SIZE_THRESHOLDS[i];
            // Every threshold is checked on each call, so a single large size that jumps past
            // several thresholds shows a notice for each of them.
            if (totalFileSize >= threshold && !thresholdNotified[i]) {
                // 如果到达最后一个阈值，询问用户是否退出
                if (i == SIZE_THRESHOLDS.length - 1) {
                    showExitDialog(SIZE_THRESHOLDS[i]);
                } else {
                    showSizeThresholdToast(SIZE_THRESHOLDS[i]);
                }

                // The notice for a threshold never repeats until init() or clearFile() resets the
                // flags.
                thresholdNotified[i] = true;
            }
        }
    }

    // Toast提示（用于前几个阈值）
    private void showSizeThresholdToast(long thresholdInBytes) {
        if (activity == null) return;

        // With the listed thresholds the MB branch applies, for example 20971520 / 1048576 = 20,
        // giving "20MB".
        final String message = String.format(
                "资源清单已记录约%s大小的资源链接",
                thresholdInBytes < 1048576
                        ? thresholdInBytes / 1024 + "KB"
                        : thresholdInBytes / (1024 * 1024) + "MB"
        );

        // Posting to the main looper lets the toast appear even when writeLine is called from a
        // background thread.
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 弹窗询问是否退出（用于最后一个阈值）
    private void showExitDialog(long threshold) {
        // The second %s receives the threshold in MB, for example "140MB".
        final String message = String.format(
                "资源清单已记录约%s大小的资源链接, 超过设定值%s",
                totalFileSize < 1048576
                        ? totalFileSize / 1024 + "KB"
                        : totalFileSize / (1024 * 1024) + "MB", threshold / (1024 * 1024) + "MB"
        );

        // A finishing or destroyed activity cannot host a dialog, so the threshold is reported as
        // a toast instead.
        if (activity.isFinishing() || activity.isDestroyed()) {
            showSizeThresholdToast(threshold);
        } else {
            new Handler(activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(activity)
                            .setTitle("提示")
                            .setMessage(message)
                            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 关闭当前资源并退出应用
                                    ResourcesLogger.this.close();
                                    // close() runs first so the buffered writer is flushed and
                                    // closed before the process ends.
                                    System.exit(0);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });
        }
    }

    // 获取存储目录
    private File getStorageDirectory(Context context) {
        File externalDir = null;

        // Uses the external app files directory when storage is mounted and it is available, and
        // otherwise falls back to internal files storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File extFilesDir = context.getExternalFilesDir(null);
            if (extFilesDir != null) {
                externalDir = new File(extFilesDir, DIR_NAME);
            }
        }

        // 如果外部存储不可用，使用内部存储
        if (externalDir == null) {
            externalDir = new File(context.getFilesDir(), DIR_NAME);
        }

        // 确保目录存在
        if (externalDir != null && !externalDir.exists()) {
            // The result of mkdirs is not checked here; init() tests exists() afterwards.
            externalDir.mkdirs();
        }

        return externalDir;
    }

    // 写入日志
    public synchronized void writeLine(String url, long fileSize) {
        if (writer == null) return;

        // 验证URL是否有效
        if (!isValidUrl(url)) {
            return;
        }

        // Duplicates are matched by exact string, so a repeated URL neither writes a line nor adds
        // its size again.
        if (uniqueUrls.contains(url)) return;
        uniqueUrls.add(url);

        try {
            // 写入URL并换行
            writer.write(url);
            writer.newLine(); // 这将添加适合当前平台的换行符
            // Flushing each line keeps the file current while the app runs.
            writer.flush(); // 立即刷新缓存到文件

            // The total is the sum of the reported resource sizes, not the length of the log file
            // itself.
            totalFileSize += fileSize;
            // 检查是否需要通知阈值
            checkAndNotifySizeThreshold();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 写入日志
    public synchronized void writeLines(String[] urls) {
        if (writer == null || urls == null) return;
        for (String url : urls) {
            // Passing 0 records the URLs without advancing the size total, so no threshold notice
            // can result. writeLine is synchronized on the same object, which this thread already
            // holds.
            writeLine(url, 0);
        }

    }

    // 获取当前时间
    private String getCurrentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    // 获取文件路径
    public String getFilePath() {
        // Returns placeholder text rather than null when no log file exists.
        return outputFile != null ? outputFile.getAbsolutePath() : "文件未创建";
    }

    // 获取目录路径
    public String getDirectoryPath() {
        return outputFile != null ? outputFile.getParent() : "目录未创建";
    }

    // 关闭写入器
    public void close() {
        if (writer != null) {
            try {
                writer.close();
                // writer is nulled only after a successful close; if close throws, the old
                // reference stays.
                writer = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 清空文件内容（删除后重新创建文件）
    public synchronized void clearFile() {
        if (outputFile == null) return;

        // The writer is closed before the file is deleted and recreated.
        close();

        try {
            outputFile.delete();
            outputFile.createNewFile();
            totalFileSize = 0; // 重置文件大小
            uniqueUrls.clear();
            for (int i = 0; i < thresholdNotified.length; i++) {
                thresholdNotified[i] = false; // 重置标志
            }
            // 重新创建writer
            writer = new BufferedWriter(new FileWriter(outputFile, true));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ========== 允许类型管理方法 ==========

    // 获取当前允许的类型列表
    public Set<String> getIncludeExtensions() {
        // Returns a copy, so changes to the result do not affect filtering.
        return new HashSet<>(includeExtensions);
    }

    // 添加允许的类型
    public void addIncludeExtension(String extension) {
        if (extension != null && !extension.trim().isEmpty()) {
            // Trimmed and lowercased to match the lowercased extension that isValidUrl looks up.
            includeExtensions.add(extension.toLowerCase().trim());
        }
    }

    // 移除允许的类型
    public void removeIncludeExtension(String extension) {
        if (extension != null) {
            // Normalised the same way as addIncludeExtension, so " PNG " removes "png".
            includeExtensions.remove(extension.toLowerCase().trim());
        }
    }
}
