/*
 * Row holder that inflates layout ii and, on each setData, only reapplies colors: background color
 * os on ayj and text color t1 on ayk. The bean is stored by the base class, but none of its fields
 * are read here.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.reader.detail.beans.ReaderOtherItemBean;

public class ReaderOtherItemHolder2 extends BaseViewHolder<ReaderOtherItemBean> {

    public ReaderOtherItemHolder2(ImageManager imageLoader, ViewGroup parent, int pkLayout) {
        super(imageLoader, parent, R.layout.ii);
    }

    @Override
    public void setData(final ReaderOtherItemBean itemBean) {
        super.setData(itemBean);

        // Colors are set through the device manager on every bind rather than once at
        // construction, so each rebind picks up its current colors.
        CommonManager.getInstance().getDeviceManager().setBackgroundColor(findChildView(R.id.ayj), R.color.os);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.ayk), R.color.t1);

    }

}
