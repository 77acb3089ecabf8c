/*
 * Stores cache entries as files under the app cache directory, naming each file by the MD5 of its
 * key through UrlUtils. Text and objects turned into JSON go in one directory, Java-serialized
 * objects in a second and bitmaps in a third. save and read are the core text pair; most other
 * public names forward to them or to saveObject and readObject. Every public method rejects a null
 * context or key before touching the disk. init wipes all three directories, and clearPageCache
 * removes only text entries older than the expiry.
 */
package com.netease.newsreader.framework.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.framework.network.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 以key存取的文件缓存。文本（或转成json的对象）存在 page_cache 下，
 * 序列化对象存在 object_cache 下，图片存在 file_cache 下；文件名为key的MD5。
 */
public class FileCacheUtils {

    private static final String PAGE_DIR = "page_cache";
    private static final String OBJECT_DIR = "object_cache";
    private static final String FILE_DIR = "file_cache";

    /**
     * 页面缓存保留的时长，超过即在 clearPageCache 中删除。
     */
    private static final long PAGE_EXPIRE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /**
     * Creates the directory on demand, so callers can write without calling init first.
     */
    private static File dir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File file(Context context, String dirName, String key) {
        // Hashing gives every key a fixed-length hex file name, so any key string, even a URL with
        // slashes, can be used as a name.
        return new File(dir(context, dirName), UrlUtils.md5(key));
    }

    /**
     * 清空所有缓存并重建目录。
     */
    public static void init(Context context) {
        // Deletes only the entries directly inside each directory, then recreates any directory
        // that is missing.
        for (String name : new String[]{PAGE_DIR, OBJECT_DIR, FILE_DIR}) {
            File dir = new File(context.getCacheDir(), name);
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            dir.mkdirs();
        }
    }

    /**
     * 删除过期的页面缓存。
     */
    public static void clearPageCache(Context context) {
        File[] files = dir(context, PAGE_DIR).listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File f : files) {
            // The limit is 604,800,000 ms; for example, a file last written eight days ago exceeds
            // it and is deleted, while one from six days ago is kept.
            if (now - f.lastModified() > PAGE_EXPIRE_MILLIS) {
                f.delete();
            }
        }
    }

    // ---------------- 文本缓存 ----------------

    /**
     * 字符串原样保存，其他对象转成json保存。
     */
    public static boolean save(Context context, String key, Object value) {
        if (context == null || key == null || value == null) {
            return false;
        }
        // Strings are written without JSON quoting, so read returns them exactly as they were
        // given.
        String text = value instanceof String ? (String) value : GsonUtils.toJson(value);
        try {
            // writeBytes opens a new FileOutputStream, which replaces any earlier entry for the
            // same key.
            writeBytes(file(context, PAGE_DIR, key), text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveCache(Context context, String key, Object value) {
        return save(context, key, value);
    }

    public static boolean write(Context context, String key, Object value) {
        return save(context, key, value);
    }

    public static boolean writeCache(Context context, String key, Object value) {
        return save(context, key, value);
    }

    /**
     * 以序列化对象存入 object_cache（与 StorageUtils 的 "object_cache" 同一目录）。
     */
    public static boolean put(Context context, String key, Object value) {
        // Unlike save and its aliases, this writes to the serialized-object directory, so values
        // stored here are read back with readObject(context, key), not read or load.
        return saveObject(context, key, value);
    }

    /**
     * 读取保存的文本，没有时为 null。
     */
    public static String read(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        File f = file(context, PAGE_DIR, key);
        // isFile also returns false for a path that exists as a directory.
        if (!f.isFile()) {
            return null;
        }
        try {
            return new String(readBytes(f), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readCache(Context context, String key) {
        return read(context, key);
    }

    /**
     * 读取json并解析成 clazz，没有或解析失败为 null。
     */
    public static <T> T load(Context context, String key, Class<T> clazz) {
        String json = read(context, key);
        if (json == null) {
            return null;
        }
        try {
            // JSON errors from parsing are caught as RuntimeException, so bad or outdated content
            // gives null instead of crashing the caller.
            return GsonUtils.fromJson2(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T getCache(Context context, String key, Class<T> clazz) {
        return load(context, key, clazz);
    }

    public static <T> T readObject(Context context, String key, Class<T> clazz) {
        return load(context, key, clazz);
    }

    public static <T> T readTypedObject(Context context, String key, Class<T> clazz) {
        return load(context, key, clazz);
    }

    // ---------------- 序列化对象 ----------------

    /**
     * 以Java序列化保存，对象须可序列化。
     */
    public static boolean saveObject(Context context, String key, Object value) {
        if (context == null || key == null || value == null) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file(context, OBJECT_DIR, key)));
            // The value's class must be serializable; otherwise writeObject throws an IOException,
            // which is logged, and false is returned.
            out.writeObject(value);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static Object readObject(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        File f = file(context, OBJECT_DIR, key);
        if (!f.isFile()) {
            return null;
        }
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        try {
            fileIn = new FileInputStream(f);
            in = new ObjectInputStream(fileIn);
            // Returns whatever type was stored; callers cast it, and a class that can no longer be
            // loaded gives null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed in order; closing the outer stream first also closes the
            // file it wraps.
            closeQuietly(in);
            closeQuietly(fileIn);
        }
    }

    public static Object readCachedList(Context context, String key) {
        return readObject(context, key);
    }

    public static boolean deleteObject(Context context, String key) {
        // Gives false when the entry does not exist as well as when deletion fails.
        return context != null && key != null && file(context, OBJECT_DIR, key).delete();
    }

    // ---------------- 文件 ----------------

    /**
     * name对应的缓存文件（不一定存在）。
     */
    public static File getCacheFile(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        // The file is not created here; saveBitmap creates it when it writes.
        return file(context, FILE_DIR, name);
    }

    public static boolean saveBitmap(Context context, String name, Bitmap bitmap) {
        if (context == null || name == null || bitmap == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(getCacheFile(context, name));
            // The quality value is ignored for lossless PNG; the result is whatever compress
            // reports, so a failed encode returns false without an exception.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void writeBytes(File f, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(f);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static byte[] readBytes(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1, so files of any size are read in full.
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Close errors are swallowed so that cleanup in finally blocks cannot hide the result already
     * returned.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
