package com.netease.newsreader.newarch.news.list.live.biz.sub;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.live.base.BaseLiveListFragment;
import com.netease.newsreader.newarch.news.list.live.bean.LiveListBean;
import com.netease.newsreader.newarch.view.topbar.TopBarFactory;
import com.netease.nr.biz.subscribe.util.SubscribeHelper;
import com.netease.util.crypto.SystemUtils;

/**
 * 我的关注: the lives the user subscribed to, one page from LIVE_SUB_URL for the logged-in user
 * (or the device when logged out). No header; clicks open the item through the base list.
 */
public class LiveSubsListFragment extends BaseLiveListFragment {

    @Override
    protected Object extractHeader(@NonNull LiveListBean bean) {
        return null;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactory.createTitleBar(this, "我的关注");
    }

    @Override
    protected String getPageUrl(int offset) {
        // The same user identity as fillUserIdentity: the account id when logged in, else the
        // device id, encoded.
        String userId;
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            userId = CommonManager.getInstance().getAccountManager().getData().getUserId();
        } else {
            userId = SystemUtils.getDeviceId();
        }
        return String.format(UrlConfig.LIVE_SUB_URL, SubscribeHelper.encodeParams(userId));
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.LIVE_LIST;
    }

    @Override
    protected boolean shouldLoadMore() {
        return false;
    }

    @Override
    protected ListItemHolder<CommonHeaderData<Void>> createItemHolder(ImageManager imageManager, ViewGroup parent) {
        return null;
    }

    @Override
    protected boolean isHeaderScaleEnabled() {
        return false;
    }

    @Override
    protected boolean hasAd() {
        return false;
    }
}
