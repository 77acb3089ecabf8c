/*
 * Hosts the camera view and overlays for cloud-recognition AR scenes and keeps a loading panel in
 * step with each stage of the SDK's data pipeline. The base class drives the stages: network
 * query, download with progress, unzip, then display. Each overridden callback calls the base
 * handler and then updates the loading panel, the scan overlay or a toast. Three resource types
 * pass through this pipeline: cloud-recognition data, normal events and dynamic models. A finished
 * unzip hands its path to doArShowView or doArAddModel. Subclasses can restyle the scan overlay
 * and close button only after initView has looked these views up.
 */
package com.netease.insightar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightDynamicModelResult;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.insightar.entity.ArInsightRecoResult;
import com.netease.insightar.entity.message.ExecuteScript3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.util.DeviceUtils;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.NetUtil;
import com.netease.insightar.view.ScanBlurView;

/**
 * ar默认的云识别Fragment
 */

public abstract class DefaultCloudRecoFragment extends BaseInsightEventFragment {
    /**
     * Tag used for the error log written when a dynamic model is requested without a resource
     * code.
     */
    private static final String LOG_TAG = DefaultCloudRecoFragment.class.getSimpleName();

    private LinearLayout loadingLayout;
    private TextView progressTv;
    private ImageView loadingImg, closeImg;
    private Animation loadingAnimation;

    private ScanBlurView scanBlurView;
    /**
     * Holds the latest event result from the network-success callback. It is assigned before the
     * Wi-Fi check, so it is set even when the download waits for the user's confirmation.
     */
    private ArInsightEventResult eventResult;

    /**
     * Looks up the loading panel, the close button and the scan overlay. It must run before any
     * show/hide or setter method here, because they all use these fields without null checks.
     */
    @Override
    protected void initView() {
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        progressTv = (TextView) findViewById(R.id.txt_progress);
        loadingImg = (ImageView) findViewById(R.id.loading_imageview);
        final LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.insight_loading_circle_rotate);
        // The linear interpolator keeps the spinner turning at a constant speed, with no easing at
        // each loop.
        loadingAnimation.setInterpolator(lin);

