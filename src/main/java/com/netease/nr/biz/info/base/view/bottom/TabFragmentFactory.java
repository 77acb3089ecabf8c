/*
 * Maps a tab bean's type to a fragment with matching arguments. Dynamic and comment tabs get
 * user-keyed arguments, all, video and live tabs become news lists, and url tabs become web views.
 * Any other type yields null, so the adapter skips that tab.
 */
package com.netease.nr.biz.info.base.view.bottom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.reader.profile.comment.RUProfileCommentFragment;
import com.netease.nr.biz.reader.profile.recommend.RUProfileDynamicFragment;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs.TabWebViewFragment;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs.news.TabInfoNewsListFragment;

public class TabFragmentFactory {

    static Fragment createTabFragment(Context context, SimpleProfileBean.TabBean tab, String tid, String userId, boolean isFirstPage, boolean loadFlag) {
        // A null tab or context builds nothing.
        if (tab == null || context == null) {
            return null;
        }
        Bundle args = new Bundle();
        String type = tab.getType();
        Class clazz;
        if ("dynamic".equals(type)) {
            args.putString("profile_user_id_key", userId);
            args.putBoolean("show_in_other_view_group", true);
            args.putBoolean("empty_page_support_nested_scrolling", true);
            args.putBoolean("show_praise_count", true);
            args.putString("from_page", "homePage");
            clazz = RUProfileDynamicFragment.class;
        } else if ("comment".equals(type)) {
            args.putString("from_where", "ReadUnionProfile");
            args.putBoolean("isShowNickname", true);
            args.putBoolean("independent", true);
            args.putString("profile_user_id_key", userId);
            args.putString("replyType", "我");
            args.putString("commentType", "person");
            args.putBoolean("show_in_other_view_group", true);
            args.putBoolean("mycomment_in_profile_key", true);
            args.putBoolean("empty_page_support_nested_scrolling", true);

            clazz = RUProfileCommentFragment.class;
        } else {
            // These two branches share the tid, tab name, content and first-page arguments added
            // below.
            if ("all".equals(type) || "video".equals(type) || "live".equals(type)) {
                clazz = TabInfoNewsListFragment.class;
                // TabPagerAdapter sets this flag false only for tab 0, and only when another tab
                // is the start page.
                args.putBoolean("news_load_for_first_time", loadFlag);
            } else if ("url".equals(type)) {
                clazz = TabWebViewFragment.class;
            } else {
                // Unknown types return before any arguments are added.
                return null;
            }
            args.putString("tab_type", tab.getType());
            args.putString("tid", tid);
            args.putString("tab_name", tab.getName());
            args.putString("tab_content", tab.getContent());
            args.putBoolean("is_first_page", isFirstPage);
        }
        if (clazz != null) {
            // Fragment.instantiate creates the class by name and attaches args as its arguments.
            return Fragment.instantiate(context, clazz.getName(), args);
        }
        return null;
    }
}
