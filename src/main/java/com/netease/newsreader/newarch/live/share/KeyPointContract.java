/*
 * Defines the key-point contracts. SelectionData holds the selected ids and is shared with
 * KeyPointPresenterImpl: each id in the list gets its own key-point request when the presenter
 * attaches, and the single selected id becomes the label of the synthetic first point. The view
 * receives the full list for one id and individual points to play, with an updateSeek flag.
 */
package com.netease.newsreader.newarch.live.share;

import com.netease.newsreader.common.player.model.StreamInfo;
import com.netease.newsreader.newarch.live.base.LivePresenter;
import com.netease.newsreader.newarch.live.base.ValueCallback2;

import java.util.List;

public interface KeyPointContract {
    class SelectionData{
        /**
         * Used by KeyPointPresenterImpl as the label of the synthetic start point in every list.
         */
        private String selectedId;
        /**
         * Must be non-null when the presenter attaches, because it is iterated there.
         */
        private List<String> selectedIds;

        public String getSelectedId() {
            return selectedId;
        }

        public void setSelectedId(String selectedId) {
            this.selectedId = selectedId;
        }

        public List<String> getSelectedIds() {
            return selectedIds;
        }

        public void setSelectedIds(List<String> selectedIds) {
            this.selectedIds = selectedIds;
        }
    }
    interface KeyPointPresenter extends LivePresenter {
    }

    interface KeyPointView extends ValueCallback2 {
        void showKeyPoint(StreamInfo item, boolean updateSeek);
        void showKeyPoints(List<StreamInfo> keyPointItems);
    }
}
