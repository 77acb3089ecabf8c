/*
 * A face-sticker camera screen that first loads the beauty resources as a base scene and then
 * applies the chosen sticker on top of it. Photo and video capture are run through a
 * RecordController tied to the AR view. The sticker picker is hidden during recording and shown
 * again on finish or error. A finished video opens a preview fragment. The scene path and model
 * name saved after unzip are used to re-add the model in onStart and to reshow it for the "more"
 * action.
 */
package com.netease.insightar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.insightar.record.RecordController;
import com.netease.insightar.record.RecordProgressListener;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.exception.ArResourceNotFoundException;
import com.netease.insightar.refactor.resource.model.ResourceInfo;
import com.netease.insightar.view.RecordContainerLayout;

public class DefaultInsightFaceStickerFragment extends CameraStickerFragment implements View.OnClickListener, RecordProgressListener {
    private static final String LOG_TAG = DefaultInsightFaceStickerFragment.class.getSimpleName();
    private ImageView closeImage;
    private RecordContainerLayout recordContainer;

    private RecordController recordController;
    /**
     * Set only after the beauty resources unzip. onStart tests it for emptiness to decide whether
     * to re-add the model.
     */
    private String scenePath;//Sticker path

    public static DefaultInsightFaceStickerFragment newInstance() {
        Bundle args = new Bundle();
        DefaultInsightFaceStickerFragment fragment = new DefaultInsightFaceStickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the zip file name from the unzip callback. It is used as the model name and as the
     * sticker name for the "more" action.
     */
    private String modelName;

    @Override
    protected void initBottomView() {
        closeImage = (ImageView) findViewById(R.id.insight_ar_close);
        recordContainer = (RecordContainerLayout) findViewById(R.id.recordContainer);
        recordController = new RecordController(createArView(),this,recordContainer,setRecordingCountTime());
        recordContainer.setRecordContainerListener(recordController);
        mCloseImageView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    protected int getBottomViewXml() {
        return R.layout.insight_ar_face_sticker_function_control;
    }

    @Override
    protected void showSticker(final String stickerName, final String stickerPath) {
        NEArInsight.loadBeautyFaceResources(new AbsArInsightDataCallback() {
            @Override
            public void onNetworkDataError(int resultCode, String resultMsg) {

            }

            @Override
            public void onNetworkDataSucc(@Nullable Object data) {
                // Assumes the success payload is a ResourceInfo, so any other type would cause a
                // ClassCastException here.
                ResourceInfo info = (ResourceInfo) data;
                handleResourceInfo(info);

            }

            @Override
            public void onDownloadProgress(String url, int progress) {

            }

            @Override
            public void onDownloadStart(String url) {

            }

            @Override
            public void onDownloadPause(String url) {

            }

            @Override
            public void onDownloadResume(String url) {

            }

            @Override
            public void unZipStart(String zipFile) {

            }

            @Override
            public void unZipEnd(String zipFile, @Nullable String unzipPath) {
                // The model is added from the "scene" subfolder of the unzip path. The same path
                // is saved so onStart can add it again after the fragment comes back.
                doArAddModel(zipFile, unzipPath + "/scene");
                scenePath = unzipPath + "/scene";
                modelName = zipFile;
                showDownloadedSticker(stickerName,stickerPath);
            }

            @Override
            public void onDownloadSucc(String url) {

            }

            @Override
            public void onDownloadError(String url, int errorType, String errorMsg) {

            }

            public void handleResourceInfo(@Nullable ResourceInfo data) {

            }
        });
    }

    private void showDownloadedSticker(String stickerName,String stickerPath){
        try {
            // ArResourceNotFoundException is caught, printed and reported to the user with a toast.
            super.showSticker(stickerName, stickerPath);
        } catch (ArResourceNotFoundException e) {
            e.printStackTrace();
            showToast("贴纸加载失败...");
        }
    }

    @Override
    public void onArRenderResult(ArInsightRenderResult result) {
        // nothing to do
    }

    @Override
    public void onArEngineResult(ArInsightAlgResult result) {
    }

    @Override
    public void onClick(View v) {
        // Both close views use this listener. One triggers the activity's back handling and the
        // other finishes the activity. Clicks are ignored when the fragment is not attached.
        int id = v.getId();
        //返回按钮
        if (id == R.id.insight_ar_close && getActivity() != null) {
            getActivity().onBackPressed();
        } else if (id == R.id.ar_insight_sticker_back && getActivity() != null) {
            finishActivity();
        }
    }

    @Override
    public void onMoreItemClicked() {
        // Shows again the base model saved at unzip time, using its name and scene path as the
        // sticker. Before any unzip both are null.
        showDownloadedSticker(modelName,scenePath);
    }

    @Override
    public void onCaptureFinish(String filePath, @Nullable Bitmap previewBitmap) {


    }

    @Override
    public void onCaptureError(String errMsg) {
        showToast("拍照失败...");
    }

    @Override
    public void onRecordStart() {
        // The sticker picker is hidden while recording, and restored on finish, on error or in onStop.
        setStickerSelectViewVisibility(false);
    }

    @Override
    public void onRecordProgress(final int totalTime, final int currentTime) {

    }

    @Override
    public void onRecordFinish(final String filePath, @Nullable Bitmap previewBitmap) {
        setStickerSelectViewVisibility(true);
        // The preview replaces the sticker container and is put on the back stack, so pressing
        // back returns to the camera. An empty path or a detached fragment skips it.
        if (getFragmentManager() != null && !TextUtils.isEmpty(filePath))
            getFragmentManager().beginTransaction().replace(R.id.parent_ar_sticker, VideoPreviewFragment.newInstance(filePath)).addToBackStack(null).commit();
    }

    @Override
    public void onRecordError(String errMsg) {
        setStickerSelectViewVisibility(true);
        showToast("录屏失败...");
    }

    public int setRecordingCountTime() {
        return 15;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The recorder is registered in onStart and released in onStop, so the two always come in
        // pairs. A saved scene is re-added because the model does not carry over from before
        // onStop.
        recordController.register();
        if (!TextUtils.isEmpty(scenePath)){
            doArAddModel(modelName, scenePath);
        }

    }

    @Override
    public void onStop() {
        // Restores the picker and stops any recording in progress before releasing the controller,
        // so a recording cut off by onStop does not leave the picker hidden.
        super.onStop();
        setStickerSelectViewVisibility(true);
        recordContainer.stopRecording();
        recordController.release();
    }

    @Override
    public void on3dEventMessage(IAr3dEventMessage arMsg) {
        // nothing to do
    }
}
