/*
 * Backs a settings screen. initViews wires each row to onClick, loads stored toggles into switches
 * and starts two background jobs: a cache-size computation and a quiet version query. A row tap
 * opens another screen, forwards to a switch's performClick, or starts a flow such as clearing
 * caches or updating the app, and onCheckedChanged writes switch changes straight to their setting
 * stores. Clearing runs on CacheCleanThread, which reports back through messageHandler with what 0
 * or 1; updating goes through a storage permission, then requestVersionInfo, then handleUpdate.
 * Dialog confirmations return through onPositiveClick keyed by callback tag, and onDestroyView
 * cancels the size task and drops queued handler messages.
 */
package com.netease.nr.biz.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.utils.permission.PermissionDialogUtils;
import com.netease.newsreader.common.utils.version.AppVersionHelper;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.annotation.MethodCode;
import com.netease.newsreader.support.annotation.MethodOrder;
import com.netease.newsreader.support.annotation.MethodPriority;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.newsreader.support.utils.compat.CompatHelper;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.OfflineNewsTable;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.about.AboutFragment;
import com.netease.nr.biz.active.ActiveCollectCardHelper;
import com.netease.nr.biz.news.list.plugin.ColumnPluginFragment;
import com.netease.nr.biz.offline.newarch.home.OfflineFragment;
import com.netease.nr.biz.offline.newarch.repo.OfflineLocalDataSource;
import com.netease.nr.biz.pc.account.MyProfileSettingFragment;
import com.netease.nr.biz.pc.account.MyReadSettingFragment;
import com.netease.nr.biz.pc.defriend.DefriendListFragment;
import com.netease.nr.biz.reward.RewardUtils;
import com.netease.nr.biz.update.AppUpdateHelper;
import com.netease.nr.biz.update.bean.VersionUpdateBean;
import com.netease.nr.biz.update.view.AppUpdateDialog;
import com.netease.thirdsdk.api.ar.INEArApi;
import com.netease.util.crypto.SystemUtils;
import com.netease.videocache.VideoCacheManager;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 设置页
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener, SimpleDialogListener {

    /**
     * Size label filled by CacheSizeTask and reset to 0K after a successful clear; it is set to
     * null in onDestroyView.
     */
    private TextView cacheSizeText;
    /**
     * Kept so onDestroyView can cancel it when the view goes away.
     */
    private CacheSizeTask cacheSizeTask;
    /**
     * Progress dialog shown while CacheCleanThread runs; messageHandler dismisses it on either
     * result.
     */
    private BaseDialogFragment2 progressDialog;
    /**
     * Each switch is read from storage in loadSwitchStates and written back in onCheckedChanged;
     * the matching rows forward their taps to it.
     */
    private CompoundButton noPictureSwitch, refreshActiveSwitch, videoAutoPlaySwitch, playerOptionSwitch, mobileAutoPlaySwitch;

    /**
     * Version row views start with the installed version in initViews and are updated by
     * refreshVersionInfo once the update query answers.
     */
    private TextView versionHintText;
    private TextView versionNumberText;
    private ImageView updateRedDot;

    /**
     * Receives CacheCleanThread results on the looper of the thread that constructs the fragment.
     * what 0 means every clearing step finished and what 1 means one of them threw. A message that
     * arrives after the fragment lost its activity or view is dropped by the guard below, and
     * onDestroyView also removes queued messages.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null || getView() == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    // The label is set directly instead of rerunning CacheSizeTask after the
                    // clear.
                    cacheSizeText.setText("0K");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The toasts differ by outcome; in both cases the progress dialog is dismissed
                    // first if one was shown.
                    ToastHelper.showToast(ToastHelper.makeToast(getActivity(), getString(R.string.wg), Toast.LENGTH_SHORT));
                    break;
                case 1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastHelper.showToast(ToastHelper.makeToast(getActivity(), getString(R.string.wf), Toast.LENGTH_SHORT));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.jq;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity must be the project's FragmentActivity, because the cast below throws
        // ClassCastException for any other activity.
        super.onCreate(savedInstanceState);
        ((FragmentActivity) getActivity()).enableSlideTouch();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Called once from onViewCreated, so getView is already set when refreshDefriendCount runs
     * here; onResume repeats that count and the font labels later.
     */
    private void initViews(View linearLayout) {
        // 屏蔽
        linearLayout.findViewById(R.id.s9).setOnClickListener(this);
        refreshDefriendCount();

        linearLayout.findViewById(R.id.m9).setOnClickListener(this);
        linearLayout.findViewById(R.id.ay3).setOnClickListener(this);
        // The font row is hidden unless ConfigDefault.getAdFont returns true, but its click
        // listener and label are still set, so only visibility depends on the flag.
        View view=linearLayout.findViewById(R.id.bfg);
        view.setOnClickListener(this);
        TextView fontLabel=(TextView)linearLayout.findViewById(R.id.bfh);
        fontLabel.setText(CommonManager.getInstance().getFontManager().getCurrentFontName());
        if(!ConfigDefault.getAdFont(false)){
            view.setVisibility(View.GONE);
        }
        //刷新活动
        final View refreshActiveLayout = linearLayout.findViewById(R.id.m3);
        refreshActiveLayout.setOnClickListener(this);

        linearLayout.findViewById(R.id.amw).setOnClickListener(this);
        linearLayout.findViewById(R.id.bs6).setOnClickListener(this);
        linearLayout.findViewById(R.id.bqt).setOnClickListener(this);
        linearLayout.findViewById(R.id.brz).setOnClickListener(this);

        linearLayout.findViewById(R.id.ll).setOnClickListener(this);
        cacheSizeText = (TextView) linearLayout.findViewById(R.id.k8);
        //计算缓存大小
        cacheSizeTask = new CacheSizeTask(getActivity(), cacheSizeText);
        // The size is computed off the main thread and written into cacheSizeText through a weak
        // reference, so this line only starts the work and the label keeps its layout text until
        // the task posts back.
        CompatHelper.getExecutor().execute(cacheSizeTask);

        // The download manager row is clickable only when CommonConfigDefault enables it;
        // otherwise it is set to GONE and takes no space.
        if (CommonConfigDefault.getDownloadManageShow()) {
            ViewUtils.setClickListenerById(linearLayout, R.id.ui, this);
        } else {
            ViewUtils.goneById(linearLayout, R.id.ui);
        }

        linearLayout.findViewById(R.id.le).setOnClickListener(this);//检查新版本
        versionHintText = (TextView) linearLayout.findViewById(R.id.ld);
        versionNumberText = (TextView) linearLayout.findViewById(R.id.bqo);
        updateRedDot = (ImageView) linearLayout.findViewById(R.id.akz);
        // Until the version query answers, the row shows the installed version with no red dot;
        // checkUpdate changes them only when an update or forced update comes back.
        versionHintText.setText(R.string.ws);
        versionNumberText.setText(String.format(getString(R.string.amf), String.valueOf(AppVersionHelper.parseVersionNumber(SystemUtils.getVersionName()))));
        updateRedDot.setVisibility(View.GONE);
        // The query is asynchronous, so initViews returns before any version answer arrives.
        checkUpdate();//检查更新，并更新UI

        linearLayout.findViewById(R.id.xx).setOnClickListener(this); //意见反馈
        linearLayout.findViewById(R.id.ans).setOnClickListener(this); //离线阅读
        linearLayout.findViewById(R.id.axj).setOnClickListener(this);//给个好评
        linearLayout.findViewById(R.id.b89).setOnClickListener(this);//广告展示
        View mView=linearLayout.findViewById(R.id.k);
        mView.setOnClickListener(this);//关于  彩蛋为长点击
        mView.setOnLongClickListener(this);
        linearLayout.findViewById(R.id.bg0).setOnClickListener(this);
        TextView tv=(TextView)linearLayout.findViewById(R.id.b8u);
        tv.setText(CommonManager.getInstance().getFontManager().getCurrentFont().getLabel());

        refreshActiveSwitch = (CompoundButton) linearLayout.findViewById(R.id.bd7);
        // The refresh-activity row is shown only when the helper does not report the none state
        // and a label text is configured; an empty or null config text hides it too. The switch is
        // looked up either way, because loadSwitchStates and the listener below use it.
        if (ActiveCollectCardHelper.isRefreshActiveNone()) {
            refreshActiveLayout.setVisibility(View.GONE);
        } else {
            TextView refreshActiveText = (TextView) linearLayout.findViewById(R.id.b0l);
            String refreshActiveTextConfig = ConfigDefault.getRefreshActiveSwitchText();
            if (!TextUtils.isEmpty(refreshActiveTextConfig)) {
                refreshActiveText.setText(refreshActiveTextConfig);
                refreshActiveLayout.setVisibility(View.VISIBLE);
            } else {
                refreshActiveLayout.setVisibility(View.GONE);
            }
        }
        noPictureSwitch = (CompoundButton) linearLayout.findViewById(R.id.bd3);
        videoAutoPlaySwitch = (CompoundButton) linearLayout.findViewById(R.id.bdb);
        playerOptionSwitch = (CompoundButton) linearLayout.findViewById(R.id.bda);
        mobileAutoPlaySwitch = (CompoundButton) linearLayout.findViewById(R.id.bd_);

        // Stored states are applied before any listener is attached, so these setChecked calls do
        // not reach onCheckedChanged, write settings back or log toggle events.
        loadSwitchStates();
        refreshActiveSwitch.setOnCheckedChangeListener(this);
        noPictureSwitch.setOnCheckedChangeListener(this);
        noPictureSwitch.setOnCheckedChangeListener(this);
        videoAutoPlaySwitch.setOnCheckedChangeListener(this);
        playerOptionSwitch.setOnCheckedChangeListener(this);
        mobileAutoPlaySwitch.setOnCheckedChangeListener(this);

        // These two rows may be absent from the layout, so click handling is attached only when
        // they exist.
        View teteTastView = linearLayout.findViewById(R.id.av2);
        if (teteTastView != null) {
            teteTastView.setOnClickListener(this);
        }

        View pushSettingView = linearLayout.findViewById(R.id.awg);
        if (pushSettingView != null) {
            pushSettingView.setOnClickListener(this);
        }

        linearLayout.findViewById(R.id.aqu).setOnClickListener(this);   //个人设置
    }

    /**
     * 刷新被屏蔽用户的数量
     */
    private void refreshDefriendCount() {
        // Returns early without a view, since the label lives in it.
        if (getView() == null) {
            return;
        }
        TextView defriendLabelView = (TextView) getView().findViewById(R.id.s_);
        List<BeanProfile.DefriendUserBean> list = CommonManager.getInstance().getProfileManager().getData().getDefriendUserList();
        // A null list counts as 0, and 0 leaves the label blank instead of showing the digit.
        int size = list != null ? list.size() : 0;
        if (size > 0) {
            defriendLabelView.setText(String.valueOf(size));
        } else {
            defriendLabelView.setText("");
        }
    }


    /**
     * Silent version check when the screen opens. Errors are ignored, and a response changes the
     * UI only when it has an up entry whose upgrade type counts as update or force.
     */
    private void checkUpdate() {
        requestVersionInfo(new ResponseListener<VersionUpdateBean>() {
            @Override
            public void onResponse(int id, VersionUpdateBean versionUpdate) {
                // The fragment may be detached by the time the network answer arrives; with no
                // context nothing is touched.
                if (getContext() == null) {
                    return;
                }
                if (versionUpdate == null || versionUpdate.getUp() == null || !AppUpdateHelper.isUpdateOrForceType(versionUpdate.getUp().getUpgradeType())) {
                    return;
                }

                refreshVersionInfo(versionUpdate.getUp());
            }

            @Override
            public void onError(int id, VolleyError volleyError) {

            }
        });
    }

    private void refreshVersionInfo(@NonNull VersionUpdateBean.UpBean versionInfo) {

        // Versions are compared as floats from AppVersionHelper.parseVersionNumber. For example,
        // an offer parsed as 2.1 against 2.0 installed, with its APK already on disk, gets hint
        // wu, the red dot and the text wv formatted with 2.1. An offer equal to or below the
        // installed version resets the hint to ws and shows the installed number without the dot.
        float updateVersion = AppVersionHelper.parseVersionNumber(versionInfo.getVersion());
        float installedVersion = AppVersionHelper.parseVersionNumber(SystemUtils.getVersionName());
        boolean isDownload = AppUpdateHelper.isApkDownloaded(versionInfo.getFileUrl(), updateVersion);
        // The downloaded hint needs both a newer offer and the APK on disk; a newer offer that is
        // not yet downloaded keeps the plain hint but still shows the dot below.
        if (updateVersion > installedVersion && isDownload) {
            versionHintText.setText(R.string.wu);
        } else {
            versionHintText.setText(R.string.ws);
        }

        String versionNumber;
        if (updateVersion > installedVersion) {
            versionNumber = String.valueOf(updateVersion);
            updateRedDot.setVisibility(View.VISIBLE);
        } else {
            versionNumber = String.valueOf(installedVersion);
            updateRedDot.setVisibility(View.GONE);
        }

        if (versionNumber.startsWith("V")) {
            versionNumberText.setText(versionNumber);
        } else {
            versionNumberText.setText(getString(R.string.wv, versionNumber));
        }
    }

    /**
     * Dispatches every row tap by view id; ids not listed here reach no case and do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.k: // 关于
                intent = FragmentLauncher.createIntent(getActivity(), AboutFragment.class.getName(), "AboutFragment", null);
                startActivity(intent);
                break;

            case R.id.le: //检查新版本
                // Without a network a toast is shown and no permission request is made.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    ToastHelper.showTextRes(getContext(), R.string.x9);
                    break;
                }
                // Nothing is requested from the server here: updateApp runs only from
                // grantedStoragePermission after storage access is settled.
                NRSupport.getInstance().getSettings().requestStorage(this);
                break;

            case R.id.ll: // 清空缓存

                showClearCacheDialog();
                break;
            case R.id.m9: //栏目定制
                intent = FragmentLauncher.createIntent(getActivity(), ColumnPluginFragment.class.getName(), "ColumnPluginFragment", null);
                startActivity(intent);
                break;
            case R.id.ay3: //我的阅读设置
                intent = FragmentLauncher.createIntent(getActivity(), MyReadSettingFragment.class.getName(), "MyProfileSettingFragment", null);
                // Request code 1 is also used for the personal settings screen, and
                // handleActivityResult passes every result straight to the base class.
                startActivityForResult(intent, 1);
                break;
            case R.id.bqt: //非wifi视频自动连播
                // A row tap toggles its switch through performClick, which flips the checked state
                // and so reaches onCheckedChanged exactly as a direct tap on the switch would.
                mobileAutoPlaySwitch.performClick();
                break;
            case R.id.brz:
                playerOptionSwitch.performClick();
                break;
            case R.id.bs6: //wifi视频自动播放
                videoAutoPlaySwitch.performClick();
                break;
            case R.id.amw: //无图模式
                noPictureSwitch.performClick();
                break;
            case R.id.s9: //屏蔽设置
                // The event is logged before the login check, so it is recorded for signed-out
                // users too.
                GalaxyEventSender.logUcx("查看被屏蔽的用户");
                if (!CommonManager.getInstance().getAccountManager().isLogin()) {
                    AccountRouter.startLogin(getContext(), new AccountLoginArgs().galaxyLoginPageFrom("跟贴屏蔽"), LoginOptions.DEFAULT);
                } else {
                    startActivity(FragmentLauncher.createIntent(getActivity(), DefriendListFragment.class.getName(), "DefriendListFragment", null));
                }
                break;
            case R.id.ui:
                NewsJumper.openAdDownloadManage(getContext());
                break;
            case R.id.ans:
                openOfflineReader();
                break;
            case R.id.aqu:
                // Same login gate as the blocked-user row, but here the event is logged only after
                // a signed-in user opens the screen.
                if (!CommonManager.getInstance().getAccountManager().isLogin()) {
                    AccountRouter.startLogin(getContext(), new AccountLoginArgs().galaxyLoginPageFrom("个人设置"), LoginOptions.DEFAULT);
                } else {
                    intent = FragmentLauncher.createIntent(getActivity(), MyProfileSettingFragment.class.getName(), "MyProfileSettingFragment", null);//个人设置
                    startActivityForResult(intent, 1);
                    GalaxyEventSender.logUcx("个人设置");
                }
                break;
            // Both font rows open the same list and only the bfg row logs an event; the labels
            // they show are reread in onResume.
            case R.id.bg0:
                NewsJumper.openFontList(getActivity(),false);
                break;
            case R.id.bfg:
                GalaxyEventSender.logUcx("字体设置");
                NewsJumper.openFontList(getActivity(),false);
                break;
            case R.id.av2:
                NewsJumper.openTasteTestFromEntry(getActivity(), false, 3);
                GalaxyEventSender.logUcx("测试阅读口味");
                break;
            case R.id.awg:
                NewsJumper.openPushSetting(getActivity());
                break;

            case R.id.axj:
                showRateDialog();
                break;
            case R.id.b89:
                NewsJumper.openAdShow(getActivity(), true);
                break;
            case R.id.xx:
                NewsJumper.openFeedBackProblemList(getActivity());
                GalaxyEventSender.logUcx("设置_意见反馈");
                break;
        }
    }

    private void openOfflineReader() {
        Intent intent = FragmentLauncher.createIntent(getActivity(), OfflineFragment.class.getName(), "OfflineFragment", null);
        startActivity(intent);
        GalaxyEventSender.logUcx("设置_离线阅读");
    }


    /**
     * Two-button rating dialog. The positive button opens the store page through openMarket and
     * the negative one opens the feedback form; both listeners return false, and the dialog is
     * cancelable.
     */
    private void showRateDialog() {
        DialogFactory.createStandardDialog()
                .setIcon(R.drawable.ac9)
                .setPadding(BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.gs),
                        BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.gt),
                        BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.gs), 0)
                .setTitle(R.string.gx)
                .setPositiveButton(R.string.gw, new DialogListeners.ViewClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        openMarket();
                        return false;
                    }
                })
                .setPositiveTextColor(R.color.ao)
                .setNegativeButton(R.string.gv, new DialogListeners.ViewClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        NewsJumper.openCreateFeedBack(getActivity());
                        return false;
                    }
                })
                .setNegativeTextColor(R.color.ak)
                .setCancelable(true)
                .setMessage(R.string.gu).show(getActivity());
    }

    /**
     * Builds a market URI from the package name and lets the user pick a handler through a
     * chooser. Any exception from parsing or starting the activity is caught and ignored, so the
     * tap then has no visible effect.
     */
    private void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + SystemUtils.getPackageNameSafe());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(Intent.createChooser(it, null));
        } catch (Exception e) {
        }
    }

    /**
     * Continues the check-update tap once storage access is granted.
     */
    @MethodPriority(priority = 3)
    protected void grantedStoragePermission(String... permissions) {
        updateApp();
    }

    /**
     * Shows a permission dialog tagged storage_permission; onPositiveClick maps that tag to
     * opening the app's system settings page.
     */
    @MethodOrder(order = 3)
    @MethodCode(code = 3)
    protected void deniedStoragePermission(String... permissions) {
        PermissionDialogUtils.showPermissionDialog(getActivity(), this, null, getActivity().getString(R.string.e4), "storage_permission");
    }

    private void updateApp() {
        // When AppConfig reports store verification enabled, a fixed store page URL is opened and
        // no version query is sent.
        boolean isGoPlay = AppConfig.isGooglePlayVerifyEnabled(getActivity());
        if (isGoPlay) {
            NewsJumper.openUrl(getActivity(), "https://play.google.com/store/apps/details?id=com.netease.newsreader.activity");
        } else {
            // The query answer decides the outcome. No entry, or a type other than update or
            // force, shows toast x7; a network error shows toast x8; a usable entry goes to
            // handleUpdate.
            requestVersionInfo(new ResponseListener<VersionUpdateBean>() {
                @Override
                public void onResponse(int id, VersionUpdateBean versionUpdate) {
                    if (getContext() == null) {
                        return;
                    }
                    if (versionUpdate == null || versionUpdate.getUp() == null || !AppUpdateHelper.isUpdateOrForceType(versionUpdate.getUp().getUpgradeType())) {
                        ToastHelper.showTextRes(getContext(), R.string.x7);
                        return;
                    }
                    handleUpdate(versionUpdate.getUp());
                }

                @Override
                public void onError(int id, VolleyError volleyError) {
                    ToastHelper.showTextRes(getContext(), R.string.x8);
                }
            });
        }
    }

    /**
     * Shared by checkUpdate and updateApp. The response body is parsed from JSON into
     * VersionUpdateBean with GsonUtils.fromJson2 and handed to the given listener, which is
     * attached before the request goes out through the inherited sendRequest.
     */
    private void requestVersionInfo(ResponseListener<VersionUpdateBean> responseListener) {
        ConfigRequest<VersionUpdateBean> request = new ConfigRequest(RequestBuilder.buildFavoriteListRequest(), new ResponseParser<VersionUpdateBean>() {
            @Override
            public VersionUpdateBean parseNetworkResponse(String s) {
                return parseVersionUpdate(s);
            }

            public VersionUpdateBean parseVersionUpdate(String content) {
                VersionUpdateBean updateBean = GsonUtils.fromJson2(content, VersionUpdateBean.class);
                return updateBean;
            }
        });
        request.setListener(responseListener);
        sendRequest(request);
    }

    /**
     * The "clear_cache" tag and the target fragment route the confirm press back to
     * onPositiveClick here.
     */
    private void showClearCacheDialog() {
        // The dialog has an empty title and only the content text; confirming it reaches
        // onPositiveClick with the clear_cache tag.
        DialogFactory.createSimpleDialog()
                .setTitle((CharSequence) "")
                .setContent(getString(R.string.x5))
                .setCallbackTag("clear_cache")
                .setTargetFragment(this, 0)
                .show(getActivity());
    }

    /**
     * When nothing is stored, refresh activity defaults to on and no-picture mode to off; the
     * other three switches take their stores' own defaults.
     */
    private void loadSwitchStates() {
        refreshActiveSwitch.setChecked(ConfigDefault.getSettingRefreshActive(true));
        noPictureSwitch.setChecked(CommonConfigDefault.getSettingNoPicture(false));
        videoAutoPlaySwitch.setChecked(ConfigDefault.getSettingVideoAutoPlay());
        playerOptionSwitch.setChecked(PlayerSettings.isVideoMobileNetworkNotify());
        mobileAutoPlaySwitch.setChecked(PlayerSettings.isAutoPlayNextInMobileNetworkEnabled());
    }

    /**
     * Persists each switch as soon as it changes. Only the two auto-play switches also log an
     * event, worded by the new state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.bd7:
                ConfigDefault.setSettingRefreshActive(b);
                break;
            case R.id.bd3:
                CommonConfigDefault.setSettingNoPicture(b);
                break;
            case R.id.bdb:
                ConfigDefault.setSettingVideoAutoPlay(b);
                GalaxyEventSender.logUcx(b ? "视频wi-fi自动播放打开" : "视频wi-fi自动播放关闭");
                break;
            case R.id.bda:
                PlayerSettings.setVideoMobileNetworkNotify(b);
                break;
            case R.id.bd_:
                PlayerSettings.setAutoPlayNextInMobileNetworkEnabled(b);
                GalaxyEventSender.logUcx(b ? "非Wi-Fi自动连播视频打开" : "非Wi-Fi自动连播视频关闭");
                break;
        }
    }

    /**
     * Reapplies themed colors, backgrounds and arrow drawables to every row, group and divider,
     * and gives each CheckBox the themed drawable aq. Views are looked up by id on every call, so
     * rows hidden in initViews are still themed.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    protected void onApplyTheme(ThemeApplier themeApplier, View v) {
        super.onApplyTheme(themeApplier, v);
        themeApplier.setViewBackgroundColor(v.findViewById(R.id.b76), R.color.sx);
        // 各个设置分组
        themeApplier.setViewBackgroundColor(v.findViewById(R.id.u6), R.color.tb);
        themeApplier.setViewBackgroundColor(v.findViewById(R.id.u7), R.color.tb);
        themeApplier.setViewBackgroundColor(v.findViewById(R.id.u8), R.color.tb);

        // 各条设置项
        themeApplier.setCompoundDrawables((TextView) v.findViewById(R.id.aqu), 0, 0, R.drawable.adx, 0);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.aqu), R.color.t1);
        themeApplier.setViewBackground(v.findViewById(R.id.aqu), R.drawable.b3);
        themeApplier.setCompoundDrawables((TextView) v.findViewById(R.id.s_), 0, 0, R.drawable.adx, 0);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.s_), R.color.t5);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.sb), R.color.t1);
        themeApplier.setViewBackground(v.findViewById(R.id.s9), R.drawable.b3);
        themeApplier.setCompoundDrawables((TextView) v.findViewById(R.id.m9), 0, 0, R.drawable.adx, 0);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.m9), R.color.t1);
        themeApplier.setViewBackground(v.findViewById(R.id.m9), R.drawable.b3);
        themeApplier.setViewBackground(v.findViewById(R.id.ay3), R.drawable.b3);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.ay5), R.color.t1);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.ay6), R.color.t5);
        themeApplier.setCompoundDrawables((TextView) v.findViewById(R.id.ay4), 0, 0, R.drawable.adx, 0);
        themeApplier.setCompoundDrawables((TextView) v.findViewById(R.id.ans), 0, 0, R.drawable.adx, 0);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.ans), R.color.t1);
        themeApplier.setViewBackground( v.findViewById(R.id.ans), R.drawable.b3);
        themeApplier.setCompoundDrawables((TextView) v.findViewById(R.id.bfh), 0, 0, R.drawable.adx, 0);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.bfh), R.color.t5);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.bff), R.color.t1);
        themeApplier.setViewBackground( v.findViewById(R.id.bfg), R.drawable.b3);

        themeApplier.setTextColor((TextView) v.findViewById(R.id.ay7), R.color.t1);
        themeApplier.setImageDrawable((ImageView) v.findViewById(R.id.axn), R.drawable.adx);

        // 测试阅读口味
        themeApplier.setViewBackground( v.findViewById(R.id.av2), R.drawable.b3);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.awj), R.color.t1);
        themeApplier.setImageDrawable((ImageView) v.findViewById(R.id.aw3), R.drawable.adx);

        // 推送设置
        themeApplier.setViewBackground( v.findViewById(R.id.awg), R.drawable.b3);

        themeApplier.setCompoundDrawables((TextView) v.findViewById(R.id.b8u), 0, 0, R.drawable.adx, 0);
        themeApplier.setTextColor((TextView)v.findViewById(R.id.dm), R.color.t1);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.b8u), R.color.t5);
        themeApplier.setViewBackground( v.findViewById(R.id.bg0), R.drawable.b3);

        // 刷新活动
        themeApplier.setTextColor((TextView) v.findViewById(R.id.b0l), R.color.t1);
        themeApplier.setViewBackground(v.findViewById(R.id.m3), R.drawable.b3);
        ((CheckBox) v.findViewById(R.id.bd7)).setButtonDrawable(themeApplier.getDrawable(v.getContext(), R.drawable.aq));

        // wifi视频自动播放
        themeApplier.setTextColor(((TextView) v.findViewById(R.id.bs5)), R.color.m_);
        themeApplier.setViewBackground(v.findViewById(R.id.bs6), R.drawable.b3);
        ((CheckBox) v.findViewById(R.id.bdb)).setButtonDrawable(themeApplier.getDrawable(v.getContext(), R.drawable.aq));

        // 播放器非wifi自动播放
        themeApplier.setTextColor(((TextView) v.findViewById(R.id.bqu)), R.color.m_);
        themeApplier.setViewBackground(v.findViewById(R.id.bqt), R.drawable.b3);
        ((CheckBox) v.findViewById(R.id.bd_)).setButtonDrawable(themeApplier.getDrawable(v.getContext(), R.drawable.aq));

        // 播放器移动网络设置
        themeApplier.setTextColor(((TextView) v.findViewById(R.id.bry)), R.color.m_);
        themeApplier.setViewBackground(v.findViewById(R.id.brz), R.drawable.b3);
        ((CheckBox) v.findViewById(R.id.bda)).setButtonDrawable(themeApplier.getDrawable(v.getContext(), R.drawable.aq));

        // 无图模式
        themeApplier.setTextColor((TextView) v.findViewById(R.id.dk), R.color.t1);
        themeApplier.setViewBackground(v.findViewById(R.id.amw), R.drawable.b3);
        ((CheckBox) v.findViewById(R.id.bd3)).setButtonDrawable(themeApplier.getDrawable(v.getContext(), R.drawable.aq));

        // 清空缓存
        themeApplier.setCompoundDrawables((TextView) v.findViewById(R.id.k8), 0, 0, R.drawable.adx, 0);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.lm), R.color.m_);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.k8), R.color.t5);
        themeApplier.setViewBackground(v.findViewById(R.id.ll), R.drawable.b3);

        // 意见反馈
        themeApplier.setCompoundDrawables((TextView) v.findViewById(R.id.xx), 0, 0, R.drawable.adx, 0);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.xx), R.color.t1);
        themeApplier.setViewBackground(v.findViewById(R.id.xx), R.drawable.b3);

        // 检查新版本
        themeApplier.setCompoundDrawables((TextView) v.findViewById(R.id.bqo), 0, 0, R.drawable.adx, 0);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.ld), R.color.t1);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.bqo), R.color.t5);
        themeApplier.setImageDrawable((ImageView) v.findViewById(R.id.akz), R.drawable.ef);
        themeApplier.setViewBackground(v.findViewById(R.id.le), R.drawable.b3);

        //评分
        themeApplier.setCompoundDrawables((TextView) v.findViewById(R.id.axj), 0, 0, R.drawable.adx, 0);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.axj), R.color.t1);
        themeApplier.setViewBackground(v.findViewById(R.id.axj), R.drawable.b3);

        //广告展示
        themeApplier.setCompoundDrawables((TextView) v.findViewById(R.id.b89), 0, 0, R.drawable.adx, 0);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.b89), R.color.t1);
        themeApplier.setViewBackground(v.findViewById(R.id.b89), R.drawable.b3);

        //关于
        themeApplier.setCompoundDrawables((TextView) v.findViewById(R.id.k), 0, 0, R.drawable.adx, 0);
        themeApplier.setTextColor((TextView) v.findViewById(R.id.k), R.color.t1);
        themeApplier.setViewBackground(v.findViewById(R.id.k), R.drawable.b3);

        //分割线
        themeApplier.setDividerDrawable((LinearLayoutCompat) v.findViewById(R.id.alq), R.drawable.oc);
        themeApplier.setDividerDrawable((LinearLayoutCompat) v.findViewById(R.id.alr), R.drawable.oc);
        themeApplier.setDividerDrawable((LinearLayoutCompat) v.findViewById(R.id.als), R.drawable.oc);
        themeApplier.setDividerDrawable((LinearLayoutCompat) v.findViewById(R.id.alt), R.drawable.oc);

        //下载管理
        themeApplier.setTextColor((TextView) v.findViewById(R.id.uk), R.color.t1);
        themeApplier.setImageDrawable((ImageView) v.findViewById(R.id.uj), R.drawable.adx);
        themeApplier.setViewBackground(v.findViewById(R.id.ui), R.drawable.b3);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleResBar(this, R.string.x6);
    }


    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Formats a byte count in binary units with the DecimalFormat pattern #.00. For example, 512
     * gives 0K, 1536 is 1536/1024 = 1.5 and prints 1.50K, 5242880 prints 5.00M, and 104857600 (100
     * MiB) or more gives the resource text wl. Each branch's lower bound keeps the quotient at 1
     * or more, so the pattern never prints a bare leading dot.
     */
    public static String formatCacheSize(Context context, long cacheSize) {
        String cacheSizeString;
        DecimalFormat df = new DecimalFormat("#.00");
        if (cacheSize < 1024) {
            cacheSizeString = "0K";
        } else if ((cacheSize >= 1024) && (cacheSize < 1024 * 1024)) {
            cacheSizeString = df.format((double) cacheSize / (double) 1024) + "K";
        } else if ((cacheSize >= (1024 * 1024)) && (cacheSize < (1024 * 1024 * 100))) {
            cacheSizeString = df.format((double) cacheSize / (double) (1024 * 1024)) + "M";
        } else {
            cacheSizeString = context.getString(R.string.wl);
        }
        return cacheSizeString;
    }

    /**
     * 对话框确认回调：清理缓存或跳转应用设置
     */
    @Override
    public boolean onPositiveClick(SimpleDialogDelegate simpleDialogDelegate) {
        // A clear confirmation shows the progress dialog, empties the in-memory image cache on
        // this thread and leaves the disk work to CacheCleanThread, which answers through
        // messageHandler. The clear_cache tag must match exactly, while the permission tags ignore
        // case; both permission tags open the app's system settings page. Returns false for every
        // tag.
        if ("clear_cache".equals(simpleDialogDelegate.getCallbackTag())) {
            progressDialog = DialogFactory.createProgressDialog()
                    .setMessage(R.string.we).show(getActivity());
            ImageCacheUtils.clearMemoryCache();
            CacheCleanThread t = new CacheCleanThread(messageHandler);
            t.start();
        } else if ("storage_permission".equalsIgnoreCase(simpleDialogDelegate.getCallbackTag())) {
            NewsJumper.openLiteAppSettings(getActivity());
        } else if ("camera_permission".equalsIgnoreCase(simpleDialogDelegate.getCallbackTag())) {
            NewsJumper.openLiteAppSettings(getActivity());
        }
        return false;
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on the about row opens the reward page and returns true, which consumes the
        // event so the normal click does not also fire; other views return false.
        int id = v.getId();
        switch (id) {
            case R.id.k:
                RewardUtils.openRewardPage(getActivity());
                return true;
        }
        return false;
    }

    /**
     * Worker that clears caches in a fixed order and reports through the given handler: what 0
     * after every step, or what 1 as soon as one throws, leaving the later steps undone. It holds
     * the handler rather than the fragment, so it can finish after the screen closes; a message it
     * sends once the view is gone is ignored by the handler's guard.
     */
    public static class CacheCleanThread extends Thread {

        private final Handler handler;

        public CacheCleanThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // Memory image caches are cleared on the calling thread in onPositiveClick, so
                // this thread handles only disk, offline, video, network and AR caches.
                ImageCacheUtils.clearDiskCache();
                FileCacheUtils.init(BaseApplication.getInstance());
                OfflineLocalDataSource.getInstance().clear();
                //清除离线缓存
                OfflineNewsTable.deleteAllOfflineNews();
                VideoCacheManager.clearCache();
                VolleyManager.clearCache();
                SdkToggle.getService(INEArApi.class).clearCache();

                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Decides what the update tap does with a usable entry. An equal or older offer counts as
     * current, so 2.0 offered with 2.0 installed shows toast x7. A newer offer whose APK is
     * already on disk starts the update service directly. Otherwise the entry is saved as JSON
     * through ConfigDefault and AppUpdateDialog opens with it under update_info.
     */
    private void handleUpdate(@NonNull VersionUpdateBean.UpBean updateInfo) {

        // The answer may arrive after the view is destroyed, and then no toast or dialog is shown.
        if (getView() == null) {
            return;
        }

        float updateVersion = AppVersionHelper.parseVersionNumber(updateInfo.getVersion());
        float installedVersion = AppVersionHelper.parseVersionNumber(SystemUtils.getVersionName());
        boolean isDownload = AppUpdateHelper.isApkDownloaded(updateInfo.getFileUrl(), updateVersion);
        /**
         * 版本过旧，弹框
         */
        Logger.debug(getLogger(), "updateVersion=" + updateVersion + " installedVersion=" + installedVersion);
        if (installedVersion >= updateVersion) {
            ToastHelper.showTextRes(getContext(), R.string.x7);
        } else if (isDownload) {
            AppUpdateHelper.startAppUpdateService(getActivity(), updateInfo, false);
        } else {

            String updateInfoJson = GsonUtils.toJson(updateInfo);
            // If GsonUtils.toJson returns null, nothing is saved and no dialog appears.
            if (updateInfoJson != null) {
                ConfigDefault.setNewVersionInfo(updateInfoJson);
                NRSimpleDialog.SimpleDialogBuilder builder = AppUpdateDialog.createBuilder();
                builder.getArguments().putSerializable("update_info", updateInfo);
                builder.show(getActivity());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps an unfinished size computation from posting its result, because
        // AsyncTask skips onPostExecute for a cancelled task; a CacheCleanThread already running
        // is not stopped.
        if (cacheSizeTask != null) {
            cacheSizeTask.cancel(true);
        }

        if (messageHandler != null) {
            // Removing queued messages keeps a late clear result from touching dismissed views;
            // cacheSizeText is then nulled so the fragment no longer holds the old label.
            messageHandler.removeCallbacksAndMessages(null);
        }
        cacheSizeText = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both font labels are reread on every resume, so a font change made elsewhere shows on
        // return; the blocked-user count is reread after them.
        if (getView() != null) {
            TextView tv = (TextView) getView().findViewById(R.id.b8u);
            tv.setText(CommonManager.getInstance().getFontManager().getCurrentFont().getLabel());
            TextView fontLabel=(TextView)getView().findViewById(R.id.bfh);
            fontLabel.setText(CommonManager.getInstance().getFontManager().getCurrentFontName());
        }
        refreshDefriendCount();
    }

    /**
     * 计算缓存大小（内部与外部缓存目录）
     */
    private static class CacheSizeTask extends AsyncTask<Void, Void, Long> {
        /**
         * Weak, so a task still running after onDestroyView does not keep the old label alive;
         * once the view is collected the result is dropped.
         */
        private final WeakReference<TextView> cacheViewRef;
        /**
         * The application context is kept instead of the activity, so the task holds no activity
         * reference while it runs.
         */
        private final Context appContext;

        public CacheSizeTask(Context c, TextView v) {
            this.appContext = c.getApplicationContext();
            this.cacheViewRef = new WeakReference<>(v);
        }

        @Override
        protected Long doInBackground(Void... params) {
            // Sums the internal and external cache directories. An exception from either one
            // discards the whole total and yields 0, which formatCacheSize shows as 0K.
            try {
                long size = 0;
                size += CacheUtils.getDirSize(appContext.getCacheDir());
                size += CacheUtils.getDirSize(appContext.getExternalCacheDir());
                return size;
            } catch (Exception e) {
                e.printStackTrace();
                return 0L;
            }
        }

        @Override
        protected void onPostExecute(Long result) {
            // Runs on the main thread after doInBackground and is skipped when the task was
            // cancelled.
            showCacheSize(result);
        }

        protected void showCacheSize(Long cacheSize) {
            // Formats with the outer class's formatCacheSize and writes the text only if the label
            // still exists.
            String sizeText = formatCacheSize(appContext, cacheSize);
            TextView v = cacheViewRef != null ? cacheViewRef.get() : null;
            if (v != null) {
                v.setText(sizeText);
            }
        }
    }
}
