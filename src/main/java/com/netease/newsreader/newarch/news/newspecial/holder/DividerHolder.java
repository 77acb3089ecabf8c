/*
 * Binds a blank divider row whose only work is repainting its background on each bind, and it is
 * never highlighted.
 */
package com.netease.newsreader.newarch.news.newspecial.holder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;

/**
 * 空白分隔
 */
public class DividerHolder extends SpecialHolder<NewSpecialContentBean<Void, NewSpecialContentBean.SpecialUIDividerData>> {

    public DividerHolder(ImageManager imageLoader, ViewGroup parent, int resource) {
        super(imageLoader, parent, resource);
    }

    /**
     * The background is reapplied through the device manager on every bind, after the base class
     * has stored the highlight tag.
     */
    @Override
    public void setData(NewSpecialContentBean<Void, NewSpecialContentBean.SpecialUIDividerData> uiData) {
        super.setData(uiData);

        //设置背景色
        CommonManager.getInstance().getDeviceManager().setViewBackground(getItemView(), R.color.tc);
    }

    @Override
    boolean isHighlighted(NewSpecialContentBean<Void, NewSpecialContentBean.SpecialUIDividerData> uiData) {
        return false;
    }
}
