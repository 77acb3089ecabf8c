/*
 * Binds one read-history search result to its row. setData takes the bean's calendar record,
 * writes its title into the title view, and then applies the day/night text colour and backgrounds
 * through the device manager. Rows whose bean carries no calendar record are left as they were.
 */
package com.netease.nr.biz.pc.history.search.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.base.db.tableManager.BeanNewsReaderCalendar;
import com.netease.nr.biz.pc.history.read.ReadHistoryChildBean;

public class ReadHistoryViewHolder extends BaseViewHolder<ReadHistoryChildBean> {

    public ReadHistoryViewHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.y5);
    }

    @Override
    public void setData(ReadHistoryChildBean data) {
        super.setData(data);
        BeanNewsReaderCalendar beanReaderCalendar = data.getBeanReaderCalendar();
        // Returning here skips the title, tag and colour updates, so the view keeps whatever it
        // showed before.
        if (beanReaderCalendar == null) {
            return;
        }
        String title = beanReaderCalendar.getTitle();
        // A null or empty title still sets "", so a reused row never shows the title of a previous
        // result.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) (findChildView(android.support.v4.R.id.title))).setText(title);
        } else {
            ((TextView) (findChildView(android.support.v4.R.id.title))).setText("");
        }
        getItemView().setTag(data);

        // Theme colours and backgrounds are applied on every bind, after the text, so a row
        // follows the current theme each time it is shown.
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(android.support.v4.R.id.title), R.color.t1);
        CommonManager.getInstance().getDeviceManager().setViewBackground(itemView, R.drawable.b3);
        CommonManager.getInstance().getDeviceManager().setViewBackground(findChildView(R.id.u5), R.color.tb);

    }

}
