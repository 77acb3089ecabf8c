/*
 * Binds one push item row. The title and digest each appear only when the item has that text and
 * are hidden otherwise. The bean is stored as the row's tag, background and click handling go
 * through ListItemBinder, and theme colors are reapplied on every bind.
 */
package com.netease.nr.biz.pc.history.push;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;

public class PushHistoryChildHolder extends ListItemHolder<PushHistoryChildBean> {
    public PushHistoryChildHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.xx);
    }

    @Override
    public void setData(PushHistoryChildBean data) {
        super.setData(data);
        getItemView().setTag(data);
        // Null data leaves bean null, so both text views end up hidden.
        PushHistoryListResponse.PushHistoryItemBean bean = data == null ? null : data.getPushHistoryBean();
        // The else branches matter because holders are reused, and a row would otherwise keep text
        // from an earlier item.
        if (DataUtils.isNotNull(bean) && DataUtils.isNotEmpty(bean.getTitle())) {
            ViewUtils.show(findChildView(R.id.boi));
            ViewUtils.setText((TextView) findChildView(R.id.boi), bean.getTitle());
        } else {
            ViewUtils.gone(findChildView(R.id.boi));
        }
        if (DataUtils.isNotNull(bean) && DataUtils.isNotEmpty(bean.getDigest())) {
            ViewUtils.show(findChildView(R.id.blv));
            ViewUtils.setText((TextView) findChildView(R.id.blv), bean.getDigest());
        } else {
            ViewUtils.gone(findChildView(R.id.blv));
        }
        ListItemBinder.bindBackground(getItemView(), data, getItemListener2());
        applyThemeColors();
    }

    private void applyThemeColors() {
        CommonManager.getInstance().getDeviceManager().applyTextColor((TextView) findChildView(R.id.boi), R.color.t1);
        CommonManager.getInstance().getDeviceManager().applyTextColor((TextView) findChildView(R.id.blv), R.color.t5);
        CommonManager.getInstance().getDeviceManager().applyBackground(findChildView(R.id.u5), R.drawable.b1);
    }
}
