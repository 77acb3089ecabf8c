/*
 * Binds one saved article row in a channel group. It sets the title, colors it by whether the
 * article's doc id is marked as read, and themes the divider and the row background.
 */
package com.netease.nr.biz.offline.newarch.home;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.biz.offline.newarch.repo.OfflineNewsBean;

public class OfflineNewsHolder extends BaseViewHolder<OfflineNewsBean> {

    public OfflineNewsHolder(ImageManager im, ViewGroup parent) {
        super(im, parent, R.layout.te);
    }

    @Override
    public void setData(OfflineNewsBean data) {
        // super.setData runs before the null check, so the base class also receives null data.
        super.setData(data);
        if (data == null) {
            return;
        }

        // 1、文章主标题
        String title = data.getTitle();
        // An empty title clears the title text view.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findChildView(android.support.v4.R.id.title)).setText(title);
        } else {
            ((TextView) findChildView(android.support.v4.R.id.title)).setText("");
        }

        // 2、标题文章已读颜色
        int readTextColor = ReadStatusUtils.isRead(data.getDocId()) ? R.color.ar : R.color.au;
        // Both branches pick a color, so binding the holder to another article always replaces the
        // earlier read-state color.
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(android.support.v4.R.id.title), readTextColor);

        // 3、分割线颜色
        CommonManager.getInstance().getDeviceManager().setViewBackground(findChildView(R.id.u5), R.color.ij);

        // 4、holder背景图
        CommonManager.getInstance().getDeviceManager().setViewBackground(itemView, R.drawable.ay);
    }
}
