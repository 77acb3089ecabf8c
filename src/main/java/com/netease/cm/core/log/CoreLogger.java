/*
 * Static d, i and e shortcuts that pass their argument arrays unchanged to the matching Logger
 * methods.
 */
package com.netease.cm.core.log;

public class CoreLogger {
    public static void d(Object... args) {
        Logger.d(args);
    }

    public static void i(Object... args) {
        Logger.i(args);
    }

    public static void e(Object... args) {
        Logger.e(args);
    }
}
