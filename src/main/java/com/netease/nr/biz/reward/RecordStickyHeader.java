/*
 * Keeps a month summary header pinned over a RecyclerView of transaction records that sits inside
 * a RefreshView. The RefreshView calls bindStickyHeader once to inflate the header, then
 * computeHeaderData and updateStickyHeader as the list scrolls. Each row view carries its
 * HistoryEntity as a view tag, set by the adapter's holders, and entries whose getTag() is 0 are
 * month header rows. For an ordinary row, the grouped map is searched to find the header entry at
 * the start of that row's group. The header view's own tag remembers which entity it shows, so its
 * texts are rewritten only when the entity changes.
 */
package com.netease.nr.biz.reward;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.list.RefreshView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.reward.bean.TransactionRecordBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordStickyHeader implements RefreshView.StickyHeaderAdapter {

    /**
     * Both sizes stay 0 until findStickyEntry measures the first tagged row at the top;
     * refreshStickyHeader then uses them to probe the row just below the sticky header.
     */
    private int headerHeight;
    private int headerWidth;
    private ViewGroup headerView;
    public MyTextView yearMonthText;
    public MyTextView consumeText;
    public MyTextView rechargeText;

    /**
     * The constructor replaces this empty map with the caller's map; findStickyEntry accepts a
     * group only when its first entry has tag 0.
     */
    private Map<String, List<TransactionRecordBean.HistoryEntity>> groupedEntities = new LinkedHashMap<>();

    public RecordStickyHeader(Map<String, List<TransactionRecordBean.HistoryEntity>> datas) {
        groupedEntities = datas;
    }

    @Override
    public Object computeHeaderData(RecyclerView recyclerView, int centerX, int centerY) {
        return findStickyEntry(recyclerView, centerX, centerY);
    }

    @Override
    public void updateStickyHeader(RecyclerView recyclerView, Object headerData) {
        updateHeader(recyclerView, (TransactionRecordBean.HistoryEntity) headerData);
    }

    @Override
    public void bindStickyHeader(RecyclerView recyclerView) {
        // Must run before any update call, because updateHeader, bindHeader and applyTheme all
        // dereference headerView and the text fields assigned here.
        LayoutInflater inflater = (LayoutInflater) BaseApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = (ViewGroup) inflater.inflate(R.layout.le, null);
        yearMonthText = (MyTextView) headerView.findViewById(R.id.bhb);
        consumeText = (MyTextView) headerView.findViewById(R.id.or);
        rechargeText = (MyTextView) headerView.findViewById(R.id.azy);
        applyTheme(CommonManager.getInstance().getDeviceManager());
        yearMonthText.setText("");
        consumeText.setText("");
        rechargeText.setText("");

        ((RefreshView) recyclerView.getParent()).setStickyHeaderView(headerView);
        // Stays hidden until positionHeader first finds a tagged row under it.
        headerView.setVisibility(View.GONE);
    }

    public void updateHeader(RecyclerView list, TransactionRecordBean.HistoryEntity headerData) {
        // A null entry keeps the texts already shown but still repositions the header.
        if (headerData != null) {
            bindHeader(list, headerData);
        }
        refreshStickyHeader(list);
    }

    private void bindHeader(View view, TransactionRecordBean.HistoryEntity data) {
        // The tag comparison is by identity, so texts and attachment are refreshed only when a
        // different entity object arrives.
        if (headerView.getTag() != data) {
            yearMonthText.setText(data.getYear() + "年" + data.getMonth() + "月");
            consumeText.setText(String.valueOf(data.getConsumeamount()));
            rechargeText.setText(String.valueOf(data.getRechargeamount()));
            ((RefreshView) view.getParent()).setStickyHeaderView(headerView);
            headerView.setTag(data);
        }
    }

    private void refreshStickyHeader(RecyclerView recyclerView) {
        // Probes the row under the middle of the header's bottom edge to decide whether an
        // incoming month header should push the sticky one up.
        View view = recyclerView.findChildViewUnder(headerWidth / 2, headerHeight);
        if (view == null) {
            return;
        }
        TransactionRecordBean.HistoryEntity adapterPosition = (TransactionRecordBean.HistoryEntity) view.getTag();
        // Untagged rows leave the header's position and visibility as they were.
        if (adapterPosition == null) {
            return;
        }
        positionHeader(view, adapterPosition, headerHeight);
    }

    private void positionHeader(View view, TransactionRecordBean.HistoryEntity data, int headerHeight) {
        // When the row under the header's bottom is itself a month header, the sticky header is
        // shifted by that row's top minus headerHeight. For example, a row at y = 30 with
        // headerHeight 50 gives a translation of -20, so the next header pushes it out. Otherwise
        // the header is pinned at y = 0.
        if (data.getTag() == 0) {
            float offset = view.getY() - headerHeight;
            headerView.setTranslationY(offset);
        } else {
            headerView.setY(0);
        }
        headerView.setVisibility(View.VISIBLE);
    }

    public TransactionRecordBean.HistoryEntity findStickyEntry(RecyclerView recyclerView, int centerX, int centerY) {
        // Looks at the child at the list's top-left corner. If there is no child, or that child
        // has no entity tag, no header data is produced.
        View view = recyclerView.findChildViewUnder(0, 0);
        if (view == null || view.getTag() == null) {
            return null;
        }
        // Measured only once. Rows of a different height measured later do not change the stored
        // size.
        if (headerWidth == 0 && headerHeight == 0) {
            headerWidth = view.getMeasuredWidth();
            headerHeight = view.getMeasuredHeight();
        }
        TransactionRecordBean.HistoryEntity data = (TransactionRecordBean.HistoryEntity) view.getTag();
        // A header row at the top is its own sticky data. For a record row, the first group whose
        // list contains it supplies its first entry. With a group of [header, r1, r2], r2 yields
        // the header. If no group contains the record, data keeps the record's non-zero tag and
        // null is returned.
        if (data.getTag() == 0) {
            return data;
        } else {
            for (String key : groupedEntities.keySet()) {
                List<TransactionRecordBean.HistoryEntity> values = groupedEntities.get(key);
                if (values != null && !values.isEmpty() && values.contains(data)) {
                    data = values.get(0);
                    break;
                }
            }
            if (data.getTag() == 0) {
                return data;
            }
            return null;
        }
    }

    /**
     * Uses the same colours as the in-list header holder so the pinned copy matches it. It needs
     * headerView to be inflated already.
     */
    public void applyTheme(ThemeApplier themeApplier) {
        View header = headerView.findViewById(R.id.b05);
        themeApplier.setViewBackground(header, R.color.nk);
        themeApplier.setTextColor(consumeText, R.color.ng);
        themeApplier.setTextColor(rechargeText, R.color.nj);

        View divider1 = headerView.findViewById(R.id.bhd);
        themeApplier.setViewBackground(divider1, R.color.cv);
        View divider2 = headerView.findViewById(R.id.bhc);
        themeApplier.setViewBackground(divider2, R.color.cv);
    }
}
