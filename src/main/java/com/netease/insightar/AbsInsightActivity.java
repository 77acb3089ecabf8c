/*
 * Base activity that ties an NEArView, supplied by the subclass, to the activity lifecycle.
 * onCreate sets the layout, lets initArView assign mInsightArView, checks the camera, storage and
 * audio permissions, then creates the view; each later lifecycle callback is forwarded to that
 * view. If any permission is missing it requests all three, and the result either finishes the
 * activity on a denial or notifies the view and then the subclass. It also offers a reused confirm
 * popup and toast helpers.
 */
package com.netease.insightar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;
import com.netease.insightar.util.DeviceUtils;
import com.netease.insightar.util.Logger;
import com.netease.insightar.view.ConfirmPopup;
import com.netease.newsreader.common.base.view.ToastHelper;

/**
 * 需要实现动态ar功能,只要继承此类即可
 */
public abstract class AbsInsightActivity  extends AppCompatActivity {
    private final static String TAG = AbsInsightActivity.class.getSimpleName();
    /**
     * Only results carrying this code are examined in onRequestPermissionsResult; others just
     * reach super.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * 是否已获取相机相关权限
     */
    private boolean permissionGranted;

    /**
     * Must be assigned inside initArView, since every lifecycle callback after onCreate
     * dereferences it.
     */
    protected NEArView mInsightArView;
    /**
     * Built on first use and reused with new content afterwards; onDestroy dismisses it and clears
     * it only if it is showing.
     */
    private ConfirmPopup warningDialog;

    /**
     * 获取页面布局标签id
     * R.layout.xxxx
     */
    protected abstract int getLayoutXml();

    /**
     * 用于初始化子类的ArView
     */
    protected abstract void initArView();

    /**
     * 返回此次拍摄是够为云识别模式
     */
    protected abstract boolean isCloudMode();

    /**
     * True only if all three permissions were already held in onCreate; the permission result
     * callback does not update this flag.
     */
    protected boolean isPermissionGranted() {
        return permissionGranted;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Forwarded after super, so the view is notified even when super has already started
        // finishing the activity.
        mInsightArView.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initArView. The null check right after makes a subclass
        // that never assigns mInsightArView fail here instead of in a later callback.
        setContentView(getLayoutXml());
        initArView();
        if (mInsightArView == null) {
            throw new NullPointerException("you must impl insight ar view");
        }
        boolean hasCameraPermission = DeviceUtils.hasPermission(this, Manifest.permission.CAMERA);
        boolean hasWritePermission = DeviceUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasRecordAudioPermission = DeviceUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO);
        // All three permissions must be held. If any one is missing, all three are requested
        // together.
        if (hasCameraPermission && hasWritePermission && hasRecordAudioPermission) {
            permissionGranted = true;
            Logger.debug(TAG, "onCreate CAMERA & WRITE permission is granted");
        } else {
            Logger.debug(TAG, "onCreate CAMERA or WRITE  permission is not granted");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    PERMISSION_REQUEST_CODE);
            permissionGranted = false;
        }
        // create runs whether or not permissions are held, and receives the subclass's cloud-mode
        // flag.
        mInsightArView.create(isCloudMode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInsightArView.destroy();
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
            warningDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInsightArView.pause();
    }

    /**
     * 获取到权限后回调
     */
    protected abstract void onPermissionGranted();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean permissionAllGranted = true;
            // Only the three requested permissions are checked, and any single denial finishes the
            // activity. An empty result array is an interrupted request and is ignored.
            for (int num = 0; num < permissions.length; ++num) {
                if (permissions[num].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        permissions[num].equals(Manifest.permission.CAMERA) || permissions[num].equals(Manifest.permission
                        .RECORD_AUDIO)) {
                    if (grantResults[num] != PackageManager.PERMISSION_GRANTED) {
                        permissionAllGranted = false;
                        break;
                    }
                }
            }
            // On success the view is told first, with the cloud-mode flag, and the subclass hook
            // runs second.
            if (!permissionAllGranted) {
                showToast("你已禁止权限...");
                this.finish();
            } else {
                mInsightArView.onRequestPermissionsResult(isCloudMode());
                onPermissionGranted();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInsightArView.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mInsightArView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mInsightArView.stop();
    }
    protected void showDownloadWarningDialog(String message,
                                             final View.OnClickListener confirmListener,
                                             final View.OnClickListener cancelListener) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        if (warningDialog == null) {
            // Built with an empty title and the "继续"/"取消" button labels; only the message changes
            // on later calls.
            warningDialog = new ConfirmPopup(this, R.layout.insight_ar_confirm_window, "", "继续", "取消");
        }

        warningDialog.setContent(message);

        // Confirm dismisses the popup before calling confirmListener. Cancel calls cancelListener
        // first, then dismisses. Either listener may be null.
        warningDialog.showWithOkAndCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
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
     * Each overload wraps a Toast in ToastHelper.showToast, choosing LENGTH_SHORT or LENGTH_LONG
     * from the flag.
     */
    protected void showToast(@StringRes int resId, boolean isShortDuration) {
        ToastHelper.showToast(Toast.makeText(this, resId, isShortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG));
    }

    protected void showToast(String text) {
        // The one-argument form always uses the short duration.
        showToast(text, true);
    }

    protected void showToast(String text, boolean isShortDuration) {
        ToastHelper.showToast(Toast.makeText(this, text, isShortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG));
    }
}
