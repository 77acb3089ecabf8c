package com.netease.nr.biz.reader.follow.recommend;

import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.follow.recommend.accessor.ListItemAccessor;

/**
 * Binds one card of a horizontal recommend list into its layout: the picture, the name and a
 * line under it, and for a motif whether it is followed (the follow mark is selected).
 */
public class RecomItemBinder {

    private final int layoutId;

    public RecomItemBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * A recommended user: head, nick and reader certification, read through the accessor.
     */
    public void bindItem(BaseViewHolder holder, IListBean data, ListItemAccessor accessor, String title) {
        if (holder == null || data == null || accessor == null) {
            return;
        }
        bindTexts(holder, accessor.getHead(data), accessor.getNick(data), accessor.getReaderCert(data));
    }

    public void bind(BaseViewHolder holder, IListBean data, ListItemAccessor accessor, String skipType) {
        bindItem(holder, data, accessor, skipType);
    }

    /**
     * A recommended motif: icon, name, introduction and its follow state.
     */
    public void bind(BaseViewHolder holder, NewsItemBean.MotifInfo motif, String sourceTag, String pageKey) {
        if (holder == null || motif == null) {
            return;
        }
        bindTexts(holder, motif.getIcon(), motif.getName(), motif.getIntroduction());
        bindFollow(holder, motif);
    }

    /**
     * A follow status change: the follow mark of the motif the holder shows is read again.
     */
    public void onEvent(String key, int add, int cancel, Object data, BaseViewHolder holder) {
        if (holder != null && holder.getData() instanceof NewsItemBean.MotifInfo) {
            bindFollow(holder, (NewsItemBean.MotifInfo) holder.getData());
        }
    }

    private void bindTexts(BaseViewHolder holder, String image, String name, String description) {
        NTESImageView2 icon = (NTESImageView2) holder.findChildView(R.id.recom_item_icon);
        if (icon != null) {
            icon.loadImage(holder.getImageLoader(), image);
        }
        TextView nameView = (TextView) holder.findChildView(R.id.recom_item_name);
        if (nameView != null) {
            nameView.setText(name);
            CommonManager.getInstance().getDeviceManager().setTextColor(nameView, R.color.t1);
        }
        TextView descView = (TextView) holder.findChildView(R.id.recom_item_desc);
        if (descView != null) {
            descView.setText(description);
            CommonManager.getInstance().getDeviceManager().setTextColor(descView, R.color.t7);
        }
    }

    private void bindFollow(BaseViewHolder holder, NewsItemBean.MotifInfo motif) {
        android.view.View follow = holder.findChildView(R.id.recom_item_follow);
        if (follow != null) {
            follow.setSelected(FollowModel.isSubjectFollowed(motif.getId()));
        }
    }
}
