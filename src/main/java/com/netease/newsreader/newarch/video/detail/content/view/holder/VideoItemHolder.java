/*
 * Binds a related-video row in the detail list: title, cover image, compact label, status icon,
 * source text and count go through ListItemBinder with the provider-backed listener, and a channel
 * tag is derived from the payload's skip type. Every bind also reports the holder to the item
 * listener with code 5005, while a tap on the row sends code 5004.
 */
package com.netease.newsreader.newarch.video.detail.content.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;

public class VideoItemHolder extends ListItemHolder<NRCommentOtherBean<BaseVideoBean>> {

    public VideoItemHolder(ImageManager im, ViewGroup parent, ItemFieldProvider provider) {
        super(im, parent, R.layout.v4, provider);
    }

    @Override
    public void setData(NRCommentOtherBean<BaseVideoBean> item) {
        super.setData(item);
        // super.setData runs first; a missing item or payload then stops binding so none of the
        // row's views are touched.
        if(getVideoBean(item) == null) return;
        CommonManager.getInstance().getDeviceManager().setViewBackground(itemView, R.drawable.b3);

        ListItemBinder.bindText((TextView) findChildView(R.id.title), item, getItemListener2());

        ListItemBinder.bindImage(getImageLoader(), (NTESImageView2) findChildView(R.id.image), item, getItemListener2());

        ListItemBinder.bindCompactLabel((TextView) findChildView(R.id.nb), item, getItemListener2());

        // getOther() is non-null here because of the check above.
        bindChannelTag(item.getOther().getSkipType());

        ListItemBinder.bindStatusIcon((ImageView) findChildView(R.id.bp3), item, getItemListener2());

        ListItemBinder.bindSourceText((TextView) findChildView(R.id.b9o), item, getItemListener2());

        ListItemBinder.bindCount(findChildView(R.id.xs), item, getItemListener2());
        View divider = findChildView(R.id.u5);
        // When the payload asks for a divider it is shown and passed to resetCheckIcon; otherwise
        // it is set to GONE and takes no space.
        if (item.getOther().isHasDivider()) {
            divider.setVisibility(View.VISIBLE);
            ListItemBinder.resetCheckIcon(divider);
        } else {
            divider.setVisibility(View.GONE);
        }

        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemListener().onItemClick3(VideoItemHolder.this, 5004);
            }
        });

        // This fires on each bind, not on a tap, so the listener hears every time this row is
        // bound.
        getItemListener().onItemClick3(this, 5005);
    }

    private BaseVideoBean getVideoBean(NRCommentOtherBean<BaseVideoBean> item) {
        return item == null ? null: item.getOther();
    }

    /**
     * "videoalbum" and "videorank" each map to their own string with color R.color.sq; any other
     * value, including null or empty, leaves the name empty so the tag is hidden. The isNotEmpty
     * checks keep a null skipType from reaching equals.
     */
    private void bindChannelTag(String skipType) {
        String name = "";
        int color = R.color.sq;
        if (DataUtils.isNotEmpty(skipType) && skipType.equals("videoalbum")) {
            name = getContext2().getString(R.string.m6);
        } else if (DataUtils.isNotEmpty(skipType) && skipType.equals("videorank")) {
            name = getContext2().getString(R.string.a3k);
        } else {
            color = 0;
        }

        MyTextView tag = (MyTextView) findChildView(R.id.bds);
        if (DataUtils.isNotEmpty(name)) {
            ViewUtils.show(tag);
            ViewUtils.setStringIfChanged(tag, name);
            // Clears compound drawables on the tag while keeping a padding of 10.
            CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(tag, 10, 0, 0, 0, 0);
            CommonManager.getInstance().getDeviceManager().setTextColor(tag, color);
        } else {
            ViewUtils.gone(tag);
        }
    }

}
