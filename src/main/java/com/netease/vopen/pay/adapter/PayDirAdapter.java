/*
 * Shows a course's tracks grouped by chapter, one DirGroupView per chapter. setData stores the
 * chapters, resets the per-chapter expanded flags when the track or chapter count changes, and
 * rebuilds a map from chapter id string to that chapter's tracks. Binding looks up a chapter, its
 * track list, the current track and its expanded flag by position. Group views write expand
 * changes back into the flag list and forward track clicks to the listener set on the adapter.
 */
package com.netease.vopen.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.pay.ui.views.DirGroupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayDirAdapter extends RecyclerView.Adapter<PayDirAdapter.ViewHolder> {

    private PayMusicInfo mCurrentMusic;

    private Context mContext;

    private List<PayMusicInfo> musicInfos = null;
    private List<Boolean> expandedStatsus = null;
    private List<PayCourseBean.ChapterListBean> chapterListBeans = null;
    /**
     * Keyed by "" + chapter id, so getDataMap and getChilds must build the key the same way.
     */
    private HashMap<String, List<PayMusicInfo>> dataMap = null;

    private boolean hasBuy = false;

    private DirGroupView.OnMusicClickListener onMusicClickListener = null;

    public PayDirAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * chapterListBeans must be set before initExpandedStatus, which sizes its list from the
     * chapters. Expanded states reset only on the first call or when the track or chapter count changes.
     * musicInfos must be non-null.
     */
    public void setData(List<PayMusicInfo> musicInfos,
                        List<PayCourseBean.ChapterListBean> chapterListBeans, boolean hasBuy) {
        this.chapterListBeans = chapterListBeans;
        // On the first call musicInfos is null, so the size checks are skipped. Otherwise the
        // flags survive a refresh that keeps both counts; for example, re-sending 12 tracks in 3
        // chapters keeps chapters the user collapsed.
        if (this.musicInfos == null || this.musicInfos.size() != musicInfos.size()
                || expandedStatsus.size() != chapterListBeans.size()) {
            initExpandedStatus();
        }

        if (dataMap != null) {
            // Cleared before rebuilding because getDataMap appends to any list already in the map
            // and would otherwise list each track twice.
            dataMap.clear();
        }
        this.hasBuy = hasBuy;

        // Must be assigned before getDataMap, which reads this field. setData does not notify the
        // RecyclerView.
        this.musicInfos = musicInfos;
        dataMap = getDataMap();
    }

    private void initExpandedStatus() {
        expandedStatsus = new ArrayList<>();
        for (int i = 0; i < chapterListBeans.size(); i++) {
            // Every chapter starts expanded.
            expandedStatsus.add(new Boolean(true));
        }
    }

    private HashMap<String, List<PayMusicInfo>> getDataMap() {
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        // Each chapter gets a list even when no track matches it. Tracks whose chapter id matches
        // no chapter are left out, and each chapter scans all tracks.
        for (PayCourseBean.ChapterListBean zhangJie : chapterListBeans) {
            List<PayMusicInfo> jiangJieMusic = dataMap.get("" + zhangJie.getId());
            if (jiangJieMusic == null) {
                jiangJieMusic = new ArrayList<>();
                dataMap.put("" + zhangJie.getId(), jiangJieMusic);
            }
            for (PayMusicInfo beans : musicInfos) {
                if (beans.getChapterId() == zhangJie.getId()) {
                    jiangJieMusic.add(beans);
                }
            }
        }
        return dataMap;
    }

    @Override
    public int getItemCount() {
        // Zero until setData has run.
        return chapterListBeans == null ? 0 : chapterListBeans.size();
    }

    public PayCourseBean.ChapterListBean getGroup(int groupPosition) {
        return chapterListBeans.get(groupPosition);
    }

    public List<PayMusicInfo> getChilds(int groupPosition) {
        return dataMap.get("" + chapterListBeans.get(groupPosition).getId());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DirGroupView dirGroupView = new DirGroupView(mContext);
        return new ViewHolder(dirGroupView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DirGroupView dirGroupView = (DirGroupView)holder.itemView;

        dirGroupView.setOnExpendedListener(new DirGroupView.OnExpendedListener() {
            @Override
            public void onExpandedListener(boolean isExpand) {
                // Removing and then inserting at the same index replaces the flag while keeping
                // the list size. position is captured at bind time.
                expandedStatsus.remove(position);
                expandedStatsus.add(position, new Boolean(isExpand));
            }
        });
        dirGroupView.setOnMusicClickListener(new DirGroupView.OnMusicClickListener() {
            @Override
            public void onMusicClick(PayMusicInfo music) {
                if ( onMusicClickListener != null )
                    onMusicClickListener.onMusicClick(music);
            }
        });
        // The last argument is true only when there is more than one chapter.
        dirGroupView.setData(getGroup(position), getChilds(position),
                mCurrentMusic, expandedStatsus.get(position), hasBuy, (chapterListBeans != null && chapterListBeans.size() > 1));
    }

    public void setOnMusicClickListener(DirGroupView.OnMusicClickListener onMusicClickListener) {
        this.onMusicClickListener = onMusicClickListener;
    }

    public void setmCurrentMusic(PayMusicInfo mCurrentMusic) {
        this.mCurrentMusic = mCurrentMusic;
        // Rebinds every group so each DirGroupView receives the new current track.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public DirGroupView dirGroupView;

        public ViewHolder(DirGroupView itemView) {
            super(itemView);
            this.dirGroupView = itemView;
        }
    }


}
