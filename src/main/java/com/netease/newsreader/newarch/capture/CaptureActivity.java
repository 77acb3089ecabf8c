/*
 * Hosts a screen that swaps an AR capture fragment and a QR code fragment in one container, and
 * tracks which one is shown in currentMode. Intent extras pick the start mode: a plain launch
 * shows QR at once, while a forced-AR or AR-back launch tries AR after one second. Switching to AR
 * first asks ARInsightManager whether AR is supported and whether its library is present. While
 * the library is missing it starts the download, shows a loading mask once, and reposts message 1
 * every second until the check passes. Message 3 cancels pending retries, and a screen-off
 * broadcast finishes the activity.
 */
package com.netease.newsreader.newarch.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.capture.ar.ARCaptureFragment;
import com.netease.newsreader.newarch.capture.ar.ARInsightManager;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.biz.plugin.qrcode.QRCodeFragment;
import com.netease.thirdsdk.api.zxing.IZxingApi;

import java.util.List;

public class CaptureActivity extends BaseActivity implements View.OnClickListener {
    // AR扫描模式
    public static int arMode = 1;
    // 二维码扫描模式
    public static int qrCodeMode;
    /**
     * Starts at -1, which matches neither mode, so the first switch that reaches the mode check
     * always commits its fragment.
     */
    private int currentMode = -1;

    /**
     * When true, switchToAr replaces the fragment even if AR is already the current mode;
     * onNewIntent sets it to swap in a newly built AR fragment.
     */
    private boolean forceSwitch = false;

    private ImageView scanButton;
    private FragmentManager fragmentManager;
    private View scanTab;
    private View arTab;
    private View fragmentContainer;
    private View arLayer;
    private View loadingMask;
    private ARCaptureFragment arFragment;
    private Fragment qrCodeFragment;

    /**
     * Limits the first-use toast and loading mask to one showing per AR attempt; switchToQrCode
     * resets it.
     */
    private boolean arPromptShown = false;

