/*
 * Declares the contract between the video list and its related-video feature. It covers the view
 * side that switches and auto-advances related videos, and the adapter callbacks that side drives.
 * It also holds two value objects passed into it: PositionInfo gives a video's place in the list
 * and in its related list, and PlayProgress gives playback times for deciding when related videos
 * appear.
 */
package com.netease.newsreader.newarch.video.list.main.presenter.relative;

import com.netease.newsreader.common.base.callback.VisibilityCallback;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.video.list.main.view.holder.MilkVideoItemHolder2;

import java.util.List;

public interface RelativeContract {
    interface RelativeView extends VisibilityCallback {

        RelativeVideoController setRelatedId(String relatedId);

        RelativeVideoController setEnabled(boolean enabled);

        void playNext(BaseVideoBean videoBean, MilkVideoItemHolder2 itemHolder, PositionInfo info);

        void onItemSelected(MilkVideoItemHolder2 itemHolder, List<BaseVideoBean> videoBeanList, int position);

        boolean shouldShow(BaseVideoBean videoBean, PlayProgress progress);


    }

    /**
     * playNext reads this object, and a relativePosition of -1 stops auto-advance.
     */
    class PositionInfo {
        int listPosition;
        int relativePosition;

        int getListPosition() {
            return listPosition;
        }

        public void setListPosition(int listPosition) {
            this.listPosition = listPosition;
        }

        int getRelativePosition() {
            return relativePosition;
        }

        public void setRelativePosition(int relativePosition) {
            this.relativePosition = relativePosition;
        }
    }

    /**
     * shouldShow accepts the finished flag on its own. Otherwise it needs both times to be
     * positive, with endTime not before startTime.
     */
    class PlayProgress {
        long startTime;
        long endTime;
        boolean finished;

        public PlayProgress(long startTime, long endTime, boolean finished) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.finished = finished;
        }
    }

    interface VideoAdapterCallback {
        int toAdapterPosition(int listPosition);

        void onRelativeChanged();

        void onMainVideoPlay(BaseVideoBean videoBean);

        void onItemChanged(MilkVideoItemHolder2 itemHolder, int playingPosition);

        void highlightItem(MilkVideoItemHolder2 itemHolder, int highlightPosition, long delayMillis);

        boolean onItemPlay(MilkVideoItemHolder2 itemHolder, int position, boolean autoPlay);

        int toRelativeIndex(int playingPosition);

        boolean isRelativeVisible();
    }
}
