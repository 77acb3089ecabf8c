/*
 * Drives the AR scan screen as the view side of ArPresenter: lifecycle callbacks start, pause,
 * resume and stop the AR view, and onStart then asks the presenter to start AR. The presenter
 * reports back through showArReady, showArView, showError, showProgress and onArLoaded, which
 * toggle the scan line animation, a timed cycle of hint texts and the HintView state. Permission
 * requests run as a chain, storage first and camera only after storage is granted, and end in the
 * stored callback. isScanning only changes inside runnables posted to messageHandler, so scan
 * starts and stops take effect in posting order.
 */
package com.netease.newsreader.newarch.capture.ar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.insightar.NEArView;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.RefreshStrategies;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.player.PlayerUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.capture.CaptureActivity;
import com.netease.newsreader.newarch.capture.ar.data.AREvents;
import com.netease.newsreader.newarch.capture.ar.data.ArConfigInfo;
import com.netease.newsreader.newarch.capture.ar.data.ArEventInfo;
import com.netease.newsreader.newarch.capture.ar.presenter.ArContract;
import com.netease.newsreader.newarch.capture.ar.presenter.ArInteractorImpl;
import com.netease.newsreader.newarch.capture.ar.presenter.ArIntroPresenter;
import com.netease.newsreader.newarch.capture.ar.presenter.ArPresenter;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.annotation.MethodCode;
import com.netease.newsreader.support.annotation.MethodOrder;
import com.netease.newsreader.support.annotation.MethodPriority;
import com.netease.util.crypto.SystemUtils;

/**
 * AR识图功能展示界面 Fragment
 */

public class ARCaptureFragment extends BaseRequestFragment<AREvents> implements ArContract.ArView {

    /** 是否正在扫描中 */
    private boolean isScanning = false;
    private HintView hintView;
    private View introPanel;
    private TextView titleText;
    private TextView subtitleText;
    private NTESImageView2 imageView;
    private NEArView arView;

    private View scanLineView;
    private ValueAnimator scanAnimator;

    /**
     * Set by requestPermission and cleared in onStop; every permission result checks it for null,
     * so results that arrive after onStop are dropped.
     */
    private ArContract.PermissionCallback callback;