    /**
     * Message 1 retries switchToAr; message 3 removes pending 1 and 3 messages, which ends the
     * retry loop.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    switchToAr();
                    break;
                case 3:
                    removeMessages(1);
                    removeMessages(3);
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When no events id extra is given, the first path segment of the intent's data URI is
        // used, or an empty string if the URI has no segments.
        String eventsId = intent.getStringExtra("ARGS_KEY_EVENTS_ID");
        boolean forceAr = intent.getBooleanExtra("ARGS_KEY_EVENTS_TYPE", false);
        boolean isArBack = intent.getBooleanExtra("ARGS_KEY_AR_BACK", false);
        if(TextUtils.isEmpty(eventsId)) {
            Uri uri  = intent.getData();
            if (uri != null) {
                List<String> segments = uri.getPathSegments();
                if (segments != null && segments.size() > 0) {
                    eventsId = segments.get(0);
                }
                else {
                    eventsId = "";
                }
            }
        }
        // A new intent has an effect only for forced AR: a fresh AR-tab-only fragment is built and
        // forceSwitch makes it replace the current one even in AR mode. Unsupported devices get a
        // toast and keep the current screen.
        if (forceAr) {
            if (!ARInsightManager.getInstance().isSupported()) {
                ToastHelper.showTextRes(this, R.string.e5);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("ARGS_KEY_EVENTS_ID", eventsId);
            bundle.putBoolean("ar_tab_only", true);
            arFragment = (ARCaptureFragment) Fragment.instantiate(this, ARCaptureFragment.class.getName(), bundle);
            setArLayerVisibility(View.GONE);
            forceSwitch = true;
            switchToAr();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp);
        // Init runs before initViews, whose support check reads this manager.
        ARInsightManager.getInstance().init(this);
        String eventsId = getIntent().getStringExtra("ARGS_KEY_EVENTS_ID");
        boolean forceAr = getIntent().getBooleanExtra("ARGS_KEY_EVENTS_TYPE", false);
        boolean isArBack = getIntent().getBooleanExtra("ARGS_KEY_AR_BACK", false);
        initViews(forceAr, eventsId, isArBack);

        // Registered here and unregistered in onDestroy, so each create is paired with one
        // unregister.
        registerScreenOffReceiver();
    }

    private void initViews(boolean forceAr, String eventsId, boolean isArBack) {
        scanButton = (ImageView) findViewById(R.id.fa);
        if (scanButton != null) {
            scanButton.setOnClickListener(this);
        }
        fragmentContainer = findViewById(R.id.ki);
        arLayer = findViewById(R.id.iz);
        loadingMask = findViewById(R.id.e0);
        // Alpha 0x4c is 76 of 255, about 30 percent black.
        loadingMask.setBackgroundColor(Color.argb(0x4c, 0x00, 0x00, 0x00));
        ImageView loadingIcon = (ImageView) findViewById(R.id.fr);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(loadingIcon, R.drawable.vc);
        scanTab = findViewById(R.id.kj);
        if (scanTab != null) {
            scanTab.setOnClickListener(this);
        }
        arTab = findViewById(R.id.kh);
        if (arTab != null) {
            arTab.setOnClickListener(this);
        }
        fragmentManager = getSupportFragmentManager();
        // The AR fragment is built only on supported devices, and ar_tab_only is added only for a
        // forced launch that is not an AR return; otherwise the AR layer is hidden and forceAr is
        // cleared.
        if (ARInsightManager.getInstance().isSupported()) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(eventsId)) {
                bundle.putString("ARGS_KEY_EVENTS_ID", eventsId);
            }
            if (forceAr && !isArBack) {
                bundle.putBoolean("ar_tab_only", true);
            }
            arFragment = (ARCaptureFragment) Fragment.instantiate(this, ARCaptureFragment.class.getName(), bundle);
        } else {
            if (forceAr) {
                ToastHelper.showTextRes(this, R.string.e5);
            }
            arLayer.setVisibility(View.GONE);
            forceAr = false;
        }
        IZxingApi zxingApi = SdkToggle.getService(IZxingApi.class);
        // The QR fragment exists only when the zxing service reports enabled; if it is null,
        // switchToQrCode still updates the tabs but swaps nothing in.
        if(zxingApi.isEnabled()) {
            qrCodeFragment = Fragment.instantiate(this, QRCodeFragment.class.getName(), null);
        }

        // Neither forced nor returning: QR at once. Forced: AR layer hidden, then AR after 1000
        // ms. Returning only: AR after 1000 ms with the layer left as it is.
        if (!forceAr && !isArBack) {
            switchToQrCode();
        } else {
            if (forceAr) {
                setArLayerVisibility(View.GONE);
                forceSwitch = false;
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchToAr();
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        if (uiHandler != null) {
            // Drops the delayed startup runnable and any queued retry messages so that none of
            // them run after destruction.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.removeMessages(1);
            uiHandler.removeMessages(3);
        }
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fa:
                handleEvent(1, null);
                break;
            case R.id.kj:
                GalaxyEventSender.sendEntrance("扫一扫");
                switchToQrCode();
                break;
            case R.id.kh:
                // Clearing forceSwitch means that tapping the AR tab while already in AR does not
                // rebuild the fragment.
                forceSwitch = false;
                switchToAr();
                GalaxyEventSender.sendEntrance("AR扫描");
                break;
        }
    }

    private void switchToAr() {
        // Unsupported devices ignore the request and leave the tabs and fragment unchanged.
        if (!ARInsightManager.getInstance().isSupported()) {
            return;
        }
        if (scanTab != null) {
            scanTab.setAlpha(0.5f);
        }
        if (arTab != null) {
            arTab.setAlpha(1f);
        }
        // Library missing: start the download, show the prompt and mask on the first try only, and
        // retry in one second.
        if (!ARInsightManager.getInstance().checkLibrary()) {
            ARInsightManager.getInstance().downloadSo();
            if (!arPromptShown) {
                ToastHelper.showText(this, "首次使用AR, 需要加载AR环境资源!");
                showLoadingMask();
                arPromptShown = true;
            }
            uiHandler.sendEmptyMessageDelayed(1, 1000);
            return;
        }

        // Library ready: queued retries are cancelled before the mode check, so the loop stops
        // even when no fragment change follows.
        uiHandler.sendEmptyMessage(3);
        if (currentMode == arMode && !forceSwitch) {
            return;
        }
        currentMode = arMode;
        Logger.log("InsightAr", "AR So 下载完成切换fragment ：");
        if (arFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // commitAllowingStateLoss does not throw if the swap lands after the state has been
            // saved, which a delayed retry can do.
            transaction.replace(R.id.ki, arFragment).commitAllowingStateLoss();
        }
        showFragmentContainer();
    }

    private void switchToQrCode() {
        // Stops any AR retry loop and hides the loading mask first, and resetting arPromptShown
        // lets a later AR attempt show the prompt again.
        uiHandler.sendEmptyMessage(3);
        showFragmentContainer();
        arPromptShown = false;
        if (scanTab != null) {
            scanTab.setAlpha(1f);
        }
        if (arTab != null) {
            arTab.setAlpha(0.5f);
        }
        // Tabs and container are updated even in QR mode already; only the fragment swap is
        // skipped.
        if (currentMode == qrCodeMode) {
            return;
        }
        currentMode = qrCodeMode;
        if (qrCodeFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.ki, qrCodeFragment).commitAllowingStateLoss();
        }
    }

    public void setArLayerVisibility(int visibility) {
        // arLayer is found in initViews, so this needs initViews to have run.
        this.arLayer.setVisibility(visibility);
    }

    /**
     * The container and the loading mask are toggled together so that only one of them is visible.
     */
    private void showFragmentContainer() {
        fragmentContainer.setVisibility(View.VISIBLE);
        loadingMask.setVisibility(View.GONE);
    }

    private void showLoadingMask() {
        fragmentContainer.setVisibility(View.GONE);
        loadingMask.setVisibility(View.VISIBLE);
    }

    private void registerScreenOffReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Turning the screen off closes the activity unless it is already finishing.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    };
}
