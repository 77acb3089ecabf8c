/*
 * Binds a header row showing the index string from its local data, coloured through the device
 * manager, and it is never highlighted.
 */
package com.netease.newsreader.newarch.news.newspecial.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;

/**
 * 专题最初的头部栏目样式
 */
public class IndexHolder extends SpecialHolder<NewSpecialContentBean<Void, NewSpecialContentBean.SpecialUIIndexData>> {

    public IndexHolder(ImageManager imageLoader, ViewGroup parent, int resource) {
        super(imageLoader, parent, resource);
    }

    /**
     * uiData and its local data must be non-null, because the index string is read without a
     * check; the colour is reapplied on every bind.
     */
    @Override
    public void setData(NewSpecialContentBean<Void, NewSpecialContentBean.SpecialUIIndexData> uiData) {
        super.setData(uiData);

        //设置标题内容并且设置了不同模式下的颜色
        TextView textView = findChildView(R.id.bma);
        textView.setText(uiData.getLocalData().getIndexString());

        CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.t1);
    }

    @Override
    boolean isHighlighted(NewSpecialContentBean<Void, NewSpecialContentBean.SpecialUIIndexData> uiData) {
        return false;
    }
}
