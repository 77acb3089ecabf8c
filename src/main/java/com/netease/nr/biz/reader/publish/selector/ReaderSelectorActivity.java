/*
 * Media selector screen for publishing that adds camera handling and limit messages to
 * MediaSelectorActivity, with ReaderSelectorDetailActivity as its detail screen. showCameraOptions
 * asks for camera permission, then storage permission, one at a time. Results go back through the
 * settings helper under request code 6, and each grant re-runs showCameraOptions until both are
 * held, at which point a dialog offers photo or video. A denial shows an explanation dialog for
 * the missing permission.
 */
package com.netease.nr.biz.reader.publish.selector;

import android.Manifest;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.annotation.MethodOrder;
import com.netease.newsreader.support.annotation.MethodPriority;
import com.netease.nr.biz.reader.publish.PublishDialogHelper;
import com.netease.nr.biz.selector.MediaSelectorActivity;

public  class ReaderSelectorActivity extends MediaSelectorActivity<ReaderSelectorDetailActivity> {


    @Override
    public void showCameraOptions() {
        // Camera is checked before storage, so a user missing both is asked twice in turn, with
        // grantedPermission re-entering this method after each grant.
        if (!NRSupport.getInstance().getSettings().hasPermission(Manifest.permission.CAMERA)) {
            NRSupport.getInstance().getSettings().requestPermission(this, 6, Manifest.permission.CAMERA);
        }else if (!NRSupport.getInstance().getSettings().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            NRSupport.getInstance().getSettings().requestPermission(this, 6, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }  else {
            SimpleDialogListener simpleDialogListener = new SimpleDialogListener() {
                @Override
                public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                    // Each choice starts its capture and then dismisses the dialog shown under the
                    // same dialog_tag.
                    takePhoto();
                    PublishDialogHelper.dismissDialog(ReaderSelectorActivity.this, "dialog_tag");
                    return false;
                }

                @Override
                public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                    recordVideo();
                    PublishDialogHelper.dismissDialog(ReaderSelectorActivity.this, "dialog_tag");
                    return false;
                }
            };
            PublishDialogHelper.showDialog(this, "dialog_tag",
                    PublishDialogHelper.buildDialog((String) null, "选择拍照还是录像？", "录像", "拍照", simpleDialogListener));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] perforations) {
        // Only the low 8 bits of the request code are forwarded: 6 passes as 6, and 0x106 would
        // also become 6, matching the 6 in the annotations below.
        NRSupport.getInstance().getSettings().onRequestPermissionsResult(this, requestCode & 0xff, permissions, perforations);
    }

    @MethodOrder(order = 6)
    protected void deniedPermission(@NonNull String... param) {
        // Only the first denied permission is examined; a permission other than camera or storage
        // shows nothing.
        if (TextUtils.equals(Manifest.permission.CAMERA, param[0])){
            PublishDialogHelper.showPermissionDialog(this, null, getString(R.string.ds),
                    null, getString(R.string.dw), "permissions_dialog_tag");
        }else if(TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, param[0])){
            PublishDialogHelper.showPermissionDialog(this, null, getString(R.string.e3),
                    null, getString(R.string.dw), "permissions_dialog_tag");
        }
    }

    @MethodPriority(priority = 6)
    protected void grantedPermission(@NonNull String... param) {
        if (TextUtils.equals(Manifest.permission.CAMERA, param[0])||
                TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, param[0])){
            showCameraOptions();
        }
    }


    @Override
    public void showLimitWarning(int selectedIndex) {
        // Index 2 means photos, limited to 9; any other index reports the 1-video limit.
        String info =  2 == selectedIndex ?
                String.format("最多选择%d张照片", 9):
                String.format("最多选择%d个视频", 1);
        ToastHelper.showToast(ToastHelper.makeToast(getBaseContext(), info, Toast.LENGTH_SHORT));
    }

    @Override
    public Class<ReaderSelectorDetailActivity> getDetailClass() {
        return ReaderSelectorDetailActivity.class;
    }
}