        closeImg = (ImageView) findViewById(R.id.back);
        // The close button is always looked up and wired, and hiding it only changes its
        // visibility. Subclasses opt out through isShowCloseImageView.
        if (!isShowCloseImageView()){
            closeImg.setVisibility(View.GONE);
        }
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        scanBlurView = (ScanBlurView) findViewById(R.id.scanBlurView);
    }

    /**
     * Sets the panel's starting state: hidden when the data is already local, otherwise shown with
     * the loading text while the fetch begins.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(isLocalData()){
            hideLoadingView();
        }else {
            showLoadingView(R.string.resources_loading);
        }
    }

    protected boolean isShowCloseImageView(){
        return true;
    }

    @Override
    protected void onObtainArCloudRecoDataNetworkError(int resultCode, String resultMsg) {
        super.onObtainArCloudRecoDataNetworkError(resultCode, resultMsg);
        showToast(resultMsg, true);
        hideLoadingView();
    }

    @Override
    protected void onObtainArCloudRecoDataNetworkSucc(final ArInsightRecoResult result) {
        super.onObtainArCloudRecoDataNetworkSucc(result);
        // Only a null result is reported here. For a non-null result the panel stays as it is
        // until the download callbacks update it.
        if (result == null) {
            showToast(R.string.net_work_resources_load_fail);
        }
    }

    /**
     * Defaults to the global SDK setting. Subclasses can override it to force the percentage on or
     * off.
     */
    protected boolean isShowDownloadProgress(){
       return ArSdkConfig.getInstance().isShowDownloadProgress();
    }

    @Override
    protected void onObtainArCloudRecoDataDownloadStart() {
        super.onObtainArCloudRecoDataDownloadStart();
        showLoadingView(R.string.resources_loading);
    }

    /**
     * Puts the number in brackets after the loading text when progress display is on. For example,
     * progress 42 shows the loading text followed by "(42)", and with the setting off only the
     * text is shown. This only changes the label and does not make the panel visible.
     */
    @Override
    protected void onObtainArCloudRecoDataDownloadProgress(int progress) {
        super.onObtainArCloudRecoDataDownloadProgress(progress);
        String progressStr = getString(R.string.resources_loading);
        if(isShowDownloadProgress()){
            progressStr+= "(" + progress + ")";
        }
        progressTv.setText(progressStr);
    }

    @Override
    protected void onObtainArCloudRecoDataDownloadError(int resultCode, String resultMsg) {
        super.onObtainArCloudRecoDataDownloadError(resultCode, resultMsg);
        hideLoadingView();
        showDownloadToast(resultMsg);
    }

    @Override
    protected void onObtainArCloudRecoDataDownloadSucc() {
        super.onObtainArCloudRecoDataDownloadSucc();
    }

    @Override
    protected void onObtainArCloudRecoDataUnzipStart() {
        super.onObtainArCloudRecoDataUnzipStart();
        showUnzipStartView();
    }

    @Override
    protected void onObtainArCloudRecoDataUnzipEnd(@Nullable String unZipPath) {
        super.onObtainArCloudRecoDataUnzipEnd(unZipPath);
        hideLoadingView();
        if (!TextUtils.isEmpty(unZipPath)) {
            doArShowView(null,unZipPath, true);
        } else {
            showToast(R.string.resources_unzip_fail);
        }
    }

    @Override
    protected void onObtainArNormalEventDownloadStart(String unZipDir) {
        super.onObtainArNormalEventDownloadStart(unZipDir);
        showLoadingView(R.string.resources_loading);
    }

    @Override
    protected void onObtainArNormalEventDownloadProgress(String eventId, int progress) {
        super.onObtainArNormalEventDownloadProgress(eventId,progress);
        String progressStr = getString(R.string.resources_loading);
        if(isShowDownloadProgress()){
            progressStr+= "(" + progress + ")";
        }
        progressTv.setText(progressStr);
    }

    @Override
    protected void onObtainArNormalEventDownloadSucc(String unZipDir) {
        super.onObtainArNormalEventDownloadSucc(unZipDir);
    }

    /**
     * When downloads are allowed on every network or Wi-Fi is connected, it returns without a
     * dialog. Otherwise it asks before using mobile data: confirm starts the download and unzip of
     * this result, and cancel just hides the panel.
     */
    @Override
    protected void onObtainArNormalEventDataNetworkSucc(final ArInsightEventResult result) {
        super.onObtainArNormalEventDataNetworkSucc(result);
        eventResult = result;
        if (isArDownloadEventOnAll() || NetUtil.isWifiConnected(getContext())) {
            return;
        }
        showDownloadWarningDialog(getMobileWarningContent(result), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtainArDownloadAnUnzipEventData(result);
            }
        }, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                hideLoadingView();
            }
        });
    }

    @Override
    protected void onObtainArNormalEventDataNetworkError(int resultCode, String resultMsg) {
        hideLoadingView();
        showToast(resultMsg);
    }

    @Override
    protected void onObtainArNormalEventDownloadError(String eventId, int resultCode, String resultMsg) {
        super.onObtainArNormalEventDownloadError(eventId, resultCode, resultMsg);
        hideLoadingView();
        showDownloadToast(resultMsg);
    }

    @Override
    protected void onObtainArNormalEventUnZipStart(String eventId) {
        super.onObtainArNormalEventUnZipStart(eventId);
        showUnzipStartView();
    }

    @Override
    protected void onObtainArNormalEventDataUnZipEnd(String eventId,String unZipPath) {
        super.onObtainArNormalEventDataUnZipEnd(eventId, unZipPath);
        hideLoadingView();
        if (!TextUtils.isEmpty(unZipPath)) {
            //show unzip file
            doArShowView(eventId,unZipPath, false);
        } else {
            showToast(R.string.resources_unzip_fail);
        }
    }

    /**
     * Stops the spinner before hiding the panel, so the animation does not keep running on a
     * hidden view.
     */
    protected void hideLoadingView() {
        loadingImg.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The spinner is made visible only when the panel was hidden. After showUnzipStartView has
     * hidden the spinner, a call while the panel is still up starts the animation on an image that
     * stays gone until hideLoadingView runs. This overload restarts the animation on every call.
     */
    protected void showLoadingView(@StringRes int toastId) {
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingImg.setVisibility(View.VISIBLE);
        }
        loadingImg.startAnimation(loadingAnimation);
        progressTv.setText(toastId);
    }

    /**
     * Unlike the resource-id overload, this one starts the animation only when the panel goes from
     * hidden to visible. Repeated calls only change the text.
     */
    protected void showLoadingView(String toastMsg) {
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingImg.setVisibility(View.VISIBLE);
            loadingImg.startAnimation(loadingAnimation);
        }
        progressTv.setText(toastMsg);
    }

    @Override
    protected void onObtainArNormalEventDownloadPause(String resPath) {
        super.onObtainArNormalEventDownloadPause(resPath);
        hideLoadingView();
    }

    /**
     * Keeps the panel up but swaps the spinning image for the unzip text. Both unzip-end handlers
     * later hide the whole panel with hideLoadingView.
     */
    protected void showUnzipStartView() {
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        loadingImg.clearAnimation();
        loadingImg.setVisibility(View.GONE);
        progressTv.setText(R.string.resources_unziping);
    }

    protected void hideUnzipStartView() {
        hideLoadingView();
    }

    /**
     * fragment layout id
     */
    @Override
    protected int getLayoutXml() {
        return R.layout.insight_ar_cloud_reco_fragment;
    }

    @Override
    public void onArEngineResult(ArInsightAlgResult result) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void on3dMessageCloudModeEventRecognized(String resPath) {
        showLoadingView(R.string.resources_loading);
        super.on3dMessageCloudModeEventRecognized(resPath);
        scanBlurView.setVisibility(View.GONE);
    }

    @Override
    protected void on3dMessageShare(Share3dEventMessage message) {

    }


    @Override
    protected void doArShowView(@Nullable String eventId, @NonNull String filePath, boolean isCloud) {
        hideLoadingView();
        super.doArShowView(eventId,filePath, isCloud);
        if (isCloud) {
            scanBlurView.setVisibility(View.VISIBLE);
        }
    }

    public void setBoundarySize(int boundarySize) {
        scanBlurView.setBoundarySize(boundarySize);
    }

    /**
     * 设置扫码矩形框的margin top
     */
    protected void setBoundaryMarginTop(int marginTop) {
        scanBlurView.setBoundaryMarginTop(marginTop);
    }

    /**
     * 设置扫码框颜色
     * @param colorId 颜色资源id
     */
    protected void setScanBoundaryColor(@ColorRes int colorId) {
        // Resolves the colour resource to an ARGB int before passing it on.
        int color = getResources().getColor(colorId);
        scanBlurView.setScanBoundaryColor(color);
    }

    /**
     * 设置扫码遮罩颜色
     * @param colorId 颜色资源id
     */
    protected void setScanBlurViewColor(@ColorRes int colorId) {
        // Unlike the boundary and text colour setters, this passes the resource id through without
        // resolving it.
        scanBlurView.setScanColor(colorId);
    }

    /**
     * 设置扫码提示文案
     */
    protected void setScanBlurTipText(String text) {
        scanBlurView.setScanTipText(text);
    }

    /**
     * 设置扫码提示文案字号
     */
    protected void setScanBlurTipTextSize(int size) {
        // The size argument is taken in dp and converted to pixels for the overlay. For example,
        // 14 becomes 28 on a density-2 screen.
        size = DeviceUtils.dpToPx(getContext(),size);
        scanBlurView.setScanTipTextSize(size);
    }

    /**
     * 设置扫码提示文案颜色
     * @param colorId 颜色资源id
     */
    protected void setScanBlurTipTextColor(@ColorRes int colorId) {
        int color = getResources().getColor(colorId);
        scanBlurView.setScanTipTextColor(color);
    }

    public void setScanGridDensity(int density) {
        scanBlurView.setScanGridDensity(density);
    }

    protected void setCloseImageBitmap(Bitmap bitmap){
        closeImg.setImageBitmap(bitmap);
    }
    protected void setCloseImageDrawable(Drawable drawable){
        closeImg.setImageDrawable(drawable);
    }
    protected void setCloseImageResource(@DrawableRes int drawableId){
        closeImg.setImageResource(drawableId);
    }

    @NonNull
    @Override
    protected  NEArView createArView() {
        return (NEArView) findViewById(R.id.neArView);
    }

    @Override
    protected boolean isCloudMode() {
        return true;
    }

    void hideScanBlurView() {
        scanBlurView.setVisibility(View.GONE);
    }

    @Override
    protected void obtainArDynamicModel(String resCode) {
        if (TextUtils.isEmpty(resCode)) {
            Logger.error(LOG_TAG, "load model, but model name is null");
            return;
        }
        showLoadingView(R.string.resources_loading);
        super.obtainArDynamicModel(resCode);
    }

    @Override
    protected void obtainArDynamicModel(String resCode, OnArInsightNetworkDataObtainCallback<ArInsightDynamicModelResult> callback) {
        // Here the base request starts first and the panel is shown after it.
        super.obtainArDynamicModel(resCode, callback);
        showLoadingView(R.string.resources_loading);
    }

    @Override
    protected void onObtainArDynamicModelDownloadProgress(String modelName,int progress) {
        super.onObtainArDynamicModelDownloadProgress(modelName,progress);
        String progressStr = getString(R.string.resources_loading);
        if(isShowDownloadProgress()){
            progressStr+= "(" + progress + ")";
        }
        progressTv.setText(progressStr);
    }

    @Override
    protected void onObtainArDynamicModelDownloadStart(String modelName) {
        super.onObtainArDynamicModelDownloadStart(modelName);
        showToast(R.string.resources_loading);
    }

    @Override
    protected void onObtainArDynamicModelDownloadSucc(String modelName) {
        super.onObtainArDynamicModelDownloadSucc(modelName);
        hideLoadingView();
    }

    @Override
    protected void onObtainArDynamicModelDownloadError(String modelName,int resultCode, String resultMsg) {
        super.onObtainArDynamicModelDownloadError(modelName,resultCode, resultMsg);
        hideLoadingView();
        showDownloadToast(resultMsg);
    }

    @Override
    protected void onObtainArDynamicModelDataUnZipEnd(String modelName, String unzipPath) {
        super.onObtainArDynamicModelDataUnZipEnd(modelName, unzipPath);
        hideLoadingView();
        if (!TextUtils.isEmpty(unzipPath)) {
            doArAddModel(modelName, unzipPath);
        } else {
            showToast(R.string.resources_unzip_fail);
        }
    }

    @Override
    protected void onObtainArDynamicModelDataUnZipStart(String modelName) {
        super.onObtainArDynamicModelDataUnZipStart(modelName);
        showUnzipStartView();
    }

    @Override
    protected void on3dMessageExecuteScripts(ExecuteScript3dEventMessage message) {

    }
}
