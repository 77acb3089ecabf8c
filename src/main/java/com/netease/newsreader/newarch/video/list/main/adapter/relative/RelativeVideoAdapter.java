package com.netease.newsreader.newarch.video.list.main.adapter.relative;

import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.video.list.main.view.holder.MilkVideoItemHolder2;

/**
 * Adapter of the related videos under a video list item.
 */
public class RelativeVideoAdapter {

    /**
     * What the related-video adapter asks of the list it sits in.
     */
    public interface VideoAdapterCallback {

        void onVideoSelected(BaseVideoBean data);

        int getItemPosition(int position);

        int getDataPosition(int position);

        void loadMore();

        boolean playVideo(MilkVideoItemHolder2 holder, int position, boolean fullscreen);

        void onItemClick(MilkVideoItemHolder2 holder, int position);

        void scrollToRelative(MilkVideoItemHolder2 titleHolder, int grandfatherPostion, long fatherId);

        boolean canScroll();
    }
}
