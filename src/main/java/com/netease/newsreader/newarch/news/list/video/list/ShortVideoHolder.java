/*
 * Binds one BaseVideoBean into a grid cell: title, cover image, play count and vote count.
 * bindData lets the parent bind first, returns on a null bean, then runs each bind step. Each step
 * looks up its own child view and returns quietly if that view is missing. Both counts go through
 * VideoUtils.formatReplyCount, and an empty result hides the view instead of showing a blank
 * label.
 */
package com.netease.newsreader.newarch.news.list.video.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.video.VideoUtils;

public class ShortVideoHolder extends ListItemHolder<BaseVideoBean> {

    public ShortVideoHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.z5);
    }

    @Override
    public void bindData(BaseVideoBean body) {
        super.bindData(body);
        if (body == null) {
            return;
        }
        bindTitle(body, getAdapterPosition());
        bindCover(body);
        bindPlayCount(body);
        bindVoteCount(body);
    }

    private void bindCover(BaseVideoBean body) {
        NTESImageView2 image = (NTESImageView2) findChildView(R.id.brn);
        // The placeholder background color is set before the load starts, so it shows while the
        // cover is fetched.
        image.setPlaceholderBgColor(R.color.ta);
        ShortVideoUtils.loadCover(image, body.getCover(), getImageLoader());
    }

    private void bindTitle(BaseVideoBean body, int position) {
        TextView textView = (TextView) findChildView(android.support.v4.R.id.title);
        if (textView == null || body == null) {
            return;
        }
        textView.setText(body.getTitle());
        // The color goes through the device manager on every bind rather than being set once in
        // the layout.
        CommonManager.getInstance().getDeviceManager().applyTextColor(textView, R.color.sv);

        // Only the value 1 hides the title; any other value shows it. Both branches set visibility
        // because a recycled holder may still carry the state of its previous item.
        if (body.getVideoHideTitle() == 1) {
            ViewUtils.setVisibility(textView, View.GONE);
        } else {
            ViewUtils.setVisibility(textView, View.VISIBLE);
        }
    }

    private void bindPlayCount(BaseVideoBean body) {
        TextView textView = (TextView) findChildView(R.id.at6);
        if (textView == null || body == null) {
            return;
        }
        // The count is formatted from the bean's play count; when formatting yields an empty
        // string, the label is hidden.
        String count = VideoUtils.formatReplyCount(body.getPlayCount());
        if (!TextUtils.isEmpty(count)) {
            // The formatted count fills a string resource template, and a left icon is drawn 3.3dp
            // from the text. Color and visibility are reapplied on each bind.
            textView.setText(BaseApplication.getInstance().getString(R.string.a3q, count));
            textView.setCompoundDrawablePadding(DensityUtils.dip2px(3.3f));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.a_s, 0, 0, 0);
            ViewUtils.show(textView);
            CommonManager.getInstance().getDeviceManager().applyTextColor(textView, R.color.gt);
        } else {
            ViewUtils.hide(textView);
        }

    }

    private void bindVoteCount(BaseVideoBean body) {
        TextView textView = (TextView) findChildView(R.id.bcg);
        if (textView == null || body == null) {
            return;
        }
        // The vote count is an int, so it is turned into a String first; a count of 0 still
        // becomes "0" before formatting.
        String count = VideoUtils.formatReplyCount(String.valueOf(body.getVoteCount()));
        if (!TextUtils.isEmpty(count)) {
            textView.setText(BaseApplication.getInstance().getString(R.string.a4_, count));
            ViewUtils.show(textView);
            CommonManager.getInstance().getDeviceManager().applyTextColor(textView, R.color.gt);
        } else {
            ViewUtils.hide(textView);
        }
    }
}
