/*
 * Declares the pieces of a list that shares one scroll-driven video player. A ScrollItem supplies
 * a row's bean, view, top and bottom offsets and whether it can play. A ScrollPlayerHost owns the
 * NTESVideoView with its context and fragment, and can play an item, pause, release and report its
 * current item, ref and position. A ScrollPlayerListener is handed a host through bindHost and
 * receives lifecycle, scale, state, progress, reset and item-switch callbacks. A
 * ScrollPlayerFactory builds listeners from an integer type.
 */
package com.netease.newsreader.newarch.scroll;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.patch.BaseSource;

public interface ScrollPlayerContract {

    /**
     * 播放器列表项目接口
     */
    interface ScrollItem {

        IListBean getItemBean();

        View getItemView2();

        int getTopOffset();

        int getBottomOffset();

        boolean isPlayable();

    }


    /**
     * Player宿主接口
     */
    interface ScrollPlayerHost {

        void onPlayerRelease();

        void setCoverView(View coverView);

        void setPlayingState(boolean isPlaying);

        /**
         * Returns whether the host accepted the item; thresh and light are passed through as
         * given.
         */
        boolean playItem(ScrollItem item, int thresh,boolean light);

        boolean isSameRef(String ref);

        void pausePlayer();

        boolean canPlayRef(String ref);

        boolean isCompleted();

        boolean isFloating();

        int getPosition();

        String getRef();

        ScrollItem getCurrentItem();

        NTESVideoView getHostVideoView();

        Context getHostContext();

        Fragment getHostFragment();

    }


    /**
     * 实际处理类回调接口
     */
    interface ScrollPlayerListener {

        /**
         * Gives the listener the host it later queries and drives through the other callbacks.
         */
        void bindHost(ScrollPlayerHost host);

        void onResume();

        void onPause();

        void onDestroy();

        void onStop();

        void onDetach();

        void onScale(float currentTop, float currentBottom);

        void onStateChanged(int state);

        void onProgress(long current, long duration);

        boolean isPlayingNow();

        void onPlayerReset();

        void attachVideoView(@NonNull Context context, @NonNull NTESVideoView view);

        boolean isReady();

        boolean isSeekable();

        /**
         * Reports that the host moved to another item together with its source; isContinue is
         * passed as given.
         */
        void onItemSwitched(ScrollItem item, BaseSource source, boolean isContinue);

        boolean canPlayItem(ScrollItem item, int ceateType);

        boolean onFullscreenBack(boolean falseMode);

    }

    interface ScrollPlayerFactory{

        /**
         * Maps an integer type to a listener; in ExtendedScrollPlayerFactory type 3 yields a
         * RecommendScrollPresenter and any other type falls through to the superclass.
         */
        ScrollPlayerListener createListener(int ceateType);

    }
}
