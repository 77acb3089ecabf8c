/*
 * Tip row holder that inflates layout an. On each setData it colors the ain text view, fills it
 * with the bean's message and hides the aim view.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.reader.detail.beans.ReaderOtherItemBean;

public class ReaderOtherTipHolder extends BaseViewHolder<ReaderOtherItemBean> {

    public ReaderOtherTipHolder(ImageManager imageLoader, ViewGroup parent) {
        super(imageLoader, parent, R.layout.an);
    }

    @Override
    public void setData(final ReaderOtherItemBean itemBean) {
        super.setData(itemBean);

        // Color is applied before the text, and both steps look up the same ain view.
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.ain), R.color.t7);

        ((TextView) findChildView(R.id.ain)).setText(itemBean.getMsg());
        // The aim view is hidden on every bind and never shown by this class, so the row shows
        // only the message.
        findChildView(R.id.aim).setVisibility(View.GONE);
    }

}
