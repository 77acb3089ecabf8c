/*
 * Hands out one process-wide session id, built from the current time in milliseconds, through a
 * double-checked lazy singleton. A caller can set reuse so that the next generateId call returns
 * the existing id once instead of making a new one.
 */
package com.netease.newsreader.common.player.components.external;

import android.text.TextUtils;

public class SessionIdGenerator {

    private String id;

    private boolean reuse = false;

    private static volatile SessionIdGenerator instance;

    public static SessionIdGenerator getInstance() {
        if (instance == null) {
            synchronized (SessionIdGenerator.class) {
                if (instance == null) {
                    instance = new SessionIdGenerator();
                }
            }
        }
        return instance;
    }

    public SessionIdGenerator() {
        id = "";
    }

    /**
     * The reuse flag is consumed on first use: with reuse true and an id present, this call
     * returns the old id and clears the flag, so the call after it makes a new timestamp id.
     */
    public String generateId() {
        if (reuse && !TextUtils.isEmpty(id)) {
            reuse = false;
            return id;
        }
        id = String.valueOf(System.currentTimeMillis());
        return id;
    }

    /**
     * Lazily creates an id on first read, since the constructor leaves it empty; later reads
     * return it unchanged.
     */
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            return generateId();
        }
        return id;
    }

    public void setReuse(boolean reuse) {
        this.reuse = reuse;
    }
}
