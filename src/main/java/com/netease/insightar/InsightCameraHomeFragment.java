/*
 * Hosts the AR camera home screen. Once the view is created it binds the toolbar buttons, builds a
 * RecordController around the AR view and the record button container, and asks NEArInsight to
 * load beauty resources through mBeautyDataCallback. Sticker, filter and beauty taps are forwarded
 * by index to the host activity, which onAttach requires to implement FragmentItemClickListener.
 * The controller is registered in onStart and released in onStop, and it reports back through the
 * record and capture callbacks implemented here. A finished recording opens VideoPreviewFragment,
 * and the camera facing kept in ArSdkConfig is reapplied on each resume.
 */
package com.netease.insightar;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.insightar.record.RecordController;
import com.netease.insightar.record.RecordProgressListener;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.refactor.activity.base.AbsInsightArFragment;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.refactor.resource.model.ResourceInfo;
import com.netease.insightar.view.RecordContainerLayout;

public class InsightCameraHomeFragment extends AbsInsightArFragment implements View.OnClickListener, RecordProgressListener {

    /**
     * Shows the preview bitmap of the last capture; unlike the other buttons it gets no click
     * listener in initViews.
     */
    private ImageView albumButton;            //相册
    private ImageView stickerButton;            //贴纸
    private ImageView filterButton;            //滤镜
    private ImageView beautyButton;            //美颜
    private ImageView closeButton;            //退出
    private RecordContainerLayout recordContainer;           // 录屏按钮
    private ImageView switchCameraButton;    //切换前后置摄像头
    /**
     * Starts true. Each switch-camera click flips the stored value and stores it in ArSdkConfig,
     * which onResume reads back.
     */
    private boolean frontCamera = true;

    /**
     * Set from the host activity in onAttach and cleared in onDetach, which is why onClick checks
     * it for null before forwarding.
     */
    private FragmentItemClickListener itemClickListener;
    /**
     * Created in initViews, so it stays null until onViewCreated has run; onStart and onStop rely
     * on that lifecycle order.
     */
    private RecordController arController;        //录屏控制器
    /**
     * 美颜相关接口回调
     */
    protected AbsArInsightDataCallback<ResourceInfo> mBeautyDataCallback = new AbsArInsightDataCallback() {

        @Override
        public void onNetworkDataSucc(@Nullable Object data) {
            // Because of the raw type the payload arrives as Object and is cast to ResourceInfo.
            handleBeautyData((ResourceInfo) data);
        }

        public void handleBeautyData(@Nullable ResourceInfo s) {
        }

        @Override
        public void onNetworkDataError(int errorCode, String msg) {
            showToast(msg);
        }

        @Override
        public void onDownloadStart(String eventId) {
        }

        @Override
        public void onDownloadProgress(String eventId, int progress) {
        }

        @Override
        public void onDownloadPause(String eventId) {
        }

        @Override
        public void onDownloadResume(String eventId) {
        }

        @Override
        public void onDownloadError(String eventId, int errorCode, String msg) {
            showToast(msg);
        }

        @Override
        public void onDownloadSucc(String eventId) {
        }

        @Override
        public void unZipStart(String eventId) {
        }

        @Override
        public void unZipEnd(String eventId, @Nullable String localPath) {
            // A null or empty path leaves nothing to display, so the AR view is left as it is.
            if (TextUtils.isEmpty(localPath)) {
                return;
            }
            doArShowView(eventId, localPath, false);
        }
    };

    /**
     * Must run after the layout exists, since every lookup goes through findViewById. The
     * controller gets the AR view, this fragment as its listener, the record container and the
     * count from setRecordingCountTime. It is then set as the container's listener so that record
     * button events reach it.
     */
    private void initViews() {
        this.albumButton = (ImageView) this.findViewById(R.id.iv_camera_album);
        this.stickerButton = (ImageView) this.findViewById(R.id.iv_camera_sticker);
        this.filterButton = (ImageView) this.findViewById(R.id.iv_camera_filter);
        this.beautyButton = (ImageView) this.findViewById(R.id.iv_camera_beauty);
        this.closeButton = (ImageView) this.findViewById(R.id.iv_close);
        this.recordContainer = (RecordContainerLayout) this.findViewById(R.id.fl_recording_parent);
        this.switchCameraButton = (ImageView) this.findViewById(R.id.iv_switch_camera);
        this.arController = new RecordController(this.createArView(), this, this.recordContainer, this.setRecordingCountTime());
        this.recordContainer.setRecordContainerListener(this.arController);
        this.stickerButton.setOnClickListener(this);
        this.filterButton.setOnClickListener(this);
        this.beautyButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.switchCameraButton.setOnClickListener(this);
    }

