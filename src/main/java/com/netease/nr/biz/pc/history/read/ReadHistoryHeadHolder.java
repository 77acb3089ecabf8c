/*
 * Binds a date group header in the read-history list, showing the group's date label and a count
 * of its entries, both in the header text color. formatDateLabel replaces today's and yesterday's
 * dates with words before the label is set.
 */
package com.netease.nr.biz.pc.history.read;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.group.IHeaderBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.activity.BaseApplication;

public class ReadHistoryHeadHolder extends BaseViewHolder<ReadHistoryHeadBean> implements EventListener {

    public ReadHistoryHeadHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.xz);
        NRSupport.getInstance().getCache().addListener("key_pc_history_page_status_change", this);
    }

    @Override
    public void setData(ReadHistoryHeadBean data) {
        super.setData(data);
        // Null data or a null header info returns before any view is touched, leaving the texts
        // from an earlier bind.
        if (data == null) {
            return;
        }
        IHeaderBean.HeaderInfo headerInfo = data.getHeaderInfo();
        if (headerInfo == null) {
            return;
        }

        String headTimeStr = headerInfo.getTitle();
        if (!TextUtils.isEmpty(headTimeStr)) {
            headTimeStr = formatDateLabel(headTimeStr);
            ((TextView) findChildView(R.id.a2a)).setText(headTimeStr);
        }

        int visibleCount = headerInfo.getVisibleCount();
        // A count of zero or less leaves the count view's old text; otherwise R.string.af0 is
        // formatted with the count as its argument.
        if (visibleCount > 0) {
            String visibleCountStr = BaseApplication.getInstance().getResources().getString(R.string.af0, visibleCount);
            ((TextView) findChildView(R.id.a26)).setText(visibleCountStr);
        }

        getItemView().setTag(data);

        applyTextColors();
    }

    private void applyTextColors() {
        Common.getInstance().getThemeManager().setTextColor((TextView) findChildView(R.id.a2a), R.color.sq);
        Common.getInstance().getThemeManager().setTextColor((TextView) findChildView(R.id.a26), R.color.sq);
    }

    private String formatDateLabel(String dateStr) {
        // Only an exact match with the yyyy-MM-dd form of today or yesterday is replaced, by 今天
        // (today) or 昨天 (yesterday). Any other string, in any format, is returned unchanged.
        String todayDateStr = NewsDateUtils.formatNow("yyyy-MM-dd");
        if (todayDateStr.equals(dateStr)) {
            return "今天";
        }
        String yesterdayDateStr = NewsDateUtils.formatYesterday("yyyy-MM-dd");
        if (yesterdayDateStr.equals(dateStr)) {
            return "昨天";
        }

        return dateStr;
    }

    @Override
    public void onEvent(String tag, int method, int code, Object object) {
        if ("key_pc_history_page_status_change".equals(tag)) {
            int status = (Integer) object;
        }
    }


}
