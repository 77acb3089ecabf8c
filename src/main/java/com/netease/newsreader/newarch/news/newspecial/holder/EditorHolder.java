/*
 * Binds a row showing the editor text from its local data, coloured through the device manager,
 * and it is never highlighted.
 */
package com.netease.newsreader.newarch.news.newspecial.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;

/**
 * 编辑人
 */
public class EditorHolder extends SpecialHolder< NewSpecialContentBean<Void, NewSpecialContentBean.SpecialUIEditorData>> {

    public EditorHolder(ImageManager imageLoader, ViewGroup parent, int resource) {
        super(imageLoader, parent, resource);
    }

    /**
     * uiData and its local data must be non-null, because the editor text is read without a check.
     */
    @Override
    public void setData(NewSpecialContentBean<Void, NewSpecialContentBean.SpecialUIEditorData> uiData) {
        super.setData(uiData);

        //设置标题内容并且设置了不同模式下的颜色
        TextView textView = findChildView(R.id.blz);
        textView.setText(uiData.getLocalData().getEditor());

        // The colour is reapplied on every bind.
        CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.t7);
    }

    @Override
    boolean isHighlighted(NewSpecialContentBean<Void, NewSpecialContentBean.SpecialUIEditorData> uiData) {
        return false;
    }
}
