/*
 * Lists five diagnostic actions and runs the one whose label was tapped. Two actions build text
 * from stored ids or template versions and pass it to showCopyableDialog, which copies it to the
 * clipboard before showing it. Two open other fragments through FragmentLauncher, and one of them
 * passes a "type" argument that AppInfoDesFragment switches on. The last zips log files on a
 * background executor and then opens an e-mail share with the archive attached. Dispatch goes by
 * label text, so each label must match its case string exactly.
 */
package com.netease.nr.biz.about.info;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.CoreLog;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.log.NetLog;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.fb.FeedBackHelper;
import com.netease.util.crypto.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AppInfoFragment extends BaseFragment {

    /**
     * Array order sets the row order in the list, and each entry must also appear as a case in
     * onItemClick or tapping it does nothing.
     */
    private String[] menuItems = {"查看Id", "哈雷", "正文模板", "发送log", "线上debug入口"};

    @Override
    protected int getContentLayoutId() {
        return R.layout.d1;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.abi);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.d0, android.support.v4.R.id.title, CollectionUtils.asList(menuItems));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes menuItems directly because the adapter is built from this same array.
                switch (menuItems[position]) {
                    case "查看Id":
                        showDeviceInfo();
                        break;

                    case "哈雷":
                        openDesFragment();
                        break;

                    case "正文模板":
                        showTemplateVersion();
                        break;
                    case "发送log":
                        sendFeedback();
                        break;
                    case "线上debug入口":
                        openOnlineDebugFragment();
                        break;
                }
            }
        });
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleBar(this, "系统信息");
    }

    private void openOnlineDebugFragment() {
        startActivity(FragmentLauncher.createIntent(getActivity(), AppOnlineDebugFragment.class.getName(), null, null));
    }

    private void showTemplateVersion() {
        // Two lines: the default body template version, then the newest version in use.
        String templateVersion = "正文默认版本 : " + CommonConfigDefault.getKeyDocDefaultTemplateVersion();
        String deviceId = templateVersion + "\n" + "正文当前使用最新版本 ："
                + CommonConfigDefault.getKeyDocNewTemplateVersion();
        showCopyableDialog(deviceId);
    }

    private void openDesFragment() {
        Bundle bundle = new Bundle();
        // This key and value must match what AppInfoDesFragment reads in onCreate and tests in
        // onViewCreated, or that screen shows no text.
        bundle.putString("type", "哈雷");
        startActivity(FragmentLauncher.createIntent(getActivity(),
                AppInfoDesFragment.class.getName(), null, bundle));
    }

    private void showDeviceInfo() {
        // Joins the device id and seven push ids from ConfigDefault, separated by blank lines.
        String build = "DeviceId : " + SystemUtils.getDeviceId()
                + "\n\n 个推pushId : " + ConfigDefault.getGTPushId()
                + "\n\n 华为PushId : " + ConfigDefault.getHWPushId()
                + "\n\n 魅族pushId : " + ConfigDefault.getMZPushId()
                + "\n\n 小米pushId : " + ConfigDefault.getXMPushId()
                + "\n\n 极光PushId : " + ConfigDefault.getJPushId()
                + "\n\n OPPOPushId : " + ConfigDefault.getOPPOPushId()
                + "\n\n vivoPushId : " + ConfigDefault.getVivoPushId();
        showCopyableDialog(build);
    }

    private void showCopyableDialog(String message) {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The plain message is copied before the clipboard note is appended, so the note is shown
        // but not copied.
        cm.setText(message);

        message = message + "\n\n内容以复制到剪贴板";
        // The dialog cannot be dismissed by touching outside it; both button callbacks return
        // false.
        DialogFactory.simpleDialog()
                .message(message)
                .dismissOnTouchOutside(false)
                .listener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        return false;
                    }
                })
                .show(getActivity());
    }

    // Zips the available log files in the background, then sends the archive by e-mail
    private void sendFeedback() {
        Call2<String> call = CoreContext.executor().submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                List<String> files = new ArrayList<>();

                // The databases directory is added only on debug builds.
                if (DebugFlags.isDebugBuild) {
                    files.add(FilePathProvider.getDatabasesDir());
                }

                files.add(CoreLog.getLogPath());
                files.add(NetLog.getLogPath());

                // Request-helper log files are added when ANR detection is on in the server
                // config, or on beta or avatar builds; a null or empty list adds nothing.
                if (ServerConfigManager2.getInstance().isAnrDetectOpen() || SystemUtils.isBetaVersion() || AppConfig.isAvatarBuildEnabled()) {
                    List<String> pathList = NRSupport.getInstance().getRequestHelper().getLogFiles();
                    if (pathList != null && pathList.size() > 0) {
                        files.addAll(pathList);
                    }
                }

                // The monitor log is added under the frame-detection switch or the same build
                // checks, and skipped when its path is empty.
                if (ServerConfigManager2.getInstance().isFrameDetectOpen()|| SystemUtils.isBetaVersion() || AppConfig.isAvatarBuildEnabled()) {
                    String monitorPath = NRSupport.getInstance().getMonitor().getLogFile();
                    if (!TextUtils.isEmpty(monitorPath)) {
                        files.add(monitorPath);
                    }
                }


                // The archive is named by today's date in yyyy-MM-dd form inside the cache dir, so
                // sending twice on one day reuses the same file name.
                File ableLogFile = new File(CacheUtils.getCacheDir(), NewsDateUtils.formatNow("yyyy-MM-dd") + ".zip");
                CacheUtils.zip(files, ableLogFile);
                return ableLogFile.getPath();
            }
        });

        // The progress dialog stays up while the zip runs, and confirming it cancels the
        // background call.
        DialogFactory.progressDialog()
                .message("请稍候")
                .cancelable(true)
                .indeterminate(true)
                .listener(new DialogListeners.DialogConfirmListener() {
                    @Override
                    public void onConfirm() {
                        call.cancel();
                    }
                })
                .show(getActivity());
        // Both outcomes close the progress dialog; only success opens the e-mail share, which
        // attaches the zip path and the device info from FeedBackHelper.
        call.enqueue(new CallCallback<String>() {
            @Override
            public void onSuccess(String path) {
                submitFeedback(path);
            }

            private void submitFeedback(String path) {
                DialogFactory.dismiss(getActivity(), NRProgressDialog.class);
                NewsJumper.shareByEmail(getContext(), "support@mail.example", "用户反馈", FeedBackHelper.buildDeviceInfo(), path);
            }

            @Override
            public void onFailure(Failure failure) {
                DialogFactory.dismiss(getActivity(), NRProgressDialog.class);
            }
        });
    }
}
