/*
 * Binds a date header row: the title is set from the bean's header info and shown, a second view
 * is always hidden, and the title color is reapplied from the theme on each bind.
 */
package com.netease.nr.biz.pc.history.push;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;

public class PushHistoryHeadHolder extends BaseViewHolder<PushHistoryHeadBean> {
    public PushHistoryHeadHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.xz);
    }

    @Override
    public void setData(PushHistoryHeadBean data) {
        super.setData(data);
        getItemView().setTag(data);
        // getHeaderInfo returns the field that starts as a new HeaderInfo, so it is non-null
        // unless setHeaderInfo was given null.
        ViewUtils.setText((TextView) findChildView(R.id.a2a), data.getHeaderInfo().getTitle());
        ViewUtils.show(findChildView(R.id.a2a));
        ViewUtils.gone(findChildView(R.id.a26));
        applyThemeColors();
    }

    private void applyThemeColors() {
        CommonManager.getInstance().getDeviceManager().applyTextColor((TextView) findChildView(R.id.a2a), R.color.sq);
    }
}
