/*
 * Binds a comment-list row whose payload is a SupportState: the text box is shown or hidden from
 * getShowBox, a button tap goes to the item listener with code 5003, and a separate view gets one
 * of two backgrounds depending on getSupported. Theme colors and drawables go through the device
 * manager on every bind.
 */
package com.netease.newsreader.newarch.video.detail.content.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;

/**
 * 视频详情页点赞
 */

public class VideoCommentSupportHolder extends BaseViewHolder<NRCommentOtherBean<VideoCommentSupportHolder.SupportState>> {

    public VideoCommentSupportHolder(ImageManager im, ViewGroup parent) {
        super(im, parent, R.layout.yt);
    }

    @Override
    public void setData(NRCommentOtherBean<SupportState> data) {
        super.setData(data);
        // super.setData runs before this check, so a missing or wrong payload still reaches the
        // base class but leaves every view here as the previous bind set it.
        if (data == null || data.getOther() == null || !(data.getOther() instanceof SupportState)) {
            return;
        }
        final TextView supportBox = findChildView(R.id.box);
        supportBox.setVisibility(data.getOther().getShowBox() ? View.VISIBLE : View.GONE);

        final View supportButton = findChildView(R.id.brb);

        // Setting a new listener on each bind replaces the old one, so a recycled holder reports
        // taps for its current data.
        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemListener().onItemClick3(VideoCommentSupportHolder.this, 5003);
            }
        });

        CommonManager.getInstance().getDeviceManager().setViewBackground(supportButton, R.drawable.b3);
        CommonManager.getInstance().getDeviceManager().setTextColor(supportBox, R.color.sq);
        // Attaches a compound drawable to the box with a 9dp padding, converted to pixels for the
        // device density.
        CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(supportBox,
                DensityUtils.dp2px(9.0F), 0, 0,
                R.drawable.at2, 0);

        // True picks the first drawable and false the second, so the view follows the current
        // support flag on every bind.
        CommonManager.getInstance().getDeviceManager().setViewBackground(findChildView(R.id.hp),
                data.getOther().getSupported() ? R.drawable.os : R.drawable.b1);
    }

    /**
     * Pair of flags carried as the bean's payload; both are fixed at construction and only read
     * afterwards.
     */
    public static class SupportState {
        private boolean showBox;
        private boolean supported;

        public SupportState(boolean showBox, boolean supported) {
            this.showBox = showBox;
            this.supported = supported;
        }

        public boolean getShowBox() {
            return showBox;
        }

        public boolean getSupported() {
            return supported;
        }
    }
}
