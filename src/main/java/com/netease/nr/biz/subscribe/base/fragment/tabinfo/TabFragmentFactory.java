/*
 * Maps a tab's type to a fragment class and fills that fragment's arguments bundle. TAB_TYPES is
 * the list BaseTabInfoFragment uses to drop unknown tabs from a response.
 */
package com.netease.nr.biz.subscribe.base.fragment.tabinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean.TabDataWrapper;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs.SportsTabInfoNewsListFragment;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs.TabWebViewFragment;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs.news.TabInfoNewsListFragment;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentFactory {
    /**
     * Seven types pass that filter, but createFragment builds fragments for only five of them:
     * "dynamic" and "comment" fall through every branch, yield null and get no page.
     */
    public static final List<String> TAB_TYPES = new ArrayList<String>() {
        {
            add("all");
            add("video");
            add("live");
            add("url");
            add("sportsnews");
            add("dynamic");
            add("comment");
        }
    };

    static Fragment createFragment(Context context, TabDataWrapper.TabInfo info, String sid, boolean refresh, boolean refreshForFirstTime) {
        // Returns null when the tid, the tab info or the context is missing, so no page is built
        // for that tab.
        if (TextUtils.isEmpty(sid) || info == null || context == null) {
            return null;
        }
        Bundle bundle = new Bundle();

        Class cls = null;
        String type = info.getTab_type();
        if ("all".equals(type) || "video".equals(type) || "live".equals(type)) {
            cls = TabInfoNewsListFragment.class;
            bundle.putBoolean("news_load_for_first_time", refreshForFirstTime);
        } else if ("url".equals(type)) {
            cls = TabWebViewFragment.class;
        } else if ("sportsnews".equals(type)) {
            cls = SportsTabInfoNewsListFragment.class;
            bundle.putString("type", info.getSportType());
            bundle.putString("news_type", info.getNewsType());
        }
        if (cls == null) {
            return null;
        }
        // The common arguments are added only after a class was found. refresh becomes
        // "is_first_page", which the adapter sets only for the tab at its current index.
        bundle.putString("tab_type", info.getTab_type());
        bundle.putString("tid", sid);
        bundle.putString("tab_name", info.getTab_name());
        bundle.putString("tab_content", info.getTab_content());
        bundle.putBoolean("is_first_page", refresh);
        return Fragment.instantiate(context, cls.getName(), bundle);
    }
}
