/*
 * Draws the selectable column list, whose leading rows are fixed. The constructor records their
 * indexes in checkedPositions, which bindItem here and moveItem in the base class treat
 * differently. Styling depends on both editing mode and whether the row is fixed, and the current
 * column is highlighted outside edit mode. Badges follow the same rules as in the edit adapter.
 */
package com.netease.nr.phone.main.column.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigNewColumnGuide;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.phone.main.column.ColumnUtils;
import com.netease.nr.phone.main.column.listener.ColumnItemListener;

public class ColumnSelectAdapter extends BaseColumnAdapter<BeanNewsColumn> {
    /**
     * Next index to mark as fixed; only used while the constructor runs.
     */
    private int nextPosition = 0;

    public ColumnSelectAdapter(Context context, ColumnItemListener listener) {
        super(context, listener);
        initSelection();
    }

    // Marks the leading positions that stay fixed in the list
    private void initSelection() {
        // Index 0 is always fixed. Index 1 is added when headlines are enabled or the fixed
        // headline column is not a valid URL. The next index is added when the given tid is a top
        // column: with both true the set is {0,1,2}, with only the last it is {0,1}.
        checkedPositions.add(nextPosition);
        nextPosition++;
        if (NewsColumnModel.isListHeadlineEnabled() || !UrlUtils.isValidUrl(NewsColumnModel.getHeadlineFixedColumn())) {
            checkedPositions.add(nextPosition);
            nextPosition++;
        }
        if (NewsColumnModel.isTopColumn("T1524040794938")) {
            checkedPositions.add(nextPosition);
        }
    }

    @Override
    protected void bindItem(@NonNull ColumnViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        // -1 means no adapter position yet, so the row is left as it is.
        if (pos == -1) {
            return;
        }
        BeanNewsColumn column = items.get(pos);
        if (column == null) {
            return;
        }
        String name = column.getTname();
        String tid = column.getTid();
        // This column is shown under the current city's name
        if ("T1351840906470".equals(tid)) {
            name = CityHelper.getCityName(CityHelper.getCurrentCity());
        }
        int size = ColumnUtils.getColumnWidth(name, editing);
        theme.setViewBackground(holder.icon, editing ? R.drawable.al8 : R.drawable.mp);
        // Fixed rows override the background: no background while editing, the non-edit default
        // otherwise.
        if (isSelected(pos)) {
            theme.setViewBackground(holder.icon, editing ? 0 : R.drawable.al8);
        }
        String currentColumnID = ColumnState.getColumnId();
        // The current column gets the highlight color only outside edit mode.
        theme.setTextColor(holder.title, (!TextUtils.isEmpty(tid) && tid.equals(currentColumnID) && !editing) ? R.color.sq : R.color.t1);
        holder.badge.setVisibility(View.GONE);
        holder.title.setTextSize(size);
        holder.title.setText(name);
        // The leading drawable appears only while editing and only on rows that are not fixed.
        theme.setCompoundDrawablesWithPadding(holder.title, itemSpacing, !editing || isSelected(pos) ? 0 : R.drawable.al3, 0, 0, 0);
        updateBadge(holder, column);
    }

    /**
     * Badge priority is new, then hot, both skipped when shouldRefresh is true. Then comes the
     * guide star, which clears its flags and sends the event even when the star stays hidden for
     * the current column.
     */
    private void updateBadge(@NonNull ColumnViewHolder holder, BeanNewsColumn column) {
        if (column == null) {
            return;
        }
        String tid = column.getTid();
        String highLightID = ConfigNewColumnGuide.getNewColumnGuideColumnId();
        String currentColumnID = ColumnState.getColumnId();
        boolean refresh = NewsColumnModel.shouldRefresh(tid);
        if (!refresh && column.getIsNew() == 1) {
            holder.badge.setVisibility(View.VISIBLE);
            theme.setImageDrawable(holder.badge, R.drawable.al6);
        } else if (!refresh && column.getIsHot() == 1) {
            holder.badge.setVisibility(View.VISIBLE);
            theme.setImageDrawable(holder.badge, R.drawable.al5);
        } else if (!TextUtils.isEmpty(tid) && tid.equals(highLightID) && ConfigNewColumnGuide.getNewColumnGuideStarShow()) {
            if (!tid.equals(currentColumnID)) {
                holder.badge.setVisibility(View.VISIBLE);
                theme.setImageDrawable(holder.badge, R.drawable.al7);
            }
            ConfigNewColumnGuide.setNewColumnGuideStarShow(false);
            ConfigNewColumnGuide.setNewColumnGuideDialogShow(false);
            GalaxyEventSender.sendBubbleActionSimple("重点栏目动效引导", "曝光");
        }
    }
}
