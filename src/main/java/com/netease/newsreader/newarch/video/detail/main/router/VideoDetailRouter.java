/*
 * Opens the video detail page and reports playback back to whoever opened it. The static methods
 * turn a vid, or a filled VideoDetailBundleBuilder, into an intent that hosts
 * ViperVideoDetailFragment, and give up when the vid is empty. As the player callback, the router
 * stores progress as the activity result and closes the activity when playback ends.
 */
package com.netease.newsreader.newarch.video.detail.main.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.newarch.video.base.ActivityPresenter;
import com.netease.newsreader.newarch.video.detail.main.VideoDetailContract;
import com.netease.newsreader.newarch.video.detail.main.view.ViperVideoDetailFragment;

/**
 * 视频详情页入口
 */
public class VideoDetailRouter extends ActivityPresenter implements VideoDetailContract.PlayerCallback {

    public VideoDetailRouter(Activity activity) {
        super(activity);
    }

    @Override
    public void onProgressChanged(long position, long duration, boolean isEnd) {
        // The activity can be gone, so callbacks arriving then are dropped.
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("param_video_progress", position);
        bundle.putLong("param_video_duration", duration);
        bundle.putBoolean("param_video_end", isEnd);
        // Each call replaces the earlier result, so the opener gets code 101 with the position,
        // duration and end flag from the last call before finishing.
        getActivity().setResult(101, new Intent().putExtras(bundle));
    }

    @Override
    public void onPlayEnd() {
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    private static Intent createVidIntent(Context context, String vid) {
        return buildLaunchIntent(context, new VideoDetailBundleBuilder().vid(vid));
    }

    public static Intent buildLaunchIntent(Context context, VideoDetailBundleBuilder builder) {
        // With no vid no intent is built; startVideoDetail given an empty vid gets null here and
        // starts nothing.
        if (TextUtils.isEmpty(builder.getVid())) {
            return null;
        }
        return FragmentLauncher.createIntent(context, ViperVideoDetailFragment.class.getName(), "ViperVideoDetailFragment", builder.build());
    }

    /**
     * 跳转到视频详情页
     *
     * @param context 上下文
     * @param vid     视频Id
     */
    public static void startVideoDetail(Context context, String vid) {
        Intent detailIntent = createVidIntent(context, vid);
        if (detailIntent != null) {
            context.startActivity(detailIntent);
        }
    }
}
