/*
 * Menu delegate for long-text answers. It answers false to each of the four share checks it
 * overrides (SNS, general share, friends, plane), yet still supplies a share argument bundle built
 * from the current page bean, in the same way the fragment does.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda.longanswer;

import android.os.Bundle;

import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.newarch.news.detailpage.NewsPageMenuDelegate;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.list.segment.ShareBundleBuilder;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.share.ShareHelper;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;

public class LongTextAnswerPageAdapter extends NewsPageMenuDelegate {

    public LongTextAnswerPageAdapter(NewsPageActivity context, NewsPageBean pageBean, NewsPageCallback intercepter, ShareBundleBuilder shareBundleBuilder, boolean skipLaunchInPlaying) {
        super(context, pageBean, intercepter, shareBundleBuilder, skipLaunchInPlaying);
    }


    @Override
    public boolean isSnsShareEnabled() {
        return false;
    }

    @Override
    public boolean isShareAvailable() {
        return false;
    }

    @Override
    public Bundle provideArguments(DialogFragment dialogFragment, String s) {
        // pageBean is the bean held by the base delegate; s is the action id, and the empty third
        // argument matches the call in LongTextAnswerFragment.
        return ShareHelper.buildBundle(ShareHelper.fromNewsPage(pageBean), s, "");
    }

    @Override
    public boolean canShareToFriends(NewsPageBean pageBean) {
        return false;
    }

    @Override
    public boolean canShareToPlane(NewsPageBean pageBean) {
        return false;
    }

}
