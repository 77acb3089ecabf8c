/*
 * Hosts one AR view supplied by the subclass, forwards AR operations to it, and ties its lifecycle
 * to the fragment's, while checking camera, storage and audio permissions. onCreateView inflates
 * the subclass layout, then onViewCreated obtains the AR view from createArView, asks for any
 * missing permission and calls create with the cloud-mode flag. After that, onStart/onStop drive
 * start/stop, the visibility callbacks from the parent class drive resume/pause, and onDestroy
 * destroys the view. Most wrappers silently do nothing while the AR view is still null, that is,
 * before onViewCreated has run.
 */
package com.netease.insightar.refactor.activity.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.insightar.NEArView;
import com.netease.insightar.R;
import com.netease.insightar.callback.OnArInsightCaptureFileSavedCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.entity.ArInsightRecorderParam;
import com.netease.insightar.entity.ArShowData;
import com.netease.insightar.exception.ArResourceNotFoundException;
import com.netease.insightar.util.DeviceUtils;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.NetUtil;
import com.netease.insightar.view.ConfirmPopup;
import com.netease.newsreader.common.base.view.ToastHelper;

public abstract class AbsInsightArFragment extends AbsInsightCameraFragment {

    public static final int MODE_CAMERA = 1;
    public static final int MODE_VIDEO = 2;

    private static final String TAG = "a";
    /**
     * Passed to requestPermissions; onRequestPermissionsResult ignores results that carry any
     * other request code.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1;

    /**
     * Set true in onViewCreated when all three permissions are already held, or later when the
     * request is granted; set false when a request is sent. Read through isPermissionGranted.
     */
    private boolean hasPermission;

    /**
     * Built on the first showDownloadWarningDialog call and reused after that; onDestroy dismisses
     * it and drops it if it is still showing.
     */
    private ConfirmPopup warningDialog;

    /**
     * Null until onViewCreated assigns the result of createArView; the wrappers below check it
     * before every call.
     */
    private NEArView arView;


    /**
     * Called once in each onViewCreated, after the layout from getLayoutXml has been inflated;
     * returning null makes onViewCreated throw.
     */
    protected abstract @NonNull
    NEArView createArView();

    /**
     * Layout resource inflated in onCreateView without attaching it to the container.
     */
    protected abstract int getLayoutXml();

    /**
     * Runs only after a permission request in which all three permissions were granted, right
     * after the AR view has been told. It does not run when the permissions were already held at
     * view creation.
     */
    protected abstract void onPermissionGranted();

    /**
     * Read twice: for create in onViewCreated, and again for the AR view's permission-result call
     * after a grant.
     */
    protected abstract boolean isCloudMode();

    protected void doArAddModel(String modelId, String resourcePath) {
        if (arView == null) {
            return;
        }
        arView.doArAddModel(modelId, resourcePath);
    }

    protected void doArClearScene() {
        if (arView == null) {
            return;
        }
        arView.doArClearScene();
    }

    protected void doArExecuteScript(String script, boolean isSingleLine) {
        if (arView == null) {
            return;
        }
        arView.doArExecuteScript(script, isSingleLine);
    }

    protected void registerArInsightListener(OnArInsightResultListener listener) {
        if (arView == null) {
            return;
        }
        arView.registerArInsightResultListener(listener);
    }


    protected void unRegisterArInsightListener(OnArInsightResultListener listener) {
        if (arView == null) {
            return;
        }
        arView.unregisterArInsightResultListener(listener);
    }

    protected void doArReload() {
        if (arView == null) {
            return;
        }
        arView.doArReload();
    }


    protected void show(ArShowData arShowData, boolean relocated) {
        if (arView == null) {
            return;
        }
        arView.show(arShowData, relocated);
    }

    protected void doArStartRecord(ArInsightRecorderParam recordParam) {
        if (arView == null) {
            return;
        }
        arView.doArStartRecord(recordParam);
    }

    protected void doArStartRecord() {
        if (arView == null) {
            return;
        }
        arView.doArStartRecord();
    }

    protected void doArStartRecord(String savePath) {
        if (arView == null) {
            return;
        }
        arView.doArStartRecord(savePath);
    }

    protected void doArStopRecord() {
        if (arView == null) {
            return;
        }
        arView.doArStopRecord();
    }

    protected void doArStopRecord(Context context){
        if (arView == null) {
            return;
        }
        arView.doArStopRecord(context);
    }

    /**
     * Unlike the other wrappers it calls the AR view directly, so it must only be called after
     * onViewCreated. A missing resource is logged and reported with a short toast instead of being
     * rethrown.
     */
    protected void doArShowView(@Nullable String nodeName, @NonNull String view, final boolean isBgViewAnimation) {
        try {
            arView.doArShowView(nodeName, view, isBgViewAnimation);
        } catch (ArResourceNotFoundException e) {
            e.printStackTrace();
            showToast(R.string.ar_show_fail);
        }
    }

    /**
     * When there is no AR view, the callback still receives onCaptureError, so a caller waiting on
     * it gets an answer.
     */
    protected void doArTakePhoto(OnArInsightCaptureFileSavedCallback listener) {
        if (arView == null) {
            listener.onCaptureError("listener is null");
            return;
        }
        arView.doArTakePhoto(listener);
    }

    protected void doArTakePhoto(String photoPath, OnArInsightCaptureFileSavedCallback arCaptureFileSavedCallback) {
        if (arView == null) {
            arCaptureFileSavedCallback.onCaptureError("listener is null");
            return;
        }
        arView.doArTakePhoto(photoPath, arCaptureFileSavedCallback);
    }

    protected void registerArRecordListener(OnArInsightRecordCallback listener) {
        if (arView == null) {
            return;
        }
        arView.registerArRecordListener(listener);
    }

