/*
 * Shows a centred title and one action button, both built in code, for AR download, error and
 * permission prompts over the scan view. Every show method first calls resetState, then sets
 * state, fills the title and may wire the button, so only the latest prompt and its listener are
 * active. The fragment reads the state through the is...State methods, and the buttons call back
 * into the presenter, which must be set before any retry or download button is tapped. Showing a
 * title dims the whole view, and resetState hides both children and makes the background clear.
 */
package com.netease.newsreader.newarch.capture.ar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.capture.ar.interactor.PermissionSettings;
import com.netease.newsreader.newarch.capture.ar.presenter.ArContract;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

/**
 * 扫描中心视图 AR下载提示控件
 *
 */
public class HintView extends LinearLayout {
    /**
     * State values equal the type codes that ARCaptureFragment.showError dispatches on, except the
     * no-resource prompt, which is stored as ERROR.
     */
    private static final int NONE = 0;
    private static final int CONFIRM_OR_CHECK = 2;
    private static final int DOWNLOADING = 3;
    private static final int DOWNLOAD_FAILED = 4;
    private static final int ERROR = 5;
    private static final int STORAGE_PERMISSION = 6;
    private static final int CAMERA_PERMISSION = 7;

    private ArContract.ArBasePresenter presenter;

    private int state = NONE;

    private TextView titleView;
    private TextView actionView;

    public HintView(Context context) {
        this(context, null);
    }

    public HintView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        TextView text = new MyTextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Padding and margin are converted from dp and truncated to whole pixels by the int cast.
        int hPadding = (int) DisplayUtils.dpToPx(getResources(), 22);
        int vPadding = (int) DisplayUtils.dpToPx(getResources(), 8.5f);
        TextView button = new MyTextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        button.setTextColor(Color.WHITE);
        button.setPadding(hPadding, vPadding, hPadding, vPadding);
        button.setBackgroundResource(R.drawable.c0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) DisplayUtils.dpToPx(getResources(), 21.5f);
        addView(button, params);

        titleView = text;
        actionView = button;
        // Starts hidden, with a clear background, until a show method runs.
        resetState();
    }

    public void setPresenter(ArContract.ArBasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * When netState is true, both branches use the Wi-Fi wording and the continue label. When it
     * is false, isAr true uses the plain download text and isAr false the found-target text, with
     * size filled into %s, e.g. 3.2M.
     */
    public void showDownloadConfirm(boolean isAr, String size, boolean netState) {
        resetState();
        state = CONFIRM_OR_CHECK;

        String wifiStr = "当前未连接Wi-Fi\n继续下载最多将消耗 %s 流量";
        String normalStr = "下载资源AR将消耗 %s 流量";
        String arStr = "找到目标\n下载资源将消耗 %s 流量";
        String wifiConfirm = "继续下载";
        String normalConfirm = "下载";
        if (isAr) {
            showTitle(String.format(netState ? wifiStr : normalStr, size));
            showAction(netState ? wifiConfirm : normalConfirm, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetState();
                    presenter.loadResource();
                }
            });
        } else {
            showTitle(String.format(netState ? wifiStr : arStr, size));
            showAction(netState ? wifiConfirm : normalConfirm, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetState();
                    presenter.loadResource();
                }
            });
        }
    }

    public boolean isConfirmState() {
        return state == CONFIRM_OR_CHECK;
    }

    /**
     * Only the isAr false branch sets DOWNLOADING; with isAr true the state stays NONE from
     * resetState, so isDownloadingState is false. %s%% prints the percent followed by a literal
     * percent sign, e.g. 45 gives 45%, and with isHide the title is empty but still made visible,
     * so the background is still dimmed.
     */
    public void showDownloadProgress(int percent, boolean isAr, boolean isHide) {
        resetState();

        if (isAr) {
            showTitle(String.format(isHide ? "" : "找到目标\n正在加载AR资源（%s%%）", percent));
        } else {
            state = DOWNLOADING;
            showTitle(String.format(isHide ? "" : "找到目标\n正在下载AR资源（%s%%）", percent));
        }
    }

    public boolean isDownloadingState() {
        return state == DOWNLOADING;
    }

    public void showNetworkError() {
        resetState();
        state = DOWNLOAD_FAILED;
        showTitle("网络出错了，请稍后再试");
        showAction("重新下载", new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                presenter.loadResource();
            }
        });
    }

    public boolean isNetworkErrorState() {
        return state == DOWNLOAD_FAILED;
    }

    /**
     * Null or empty content falls back to the network error text, and this retry button calls
     * loadData rather than loadResource.
     */
    public void showError(String content) {
        resetState();
        state = ERROR;
        if (!DataUtils.isNotEmpty(content)) {
            content = "网络出错了，请稍后再试";
        }
        showTitle(content);
        showAction("重新下载", new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                presenter.loadData();
            }
        });
        // showAction always makes the button visible, so this check runs after it and hides the
        // button again when the content equals the adn string resource.
        if (getContext().getString(R.string.adn).equals(content)){
            ViewUtils.gone(actionView);
        }else {
            ViewUtils.show(actionView);
        }
    }

    public void showNoResource() {
        resetState();
        // Uses the ERROR state, so isArShowing treats this prompt as not showing; its retry button
        // reloads the resource.
        state = ERROR;
        showTitle("没有资源可下载");
        showAction("重试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                presenter.loadResource();
            }
        });
    }

    public void showStoragePermissionHint() {
        resetState();
        state = STORAGE_PERMISSION;
        showTitle("AR扫描需要开启存储权限");
        showAction("去开启", new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's context is cast to Activity, so the view must sit directly in an
                // activity; when permission settings are not supported, the app settings page
                // opens instead.
                if (PermissionSettings.isPermissionSettingsSupported()){
                    PermissionSettings.openPermissionSettings((Activity) getContext());
                }else {
                    NewsJumper.openLiteAppSettings(getContext());
                }
            }
        });
    }

    public void showCameraPermissionHint(){
        showPermissionHint("AR扫描需要开启相机权限");
    }


    public void showPermissionHint(String permissionHint) {
        resetState();
        // Sets CAMERA_PERMISSION whatever the text is, so any hint shown through this method reads
        // as the camera state.
        state = CAMERA_PERMISSION;
        showTitle(permissionHint);
        showAction("去开启", new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionSettings.isPermissionSettingsSupported()){
                    PermissionSettings.openPermissionSettings((Activity) getContext());
                }else {
                    NewsJumper.openLiteAppSettings(getContext());
                }
            }
        });
    }

    public boolean isCameraPermissionState() {
        return state == CAMERA_PERMISSION;
    }

    /**
     * Every show method calls this first, so it clears the previous state and hides the button
     * left over from the last prompt.
     */
    public void resetState() {
        state = NONE;
        titleView.setVisibility(GONE);
        actionView.setVisibility(GONE);
        setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    private void showTitle(String text) {
        titleView.setText(text);
        titleView.setVisibility(VISIBLE);
        // Alpha 102 of 255 dims the area behind the hint to about 40 percent black.
        setBackgroundColor(Color.argb(102, 0, 0, 0));
    }

    private void showAction(String text, OnClickListener listener) {
        actionView.setText(text);
        // Replaces any earlier listener, so the button only ever runs the action of the most
        // recent prompt.
        actionView.setOnClickListener(listener);
        actionView.setVisibility(VISIBLE);
    }
}
