/*
 * Adds a loading overlay, a close button and a mobile-data prompt on top of LocalModeFragment's
 * pipeline for AR events and dynamic models. Most download, fetch and unzip callbacks call the
 * superclass first. They then move the overlay between three states: spinning with a loading text,
 * a still unzip text, or hidden. A finished unzip either shows a failure toast for an empty path
 * or passes the path to doArShowView or doArAddModel. The overlay helpers use the views that
 * initView looks up, so initView must run first.
 */
package com.netease.insightar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.netease.insightar.entity.ArInsightDynamicModelResult;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.insightar.entity.message.ExecuteScript3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.NetUtil;

public abstract class DefaultNormalEventFragment extends LocalModeFragment {
    private static final String tag = "DefaultNormalEventFragment";
    private TextView progressText;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private Animation loadingAnimation;

    //关闭按钮
    private ImageView closeImage;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected NEArView createArView() {
        // The AR view is taken from the layout rather than built in code, so the layout returned
        // by getLayoutXml must contain neArView.
        return (NEArView) findViewById(R.id.neArView);
    }

    @Override
    protected int getLayoutXml() {
        return R.layout.insight_ar_normal_event;
    }

    @Override
    protected void obtainArDynamicModel(String modelName) {
        // A null or empty name is logged and dropped before the overlay appears, so no spinner is
        // left showing for it.
        if (TextUtils.isEmpty(modelName)) {
            Logger.error(tag, "load model, but model name is null");
            return;
        }
        showLoadingView(R.string.resources_loading);
        super.obtainArDynamicModel(modelName);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With local data the spinner is skipped. Otherwise it stays from view creation until a
        // success, error or show callback hides it.
        if (isLocalData()){
            hideLoadingView();
        }else{
            showLoadingView(R.string.resources_loading);
        }
    }
    @Override
    protected void doArShowView(@Nullable String eventId, @NonNull String fullPath,boolean isSuccessful) {
        //通知SDK展示事件
        hideLoadingView();
        super.doArShowView(eventId, fullPath,isSuccessful);
    }
    @Override
    protected void initView() {
        progressText = (TextView) findViewById(R.id.txt_progress);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingImage = (ImageView) findViewById(R.id.loading_imageview);
        loadingAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.insight_loading_circle_rotate);
        LinearInterpolator lin = new LinearInterpolator(); //设置动画匀速运动
        loadingAnimation.setInterpolator(lin);

        closeImage = (ImageView) findViewById(R.id.back);
        // Subclasses hide the button by overriding isShowCloseImageView; the click listener is
        // attached either way.
        if(!isShowCloseImageView()){
            closeImage.setVisibility(View.GONE);
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }
    protected boolean isShowCloseImageView(){
        return true;
    }
    protected boolean isShowDownloadProgress(){
        // Defaults to the global SDK setting, and subclasses may override it.
        return ArSdkConfig.getInstance().isShowDownloadProgress();
    }
    /**
     * closeImage is null until initView runs, so these setters need initView to have run first.
     */
    protected void setCloseImageBitmap(Bitmap bitmap){
        closeImage.setImageBitmap(bitmap);
    }
    protected void setCloseImageResource(@DrawableRes int resId){
        closeImage.setImageResource(resId);
    }
    protected void setCloseImageDrawable(Drawable drawable){
        closeImage.setImageDrawable(drawable);
    }

