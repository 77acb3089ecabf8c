/*
 * Carries out navigation for the video list on behalf of its activity: opening intents, video
 * lists by category, skip actions, topics and comments, and queuing prefetch for bound videos. The
 * static launch methods open the list itself as a ViperVideoListFragment inside a FragmentLauncher
 * intent. They take their arguments from a VideoListBundleBuilder and need only a Context.
 */
package com.netease.newsreader.newarch.video.list.main.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.base.prefetch.Prefetcher;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.nr.biz.comment.common.CommentFragmentNames;
import com.netease.newsreader.newarch.video.base.ActivityPresenter;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.newsreader.newarch.video.list.main.view.ViperVideoListFragment;
import com.netease.newsreader.newarch.video.list.main.view.holder.MilkVideoItemHolder2;

public class VideoListRouter extends ActivityPresenter implements VideoListContract.VideoListNavigator {


    public VideoListRouter(Activity activity) {
        super(activity);
    }

    @Override
    public void openIntent(Intent intent, boolean useAnim) {
        if (intent == null) {
            return;
        }
        // Started for a result with request code 101, so results come back to the activity tagged
        // 101; the transition override follows the start so it applies to this launch.
        getActivity().startActivityForResult(intent, 101);
        if (useAnim) {
            getActivity().overridePendingTransition(R.anim.am, R.anim.ao);
        }
    }

    @Override
    public void openVideoDetail(BaseVideoBean video, MilkVideoItemHolder2 holder, String cid) {
        // The holder supplies the tag text, the video its vid and the caller the category id cid.
        NewsJumper.openVideoListByCategory(getActivity(), holder.getTagText(), video.getVid(), cid);
    }

    public static void launch(Context context, VideoListBundleBuilder builder) {
        launchWithMode(context, builder, FragmentLauncher.themeDefault);
    }

    public static void launchWithMode(Context context, VideoListBundleBuilder builder, int mode) {
        // The fragment class name is passed as both name arguments, and the builder's built bundle
        // is passed along with it.
        String name = ViperVideoListFragment.class.getName();
        context.startActivity(FragmentLauncher.createIntent(context, name, name, builder.build(), mode));
    }

    @Override
    public void openVideoAction(BaseVideoBean video) {
        // The skip type and skip id of the video decide the target; the second argument is left
        // empty.
        NewsJumper.openIntentByType(getActivity(), "", video.getSkipType(), video.getSkipID());
    }

    @Override
    public void openTopic(String tid) {
        NewsNavigator.openTopic(getActivity(), tid);
    }

    /**
     * Opens the comment list with the given arguments.
     */
    @Override
    public void openComment(Bundle args) {
        String fragmentName = CommentFragmentNames.getListFragmentName();
        getActivity().startActivity(FragmentLauncher.createIntent(getActivity(), fragmentName, fragmentName, args));
    }

    /**
     * A bound video may be opened next: its detail is queued for prefetch, tagged with the list
     * type so the list can cancel it.
     */
    @Override
    public void onVideoBound(BaseVideoBean video, String type) {
        Prefetcher.forScope2().withAction102().withTag(type).submit(video);
    }
}
