/*
 * Picks which search-result fragment to create from a server config flag and instantiates that
 * class by name with the caller's arguments, so callers never reference either fragment class
 * directly.
 */
package com.netease.nr.biz.plugin.searchnews.fragment.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.nr.biz.plugin.searchnews.fragment.SearchResultFragment;
import com.netease.nr.biz.plugin.searchnews.fragment.SearchResultNewFragment;

public class SearchFragmentFactory {

    /**
     * 创建搜索页
     */
    public static Fragment createFragment(Context context, Bundle args) {
        Class cls = isNewSearchEnabled() ? SearchResultNewFragment.class : SearchResultFragment.class;
        return Fragment.instantiate(context, cls.getName(), args);
    }

    /**
     * The same flag is exposed so other code can branch on the same choice the factory makes.
     */
    public static boolean isNewSearchEnabled() {
        return ServerConfigManager2.getInstance().isNewebSdkEnable();
    }

}
