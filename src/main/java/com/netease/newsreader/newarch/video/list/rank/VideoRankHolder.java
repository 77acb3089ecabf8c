package com.netease.newsreader.newarch.video.list.rank;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.HeaderHolder;
import com.netease.newsreader.newarch.bean.DataListBean;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.video.list.main.entity.VideoHeaderData;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * Header of a ranked video column: shown when the header data carries a RankHeaderData, with its
 * refresh prompt. columnId and headerId (the refresh id of the first list item) name the column
 * and list the header belongs to.
 */
public class VideoRankHolder extends HeaderHolder<VideoHeaderData, DataListBean<VideoHeaderData>> {

    public VideoRankHolder(ImageManager loader, ViewGroup parent, ItemFieldProvider<IListBean> listener, ListItemDispatcher dispatcher, String columnId, String headerId) {
        super(loader, parent, listener, dispatcher);
    }

    @Override
    protected boolean isEmptyData(@Nullable VideoHeaderData data) {
        return data == null || data.getRankData() == null;
    }

    @Override
    protected void updateHeaderVisibility(@Nullable VideoHeaderData data) {
        super.updateHeaderVisibility(data);
        TextView prompt = (TextView) findChildView(R.id.video_rank_prompt);
        if (prompt != null && !isEmptyData(data)) {
            prompt.setText(data.getRankData().getRefreshPrompt());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_rank_header;
    }
}
