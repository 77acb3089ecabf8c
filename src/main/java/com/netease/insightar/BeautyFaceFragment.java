/*
 * Drives a face-beautification AR screen. onViewCreated builds the views, a horizontal list of
 * beauty items, a seek bar and a recorder, then asks the subclass to load data. Choosing an item
 * or dragging the bar sets the selected item's progress (0 to 1) and hands the item to the
 * subclass to apply. Download and unzip events come back through ResourceDownloadCallback, which
 * drives the loading overlay and then shows the AR content, while a beauty_init script event from
 * the engine passes its path to the subclass. Recording hides the controls and then opens a
 * back-stacked video preview, and onStart and onStop pair registration and release of the recorder
 * and the result listener.
 */
package com.netease.insightar;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.insightar.record.RecordController;
import com.netease.insightar.record.RecordProgressListener;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightBeautyResultItem;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.ArShowData;
import com.netease.insightar.entity.message.ExecuteScript3dEventMessage;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.refactor.activity.base.AbsInsightArFragment;
import com.netease.insightar.refactor.beauty.BeautyResultAdapter;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.refactor.resource.model.ResourceInfo;
import com.netease.insightar.util.DeviceUtils;
import com.netease.insightar.util.Logger;
import com.netease.insightar.view.RecordContainerLayout;

import java.lang.ref.WeakReference;

/**
 * 美型功能
 */
public abstract class BeautyFaceFragment extends AbsInsightArFragment implements View.OnClickListener, RecordProgressListener, OnArInsightResultListener<ArInsightAlgResult, ArInsightRenderResult> {
    /**
     * Log tag used by ResourceDownloadCallback when the unzip target path is missing.
     */
    private static final String TAG = "a";
    private LinearLayout loadingLayout;
    private TextView progressText;
    private ImageView loadingImage;
    /**
     * Loaded in initView with a linear interpolator so the spinner turns at a constant speed;
     * every showLoadingView call restarts it.
     */
    private Animation loadingAnimation;
    /**
     * Flipped from the stored setting on each tap of the switch button. The resulting value is
     * written to ArConfigManager, which onResume reads back.
     */
    private boolean isFrontCamera = true;

    /**
     * Script name that, when an engine execute-script event reports it, sends the event's
     * description to doUnzipEnd as the target path.
     */
    protected static final String NAME_BEAUTY_INIT = "beauty_init";
    /**
     * Brackets around the download progress in the loading text; for example, progress 40 appends
     * (40) to the loading string.
     */
    protected static final String TIP_LEFT_KUO = "(";
    protected static final String TIP_RIGHT_KUO = ")";
    protected static final String TIP_LEFT_QUOTE = "\"";
    protected static final String TIP_RIGHT_QUOTE = "\"";
    protected static final String TIP_SEP = ",";

    /**
     * Created in initBeautyList during initView, so it exists before loadData runs; subclasses
     * fill it and read the selected item from it.
     */
    protected BeautyResultAdapter mBeautyRecyclerAdapter;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private TextView resetButton;
    private ImageView switchCameraButton;
    private ImageView closeButton;
    private SeekBar seekBar;
    private RecordContainerLayout recordContainer;
    /**
     * Built in initView from the AR view, this fragment as progress listener, the record container
     * and setRecordingCountTime(); registered in onStart and released in onStop.
     */
    private RecordController arRecordController;

    @Override
    @NonNull
    protected NEArView createArView() {
        // Looks the AR view up by id in the inflated layout on each call; initView calls it again
        // to hand the view to RecordController.
        return (NEArView) findViewById(R.id.neArView);
    }

