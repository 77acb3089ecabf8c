/*
 * Shows the room's alert card: the title, the start time placed into a string resource, and a
 * LiveAlertButton that receives the whole LiveRoomInfo. The card container's height is either a
 * fixed dimension or MATCH_PARENT, chosen by hasFixedHeight. A null item skips all binding.
 */
package com.netease.newsreader.newarch.live.studio.sub.room.holder;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.studio.sub.room.LiveRoomInfo;
import com.netease.newsreader.newarch.live.studio.widget.LiveAlertButton;

public class RoomAlertHolder extends BaseViewHolder<LiveRoomInfo> {

    public RoomAlertHolder(ImageManager im, ViewGroup parent) {
        super(im, parent, R.layout.sj);
    }

    @Override
    public void setData(LiveRoomInfo data) {
        super.setData(data);

        if (!DataUtils.isNotNull(data)) {
            return;
        }

        Resources resources = getContext().getResources();

        TextView title = findChildView(R.id.d2);
        title.setText(data.getTitle());
        CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.f8);

        TextView date = findChildView(R.id.d1);
        // The start time is formatted by LiveUtils.formatDateTime and then inserted into the
        // format string resource.
        date.setText(resources.getString(R.string.h_, LiveUtils.formatDateTime(
                getContext(), data.getStartTime(), "")));
        date.setTextColor(Color.parseColor(""));
        LiveAlertButton liveAlertButton = findChildView(R.id.cz);
        liveAlertButton.setAlertData(data);

        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.d0), R.color.ax);

        View itemView = findChildView(R.id.d0);
        // The height is written into the existing LayoutParams on both branches, so a reused
        // holder never keeps the other item's height.
        if (data.hasFixedHeight()) {
            itemView.getLayoutParams().height = (int) resources.getDimension(R.dimen.oq);
        } else {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

}
