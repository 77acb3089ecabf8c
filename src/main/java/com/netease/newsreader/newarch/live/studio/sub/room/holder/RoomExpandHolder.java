/*
 * Binds a room list item whose description area is capped at 111dp, with a toggle label that
 * switches the cap, plus a fixed logo and an optional ad image. bindContent turns the threshold
 * off and resets the cap, then posts a check that runs after layout. If the measured height
 * exceeds the cap, the check enables the threshold and shows the toggle. onClick on the toggle
 * then swaps the layout's max height between maxHeight and 0 and updates the label through
 * setExpanded; before the threshold is on, taps are ignored.
 */
package com.netease.newsreader.newarch.live.studio.sub.room.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;
import com.netease.newsreader.newarch.live.studio.widget.ThresholdHeightLayout;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

public class RoomExpandHolder extends MixedRoomItemHolder {

    private TextView expandButton;

    private ThresholdHeightLayout descLayout;

    /**
     * The 111dp cap is converted to pixels once per holder. It serves both as the layout limit and
     * as the height the posted check compares against.
     */
    private int maxHeight = (int) DisplayUtils.dpToPx(getContext2().getResources(), 111);

    public RoomExpandHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.sw);
        descLayout = (ThresholdHeightLayout) findChildView(R.id.bgn);
        // The cap is set without animation (false) here, and the threshold stays off until the
        // check posted from bindContent enables it.
        descLayout.setMaxHeight(maxHeight, false);

        expandButton = (MyTextView) findChildView(R.id.bgm);
        expandButton.setOnClickListener(this);
    }

    @Override
    public void bindContent(@NonNull RoomItemData data) {
        super.bindContent(data);

        View logo = findChildView(R.id.a_z);
        NTESImageView2 ntesImageView2 = (NTESImageView2) logo;
        ntesImageView2.loadImageByResId(R.drawable.a9z);
        // Reset state left by a previous binding of this holder.
        descLayout.setThresholdEnabled(false);
        descLayout.setMaxHeight(maxHeight, false);
        ViewUtils.gone(expandButton);
        // Posted so the height is read after the view has been laid out with the new content; read
        // at once, getHeight could still reflect the previous binding.
        descLayout.post(new Runnable() {
            @Override
            public void run() {
                // The first time the content is taller than 111dp, the limit is turned on and the
                // expand label shown. The threshold is turned off at the start of each bind, so a
                // rebound holder is checked against its new content.
                if (descLayout.isThresholdEnabled() == false && descLayout.getHeight() > maxHeight) {
                    descLayout.setThresholdEnabled(true);
                    descLayout.requestLayout();
                    setExpanded(true);
                } else if (descLayout.isThresholdEnabled()) {
                    setExpanded(descLayout.isReachedMax());
                }
            }
        });

        CommonManager.getInstance().getDeviceManager().setViewBackground(findChildView(R.id.pk), R.color.y2);
        CommonManager.getInstance().getDeviceManager().setViewBackground(findChildView(R.id.pf), R.drawable.ls);

        ViewUtils.gone(findChildView(R.id.c3));

        bindAdImage(data);
    }

    /**
     * The image load is issued whatever the URL is, but the view is only visible when
     * getAdImageUrl returns a non-empty string.
     */
    private void bindAdImage(RoomItemData data) {
        String imageUrl = getAdImageUrl(data);
        NTESImageView2 view = (NTESImageView2) findChildView(R.id.c4);
        view.loadImage(getImageLoader(), imageUrl);
        ViewUtils.setVisibility(view, DataUtils.isNotEmpty(imageUrl) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bgm:
                // Taps do nothing until the posted check has found the content taller than
                // maxHeight and enabled the threshold.
                if (descLayout == null || descLayout.isThresholdEnabled() == false) {
                    return;
                }
                // At the limit, the cap is replaced by 0 with animation (true) and the label
                // switches to its false state; otherwise the 111dp cap is restored with animation
                // and the label returns to its true state.
                if (descLayout.isReachedMax()) {
                    descLayout.setMaxHeight(0, true);
                    setExpanded(false);
                } else {
                    descLayout.setMaxHeight(maxHeight, true);
                    setExpanded(true);
                }
                break;
        }
    }

    /**
     * true shows the label and drawable a9s used while the text is held at the cap; false shows
     * the other label with a9t. In both cases the button is made visible, undoing the gone set in
     * bindContent.
     */
    private void setExpanded(boolean expanded) {
        if (expanded) {
            ViewUtils.show(expandButton);
            ViewUtils.setStringWithVisibility(this.expandButton, "展开", true);
            CommonManager.getInstance().getDeviceManager().setCompoundDrawables(expandButton, 0, 0, R.drawable.a9s, 0);
        } else {
            ViewUtils.show(expandButton);
            ViewUtils.setStringWithVisibility(this.expandButton, "收起", true);
            CommonManager.getInstance().getDeviceManager().setCompoundDrawables(expandButton, 0, 0, R.drawable.a9t, 0);
        }
    }
}
