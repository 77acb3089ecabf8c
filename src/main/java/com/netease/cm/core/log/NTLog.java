/*
 * Passes d, i, w and e calls with their argument arrays unchanged to Logger, so tag and level
 * rules are Logger's.
 */
package com.netease.cm.core.log;

/**
 * Short form of {@link Logger}.
 */
public class NTLog {
    public static void d(Object... args) {
        Logger.d(args);
    }

    public static void i(Object... args) {
        Logger.i(args);
    }

    public static void w(Object... args) {
        Logger.w(args);
    }

    public static void e(Object... args) {
        Logger.e(args);
    }
}
