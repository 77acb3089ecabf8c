/*
 * Starts the picture preview screen in three ways, each building an intent through
 * FragmentLauncher that names ViperPicPreviewFragment, carries a PicPreviewBundleBuilder bundle
 * and sets the normal status bar type. The variants differ in the host activity and in how the
 * intent is started: plain startActivity, or a transition controller given a shared view. An
 * instance also wraps an activity and is handed to the presenter by the fragment.
 */
package com.netease.newsreader.newarch.pic.preview.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.netease.newsreader.common.base.activity.TransparentActivity;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.viper.c.ActivityHolder;
import com.netease.newsreader.newarch.pic.preview.entity.PicPreviewData;
import com.netease.newsreader.newarch.pic.preview.view.ViperPicPreviewFragment;
import com.netease.newsreader.newarch.pic.viewer.transition.TransitionFactory;

import java.util.ArrayList;
import java.util.List;

public class PicPreviewRouter extends ActivityHolder {

    public PicPreviewRouter(Activity activity) {
        super(activity);
    }

    public static void startPicPreviewFromPairs(Context context, List<Pair<String, String>> picUrl, int index) {
        // A null or empty list starts nothing; the index is passed on without a range check.
        if (picUrl == null || picUrl.isEmpty()) {
            return;
        }

        List<PicPreviewData> picData = new ArrayList<>();
        for (Pair<String, String> pair : picUrl) {
            // Each pair's first value becomes the image URL and its second the description.
            picData.add(new PicPreviewData().setImgUrl(pair.first).setDescription(pair.second));
        }
        Bundle bundle = new PicPreviewBundleBuilder().picData(picData).index(index).build();
        Intent intent = FragmentLauncher.createIntent(context, ViperPicPreviewFragment.class.getName(), "ViperPicPreviewFragment", bundle);
        FragmentLauncher.setStatusBarTypeNormal(intent);
        context.startActivity(intent);
    }

    public static void startPicPreview(Context context, PicPreviewBundleBuilder builder) {
        // Hosted in TransparentActivity, with no shared-element transition.
        Intent intent = FragmentLauncher.createIntent(context, ViperPicPreviewFragment.class.getName(), ViperPicPreviewFragment.class.getName(), builder.build(),
                TransparentActivity.class);
        FragmentLauncher.setStatusBarTypeNormal(intent);
        context.startActivity(intent);
    }

    public static void startPicPreviewWithTransition(Activity activity, PicPreviewBundleBuilder builder, View view) {
        if (activity == null) {
            return;
        }
        // Hosted in PicActivity so its window and re-enter transition hooks run; the view is
        // handed to the controller together with the intent.
        Intent intent = FragmentLauncher.createIntent(activity, ViperPicPreviewFragment.class.getName(), ViperPicPreviewFragment.class.getName(),
                builder.build(), PicActivity.class);
        FragmentLauncher.setStatusBarTypeNormal(intent);
        TransitionFactory.createController(activity).startTransitionActivity(view, intent);
    }

}
