/*
 * Closes a Closeable, skipping null and dropping any IOException from close, so callers need no
 * try block.
 */
package com.netease.cm.core.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // closing only
        }
    }
}
