/*
 * Persists objects in a named subdirectory of the app cache, one file per key, with optional
 * expiry. save wraps the value in an Entry with an absolute deadline when the lifetime is positive
 * and writes it with Java serialization. It then calls trim, which deletes the oldest-modified
 * files until the directory fits maxSize. get reads the file back, unwraps an Entry and deletes it
 * once its deadline has passed; plain values come back as they were written. The public read,
 * write and delete methods lock on the instance, so two instances opened on the same name do not
 * share a lock.
 */
package com.netease.newsreader.framework.storage;

import android.content.Context;

import com.netease.newsreader.framework.json.UrlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 缓存目录下按名字分开的对象存储：每个 key 一个文件（key 的 MD5），内容为 Java 序列化对象。
 * 总大小超过上限时删除最早写入的文件。
 */
public class StorageUtils {

    /**
     * 带过期时间保存时的外包装；直接写入的对象原样读出。
     */
    private static class Entry implements Serializable {
        /**
         * Fixed so files written earlier still deserialize while the class stays compatible.
         */
        private static final long serialVersionUID = 1L;
        final Object value;
        /**
         * Absolute wall-clock deadline in milliseconds; for example, saving at time T with
         * expireMillis 60000 stores T + 60000.
         */
        final long expireAt;

        Entry(Object value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }

    private final File dir;
    /**
     * Byte limit for the whole directory; zero or a negative value turns trimming off.
     */
    private final long maxSize;

    private StorageUtils(File dir, long maxSize) {
        this.dir = dir;
        this.maxSize = maxSize;
    }

    /**
     * 应用缓存目录下的子目录，不存在时创建。
     */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Each call builds a new instance, so synchronization only orders calls made through the same
     * object.
     */
    public static StorageUtils open(Context context, String name, long maxSize) {
        return new StorageUtils(getCacheDir(context, name), maxSize);
    }

    /**
     * Alias of open.
     */
    public static StorageUtils getCache(Context context, String name, long maxSize) {
        return open(context, name, maxSize);
    }

    private File file(String key) {
        // Keys map to file names through UrlUtils.md5, so equal keys always hit the same file and
        // a second save replaces the first value.
        return new File(dir, UrlUtils.md5(key));
    }

    /**
     * @param expireMillis 有效时长，0 表示不过期
     * @return 写入的文件，失败为 null
     */
    public synchronized File save(String key, Object value, long expireMillis) {
        // A null key or value writes nothing and returns null.
        if (key == null || value == null) {
            return null;
        }
        // Only a positive lifetime wraps the value; 0 or a negative value stores the object bare,
        // and it then never expires.
        Object data = expireMillis > 0 ? new Entry(value, System.currentTimeMillis() + expireMillis) : value;
        File f = file(key);
        ObjectOutputStream out = null;
        try {
            // FileOutputStream truncates any existing file for this key; a value that isn't
            // Serializable makes writeObject throw an IOException, which is caught below.
            out = new ObjectOutputStream(new FileOutputStream(f));
            out.writeObject(data);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file so that a later get cannot read a truncated stream.
            f.delete();
            return null;
        } finally {
            close(out);
        }
        // Trimming after the write counts the new file in the total; as the newest file, it is the
        // last one considered for deletion.
        trim();
        return f;
    }

    /**
     * 没有、读取失败或已过期为 null（过期的同时删除）。
     */
    public synchronized Object get(String key) {
        if (key == null) {
            return null;
        }
        File f = file(key);
        // A missing file, or a directory at that path, returns null without reading anything.
        if (!f.isFile()) {
            return null;
        }
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        Object data;
        try {
            fileIn = new FileInputStream(f);
            in = new ObjectInputStream(fileIn);
            data = in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Corrupt data or a class that can no longer be found yields null, and the file is
            // left in place.
            e.printStackTrace();
            return null;
        } finally {
            close(in);
            // fileIn is closed separately because if the ObjectInputStream constructor throws, in
            // stays null and only fileIn is open.
            close(fileIn);
        }
        if (data instanceof Entry) {
            Entry entry = (Entry) data;
            // Expiry is checked only on read, so an expired file stays on disk until it is read,
            // removed, cleared or trimmed.
            if (System.currentTimeMillis() > entry.expireAt) {
                f.delete();
                return null;
            }
            return entry.value;
        }
        return data;
    }

    /**
     * Not synchronized itself; get takes the lock.
     */
    public Object readObject(String key) {
        return get(key);
    }

    public synchronized void remove(String key) {
        if (key != null) {
            file(key).delete();
        }
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // deleted.
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void trim() {
        File[] files = dir.listFiles();
        // With no listing or no positive limit there is nothing to trim.
        if (files == null || maxSize <= 0) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxSize) {
            return;
        }
        // Sorts in ascending last-modified order so the loop deletes the oldest files first;
        // rewriting a key refreshes its time.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Example: maxSize 100 with files of 50, 40 and 30 bytes, oldest first, totals 120;
        // deleting the 50-byte file leaves 70 and the loop stops.
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    /**
     * Close errors are swallowed so cleanup in a finally block never replaces the method's result.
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
