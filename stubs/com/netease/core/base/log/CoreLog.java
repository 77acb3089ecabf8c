// Stand-in for the maker's core library class com.netease.core.base.log.CoreLog: logs by tag.
package com.netease.core.base.log;

import android.util.Log;

public class CoreLog {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
