/*
 * Collects text chunks in a buffer and sends them to a LogPrinter as one message at a fixed level
 * and tag. Sending happens when the buffer gets full, and when end is called. After end, append
 * throws until reset is called. Every public method is a no-op until setEnabled(true), because
 * enabled starts false.
 */
package com.netease.newsreader.framework.log;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.netease.cm.core.log.LogPrinter;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BufferedLogWriter {
    private StringBuffer buffer = new StringBuffer(getBufferSize());
    private AtomicBoolean ended = new AtomicBoolean(false);

    protected final LogPrinter logger;
    private int level = -1;
    private String tag = null;
    private AtomicBoolean enabled = new AtomicBoolean(false);

    public BufferedLogWriter(@NonNull LogPrinter logger, int level, @NonNull String tag) {
        this.logger = logger;
        this.level = level;
        this.tag = tag;
    }

    /**
     * Flushes before appending if the buffer is already full. It also flushes after appending when
     * the new chunk is longer than the room left. For example, with a size of 100 and 80 chars
     * buffered, a 30-char chunk makes 110, leaving -10, so it flushes. With 10 buffered, the
     * buffer reaches 40 and leaves 60, so no flush happens.
     */
    public void append(String str) {
        if (!enabled.get()) {
            return;
        }

        if (ended.get()) {
            throw new IllegalStateException("method end() has been invoked, can't invoke append again.");
        }

        if (TextUtils.isEmpty(str)) {
            return;
        }

        int bufferSize = getBufferSize();
        if (buffer.length() >= bufferSize) {
            flush();
        }

        buffer.append(str);
        int remainCapacity = bufferSize - buffer.length();
        if (str.length() > remainCapacity) {
            flush();
        }
    }

    /**
     * Marks the writer ended, so further appends throw, and sends whatever is buffered.
     */
    public void end() {
        if (!enabled.get()) {
            return;
        }

        ended.compareAndSet(false, true);
        flush();
    }

    public abstract int getBufferSize();

    /**
     * The level must be one of the android.util.Log constants from VERBOSE to ERROR, or this
     * throws IllegalStateException. The buffer is cleared only when a logger is present.
     */
    private void flush() {
        if (!enabled.get()) {
            return;
        }

        if (null != logger) {
            switch (level) {
                case Log.VERBOSE:
                    logger.verbose(tag, buffer.toString());
                    break;
                case Log.DEBUG:
                    logger.debug(tag, buffer.toString());
                    break;
                case Log.INFO:
                    logger.info(tag, buffer.toString());
                    break;
                case Log.WARN:
                    logger.warn(tag, buffer.toString());
                    break;
                case Log.ERROR:
                    logger.error(tag, buffer.toString());
                    break;
                default:
                    throw new IllegalStateException("invalid state!");
            }
            buffer.setLength(0);
        }
    }

    /**
     * Drops buffered text without sending it and clears the ended flag, so append works again.
     */
    public void reset() {
        if (!enabled.get()) {
            return;
        }

        buffer.setLength(0);
        ended.compareAndSet(true, false);
    }

    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }
}
