/*
 * Keeps byte payloads in a flat on-disk directory, one file per pid and key, named by the MD5 of
 * the two strings joined together. Each public method resolves the directory again through
 * getCacheDir, so a changed configured path applies from the next call. Write, read, remove and
 * clear all address the same file names. Read and write failures are logged rather than thrown.
 */
package com.netease.newad.cache;

import com.netease.newad.config.AdConfig;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdCache implements Serializable {
    private static final String TAG = AdCache.class.getName();
    private static Map<String, AdCache> mInstanceMap = new HashMap();
    static final long serialVersionUID = 6236982541919624807L;
    private File cacheDir;

    /**
     * Prefers the configured cache path and falls back to the app-cache location from AdCacheUtils
     * only when that path is empty. The directory is created on demand, and the result of mkdirs
     * is not checked.
     */
    private static File getCacheDir() {
        String cachePath = AdConfig.getCachePath();
        if (Tools.isEmpty(cachePath)) {
            cachePath = AdCacheUtils.getCacheDir();
        }
        File tempCacheDir = new File(cachePath);
        if (!tempCacheDir.exists()) {
            tempCacheDir.mkdirs();
        }
        return tempCacheDir;
    }

    /**
     * Overwrites any existing entry, since FileOutputStream truncates the file. Because pid and
     * key are joined before hashing, the pairs ("ab", "c") and ("a", "bc") land in the same file.
     * An Exception is only logged, while an Error is rethrown after the stream is closed.
     */
    public static void putAdData(String pid, String key, byte[] Vdata) {
        File file = new File(getCacheDir(), "" + Tools.getMD5(pid + key));
        OutputStream ops = null;
        try {
            ops = new FileOutputStream(file);
            ops.write(Vdata);
            if (ops != null) {
                try {
                    ops.flush();
                    ops.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-putAdData方法-Exception-", e2);
            if (ops != null) {
                try {
                    ops.flush();
                    ops.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (ops != null) {
                try {
                    ops.flush();
                    ops.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Returns null both when no file exists and when reading fails, so callers cannot tell the two
     * cases apart. An existing empty file yields a zero-length array, not null.
     */
    public static byte[] getAdData(String pid, String key) {
        byte[] Vdata = null;
        File adFile;
        RandomAccessFile rf = null;
        try {
            adFile = new File(getCacheDir(), "" + Tools.getMD5(pid + key));
            if (!adFile.exists()) {
                return null;
            }
            rf = new RandomAccessFile(adFile, "r");
            Vdata = new byte[((int) rf.length())];
            rf.read(Vdata);
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-getAdData方法-Exception-", e3);
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e22) {
                    e22.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e222) {
                    e222.printStackTrace();
                }
            }
            throw th;
        }
        return Vdata;
    }

    /**
     * Returns the result of File.delete, so the answer is false when the entry was not present.
     */
    public static boolean remove(String pid, String key) {
        return new File(getCacheDir(), Tools.getMD5(pid + key)).delete();
    }

    /**
     * Deletes each entry of the directory but keeps the directory itself. listFiles gives null
     * when the path is not a readable directory, and then nothing is deleted.
     */
    public static void clear() {
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
