/*
 * Lets the host app supply SharedPreferences for a given file name.
 */
package com.netease.httpdns.storage;

import android.content.SharedPreferences;

/**
 * 自定义的Preferences缓存提供者
 */
public interface SpProvider {

    SharedPreferences providePreferences(String spFileName);
}