    /**
     * The bundle is empty; this fragment reads no arguments.
     */
    public static InsightCameraHomeFragment newInstance() {
        Bundle args = new Bundle();
        InsightCameraHomeFragment fragment = new InsightCameraHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @NonNull
    @Override
    protected NEArView createArView() {
        // Found in the layout given by getLayoutXml, so this only returns a view once the layout
        // is inflated.
        return (NEArView) this.findViewById(R.id.neArView);
    }


    @Override
    protected int getLayoutXml() {
        return R.layout.insight_camera_home;
    }

    @Override
    protected boolean isCloudMode() {
        return false;
    }

    @Override
    protected void onPermissionGranted() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement the interface fails at attach time with a
        // RuntimeException, instead of failing later on a click.
        if (context instanceof FragmentItemClickListener) {
            this.itemClickListener = (FragmentItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentItemClickListener");
        }
    }

    @Override
    public void onCaptureError(String errorMsg) {
        this.showToast("拍照失败..");
    }

    @Override
    public void onCaptureFinish(String capturePath, @Nullable Bitmap previewBitmap) {
        // A null preview passed to setImageBitmap clears the album thumbnail.
        this.albumButton.setImageBitmap(previewBitmap);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            this.finishActivity();
        } else if (id == R.id.iv_switch_camera) {
            // Reads the stored back-camera flag, negates it, stores the result as the new
            // back-camera flag and passes that same value to doSwitchArCamera, so each click
            // toggles the facing; a stored false, for example, becomes true.
            this.frontCamera = !ArSdkConfig.getInstance().isBackCamera();
            ArSdkConfig.getInstance().setBackCamera(this.frontCamera);
            this.doSwitchArCamera(frontCamera);
        } else if (id == R.id.iv_camera_sticker) {
            if (itemClickListener != null) {
                itemClickListener.onFragmentItemClick(1);
            }
        } else if (id == R.id.iv_camera_filter) {
            if (itemClickListener == null) {
                return;
            }
            itemClickListener.onFragmentItemClick(2);
        } else if (id == R.id.iv_camera_beauty) {
            if (itemClickListener == null) {
                return;
            }
            itemClickListener.onFragmentItemClick(3);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        itemClickListener = null;
    }

    @Override
    public void onRecordError(String errorMsg) {
        this.showToast("录屏失败： " + errorMsg);
    }

    @Override
    public void onRecordFinish(String filePath, @Nullable Bitmap previewBitmap) {
        // Both a file path and a thumbnail are required; if either is missing, only a toast is
        // shown and no preview opens.
        if (previewBitmap == null || TextUtils.isEmpty(filePath)) {
            this.showToast("录屏缩略图片渲染失败");
        } else {
            // When the fragment has no manager the finished recording is dropped without a
            // preview.
            if (this.getFragmentManager() == null) {
                return;
            }
            // Adding to the back stack lets the back button return from the preview to this camera
            // screen.
            this.getFragmentManager().beginTransaction().replace(R.id.fragmentParent, VideoPreviewFragment.newInstance(filePath)).addToBackStack((String) null).commit();
        }

    }

    @Override
    public void onRecordProgress(int currentSec, int totalSec) {
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the facing stored in ArSdkConfig, which includes the choice made by the last
        // switch-camera click.
        this.doSwitchArCamera(ArSdkConfig.getInstance().isBackCamera());
    }

    @Override
    public void onStart() {
        super.onStart();
        this.arController.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any recording in progress is ended before the controller, which is the container's
        // listener, is released.
        this.recordContainer.stopRecording();
        this.arController.release();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews();
        //加载美颜道具
        NEArInsight.loadBeautyFaceResources(mBeautyDataCallback);
    }

    /**
     * Read only once, when initViews builds the RecordController, so overriding it affects
     * controllers created afterwards but not an existing one.
     */
    public int setRecordingCountTime() {
        return 15;
    }

    /**
     * Implemented by the host activity; onClick sends index 1 for sticker, 2 for filter and 3 for
     * beauty.
     */
    public interface FragmentItemClickListener {
        void onFragmentItemClick(int index);
    }
}
