/*
 * Header holder that inflates R.layout.gq and sets its text view's color through the device
 * manager on every attach, so the color is applied again each time the view is shown rather than
 * only when it is inflated.
 */
package com.netease.nr.biz.pc.newfollow.adapter.holder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.image.ImageManager;

public class FollowMoreHolder extends BaseViewHolder<String> {
    public FollowMoreHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.gq);
    }

    @Override
    public void onAttach() {
        MyTextView tvContent = findChildView(R.id.bbo);
        CommonManager.getInstance().getDeviceManager().setTextColor(tvContent, R.color.t5);
    }
}
