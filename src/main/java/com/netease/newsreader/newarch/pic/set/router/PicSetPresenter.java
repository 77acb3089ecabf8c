/*
 * Turns picture-set view callbacks into navigation from the held Activity. One callback starts the
 * account login flow, another opens the report screen, and a third opens comments. A static helper
 * builds the Intent that hosts the picture-set fragment from a PicSetBundleBuilder.
 */
package com.netease.newsreader.newarch.pic.set.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.news.lite.R;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.activity.TransparentActivity;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.viper.c.ActivityHolder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.pic.set.PicSetContract;
import com.netease.newsreader.newarch.pic.set.view.ViperPicSetFragment;
import com.netease.nr.biz.fb.ReportFragment;

public class PicSetPresenter extends ActivityHolder implements PicSetContract.PicSetView {
    public PicSetPresenter(Activity activity){
        super(activity);
    }

    @Override
    public void showBack() {
        // Login options are marked selected, and the title text is read from the held Activity's
        // resources, so getActivity() must return a live Activity here or the call fails.
        AccountRouter.startLogin(getActivity(),new AccountLoginArgs()
                .galaxyLoginPageFrom("图集收藏")
                .titleText(getActivity().getString(R.string.ab9)),new LoginOptions().setSelected(true));
    }

    @Override
    public void showShareDialog(String docId, String setId, String clientCover) {
        ReportFragment.launch(getActivity(),docId,"图集",setId,clientCover,null,false,false);
    }

    @Override
    public void showShareResult(String docId, String setId, String clientCover) {
        // Takes the same three identifiers and the same source label as showShareDialog, so
        // callers supply one set of values for both screens.
        NewsJumper.openCommentWithSource(getActivity(),docId,setId,"图集",clientCover);
    }

    public static Intent createIntent(Context context, PicSetBundleBuilder picSetBundleBuilder) {
        // The builder's Bundle becomes the fragment's arguments, and TransparentActivity hosts the
        // fragment. The fragment class name fills both name parameters of the launcher.
        Intent intent = FragmentLauncher.createIntent(context, ViperPicSetFragment.class.getName(),
                ViperPicSetFragment.class.getName(),
                picSetBundleBuilder.build(),
                TransparentActivity.class);
        // Applied to the freshly created Intent before returning it, so every Intent from this
        // helper carries the normal status-bar type.
        FragmentLauncher.setStatusBarTypeNormal(intent);
        return intent;
    }
}
