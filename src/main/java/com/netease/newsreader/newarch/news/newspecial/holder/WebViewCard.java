/*
 * Binds a web-view entrance card: a title whose width is capped by the entrance size, an image
 * loaded from the data's picture, and a themed text colour and background.
 */
package com.netease.newsreader.newarch.news.newspecial.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialUIBean;

public class WebViewCard extends BaseViewHolder<NewSpecialUIBean.WebViewUIBean> {
    public WebViewCard(ImageManager imageLoader, ViewGroup parent, int resId) {
        super(imageLoader, parent, resId);
    }

    @Override
    public void setData(NewSpecialUIBean.WebViewUIBean entry) {
        super.setData(entry);
        TextView title = (TextView) findChildView(R.id.bo2);
        // A big entrance allows up to 6 ems for the title; otherwise the limit is 4.
        title.setMaxEms(entry.isBigEntrance() ? 6 : 4);
        title.setText(entry.getRawData().getTitle());
        ((NTESImageView2) findChildView(R.id.a_f)).loadImage(entry.getRawData().getPic());
        CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.t2);
        CommonManager.getInstance().getDeviceManager().setViewBackground(getItemView(), R.drawable.b3);
    }
}