    protected void showLoadingView(@StringRes int resId) {
        // Views are made visible only when the layout is GONE. If the layout is already showing,
        // loadingImage keeps its current visibility. The animation restarts and the text is
        // replaced on every call.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
        }
        loadingImage.startAnimation(loadingAnimation);
        progressText.setText(resId);
    }

    protected void showLoadingView(String content) {
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
        }
        loadingImage.startAnimation(loadingAnimation);
        progressText.setText(content);
    }

    protected void hideLoadingView() {
        // Stops the spin before hiding the layout; loadingImage's own visibility is left
        // unchanged.
        loadingImage.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    protected void showUnzipStartView() {
        // Shows the layout with the spinner stopped and hidden, and only the unzip text visible.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
        progressText.setText(R.string.resources_unziping);
    }

    protected void hideUnzipStartView() {
        hideLoadingView();
    }

    @Override
    protected void on3dMessageExecuteScripts(ExecuteScript3dEventMessage executeScript3dEventMessage) {
        //do nothing
    }

    @Override
    protected void on3dMessageLoadModel(String modelName) {
        obtainArDynamicModelAndDownloadData(modelName);
    }

    @Override
    protected void on3dMessageShare(Share3dEventMessage share3dEventMessage) {

    }

    //动态模型回调处理
    @Override
    protected void onObtainArDynamicModelDownloadStart(String modelName) {
        super.onObtainArDynamicModelDownloadStart(modelName);
        showLoadingView(R.string.resources_loading);
    }

    @Override
    protected void onObtainArDynamicModelDownloadProgress(String eventId, int progress) {
        super.onObtainArDynamicModelDownloadProgress(eventId, progress);
        String loadingString = getString(R.string.resources_loading);
        // With progress display on, the number is appended in brackets, e.g. progress 42 adds
        // "(42)"; otherwise only the loading string shows.
        String showName = isShowDownloadProgress()?loadingString + "(" + progress + ")":loadingString;
        progressText.setText(showName);
    }

    @Override
    protected void onObtainArDynamicModelDownloadError(String modelName, int errorCode, String errorMsg) {
        super.onObtainArDynamicModelDownloadError(modelName, errorCode, errorMsg);
        hideLoadingView();
        showDownloadToast(errorMsg);
    }

    /**
     * Only hides the overlay; the superclass version is not called here.
     */
    @Override
    protected void onObtainArDynamicModelDataNetworkSucc(ArInsightDynamicModelResult data) {
        // 网络请求成功
        hideLoadingView();
    }

    @Override
    protected void onObtainArDynamicModelDataGetError(int errorCode, String errorMsg) {
        super.onObtainArDynamicModelDataGetError(errorCode, errorMsg);
        hideLoadingView();
        showToast(errorMsg);
    }

    @Override
    protected void onObtainArDynamicModelDataUnZipEnd(String modelName, String fullPath) {
        super.onObtainArDynamicModelDataUnZipEnd(modelName, fullPath);
        hideLoadingView();
        // An empty path shows the unzip-failure toast and adds nothing. Otherwise the model at
        // that path is added to the scene.
        if (TextUtils.isEmpty(fullPath)) {
            showToast(R.string.resources_unzip_fail);
            return;
        } else {
            doArAddModel(modelName, fullPath);
        }
    }


    //普通事件回调处理
    @Override
    protected void onObtainArNormalEventDownloadSucc(String eventId) {
        super.onObtainArNormalEventDownloadSucc(eventId);
        hideLoadingView();
    }

    @Override
    protected void onObtainArNormalEventDownloadStart(String eventId) {
        super.onObtainArNormalEventDownloadStart(eventId);
        showLoadingView(R.string.resources_loading);
    }

    @Override
    protected void onObtainArNormalEventDownloadProgress(String eventId, int progress) {
        super.onObtainArNormalEventDownloadProgress(eventId, progress);
        String loadingString = getString(R.string.resources_loading);
        String showName = isShowDownloadProgress()?loadingString + "(" + progress + ")":loadingString;
        progressText.setText(showName);
    }

    @Override
    protected void onObtainArNormalEventDownloadError(String eventId, int errorCode, String errorMsg) {
        super.onObtainArNormalEventDownloadError(eventId, errorCode, errorMsg);
        hideLoadingView();
        showDownloadToast(errorMsg);
    }

    @Override
    protected void onObtainArNormalEventUnZipStart(String eventId) {
        super.onObtainArNormalEventUnZipStart(eventId);
        // Switches the overlay to the still unzip text until the unzip ends.
        showUnzipStartView();
    }

    @Override
    protected void onObtainArNormalEventDataUnZipEnd(String eventId, String path) {
        // Does not call the superclass. An empty path gives the unzip-failure toast; otherwise the
        // event is shown with isSuccessful set to false.
        hideUnzipStartView();
        if (TextUtils.isEmpty(path)) {
            showToast(R.string.resources_unzip_fail);
            return;
        } else {
            doArShowView(eventId, path,false);
        }

    }

    @Override
    protected void onObtainArNormalEventDataNetworkSucc(final ArInsightEventResult data) {
        // The superclass handles the data first, and this override only adds the mobile-data case.
        super.onObtainArNormalEventDataNetworkSucc(data);
        // 全流量下载或WIFI下由父类处理，这里只处理非WIFI的情况
        if (!isArDownloadEventOnAll() && !NetUtil.isWifiConnected(getContext())){
            // With nothing to download (size zero or less, or already up to date), it goes
            // straight to download and unzip. Otherwise a warning dialog lets the user confirm,
            // which continues, or cancel, which closes the activity.
            if(data.getEventSize()<=0 || data.isUpToDate()){//事件已经是最新的或者无需下载 直接进行处理
                obtainArDownloadAnUnzipEventData(data);
            }else{//非WIFI
                showDownloadWarningDialog(getMobileWarningContent(data), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        obtainArDownloadAnUnzipEventData(data);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
            }
        }
    }

    @Override
    protected void onObtainArNormalEventDataNetworkError(int errorCode, String errorMsg) {
        // Hides the overlay and shows the error text as a toast, without calling the superclass.
        hideLoadingView();
        showToast(errorMsg);
    }
}
