/*
 * Returns the application stored by CoreContext.init, or null before init.
 */
package com.netease.cm.core;

import android.content.Context;

public class CoreApp {
    public static Context getContext() {
        return CoreContext.getContext();
    }
}
