/*
 * Draws each row of the edit-side column list in one style whatever the editing flag, then sets at
 * most one badge. bindItem fills title, text size, color, icon and leading drawable before calling
 * updateBadge. The guide-star branch of updateBadge also turns off the star and dialog flags in
 * ConfigNewColumnGuide and sends an exposure event.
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
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.phone.main.column.ColumnUtils;
import com.netease.nr.phone.main.column.listener.ColumnItemListener;

public class ColumnEditAdapter extends BaseColumnAdapter<BeanNewsColumn> {

    public ColumnEditAdapter(Context context, ColumnItemListener listener) {
        super(context, listener);
    }

    @Override
    protected void bindItem(@NonNull ColumnViewHolder holder, int position) {
        // Uses the holder's current adapter position instead of position; -1 means the holder has
        // no position yet, so nothing is drawn.
        int pos = holder.getAdapterPosition();
        if(pos == -1) {
            return;
        }
        BeanNewsColumn column = items.get(pos);
        if(column == null) {
            return;
        }
        String name = column.getTname();
        String tid = column.getTid();
        // This column is shown under the current city's name
        if("T1351840906470".equals(tid)) {
            name = CityHelper.getCityName(CityHelper.getCurrentCity());
        }
        // Width is computed with true here, regardless of editing.
        int size = ColumnUtils.getColumnWidth(name, true);
        theme.setTextColor(holder.title, R.color.t1);
        // Holders are recycled, so the badge is hidden first and only updateBadge may show it
        // again.
        holder.badge.setVisibility(View.GONE);
        holder.title.setTextSize(size);
        holder.title.setText(name);
        theme.setViewBackground(holder.icon, R.drawable.al8);
        theme.setCompoundDrawablesWithPadding(holder.title, itemSpacing, R.drawable.al1, 0, 0, 0);
        updateBadge(holder, column);
    }

    /**
     * Order sets priority: new beats hot, and both count only when shouldRefresh is false for the
     * tid; isNew 1 with isHot 1 shows only the new badge. The star needs the guide column id and
     * the star flag. It stays hidden when that column is current, but the flags are still cleared
     * and the event still sent.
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
