/*
 * Copies, reads, zips, deletes and measures files at given paths, resolves the app cache
 * directory, and builds shareable uris, all through static methods that share one context from
 * CoreContext. Deletion goes through deleteFile(File), which hands directories to deleteDir;
 * deleteDir and clearDirectory call each other, so a tree is emptied from the bottom up before
 * each directory is removed. Every stream is closed in a finally block, most of them through the
 * private close helper, which ignores close errors. readJson builds on readFile and parses with
 * GsonUtils, extract hands off to ZipUtils, and several public methods are plain aliases of
 * others.
 */
package com.netease.newsreader.support.utils.file;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.network.GsonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 缓存目录下文件的读写、复制、压缩与删除。
 */
public class CacheUtils {

    /**
     * 与 CacheFileProvider 注册的 authority 一致。
     */
    private static final String PROVIDER_AUTHORITY = "com.netease.news.lite.provider.cache";
    /**
     * First path segment of the content uris built by getFileUri; the encoded absolute path
     * follows it as the second segment.
     */
    private static final String PROVIDER_PATH = "cache_files";
    /**
     * 8 KiB chunk size used by the copy, read and zip loops, so no file is read into one large
     * array before it is written.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * 优先外部缓存目录，不可用时用内部缓存目录。
     */
    public static File getCacheDir() {
        Context context = CoreContext.getContext();
        // getExternalCacheDir returns null when external storage is not available, which is the
        // case the fallback below handles.
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * 7.0 起经 CacheFileProvider 给出 content uri，之前用 file uri。
     */
    public static Uri getFileUri(File file) {
        // From API 24 a content uri is built; URLEncoder turns the slashes of the absolute path
        // into %2F, so the whole path fits in one segment after PROVIDER_PATH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return new Uri.Builder().scheme("content").authority(PROVIDER_AUTHORITY)
                        .appendPath(PROVIDER_PATH)
                        .appendPath(URLEncoder.encode(file.getAbsolutePath(), "UTF-8")).build();
            } catch (UnsupportedEncodingException e) {
                // Java requires every platform to support UTF-8, so this fallback to a file uri is
                // practically never taken.
                return Uri.fromFile(file);
            }
        }
        return Uri.fromFile(file);
    }

    public static boolean fileExists(String path) {
        // A null or empty path is false without touching the file system; a directory also counts
        // as existing.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 复制文件，成功返回 true。
     */
    public static boolean copyFile(String fromPath, String toPath) {
        if (TextUtils.isEmpty(fromPath) || TextUtils.isEmpty(toPath)) {
            return false;
        }
        File from = new File(fromPath);
        // isFile is false for directories and missing paths, so only regular files are copied.
        if (!from.isFile()) {
            return false;
        }
        File to = new File(toPath);
        File parent = to.getParentFile();
        // Creates missing parent directories. The mkdirs result is not checked; if it fails, the
        // FileOutputStream below throws and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            // FileOutputStream truncates an existing target, so an older file at toPath is
            // overwritten.
            out = new FileOutputStream(to);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // close accepts null, so if opening the output fails, the already opened input is
            // still closed.
            close(in);
            close(out);
        }
    }

    /**
     * 让其他应用可以读取该文件（分享给第三方前调用）。
     */
    public static void prepareFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            // ownerOnly false grants read access to all users, not just the app; the boolean
            // result is ignored.
            new File(path).setReadable(true, false);
        }
    }

    /**
     * 通知媒体库扫描新文件，使其出现在相册中。
     */
    public static void refreshFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The file uri is broadcast so the media scanner indexes this single path.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        CoreContext.getContext().sendBroadcast(intent);
    }

    public static boolean deleteFile(String path) {
        // A null or empty path returns false before a File is created.
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    /**
     * 删除文件或整个目录。
     */
    public static boolean deleteFile(File file) {
        // A missing target returns false, so deleting something already gone does not count as
        // success.
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteDir(file);
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /**
     * File.delete fails on a non-empty directory, so the contents are cleared first. Failures on
     * individual children are not reported; they only show up as a false result when the directory
     * itself cannot be removed.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        clearDirectory(dir);
        return dir.delete();
    }

    /**
     * 清空目录下的内容，保留目录本身。
     */
    public static void clearDirectory(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            clearDirectory(new File(dirPath));
        }
    }

    /**
     * listFiles returns null when the path is not a directory or cannot be read, and then nothing
     * is done.
     */
    private static void clearDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Subdirectories go through deleteDir, which clears them recursively before
                // removing them.
                deleteDir(child);
            } else {
                child.delete();
            }
        }
    }

    /**
     * Adds up file lengths recursively; directories add nothing themselves. Example: a directory
     * holding a 100-byte file and a subdirectory with a 50-byte file gives 150. A missing or null
     * path gives 0.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * 目录下各文件的绝对路径（不含子目录）。
     */
    public static ArrayList<String> getFilePaths(String dirPath) {
        ArrayList<String> paths = new ArrayList<>();
        if (TextUtils.isEmpty(dirPath)) {
            return paths;
        }
        File[] children = new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                // Only direct child files are listed; subdirectories and their contents are
                // skipped.
                if (child.isFile()) {
                    paths.add(child.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /**
     * 读取整个文本文件（UTF-8），失败返回 null。
     */
    public static String readFile(String path) {
        // Returns null for a null, empty or missing path before any stream is opened.
        if (!fileExists(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole file is buffered in memory, then decoded as UTF-8 in one step.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static <T> T readJson(String path, Class<T> clazz) {
        String json = readFile(path);
        // A missing or empty file gives null without calling the parser.
        return TextUtils.isEmpty(json) ? null : GsonUtils.fromJson2(json, clazz);
    }

    public static <T> T readBean(String path, Class<T> clazz) {
        return readJson(path, clazz);
    }

    /**
     * 把 dirPath 下的 zip 文件 fileName 解压到 destDir。
     */
    public static void extract(String fileName, String dirPath, String destDir) throws IOException {
        // Arguments pass in the same order as ZipUtils.unzip(fileName, dirPath, destDir), which
        // joins dirPath and fileName into the archive path.
        ZipUtils.unzip(fileName, dirPath, destDir);
    }

    /**
     * 把各文件平铺压缩进 zipFile，不存在的路径跳过。
     */
    public static void zipFiles(List<String> paths, File zipFile) throws IOException {
        // Creates or truncates zipFile. Each entry is named by the file's base name only, so
        // directory structure is not kept in the archive.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            // One buffer is reused for every file in the loop.
            byte[] buffer = new byte[BUFFER_SIZE];
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                if (!file.isFile()) {
                    continue;
                }
                zos.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                } finally {
                    // Each source file is closed before its entry is closed, even when a write
                    // throws.
                    in.close();
                }
                zos.closeEntry();
            }
        } finally {
            // Closing the zip stream writes the archive's central directory; without this step the
            // file cannot be read as a zip.
            zos.close();
        }
    }

    public static void zip(List<String> paths, File zipFile) throws IOException {
        zipFiles(paths, zipFile);
    }

    /**
     * 视频时长（毫秒），读不到为 0。
     */
    public static int getVideoDuration(String path) {
        // The duration metadata is a string of milliseconds. setDataSource throws
        // IllegalArgumentException for a bad path, and parseInt throws NumberFormatException for a
        // bad value; both are RuntimeExceptions and give 0.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release runs on every path, and its own errors are ignored so they cannot
                // replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static int getDuration(String path) {
        return getVideoDuration(path);
    }

    /**
     * Null-tolerant close that ignores IOException, used in finally blocks where a close error
     * must not hide the result.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