    public void unRegisterArRecordListener(OnArInsightRecordCallback listener) {
        if (arView == null) {
            return;
        }
        arView.unRegisterArRecordListener(listener);
    }

    /**
     * Returns null before the AR view exists.
     */
    protected Bitmap getArBitmap() {
        if (arView == null) {
            return null;
        }
        return arView.getArBitmap();
    }

    protected void doSwitchArCamera(boolean frontface) {
        if (arView == null) {
            return;
        }
        arView.doSwitchArCamera(frontface);
    }

    protected @Nullable
    NEArView getInsightArView() {
        return arView;
    }

    protected ArShowData getCurrentArShowData() {
        if (arView == null) {
            return null;
        }
        return arView.getCurrentShowData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * attachToRoot is false, so the inflated root is returned unattached for the fragment to
     * place.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutXml(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        arView = createArView();
        if (arView == null) {
            throw new NullPointerException("you must impl insight ar view");
        }
        // If any one of the three is missing, all three are requested together under one request
        // code.
        boolean hasCameraPermission = DeviceUtils.hasPermission(getContext(), Manifest.permission.CAMERA);
        boolean hasWriteExternalStoragePermission = DeviceUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasAudioPermission = DeviceUtils.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        if (!hasCameraPermission || !hasWriteExternalStoragePermission || !hasAudioPermission) {

            Logger.debug(TAG, "onCreate CAMERA or WRITE  permission is not granted: " + this);
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_PERMISSIONS);
            hasPermission = false;
        } else {
            hasPermission = true;
            Logger.debug(TAG, "onCreate CAMERA & WRITE permission is granted: " + this);
        }

        // Runs whether or not the permissions are held yet; after a later grant, the AR view also
        // gets onRequestPermissionsResult.
        arView.create(isCloudMode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info(TAG, "onDestroyView: " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy: " + this);
        // The AR view is destroyed first, then the popup is dismissed and dropped if it is still
        // showing, so a later call builds a fresh one.
        arView.destroy();
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
            warningDialog = null;
        }
    }

    @Override
    protected void onInvisible() {
        // onInvisible and onVisible come from the parent class on hidden changes,
        // user-visible-hint changes and pause/resume; here they map to pause and resume, kept
        // apart from the start and stop calls in onStart/onStop.
        arView.pause();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(TAG, "onStart: " + this);
        arView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop: " + this);
        arView.stop();
    }

    @Override
    protected void onVisible() {
        arView.resume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // An empty result array, as from an interrupted request, leaves every state unchanged.
            if (grantResults.length == 0) {
                return;
            }
            boolean granted = true;
            // Only the three requested permissions count, and the loop stops at the first denial.
            // For example, storage GRANTED, camera DENIED, audio GRANTED sets granted to false at
            // i=1; a toast shows, the activity finishes, and onPermissionGranted is never called.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.CAMERA) || permission.equals(Manifest.permission.RECORD_AUDIO)) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            if (!granted) {
                showToast("你已禁止权限...", true);
                finishActivity();
                return;
            } else {
                hasPermission = true;
            }
            arView.onRequestPermissionsResult(isCloudMode());
            onPermissionGranted();
        }
    }

    /**
     * With no network connection, the caller's message is replaced by a fixed no-network string
     * resource.
     */
    protected void showDownloadToast(String msg) {
        boolean NetWorkAvailable = NetUtil.isNetworkConnected(getContext());
        Logger.info(TAG, "showDownloadToast - isNetworkAvailable: " + NetWorkAvailable);
        if (!NetWorkAvailable) {
            showToast(R.string.download_fail_no_network);
        } else {
            showToast(msg);
        }
    }

    /**
     * Does nothing once detached. The content is replaced on every call, and each button runs the
     * caller's listener (if one was given) before dismissing the popup.
     */
    protected void showDownloadWarningDialog(String content, View.OnClickListener continueListener, View.OnClickListener cancelListener) {
        if (isDetached()) {
            return;
        }
        if (warningDialog == null) {
            warningDialog = new ConfirmPopup(getActivity(), R.layout.insight_ar_confirm_window, "", "继续", "取消");
        }
        warningDialog.setContent(content);
        warningDialog.showWithOkAndCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (continueListener != null) {
                    continueListener.onClick(v);
                }
                warningDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                warningDialog.dismiss();
            }
        });
    }

    /**
     * The overloads without a flag default to a short toast.
     */
    protected void showToast(String msg) {
        showToast(msg, true);
    }

    protected void showToast(String content, boolean isShort) {
        ToastHelper.showToast(Toast.makeText(getContext(), content, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG));
    }

    protected void showToast(@StringRes int strId) {
        showToast(strId, true);
    }

    protected void showToast(@StringRes int strId, boolean isShort) {
        ToastHelper.showToast(Toast.makeText(getContext(), strId, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG));
    }

    protected boolean isWifiState() {
        return NetUtil.isWifiConnected(getContext());
    }

    protected boolean isPermissionGranted() {
        return hasPermission;
    }

    protected boolean isNetworkAvailable() {
        return NetUtil.isNetworkConnected(getContext());
    }

    /**
     * getActivity() is dereferenced directly, so this and finishActivity must only be called while
     * the fragment is attached.
     */
    protected boolean isActivityFinishing() {
        return getActivity().isFinishing();
    }

    protected void finishActivity() {
        Logger.info(TAG, "finishActivity: " + getActivity());
        getActivity().finish();
    }

    /**
     * Returns null before the view is created or after it is destroyed. The cast is unchecked, so
     * a wrong T fails with ClassCastException where the caller assigns the result.
     */
    protected @Nullable
    <T extends View> T findViewById(@IdRes int id) {
        return getView() == null ? null : (T) getView().findViewById(id);
    }


}
