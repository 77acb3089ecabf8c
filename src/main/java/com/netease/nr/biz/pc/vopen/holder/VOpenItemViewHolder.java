/*
 * Binds one row of a list that mixes two bean kinds, chosen once per holder by the type passed to
 * the constructor: 1 means the data is a VOpenSourceItemBean, and any other value means a
 * LiveItemBean. setData runs three helpers in turn, and each casts the bean by that same type to
 * fill the title, the cover image with its icon, and the status line with either a pay badge or a
 * viewer count. Text colors and backgrounds are set through the device manager from CommonManager
 * rather than directly on the views. The only click the holder listens for is on the pay badge,
 * which it passes up to the item listener.
 */
package com.netease.nr.biz.pc.vopen.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.biz.pc.vopen.bean.VOpenSourceItemBean;

public class VOpenItemViewHolder extends BaseViewHolder<IListBean> implements View.OnClickListener {
    /**
     * Fixed at construction; a bean whose class does not match it makes the casts in the helpers
     * throw ClassCastException.
     */
    private int type;

    public VOpenItemViewHolder(ImageManager imageManager, ViewGroup parent, int type) {
        super(imageManager, parent, R.layout.to);
        this.type = type;
    }

    @Override
    public void setData(IListBean bean) {
        super.setData(bean);
        // A null bean returns right after the base call, so none of the helpers touch the child
        // views.
        if (bean == null) {
            return;
        }
        setTitle(bean);
        setImageUrl(bean);
        setLiveStatusAndLiveUserCount(bean);
        CommonManager.getInstance().getDeviceManager().setViewBackground(findChildView(R.id.hr), R.color.tb);
    }

    private void setTitle(IListBean bean) {
        // Course rows use the bean title and live rows use the room name.
        String title = type == 1 ? ((VOpenSourceItemBean) bean).getTitle() : ((LiveItemBean) bean).getRoomName();
        TextView titleView = (TextView) findChildView(android.support.v4.R.id.title);
        titleView.setText(title);
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.t1);
    }

    private void setImageUrl(IListBean bean) {
        String image = type == 1 ? ((VOpenSourceItemBean) bean).getImageHorizontalUrl() : ((LiveItemBean) bean).getImage();
        NTESImageView2 imageView = (NTESImageView2) findChildView(com.netease.vopen.R.id.image);
        ImageView iconView = (ImageView) findChildView(R.id.bs4);
        FrameLayout cover= (FrameLayout) findChildView(R.id.a5_);
        // An empty or null URL hides the whole cover frame instead of loading an image.
        if (!TextUtils.isEmpty(image)) {
            cover.setVisibility(View.VISIBLE);
            imageView.loadImage(getImageLoader(), image);
        } else {
            cover.setVisibility(View.GONE);
        }
        // The icon is shown only on course rows; contentType 1 picks one drawable and every other
        // value picks the other, so for example 0 falls to the second branch.
        if (type == 1) {
            iconView.setVisibility(View.VISIBLE);
            if (((VOpenSourceItemBean) bean).getContentType() == 1) {
                CommonManager.getInstance().getDeviceManager().setImageDrawable(iconView, R.drawable.agq);
            } else {
                CommonManager.getInstance().getDeviceManager().setImageDrawable(iconView, R.drawable.agp);
            }
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    private void setLiveStatusAndLiveUserCount(IListBean bean) {
        TextView textView = (TextView) findChildView(R.id.bbk);
        MyTextView pay = (MyTextView) findChildView(R.id.a1m);
        MyTextView liveUserCount = (MyTextView) findChildView(R.id.anp);
        // Starts empty, so a live status outside 0, 1 and 2 clears the text; in that case no text
        // color is set and the view keeps the color it had before.
        String result = "";
        if (type == 1) {
            String string = getContext2().getString(R.string.amr);
            VOpenSourceItemBean itemBean = (VOpenSourceItemBean) bean;
            // The string resource is a format pattern, and the formatted update time is its only
            // argument.
            result = String.format(string, NewsDateUtils.formatTimestamp(itemBean.getUpdateTime()));
            // The badge is visible and clickable only when hasPrivilege equals 1; course rows
            // always hide the viewer count.
            if (itemBean.getHasPrivilege() == 1) {
                pay.setVisibility(View.VISIBLE);
                pay.setText(itemBean.getHint());
                pay.setOnClickListener(this);
            } else {
                pay.setVisibility(View.GONE);
            }
            liveUserCount.setVisibility(View.GONE);
            CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.t7);
            CommonManager.getInstance().getDeviceManager().setViewBackground(pay, R.drawable.i8);
        } else {
            LiveItemBean item = (LiveItemBean) bean;
            int liveStatus = item.getLiveStatus();
            long userCount = item.getUserCount();
            // Each of the live statuses 0, 1 and 2 selects its own label, and status 1 alone uses
            // a different text color from the other two.
            if (liveStatus == 0) {
                result = getContext2().getResources().getString(R.string.l0);
                CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.t7);
            } else if (liveStatus == 1) {
                result = getContext2().getResources().getString(R.string.kz);
                CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.st);
            } else if (liveStatus == 2) {
                result = getContext2().getResources().getString(R.string.l1);
                CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.t7);
            }
            String string = getContext2().getString(R.string.am_);
            // The count is turned into a string by concatenation and shortened by
            // StringUtils.formatCountString before it goes into the pattern.
            liveUserCount.setText(String.format(string, StringUtils.formatCountString(getContext2(), userCount + "")));
            pay.setVisibility(View.GONE);
            liveUserCount.setVisibility(View.VISIBLE);
        }
        textView.setText(result);
    }

    @Override
    public void onClick(View view) {
        // Only the pay badge has this holder as its click listener, so code 6001 signals a
        // pay-badge tap along with the bound data; without an item listener the tap does nothing.
        if (getItemListener() != null) {
            getItemListener().onItemChildClick(this, getData3(), 6001);
        }
    }
}
