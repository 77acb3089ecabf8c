/*
 * Binds a category divider row: it shows the bean's category name and paints two side views with
 * the themed divider color on every bind.
 */
package com.netease.nr.biz.reader.subject.adapter.holder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.nr.biz.reader.subject.bean.SquareDividerBean;

public class SquareDividerHolder extends ListItemHolder<SquareDividerBean> {
    public SquareDividerHolder(ImageManager imageManager, ViewGroup viewGroup) {
        super(imageManager, viewGroup, R.layout.it);
    }

    @Override
    public void bindData(SquareDividerBean bean) {
        super.bindData(bean);
        MyTextView categoryView = findChildView(R.id.b_q);
        // The bean is used without a null check, so this holder expects a non-null
        // SquareDividerBean.
        categoryView.setText(bean.getCategoryName());
        CommonManager.getInstance().getDeviceManager().setViewBackground(findChildView(R.id.b_p), R.color.t9);
        CommonManager.getInstance().getDeviceManager().setViewBackground(findChildView(R.id.b_r), R.color.t9);
    }
}
