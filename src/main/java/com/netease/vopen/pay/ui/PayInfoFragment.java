/*
 * Shows the course info panel under the paid player: title and description, an inline directory
 * strip, a try-listen marker and a loading view. The host activity pushes data in through reload
 * once course details arrive, and showNetErr when loading fails. Picks from the strip, and from a
 * lazily built full-directory dialog, both restart PayVideoActivity on the chosen item. The host
 * must be a PayVideoActivity, because onAttach casts it and showDirFragment uses its fragment
 * manager.
 */
package com.netease.vopen.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.netease.vopen.R;
import com.netease.vopen.base.BaseFragment;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.pay.ui.views.DirGroupView;
import com.netease.vopen.pay.ui.views.PayDirView;
import com.netease.vopen.pay.ui.views.PayInfoView;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.utils.ToastUtil;
import com.netease.vopen.views.LoadingView;

public class PayInfoFragment extends BaseFragment {

    ScrollView subLayout = null;
    PayInfoView infoView = null;
    PayDirView dirView = null;
    private PayAudioDirFragment dirFragment = null;
    private LoadingView loadingView = null;
    private ImageView tryListenView;
    private PayCourseBean payCourseBean;

    private PayVideoActivity mPayVideoActivity;
    private PayMusicInfo mPayVideo;
    private View infoLineView;

    @Override
    public void onAttach(final Activity activity) {

        super.onAttach(activity);
        // A host of any other activity type throws ClassCastException here.
        mPayVideoActivity = (PayVideoActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutResId() {

        return R.layout.pay_video_info_layout;
    }

    @Override
    protected void initViews() {

        subLayout = (ScrollView) mRootView.findViewById(R.id.sub_layout);
        tryListenView = (ImageView) mRootView.findViewById(R.id.try_listen_icon);
        infoLineView = mRootView.findViewById(R.id.info_line_view);
        infoView = (PayInfoView) mRootView.findViewById(R.id.pay_info_view);
        dirView = (PayDirView) mRootView.findViewById(R.id.dir_view);
        // Picking from the inline strip restarts the activity with the item's course id, turned
        // into a string by appending to "", plus its mid and study duration; no purchase check is
        // made here, unlike the dialog listener in getDirFragment.
        dirView.setOnChooseVideoListsner(new PayDirView.OnChooseVideoListsner() {
            @Override
            public void onChooseVideoListsner(PayMusicInfo payVideoBean) {

                PayVideoActivity.start(getActivity(), payVideoBean.getCourseId()+"", payVideoBean.getMid(), payVideoBean.getStudyDuration());
            }
        });
        dirView.setOnChooseMoreListenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDirFragment();
            }
        });

        loadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);
        loadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onApplyTheme(ThemeSettingsHelper helper, View view) {

        super.onApplyTheme(helper, view);

        helper.setViewBackground(subLayout, R.color.backageground);
        helper.setViewBackground(infoView, R.color.backageground);
        // The icon is an image, so it is tinted with the theme red through a color filter rather
        // than given a background.
        tryListenView.setColorFilter(helper.getThemeColorValue(getContext(), R.color.red));
        infoView.onApplyTheme(helper);
        dirView.onApplyTheme(helper);
        helper.setViewBackground(infoLineView, R.color.blackee);
    }

    public void reload(PayCourseBean payBean, final PayMusicInfo payMusicInfo) {

        // A detached fragment or any missing argument leaves the old content and the loading view
        // exactly as they were.
        if (getActivity() == null || payBean == null || payMusicInfo == null) {

            return;
        }

        // Kept so the dialog's click listener can check the purchase state later.
        payCourseBean = payBean;
        mPayVideo = payMusicInfo;

        infoView.setInfo(mPayVideo.getTitle(), payBean.getCourseInfo().getTitle(), mPayVideo.getDescription());
        dirView.setData(payBean, mPayVideo, true);
        // Only buyOrNot 1 hides the marker; 0 or any other value shows it.
        if (payBean.getCourseInfo().getBuyOrNot() == 1) {
            tryListenView.setVisibility(View.GONE);
        } else {
            tryListenView.setVisibility(View.VISIBLE);
        }
        // getDirFragment builds the dialog if needed, so it holds current data even before it is
        // first shown.
        getDirFragment().setData(payBean, payMusicInfo);
        // The loading view is hidden only after data is bound; showNetErr switches it to the error
        // state instead.
        loadingView.hide();
    }

    public void showNetErr() {

        loadingView.netErr();
    }

    public void showDirFragment() {

        try {
            // The dialog is removed in its own commit before show adds it again, so a stale
            // instance is cleared first; any exception in this sequence is swallowed and the
            // dialog simply does not appear.
            FragmentTransaction ft = mPayVideoActivity.getSupportFragmentManager().beginTransaction();
            ft.remove(getDirFragment());
            ft.commitAllowingStateLoss();
            getDirFragment().show(mPayVideoActivity.getSupportFragmentManager(), "");
        } catch (Exception ex) {

        }
    }

    private PayAudioDirFragment getDirFragment() {

        // One dialog instance is created lazily and reused for the fragment's lifetime.
        if (dirFragment == null) {
            dirFragment = new PayAudioDirFragment();
            dirFragment.setOnMusicClickListener(new DirGroupView.OnMusicClickListener() {
                @Override
                public void onMusicClick(PayMusicInfo payVideoBean) {

                    // Play is allowed when the course is bought or the item allows preview; e.g.
                    // an unbought course with previewAllowed 0 gives a toast instead. This reads
                    // payCourseBean, which reload sets.
                    if (payCourseBean.getCourseInfo().getBuyOrNot() == 1 || payVideoBean.getPreviewAllowed() == 1) {

                        PayVideoActivity.start(getActivity(), payVideoBean.getCourseId()+"", payVideoBean.getMid(), payVideoBean.getStudyDuration());
                    } else {
                        ToastUtil.showToastShort(R.string.pay_to_play);
                    }
                }
            });
        }
        return dirFragment;
    }
}
