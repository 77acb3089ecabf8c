/*
 * Hosts a VideoPagerFragment full screen on a black background. createIntent flattens
 * ShortVideoParams into a Bundle stored under "KEY_FOR_FRAGMENT", and onCreate passes that Bundle
 * to the fragment as its arguments. onNewIntent keeps the existing fragment and asks it to refresh
 * for the short video id in the new intent. On back press and on exit, the fragment's
 * updateCurrentPosition runs before the base-class handling.
 */
package com.netease.newsreader.newarch.news.list.video.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.nr.biz.video.VideoPagerFragment;

/**
 * 短视频详情页
 */
public class ShortVideoDetailActivity extends BaseActivity {

    private VideoPagerFragment videoPagerFragment;

    /**
     * If params is null, the extra holds a null Bundle and the fragment is created with null
     * arguments.
     */
    public static Intent createIntent(Context context, ShortVideoParams params) {
        Intent intent = new Intent(context, ShortVideoDetailActivity.class);
        Bundle bundle = buildArguments(params);
        intent.putExtra("KEY_FOR_FRAGMENT", bundle);
        return intent;
    }

    private static Bundle buildArguments(ShortVideoParams params) {
        if (params == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        // The initial list is stored only when it is non-empty, wrapped in
        // VideoPagerFragment.VideoList so that putSerializable can take it. The fragment has to
        // cope with the key being absent.
        if (params.getVideos() != null && params.getVideos().size() > 0) {
            bundle.putSerializable("KEY_INITIAL_DATA", new VideoPagerFragment.VideoList(params.getVideos()));
        }
        bundle.putInt("KEY_INITIAL_POSITION", params.getInitialPosition());
        bundle.putBoolean("KEY_SUPPORT_LOAD_MORE", params.isSupportLoadMore());
        bundle.putString("KEY_SUB_COLUMN_ID", params.getSubColumnId());
        bundle.putString("KEY_ENTER_FROM_COLUMN_ID", params.getEnterFromColumnId());
        bundle.putInt("KEY_REFRESH_NUM", params.getRefreshNum());
        bundle.putString("KEY_SHORT_VIDEO_ID", params.getShortVideoId());
        return bundle;
    }

    @Override
    public int getBackgroundColorRes() {
        return android.R.color.black;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Written into the intent before super.onCreate runs, so any reading of the intent during
        // the base class's creation already sees status bar type 1.
        if (getIntent() != null) {
            getIntent().putExtra("fragment_status_bar_type", 1);
        }
        super.onCreate(savedInstanceState);
        applyStatusBar();

        Bundle arguments = null;
        Intent intent = getIntent();
        if (intent != null) {
            arguments = intent.getBundleExtra("KEY_FOR_FRAGMENT");
        }
        // The reference is kept so that onNewIntent and the back and exit paths can reach the same
        // fragment instance.
        videoPagerFragment = (VideoPagerFragment) FragmentLauncher.addFragment(this, getSupportFragmentManager(),
                android.R.id.content, VideoPagerFragment.class.getName(), "VideoPagerFragment", arguments);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("ShortVideoDetailActivity", "onNewIntent");
        // Only KEY_SHORT_VIDEO_ID is read from the new intent; any new initial list or position in
        // it is ignored, and an empty id does nothing.
        if (videoPagerFragment != null && intent != null) {
            Bundle args = intent.getBundleExtra("KEY_FOR_FRAGMENT");
            if (args != null) {
                String shortVideoId = args.getString("KEY_SHORT_VIDEO_ID");
                if (!TextUtils.isEmpty(shortVideoId)) {
                    videoPagerFragment.refreshForVideo(shortVideoId);
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        stopFragmentPlayback();
        super.onBackPressed();
    }

    /**
     * Only calls updateCurrentPosition on the fragment, and does nothing before the fragment
     * exists.
     */
    private void stopFragmentPlayback() {
        if (videoPagerFragment != null) {
            videoPagerFragment.updateCurrentPosition();
        }
    }

    @Override
    protected void onExit() {
        stopFragmentPlayback();
        super.onExit();
    }
}
