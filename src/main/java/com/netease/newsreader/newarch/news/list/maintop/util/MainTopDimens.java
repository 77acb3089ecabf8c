/*
 * Holds one spacing in pixels, read once from resources when the class loads and truncated to int.
 */
package com.netease.newsreader.newarch.news.list.maintop.util;

import com.netease.news.lite.R;
import com.netease.nr.base.activity.BaseApplication;

public class MainTopDimens {

    public static final int spacing = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.c7);
}