    /**
     * Built with no looper, so it runs on the looper of the thread that constructs the fragment;
     * messages 0 to 3 drive the hint texts shown while scanning.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 starts the cycle, then 1 and 2 re-post each other: 1 shows the brightness
            // tip and posts 2 after 7000 ms, and 2 adds the retry subtitle and posts 1 after 3000
            // ms, so the subtitle shows for 3 s in every 10 s until message 3 arrives.
            switch (msg.what) {
                case 0:
                    setHintTexts("请对准目标", "");
                    messageHandler.sendEmptyMessageDelayed(1, 4000);
                    break;
                case 1:
                    setHintTexts("在明亮的环境下更容易识别成功哦", "");
                    messageHandler.sendEmptyMessageDelayed(2, 7000);
                    break;
                case 2:
                    setHintTexts("在明亮的环境下更容易识别成功哦", "未识别到有效内容\n请换个角度试试");
                    messageHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
                // Message 3 ends the cycle by blanking both texts and dropping any pending 0 to 3;
                // without the removals a queued 1 or 2 would bring the hints back after scanning
                // stopped.
                case 3:
                    setHintTexts("", "");
                    removeMessages(0);
                    removeMessages(1);
                    removeMessages(2);
                    removeMessages(3);
                    break;
            }
        }
    };

    public ARCaptureFragment() {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dh;
    }

    @Override
    protected void onViewReady(View root) {
        super.onViewReady(root);
        arView = (NEArView) root.findViewById(R.id.ds);
        hintView = (HintView) root.findViewById(R.id.a3k);
        hintView.setPresenter(getPresenter());
        hintView.resetState();
        scanLineView = root.findViewById(R.id.dd);
        // Alpha 76 of 255 gives roughly 30 percent black over this view.
        root.findViewById(R.id.av7).setBackgroundColor(Color.argb(76, 0, 0, 0));

        int screenHeight = SystemUtils.getScreenHeight();
        // Translation runs from minus the line's layout height to screen height minus that height,
        // so the line starts one line-height above its laid-out position and sweeps down in 2.1 s,
        // repeating until showArView cancels it.
        scanAnimator = ObjectAnimator.ofFloat(scanLineView, "translationY", -scanLineView.getLayoutParams().height, screenHeight - scanLineView.getLayoutParams().height);
        scanAnimator.setDuration(2100);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);

        introPanel = root.findViewById(R.id.x6);
        titleText = (TextView) root.findViewById(R.id.bhx);
        subtitleText = (TextView) root.findViewById(R.id.bhv);
        imageView = (NTESImageView2) root.findViewById(R.id.dp);

        try {
            imageView.loadImageByResId(R.drawable.a4o, true);
        } catch (OutOfMemoryError e) {// 背景图片过大可能导致OOM
            e.printStackTrace();
        }
    }

    @Override
    public void requestPermission(ArContract.PermissionCallback callback) {
        // The callback is held until a grant or denial method reports back; storage is requested
        // first, and grantedStoragePermission continues with the camera.
        this.callback = callback;
        NRSupport.getInstance().getSettings().requestStoragePermission(this);
    }

    @MethodOrder(order = 3)
    @MethodCode(code = 3)
    protected void deniedStoragePermission(String... permissions) {
        // 6 is the same code that showError maps to the storage permission hint.
        if (callback != null) {
            callback.onDenied(6);
        }
    }

    @MethodPriority(priority = 3)
    protected void grantedStoragePermission(String... permissions) {
        // Camera is only requested once storage is granted, so a storage denial ends the chain
        // with onDenied(6) and no camera prompt.
        NRSupport.getInstance().getSettings().requestCameraPermission(this);
    }

    @MethodOrder(order = 4)
    @MethodCode(code = 4)
    protected void deniedCameraPermission(String... permissions){
        if (callback != null) {
            // 7 is the code that showError maps to the camera permission hint.
            callback.onDenied(7);
        }
    }

    @MethodPriority(priority = 4)
    protected void grantedCameraPermission(String... permissions) {
        if (callback != null) {
            // Reached only after storage and then camera were granted.
            callback.onGranted();
        }
    }

    @Override
    public void exitAr() {
        // HintView is in its downloading state only after showError type 3, so every other state
        // finishes the activity at once.
        if (hintView != null && hintView.isDownloadingState()) {
            //当ar正在加载的时候，需要弹窗提示是否确定取消
            DialogFactory.createSimpleDialog().setMessage("离开页面将取消下载，您确认要离开吗").setListener(new SimpleDialogListener() {
                @Override
                public boolean onPositiveClick(SimpleDialogDelegate simpleDialogDelegate) {
                    // Both paths finish the activity only while it is live and not already
                    // finishing, so a repeated exit does nothing.
                    if (getActivity() != null && !getActivity().isFinishing()){
                        getActivity().finish();
                    }
                    return true;
                }

                @Override
                public boolean onNegativeClick(SimpleDialogDelegate simpleDialogDelegate) {
                    return false;
                }
            }).setTargetFragment(ARCaptureFragment.this, 0).show(getActivity());
        } else {
            if (getActivity() != null && !getActivity().isFinishing()){
                getActivity().finish();
            }
        }
    }

    @Override
    public void showArReady() {
        // The outer check avoids posting while already scanning; the inner check at run time
        // covers several posts queued before the first one runs, so message 0 and the animator
        // start once per scan.
        if (!isScanning) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isScanning) {
                        return;
                    }
                    isScanning = true;
                    messageHandler.sendEmptyMessage(0);
                    if (scanLineView != null) {
                        scanLineView.setVisibility(View.VISIBLE);
                        scanAnimator.start();
                    }
                }
            });
        }
    }

    @Override
    public void showArView() {
        // Only posts a stop while scanning; on the same handler it runs after any start that was
        // posted earlier.
        if (isScanning) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    isScanning = false;
                    messageHandler.sendEmptyMessage(3);
                    if (scanLineView != null) {
                        scanLineView.setVisibility(View.GONE);
                        scanAnimator.cancel();
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The AR view is started before the presenter's startAr, and this happens again each time
        // the fragment returns to the started state.
        arView.start();
        getPresenter().startAr();
    }

    @Override
    public void onPause() {
        super.onPause();
        arView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        arView.stop();
        callback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        arView.resume();
    }

    @Override
    public void onDestroyView() {
        // The AR view is destroyed and the field is nulled below, so getArView returns null from
        // here on; clearing the handler removes queued hint messages and posted runnables.
        arView.destroy();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.removeMessages(0);
            messageHandler.removeMessages(1);
            messageHandler.removeMessages(2);
        }
        arView = null;
        // Called after the handler is cleared, so a scan still marked active posts a fresh stop
        // that hides the scan line and cancels the animator.
        showArView();
        super.onDestroyView();
    }

    @Override
    public void showArOverlay() {
        Logger.info(getLogger(), "hideTab");
        // The activity's AR layer is hidden only when the host is a CaptureActivity; any other
        // host just gets the intro panel hidden.
        if (getActivity() instanceof CaptureActivity) {
            ((CaptureActivity) getActivity()).setArLayerVisibility(View.GONE);
        }
        if (introPanel != null) {
            introPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingView() {
        Logger.info(getLogger(), "showTab");
        if (getActivity() instanceof CaptureActivity) {
            ((CaptureActivity) getActivity()).setArLayerVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showArConfig(final ArConfigInfo config) {
        // Does nothing before the view exists or after it is destroyed; the intro views are looked
        // up again on each call.
        if (getView() == null || introPanel == null) {
            return;
        }
        if (DataUtils.isNotNull(config)) {
            ViewUtils.loadImage((NTESImageView2) getView().findViewById(R.id.x7), getRequestManager(), config.getIntroIcon());
            ViewUtils.setText((TextView) getView().findViewById(R.id.x8), config.getIntroText());
            ViewUtils.show(introPanel);
            // The listener keeps the config passed in here, so a later call replaces both the
            // content and the target URL.
            ViewUtils.setClickListener(introPanel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter().openUrl(config.getIntroUrl());
                }
            });
        } else {
            ViewUtils.gone(introPanel);
        }
    }

    @Override
    public void setLongClickListener(View.OnLongClickListener listener) {
        if (getView() != null) {
            getView().setOnLongClickListener(listener);
        }
    }

    @Override
    public boolean isArShowing() {
        // True in the three HintView states that wait on the user or on a download (confirm,
        // network failure and downloading); the error, permission and no-resource states count as
        // not showing.
        return hintView != null &&
                (hintView.isConfirmState() ||
                        hintView.isNetworkErrorState() ||
                        hintView.isDownloadingState());
    }

    @Override
    public void showProgress() {
        if (getView() == null) {
            return;
        }
        // Shows the back button and clears any hint before showing the background image again.
        setBackVisible(true);
        hintView.resetState();
        ViewUtils.show(imageView);
    }

    @Override
    public void showError(int type, final ArEventInfo event) {
        if (getView() == null || event == null) {
            return;
        }

        // The background image is hidden when the event is enabled and shown otherwise, for every
        // type including unknown ones.
        ViewUtils.setVisibility(imageView, event.isEnabled() ? View.GONE : View.VISIBLE);

        setBackVisible(false);
        // Type codes match HintView's state constants: 2 confirm, 3 downloading, 4 network
        // failure, 5 error, 6 storage and 7 camera. Type 8 shows the no-resource hint, which
        // HintView records as an error, and any other type changes only the back button and the
        // image.
        switch (type) {
            case 4:
                hintView.showNetworkError();
                break;
            case 6:
                hintView.showStoragePermissionHint();
                break;
            case 8:
                hintView.showNoResource();
                break;
            case 5:
                hintView.showError(event.getResourceId());
                break;
            case 7:
                hintView.showCameraPermissionHint();
                break;
            case 3:
                // isAr is passed as false so HintView enters its downloading state, which exitAr
                // checks before leaving.
                hintView.showDownloadProgress(event.getProgress(), false, event.isVisible());
                break;
            case 2:
                // Progress is integer-divided by 1000 before formatting, e.g. 2500000 becomes
                // 2500; an empty result falls back to the 0.01M label, and isFinished is passed as
                // HintView's netState flag, which picks the Wi-Fi wording.
                final String size = PlayerUtils.formatSize(event.getProgress() / 1000);
                hintView.showDownloadConfirm(event.isVisible(), DataUtils.isNotEmpty(size) ? size : "0.01M", event.isFinished());
                break;
            default:
                break;
        }
    }

    @Override
    public void onArLoaded() {
        if (getView() == null) {
            return;
        }
        // Once AR is loaded, the back button and the background image are hidden and the hint is
        // cleared.
        setBackVisible(false);
        ViewUtils.gone(imageView);
        hintView.resetState();
    }

    private void setHintTexts(String title, String subtitle) {
        // Both text views must already be bound; an empty title or subtitle hides its view instead
        // of leaving a blank line.
        if (titleText != null && subtitleText != null) {
            titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            subtitleText.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            titleText.setText(title);
            subtitleText.setText(subtitle);
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    protected ListStrategy createCacheStrategy(String lastId) {
        return RefreshStrategies.defaultStrategy();
    }

    @Override
    protected VolleyRequest<AREvents> buildRequest(boolean byPullDown) {
        // Returns null, so this fragment builds no network request of its own.
        return null;
    }

    public AREvents getData2() {
        return null;
    }

    @Override
    public ArPresenter getPresenter() {
        return (ArPresenter) super.getPresenter();
    }

    @Override
    public boolean handleEvent(int eventId, IEventData data) {
        // Event 1 triggers exitAr and is reported as handled; every other id returns false.
        switch (eventId) {
            case 1:
                exitAr();
                return true;
            default:
                return false;
        }
    }

    @Override
    public ArPresenter createPresenter() {
        // The intro presenter receives the activity that is current when the presenter is created.
        return new ArPresenter(this, new ArInteractorImpl(), new ArIntroPresenter(getActivity()));
    }

    @Override
    public NEArView getArView() {
        return arView;
    }

}
