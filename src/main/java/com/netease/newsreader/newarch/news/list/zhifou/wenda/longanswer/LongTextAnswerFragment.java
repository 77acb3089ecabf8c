/*
 * Long-text answer detail page built on the generic news page fragment. It swaps in three pieces:
 * a presenter that loads the answer through the reader gateway, a menu delegate whose share checks
 * are turned off, and its own share argument bundle. Auto-refresh is disabled and the page reports
 * type 13 to the base class.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda.longanswer;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.newarch.news.detailpage.NewarchNewsPageFragment;
import com.netease.newsreader.newarch.news.detailpage.NewsPageMenuDelegate;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.detailpage.mvp.NewsPageDetailPresenter;
import com.netease.newsreader.newarch.news.list.segment.ShareBundleBuilder;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.share.ShareHelper;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.share.ShareBean2;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;

/**
 * 长文回答
 */
public class LongTextAnswerFragment extends NewarchNewsPageFragment {

    @Override
    protected NewsPageDetailPresenter createDetailPresenter() {
        return new LongTextAnswerPresenter(this);
    }


    @Override
    public Bundle provideArguments(DialogFragment dialogFragment, String actionId) {
        Bundle bundle = null;
        // A share bundle is built only when getMaxCommentOffset() is empty; otherwise null is
        // returned to the dialog.
        if (TextUtils.isEmpty(getMaxCommentOffset())) {
            ShareBean2 shareBean = ShareHelper.fromNewsPage(getNewsPageBean());
            bundle = ShareHelper.buildBundle(shareBean, actionId, "");
        }

        return bundle;

    }


    @Override
    protected NewsPageMenuDelegate createPageAdapter(NewsPageBean pageBean, ShareBundleBuilder shareBundleBuilder, boolean skipLaunchInPlay) {
        // The host activity must be a NewsPageActivity, because any other host throws
        // ClassCastException at this cast.
        return new LongTextAnswerPageAdapter((NewsPageActivity) getActivity(), pageBean, this, shareBundleBuilder, skipLaunchInPlay);
    }

    @Override
    protected boolean isAutoRefreshEnabled() {
        return false;
    }

    @Override
    protected int getPageType() {
        return 13;
    }

}
