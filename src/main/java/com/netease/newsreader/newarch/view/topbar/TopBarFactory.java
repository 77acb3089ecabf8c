/*
 * Static Java entry points that hand each top-bar request straight to the matching Kotlin builder
 * function and return the FragmentTopBar it builds; no state is kept here.
 */
package com.netease.newsreader.newarch.view.topbar;

import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.newsreader.common.base.view.topbar.action.EditModeListener;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;

/**
 * Java入口，顶栏由TopBarFactoryKt中对应的函数构建
 */
public class TopBarFactory {

    public static FragmentTopBar createTitleBar(Fragment fragment, String title) {
        return TopBarFactoryKt.createTitleBar(fragment, title);
    }

    public static FragmentTopBar createArticleBar(Fragment fragment, View.OnClickListener backClick,
                                                  View.OnClickListener commentClick, View.OnClickListener profileClick) {
        return TopBarFactoryKt.createArticleBar(fragment, backClick, commentClick, profileClick);
    }

    /**
     * The Kotlin function here is named createEditBar, so the Java and Kotlin names differ; the
     * callback is passed through as given.
     */
    public static FragmentTopBar createEditTopBar(Fragment fragment, EditModeListener callback) {
        return TopBarFactoryKt.createEditBar(fragment, callback);
    }
}
