/*
 * Persists ISerializer objects, one file per class, in an "obj_cache" folder under the context
 * cache directory, and reads them back from there or from an asset. Each public call holds the
 * syncLock monitor and, inside it, an exclusive FileLock on "obj.lock", which acquireLock takes
 * first and releaseLock drops in a finally block. Writing fills an ExpandableBuffer through write
 * and saves it over the old file. Reading builds the object with its no-argument constructor and
 * passes a read-only memory map to read.
 */
package com.netease.newsreader.support.serializer;

import android.content.res.AssetFileDescriptor;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.LogTag;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.IoUtils;
import com.netease.newsreader.support.utils.date.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class DefaultSerializer implements Serializer {
    static final LogTag logTag = new LogTag() {
        @Override
        public String getTag() {
            return "DefaultSerializerManager";
        }
    };

    public static final Serializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null until the first acquireLock; once released, isValid() turns false and the next call
     * takes a new lock.
     */
    private FileLock lock;
    /**
     * Serializes calls inside this process. The FileLock only coordinates processes, since a
     * second lock from the same JVM on the same file throws OverlappingFileLockException instead
     * of waiting.
     */
    private final Object syncLock = new Object();
    private final File objectCacheDir;

    private DefaultSerializer() {
        objectCacheDir = new File(CoreContext.getContext().getCacheDir(), "obj_cache");
    }

    /**
     * Takes a blocking exclusive lock on the whole lock file unless a valid one is already held;
     * callers already inside syncLock re-enter it, since Java monitors are reentrant.
     */
    private void acquireLock() {
        synchronized (syncLock) {
            if (lock != null && lock.isValid()) {
                Logger.info(logTag, "file lock is valid.");
                return;
            }
            // The folder must exist before "rw" mode can create the lock file in it.
            ensureCacheDir();
            File lockFile = new File(objectCacheDir, "obj.lock");
            RandomAccessFile randomAccess = null;
            try {
                randomAccess = new RandomAccessFile(lockFile, "rw");
            } catch (RuntimeException | Error | IOException e) {
                IoUtils.closeQuietly(randomAccess);
                return;
            }
            try {
                FileChannel channel = randomAccess.getChannel();
                try {
                    Logger.info(logTag, "Blocking on lock " + lockFile.getPath());
                    // Waits until no other process holds a lock on this file.
                    lock = channel.lock();
                } catch (RuntimeException | Error | IOException e) {
                    IoUtils.closeQuietly(channel);
                }
                Logger.info(logTag, lockFile.getPath() + " locked");
            } catch (RuntimeException | Error e) {
                IoUtils.closeQuietly(randomAccess);
            }
        }
    }

    /**
     * Releases the lock, then closes its channel even if release threw.
     */
    private void releaseLock() {
        synchronized (syncLock) {
            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                    Logger.info(logTag, "file lock release successfully.");
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.info(logTag, "file lock release exception.");
                }
                IoUtils.closeQuietly(lock.channel());
            } else {
                Logger.info(logTag, "file lock is invalid or null.");
            }
        }
    }

    /**
     * A null t fails the instanceof test and throws IllegalArgumentException. IOExceptions are
     * printed and swallowed, and runtime exceptions from write propagate after the lock is
     * released.
     */
    @Override
    public <T extends ISerializer> void serialize(T t) {
        if (!(t instanceof ISerializer)) {
            throw new IllegalArgumentException("object t must implement interface ISerializer");
        }
        synchronized (syncLock) {
            acquireLock();
            File cacheFile = null;
            try {
                // If mkdir failed, cacheFile stays null and only a warning is logged.
                if (objectCacheDir.exists()) {
                    cacheFile = new File(objectCacheDir, StringUtils.encodeForTransport(t.getClass().getName()));
                }
                if (cacheFile != null) {
                    // Starts at 10240 bytes and grows by a factor of 1.5 when write needs room,
                    // e.g. to 15360.
                    ExpandableBuffer buffer = new ExpandableBuffer(10240, 1.5f);

                    t.write(buffer);
                    // Append false truncates the file, so a shorter object leaves no stale tail
                    // bytes.
                    FileOutputStream fileOutputStream = new FileOutputStream(cacheFile, false);
                    try {
                        FileChannel channel = fileOutputStream.getChannel();
                        // The flip sets limit to the written length and position to 0, so exactly
                        // the serialized bytes reach the channel.
                        buffer.flip2();
                        channel.write(buffer.getBuffer());
                    } finally {
                        IoUtils.closeQuietly(fileOutputStream);
                    }

                    Logger.info(logTag, "object:" + t.getClass().getName() + " is serialized successfully!");
                } else {
                    Logger.warn(logTag, objectCacheDir.getAbsolutePath() + " not exist.");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                releaseLock();
            }
        }
    }

    /**
     * Returns null when the folder or file is missing (checked before locking), when clazz has no
     * usable no-argument constructor, on IOException, or when read throws
     * SerializerByNIOException.
     */
    @Override
    public <T extends ISerializer> T deserialize(Class<T> clazz) {
        if (!ISerializer.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("object clazz must implement interface ISerializer");
        }
        if (!objectCacheDir.exists()) {
            Logger.warn(logTag, "deserialize: " + objectCacheDir.getAbsolutePath() + " not exist.");
            return null;
        }
        File cacheFile = new File(objectCacheDir, StringUtils.encodeForTransport(clazz.getName()));
        if (!cacheFile.exists()) {
            Logger.warn(logTag, "deserialize: " + cacheFile.getAbsolutePath() + " not exist.");
            return null;
        }

        synchronized (syncLock) {
            acquireLock();
            T t;
            FileInputStream fis = null;
            try {
                t = clazz.newInstance();
                fis = new FileInputStream(cacheFile);
                FileChannel channel = fis.getChannel();
                if (channel == null) {
                    return null;
                }
                // Maps the whole file read-only, so read parses straight from the mapped bytes.
                MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, cacheFile.length());
                if (t != null && buffer != null) {
                    t.read(buffer);
                }
                IoUtils.closeQuietly(fis);

                Logger.info(logTag, "clazz:" + clazz.getName() + " is deserialized successfully!");
            } catch (IOException | InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
                return null;
            } catch (SerializerByNIOException e) {
                e.printStackTrace();
                Logger.warn(logTag, "Failed to deserialize object:" + clazz.getName() + " - " + e.getMessage());
                return null;
            } finally {
                // Also closes the stream on the error returns above.
                IoUtils.closeQuietly(fis);
                releaseLock();
            }
            return t;
        }
    }

    /**
     * A null descriptor returns null without locking; otherwise failures give null as in
     * deserialize.
     */
    @Override
    public <T extends ISerializer> T deserializeFromAsset(AssetFileDescriptor descriptor, Class<T> clazz) {
        if (descriptor == null) {
            return null;
        }
        synchronized (syncLock) {
            T t;
            try {
                acquireLock();
                t = clazz.newInstance();
                FileInputStream fis = new FileInputStream(descriptor.getFileDescriptor());
                FileChannel channel = fis.getChannel();

                // The descriptor's file can be larger than the asset, so only startOffset and
                // declaredLength locate its bytes.
                long startOffset = descriptor.getStartOffset();
                long declareLength = descriptor.getDeclaredLength();

                if (channel == null) {
                    return null;
                }
                // For example, offset 4096 and length 300 map file bytes 4096 to 4395, which read
                // sees from position 0.
                MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, startOffset, declareLength);
                if (t != null && buffer != null) {
                    t.read(buffer);
                }
                IoUtils.closeQuietly(fis);

                Logger.info(logTag, "clazz:" + clazz.getName() + " is deserialized successfully!");
            } catch (IOException | InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
                return null;
            } catch (SerializerByNIOException e) {
                e.printStackTrace();
                Logger.warn(logTag, "Failed to deserialize object:" + clazz.getName() + " - " + e.getMessage());
                return null;
            } finally {
                releaseLock();
            }
            return t;
        }
    }

    /**
     * mkdir creates only the last folder, so the cache directory must already exist; a failure is
     * only logged.
     */
    private void ensureCacheDir() {
        if (objectCacheDir != null && !objectCacheDir.exists()) {
            boolean result = objectCacheDir.mkdir();
            if (!result) {
                Logger.warn(logTag, "dir:" + objectCacheDir.getAbsolutePath() + " create failed!!!");
            }
        }
    }

    /**
     * The JVM runs this initializer once, on first use of InstanceHolder, so INSTANCE is created
     * lazily and is visible to every thread.
     */
    static final class InstanceHolder {
        static final Serializer INSTANCE = new DefaultSerializer();
    }
}
