/*
 * Hands a downloaded APK to the system installer, going through the unknown-sources settings page
 * when needed. A caller launches it with start or createIntent, which store the path as an extra;
 * onCreate reads it back and runs installApk. On API 26 and above without install permission, a
 * dialog offers the settings page, opened with request code 1, and onActivityResult rechecks the
 * permission before opening the file. The activity finishes after an empty path, a declined
 * dialog, the return from settings, or the hand-off of the file.
 */
package com.netease.newsreader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.nr.base.activity.BaseApplication;

import java.io.File;

public class InstallApkCallbackActivity extends FragmentActivity {
    /**
     * Set in onCreate and read by openApkFile, which may run later from onActivityResult after the
     * settings round trip.
     */
    private String apkPath;

    /**
     * 打开安装新版本的界面
     */
    public static void start(Context context, String apkPath) {
        try {
            Intent intent = new Intent(context, InstallApkCallbackActivity.class);
            intent.putExtra("need_apk_path", apkPath);
            // A non-Activity context has no task to join, so startActivity needs the new-task flag
            // to succeed from it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same intent start uses but leaves launching it to the caller.
     */
    public static Intent createIntent(Context context, String apkPath) {
        Intent intent = new Intent(context, InstallApkCallbackActivity.class);
        intent.putExtra("need_apk_path", apkPath);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apkPath = getIntent().getStringExtra("need_apk_path");
        if (!TextUtils.isEmpty(apkPath)) {
            installApk(this, apkPath);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches requestInstallPermission; the permission is rechecked because the
        // user may leave settings without granting it, and in that case the activity just
        // finishes.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 26
                && getPackageManager().canRequestPackageInstalls()) {
            openApkFile(this);
        }
        finish();


    }

    /**
     * 安装apk
     */
    public void installApk(final FragmentActivity context, final String url) {
        // The url argument is only checked for emptiness; openApkFile installs from the apkPath
        // field, which onCreate set to the same value.
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }

        //安装apk
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b = BaseApplication.getInstance().getPackageManager().canRequestPackageInstalls();
            if (!b) { //未授权 弹窗授权
                DialogFactory.createSimpleDialog().setMessage("去开启安装应用的权限")
                        .setListener(new SimpleDialogListener() {
                            @Override
                            public boolean onPositiveClick(SimpleDialogDelegate dialog) {
                                if (Build.VERSION.SDK_INT >= 26) {
                                    requestInstallPermission(InstallApkCallbackActivity.this);
                                }
                                return false;
                            }

                            @Override
                            public boolean onNegativeClick(SimpleDialogDelegate dialog) {
                                finish();
                                return false;
                            }
                        }).show(context);
                // Returning here leaves the install to onActivityResult once the user comes back
                // from settings.
                return;
            }
        }

        openApkFile(this);


    }

    /**
     * 打开版本包进行安装提示
     */
    private void openApkFile(Context context) {
        File updateFile = new File(apkPath);
        // A missing file skips the installer but still finishes the activity.
        if (updateFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The APK MIME type routes the view intent to the package installer, and the read-URI
            // grant lets it open the file behind the URI from CacheUtils.
            intent.setDataAndType(CacheUtils.getFileUri(updateFile), "application/vnd.android.package-archive");
            // setFlags replaces any earlier flags, so the flags after it must be added, not set.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            context.startActivity(intent);
        }
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestInstallPermission(Activity activity) {
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        // 此方法可直接跳转到系统设置页“安装应用权限”界面
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        activity.startActivityForResult(intent, 1);
    }


}