    /**
     * Stops the spinner before hiding the overlay; download errors, network errors and the end of
     * unzipping call this.
     */
    protected void hideLoadingView() {
        loadingImage.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected boolean isCloudMode() {
        return false;
    }

    /**
     * Must run after the layout is inflated and before loadData, because it creates the adapter,
     * record controller and loading overlay that later callbacks use; it ends by showing the
     * overlay, which stays up until an error or the end of unzipping hides it.
     */
    protected void initView() {
        resetButton = (TextView) findViewById(R.id.reset);
        // The subclass decides whether the reset control appears at all.
        resetButton.setVisibility(isShowResetView() ? View.VISIBLE : View.GONE);
        backButton = (ImageView) findViewById(R.id.ar_insight_sticker_back);
        closeButton = (ImageView) findViewById(R.id.insight_ar_close);
        recordContainer = (RecordContainerLayout) findViewById(R.id.recordContainer);
        arRecordController = new RecordController(createArView(), this, recordContainer, setRecordingCountTime());
        recordContainer.setRecordContainerListener(arRecordController);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        switchCameraButton = (ImageView) findViewById(R.id.iv_switch_camera);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap writes the negation of the stored back-camera flag and switches to that
                // value, so a stored true becomes false and doSwitchArCamera(false) runs; onResume
                // later reapplies the stored value.
                isFrontCamera = !ArSdkConfig.getInstance().isBackCamera();
                ArSdkConfig.getInstance().setBackCamera(isFrontCamera);
                doSwitchArCamera(isFrontCamera);
            }
        });
        progressText = (TextView) findViewById(R.id.txt_progress);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingImage = (ImageView) findViewById(R.id.loading_imageview);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.insight_loading_circle_rotate);
        LinearInterpolator lirInterpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(lirInterpolator);
        // The bar starts GONE and appears only when an item is chosen and isShowSeekBar returns
        // true.
        hideSeekBar();
        resetButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are applied; the setProgress calls in showSeekBar and
                // resetBeautyEffects also fire this callback but are ignored, so they don't
                // re-send the value to the subclass.
                if (fromUser) {
                    applySeekBarProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        showLoadingView(R.string.resources_loading);
        initBeautyList();
    }

    private void applySeekBarProgress(int progress) {
        // Maps the bar's 0 to 100 range onto the item's 0 to 1 progress, so 65 becomes 0.65, then
        // lets the subclass apply it; relies on an item being selected, since the bar is shown
        // after a selection.
        ArInsightBeautyResultItem selectedItem = mBeautyRecyclerAdapter.getSelectedItem();
        selectedItem.setCurrentProgress(progress / 100.0f);
        handleBeautyItemClickAndSeekBarChanges(selectedItem);
    }

    /**
     * Hook that runs after each list click, once the adapter, the seek bar and the subclass
     * handler have been updated.
     */
    abstract void onBeautyItemSelected();

    /**
     * Receives the item whose current progress was just set, either from a list click or from a
     * user drag.
     */
    protected abstract void handleBeautyItemClickAndSeekBarChanges(ArInsightBeautyResultItem beautyResultItem);

    /**
     * Sets each item's current progress back to its original value and skips null entries; this
     * changes only the model, so resetBeautyEffects updates the engine and the bar separately.
     */
    void resetBeautyProgress() {
        for (int i = 0; i < mBeautyRecyclerAdapter.getItemCount(); i++) {
            ArInsightBeautyResultItem beautyResultItem = mBeautyRecyclerAdapter.getItem(i);
            if (beautyResultItem != null) {
                beautyResultItem.setCurrentProgress(beautyResultItem.getOriProgress());
            }
        }
    }

    private void initBeautyList() {
        LinearLayoutManager manager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        mBeautyRecyclerAdapter = new BeautyResultAdapter(requireContext());
        recyclerView.setAdapter(mBeautyRecyclerAdapter);
        // 13 dp on each side of every item, so neighbouring items sit 26 dp apart.
        final int spacing = DeviceUtils.dpToPx(getContext(), 13);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(spacing, 0, spacing, 0);
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        mBeautyRecyclerAdapter.setOnItemClickListener(new BeautyResultAdapter.OnBeautyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ArInsightBeautyResultItem beautyResultItem = mBeautyRecyclerAdapter.getItem(position);
                // The selection is stored before the redraw, and notifyDataSetChanged rebinds
                // every row so both the old and the new item are redrawn.
                mBeautyRecyclerAdapter.setSelectedPosition(position);
                mBeautyRecyclerAdapter.notifyDataSetChanged();
                if (isShowSeekBar()) {
                    // The bar jumps to the item's stored progress, so 0.3 shows as 30, before the
                    // item is applied.
                    showSeekBar(beautyResultItem.getCurrentProgress());
                }
                handleBeautyItemClickAndSeekBarChanges(beautyResultItem);
                onBeautyItemSelected();
            }
        });
    }

    protected abstract boolean isShowResetView();

    protected abstract boolean isShowSeekBar();

    /**
     * Close defers to the activity's back handling, back ends the activity through the base class,
     * and reset restores defaults; close and back do nothing once the fragment has no activity.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.insight_ar_close) {
            if (getActivity() == null) {
                return;
            }
            getActivity().onBackPressed();

        } else if (i == R.id.ar_insight_sticker_back) {
            if (getActivity() == null) {
                return;
            }
            finishActivity();

        } else if (i == R.id.reset) {
            resetBeautyEffects();
        }
    }

    private void resetBeautyEffects() {
        // The engine script resets first, then the model progress, then the bar; the bar is set
        // programmatically, so its listener does not re-apply the value.
        doArExecuteScript("_ResetBeautyEffects()", false);
        resetBeautyProgress();
        if (isShowSeekBar())  {
            ArInsightBeautyResultItem beautyResultItem = mBeautyRecyclerAdapter.getSelectedItem();
            if (beautyResultItem != null) {
                // An original progress of 0.5 becomes bar position 50; the cast truncates, so
                // 0.507 also gives 50.
                seekBar.setProgress((int) (beautyResultItem.getOriProgress() * 100));
            }
        }
    }

    @Override
    protected void onInvisible() {
        // Engine settings are saved through a script before the base class handles the fragment
        // leaving view.
        saveArSettings();
        super.onInvisible();
    }

    private void saveArSettings() {
        doArExecuteScript("_SaveSettings()", false);
    }

    @Override
    protected int getLayoutXml() {
        return R.layout.insight_ar_beauty_face_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views come before data, because loadData may use the adapter and overlay that initView
        // creates.
        initView();
        loadData();
    }

    protected abstract void loadData();

    @Override
    protected void onPermissionGranted() {

    }

    /**
     * Per-frame engine and render results arrive because this fragment registers itself in
     * onStart, but they are not used here.
     */
    @Override
    public void onArEngineResult(ArInsightAlgResult data) {
    }

    @Override
    public void onArRenderResult(ArInsightRenderResult data) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the stored camera choice on every resume, including the value written by the
        // switch button.
        doSwitchArCamera(ArSdkConfig.getInstance().isBackCamera());
    }

    /**
     * Overridable; initView passes this value to RecordController when it builds the controller.
     */
    public int setRecordingCountTime() {
        return 15;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with release and unregister in onStop, so the recorder and listener stay
        // registered only while the fragment is started.
        arRecordController.register();
        registerArInsightListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the controls hidden by onRecordStart before any recording in progress is
        // stopped.
        recyclerView.setVisibility(View.VISIBLE);
        // Only an INVISIBLE bar is shown again; a bar hidden with GONE stays hidden.
        if (seekBar.getVisibility() == View.INVISIBLE) {
            seekBar.setVisibility(View.VISIBLE);
        }
        recordContainer.stopRecording();
        arRecordController.release();
        unRegisterArInsightListener(this);
    }

    //录制部分-----------------------------
    @Override
    public void onRecordProgress(int curPos, int totalProgress) {}

    @Override
    public void onRecordStart() {
        // INVISIBLE keeps the layout space so the controls reappear in place; the bar changes only
        // if it is visible, so a GONE bar never becomes INVISIBLE and is later shown.
        recyclerView.setVisibility(View.INVISIBLE);
        if (seekBar.getVisibility() == View.VISIBLE) {
            seekBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRecordFinish(String path, @Nullable Bitmap thumb) {
        // With no fragment manager or no file path, nothing is restored or opened, and the
        // controls stay hidden until onStop.
        if (getFragmentManager() == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        if (seekBar.getVisibility() == View.INVISIBLE) {
            seekBar.setVisibility(View.VISIBLE);
        }

        // The preview replaces the container and goes on the back stack, so popping it returns to
        // this screen.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.parent_beauty_face, VideoPreviewFragment.newInstance(path))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onRecordError(String errTip) {
        showToast("录屏失败...");
    }
    //录制部分-----------------------------


    //拍照部分-----------------------------
    @Override
    public void onCaptureFinish(String path, @Nullable Bitmap bitmap) {
    }

    @Override
    public void onCaptureError(String errTip) {
        showToast("拍照失败...");
    }
    //拍照部分-----------------------------

    protected boolean isShowDownloadProgress() {
        // Read from the SDK config on every download progress callback to decide whether the
        // number is shown.
        return ArSdkConfig.getInstance().isShowDownloadProgress();
    }

    /**
     * Called with the path from a beauty_init script event and the resource parent path of the
     * current AR data.
     */
    protected abstract void doUnzipEnd(String targetPath, String resourceParentPath);

    protected void on3dMessageExecuteScripts(ExecuteScript3dEventMessage message) {
        String key = message.getScriptName();
        // Events with no script name, and any name other than beauty_init, are ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (key.equals(NAME_BEAUTY_INIT)) {
            String path = message.getScriptDesc();
            // A missing path and missing current AR data both end in the same failure toast
            // without calling doUnzipEnd.
            if (TextUtils.isEmpty(path)) {
                showToast(R.string.beauty_init_fail);
                return;
            }
            ArShowData data = getCurrentArShowData();
            if (data == null) {
                showToast(R.string.beauty_init_fail);
                return;
            }
            doUnzipEnd(path, data.getResourceParentPath());
        }
    }

    @Override
    public void on3dEventMessage(IAr3dEventMessage data) {
        // Only type 100 is handled; it is cast to ExecuteScript3dEventMessage, and every other
        // type is dropped.
        if (data.type() == 100) {
            ExecuteScript3dEventMessage message = (ExecuteScript3dEventMessage) data;
            on3dMessageExecuteScripts(message);
        }
    }

    protected void showSeekBar(float progress) {
        seekBar.setVisibility(View.VISIBLE);
        // Converts 0 to 1 progress into bar units, so 0.42 becomes 42; any fraction is truncated.
        seekBar.setProgress((int) (progress * 100));
    }

    protected void hideSeekBar() {
        seekBar.setVisibility(View.GONE);
    }

    protected void showLoadingView(@StringRes int textId) {
        // The layout and spinner are made visible only when they were GONE; the animation and text
        // reset on every call, so repeated calls just update the message.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
        }
        loadingImage.startAnimation(loadingAnimation);
        progressText.setText(textId);
    }

    /**
     * Same as the resource-id overload, but takes literal text.
     */
    protected void showLoadingView(String text) {
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
        }
        loadingImage.startAnimation(loadingAnimation);
        progressText.setText(text);
    }

    /**
     * Receives resource fetch, download and unzip events and reflects them on the fragment's
     * loading overlay. It holds the fragment weakly so a pending download does not keep a closed
     * fragment alive, and each handler that touches the UI returns early if the fragment is gone
     * or not added.
     */
    public static class ResourceDownloadCallback implements AbsArInsightDataCallback {

        private WeakReference<BeautyFaceFragment> fragmentRef;

        ResourceDownloadCallback(BeautyFaceFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onNetworkDataError(int code, String msg) {
            // A network error hides the overlay and shows the message it received.
            BeautyFaceFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            fragment.hideLoadingView();
            //网络请求失败
            fragment.showToast(msg);
        }

        @Override
        public void onNetworkDataSucc(@Nullable Object data) {
            // The success payload is cast to ResourceInfo and passed on; handleResourceData does
            // nothing here, so any follow-up belongs in a subclass override.
            ResourceInfo info = (ResourceInfo) data;
            handleResourceData(info);
        }

        public void handleResourceData(@Nullable ResourceInfo data) {

        }

        @Override
        public void onDownloadStart(String resourceId) {
            //开始下载
        }

        @Override
        public void onDownloadProgress(String resourceId, int progress) {
            //下载进度变更回调
            BeautyFaceFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            // The loading text gets the raw progress in brackets only when the SDK config enables
            // it, so progress 40 appends (40); otherwise the plain loading string is shown.
            String loadingText = fragment.getString(R.string.resources_loading);
            loadingText = fragment.isShowDownloadProgress() ? loadingText + TIP_LEFT_KUO + progress + TIP_RIGHT_KUO : loadingText;
            fragment.progressText.setText(loadingText);
        }

        @Override
        public void onDownloadSucc(String resourceId) {
            //下载OK
        }

        @Override
        public void onDownloadError(String resourceId, int code, String msg) {
            BeautyFaceFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            fragment.hideLoadingView();
            //下载失败
            fragment.showToast(msg);
        }

        @Override
        public void onDownloadPause(String resourceId) {
            //下载暂停
        }

        @Override
        public void onDownloadResume(String resourceId) {
            //下载恢复
        }

        @Override
        public void unZipStart(String resourceFilePath) {
            //解压开始, resourceFilePath 压缩包文件路径
        }

        @Override
        public void unZipEnd(String resourceFilePath, @Nullable String targetPath) {
            //解压结束，resourceFilePath 压缩包文件路径，targetPath 解压后的目标路径
            BeautyFaceFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            // The overlay is hidden before the path check, so it does not stay up when unzipping
            // yields no target path.
            fragment.hideLoadingView();
            if (TextUtils.isEmpty(targetPath)) {
                Logger.error(TAG, "Unzip error: cannot get unzip target path");
                return;
            }
            // Shows the AR content from the extracted folder through the base class.
            fragment.doArShowView(resourceFilePath, targetPath, false);
        }
    }
}
