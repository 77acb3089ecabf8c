/*
 * Callback interface through which ConfigurationManager hands each listener the new Configuration.
 */
package com.netease.newsreader.common.e;

import android.content.res.Configuration;

public interface ConfigurationListener {


    void onConfigurationChanged(Configuration newConfig);
}
