/*
 * Adapter for a list of SubjectItemBean. Entries flagged isFollowMore use view type 1 and a
 * SubjectFollowHolder, and all others use an ImageSubjectItemHolder built with the category id and
 * name. After binding, each non-follow entry's view is tagged with a ListItemEventCell. The footer
 * is a FooterHolder whose look follows the footer state, and markNoMoreData sets that state to 2.
 * updateData either uses the base behaviour or replaces or appends data with matching change
 * notices.
 */
package com.netease.nr.biz.reader.subject.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.FooterViewHolder;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.SubjectFollowHolder;
import com.netease.nr.biz.reader.subject.adapter.holder.ImageSubjectItemHolder;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;

import java.util.List;

public class SubjectItemAdapter extends ListAdapter2<SubjectItemBean, Void> {
    private String categoryId;
    /**
     * Stays null when the two-argument constructor is used.
     */
    private String categoryName;

    public SubjectItemAdapter(ImageManager imageManager, String categoryId) {
        super(imageManager);
        this.categoryId = categoryId;
    }

    public SubjectItemAdapter(ImageManager imageManager, String categoryId, String channelName) {
        super(imageManager);
        this.categoryId = categoryId;
        this.categoryName = channelName;
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // Type 1 is what getBasicItemType returns for follow-more entries.
        if (viewType == 1) {
            return new SubjectFollowHolder(imageManager, parent);
        } else {
            return new ImageSubjectItemHolder(imageManager, parent, categoryId, categoryName);
        }
    }

    @Override
    public BaseViewHolder createFooterHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // Both footer creation paths return the same FooterHolder.
        return buildFooterHolder(imageManager, parent, viewType);
    }

    @Override
    public FooterViewHolder buildFooterHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        return new FooterHolder(parent);
    }

    @Override
    protected void onBindItemHolder(BaseViewHolder<SubjectItemBean> holder, int position) {
        super.onBindItemHolder(holder, position);

        SubjectItemBean item = getItemData(position);
        // Follow-more entries get no tag. Others carry their refresh id, item id, "motif" and the
        // adapter position.
        if (item != null && !item.isFollowMore()) {
            holder.getItemView().setTag(R.id.u5, new ListItemEventCell(String.valueOf(item.getRefreshId()), getItemData(position).getId(), "motif", position));
        }
    }

    @Override
    public int getBasicItemType(int position) {
        SubjectItemBean newsItemBean = getItemData(position);
        if (newsItemBean != null && newsItemBean.isFollowMore()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void markNoMoreData() {
        // State 2 is handled in FooterHolder.onStateChanged.
        updateFooterState(Integer.valueOf(2));
    }

    /**
     * @param data    返回的数据
     * @param refresh 是否是下拉刷新
     */
    @Override
    public <D extends SubjectItemBean> void updateData(List<D> data, boolean refresh) {
        if (useDefaultUpdate) {
            super.updateData(data, refresh);
        } else {
            // Data count is read before the set so the range insert starts at the old end. For
            // example, 10 old items and 5 new ones insert 5 rows at toAdapterPosition(10).
            int oldSize = getDataCount();
            setDataSilently(data, refresh);
            // A refresh replaces everything, so the whole list is redrawn.
            if (refresh) {
                notifyDataSetChanged();
            } else {
                // Appending nothing sends no notification.
                if (data != null && !data.isEmpty()) {
                    notifyItemRangeInserted(toAdapterPosition(oldSize), data.size());
                }
            }
        }
    }

    class FooterHolder extends FooterViewHolder {

        public FooterHolder(ViewGroup parent) {

            super(parent, R.layout.fh);
        }

        @Override
        protected void onStateChanged(int state) {
            // Colours are reapplied on every state change. State values outside 0 to 2 only
            // recolour.
            CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.ain), R.color.t7);
            CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.afp), R.color.t7);
            switch (state) {
                case 0:
                    ((TextView) findChildView(R.id.ain)).setText(R.string.b_);
                    findChildView(R.id.aim).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ((TextView) findChildView(R.id.ain)).setText(R.string.b7);
                    findChildView(R.id.aim).setVisibility(View.GONE);
                    break;
                // Hides one child view and shows another, leaving the text untouched.
                case 2:
                    findChildView(R.id.adb).setVisibility(View.GONE);
                    findChildView(R.id.afn).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
