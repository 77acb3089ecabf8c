/*
 * Binds the footer row of a channel group after the base setData runs. It reads nothing from the
 * bean and only applies the themed background and text color each time data is set; clicks on it
 * are handled in OfflineFragment.
 */
package com.netease.nr.biz.offline.newarch.home;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;

public class OfflineFooterHolder extends BaseViewHolder<OfflineFooterBean> {

    public OfflineFooterHolder(ImageManager im, ViewGroup parent) {
        super(im, parent, R.layout.tg);
    }

    @Override
    public void setData(OfflineFooterBean data) {
        super.setData(data);

        // holder背景色
        CommonManager.getInstance().getDeviceManager().setViewBackground(itemView, R.drawable.b3);
        // 文本颜色
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(com.netease.vopen.R.id.text), R.color.ig);
    }
}
