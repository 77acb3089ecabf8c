/*
 * Base for the subscription category home screen. Its top bar is a title bar built from the
 * category id. The bar's click action opens UrlConfig.LINKS_URL through NewsJumper.
 */
package com.netease.nr.biz.subscribe.add.fragment.base;

import android.view.View;

import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.subscribe.base.fragment.category.BaseCategoryHomeFragment;

/**
 * 订阅中心抽象类
 */
public abstract class BaseSubsCategoryHomeFragment extends BaseCategoryHomeFragment {
    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleSettleBar(this, getCategoryId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsJumper.openUrl(getActivity(), UrlConfig.LINKS_URL);
            }
        });
    }
}
