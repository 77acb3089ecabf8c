// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.upstream.cache.SimpleCache: one file per key in a folder, cached from the start on, with an evictor.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.C;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Unlike ExoPlayer's SimpleCache, which keeps several span files per key at any offset under a
 * binary index, this names each key's single file by its MD5 hex and keeps lengths in a Properties
 * file.
 */
public final class SimpleCache implements Cache {
    private static final String DATA_SUFFIX = ".data";
    private static final String INDEX_FILE = "cached_content_index.properties";

    private final File cacheDir;
    private final CacheEvictor evictor;
    private final Properties lengths = new Properties();
    private final Set<String> writing = new HashSet<>();

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        cacheDir.mkdirs();
        File index = new File(cacheDir, INDEX_FILE);
        if (index.exists()) {
            try (InputStream in = new FileInputStream(index)) {
                lengths.load(in);
            } catch (IOException e) {
                lengths.clear();
            }
        }
    }

    @Override
    public synchronized long getContentLength(String key) {
        String value = lengths.getProperty(fileName(key));
        return value == null ? C.LENGTH_UNSET : Long.parseLong(value);
    }

    @Override
    public synchronized void setContentLength(String key, long length) {
        lengths.setProperty(fileName(key), String.valueOf(length));
        saveIndex();
    }

    @Override
    public synchronized long getCachedLength(String key, long position, long length) {
        long cachedEnd = getCacheFile(key).length();
        if (position < cachedEnd) {
            return Math.min(cachedEnd - position, length);
        }
        // With no later spans, a position at or past the file's end is a gap of the whole
        // requested length: a 100-byte file asked for 50 bytes at 120 gives -50.
        return -length;
    }

    @Override
    public synchronized boolean isCached(String key, long position, long length) {
        return getCachedLength(key, position, length) >= length;
    }

    @Override
    public synchronized long getCacheSpace() {
        long total = 0;
        for (File f : getDataFiles()) {
            total += f.length();
        }
        return total;
    }

    @Override
    public File getCacheFile(String key) {
        return new File(cacheDir, fileName(key) + DATA_SUFFIX);
    }

    @Override
    public synchronized boolean startWrite(String key) {
        // Unlike ExoPlayer's startReadWrite, which blocks while another writer holds the key, this
        // returns false at once.
        return writing.add(key);
    }

    @Override
    public synchronized void endWrite(String key) {
        writing.remove(key);
        getCacheFile(key).setLastModified(System.currentTimeMillis());
        if (evictor != null) {
            evictor.onCacheWritten(this);
        }
    }

    @Override
    public synchronized void removeKey(String key) {
        getCacheFile(key).delete();
        lengths.remove(fileName(key));
        saveIndex();
    }

    synchronized File[] getDataFiles() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return new File[0];
        }
        int n = 0;
        for (File f : files) {
            if (f.getName().endsWith(DATA_SUFFIX)) {
                files[n++] = f;
            }
        }
        File[] result = new File[n];
        System.arraycopy(files, 0, result, 0, n);
        return result;
    }

    synchronized boolean removeDataFile(File file) {
        String name = file.getName();
        String id = name.substring(0, name.length() - DATA_SUFFIX.length());
        for (String key : writing) {
            if (fileName(key).equals(id)) {
                return false;
            }
        }
        lengths.remove(id);
        saveIndex();
        return file.delete();
    }

    private void saveIndex() {
        try (OutputStream out = new FileOutputStream(new File(cacheDir, INDEX_FILE))) {
            lengths.store(out, null);
        } catch (IOException e) {
            // The index is rebuilt as media is cached again.
        }
    }

    private static String fileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
