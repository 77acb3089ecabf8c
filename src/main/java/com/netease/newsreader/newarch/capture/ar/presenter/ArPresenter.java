/*
 * Drives the AR screen through one shared ArEventInfo, arData, which carries the mode, ids and
 * payloads between view, interactor and callbacks. onCreate fills it from the arguments. startAr
 * creates the NEArView and calls loadData, which in event mode fetches event data before asking
 * for permission. Once permission is granted, checkResourceAndLoad queries the download size off
 * Wi‑Fi and otherwise calls loadResource. The load callback shows the scene and, in cloud mode,
 * requests the activity config. Between onStart and onStop the presenter also reacts to
 * connectivity changes and to 3D event messages.
 */
package com.netease.newsreader.newarch.capture.ar.presenter;

import android.os.Bundle;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.message.Common3dEventMessage;
import com.netease.insightar.entity.message.ExecuteScript3dEventMessage;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.OpenUrl3dEventMessage;
import com.netease.insightar.entity.message.Reload3dEventMessage;
import com.netease.insightar.exception.ArResourceNotFoundException;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.capture.ar.data.ArConfigInfo;
import com.netease.newsreader.newarch.capture.ar.data.ArEventInfo;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;

/**
 * 控制NEArView
 * 监听网络，权限状态
 * 请求资源
 * 解析事件
 * 服务器交互
 */
public class ArPresenter extends ArContract.ArBasePresenter {

    /**
     * Created in onCreate and changed by nearly every callback. Its visible flag selects cloud
     * mode when true and event mode when false. Title holds the pid, imageUrl carries script or
     * message text, and progress carries a download size.
     */
    private ArEventInfo arData;

    public ArPresenter(ArContract.ArView view, ArContract.ArInteractor interactor, ArIntroPresenter router) {
        super(view, interactor, router);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before startAr or any listener fires, since all of them dereference arData,
        // which stays null until this point.
        initArguments();
    }

    private void initArguments() {
        arData = new ArEventInfo();
        // Stores the view itself on arData through setCategory. onDetach sets it back to null.
        arData.setCategory(getView2());
        if (getView2().getArguments() == null) {
            return;
        }
        //活动ID为空则为云模式
        arData.setDesc(getView2().getArguments().getString("ARGS_KEY_EVENTS_ID", null));
        // visible is the negation of isNotEmpty(desc). For example, an id "abc" gives visible
        // false and event mode. A missing id leaves desc null, which the code treats as cloud
        // mode.
        arData.setVisible(!DataUtils.isNotEmpty(arData.getDesc()));
        // The "ar_tab_only" flag, false by default, goes into the loaded flag. startAr uses that
        // flag to show the overlay instead of the loading view.
        arData.setLoaded(getView2().getArguments().getBoolean("ar_tab_only", false));
        Logger.d("InsightAr", "initArguments");
    }

    public void startAr() {
        if (arData.isLoaded()) {
            getView2().showArOverlay();
        } else {
            //显示加载loading
            getView2().showLoadingView();
        }
        // Passes true exactly when no event id is present, matching the visible flag.
        // checkPermission calls create again after permission is granted.
        getView2().getArView().create(!DataUtils.isNotEmpty(arData.getDesc()));
        //获取数据
        loadData();
    }

    @Override
    public void loadData() {
        // Progress shows in both modes. Cloud mode skips the event-data fetch and goes straight to
        // the permission request.
        getView2().showProgress();
        //是否云认知模式
        if (arData.isVisible()) {
            checkPermission();
            return;
        }
        // Event mode fetches event data first, with arData as the request, and reaches
        // checkPermission only from onSuccess.
        getInteractor().getFetchDataUseCase().setRequestValues(arData).setCallback(new UseCase.Callback<Void>() {
            @Override
            public void onSuccess(Void response) {
                // Results can arrive after the view is gone, so each callback checks getView2()
                // for null before using it.
                if (getView2() == null) {
                    return;
                }
                checkPermission();
                Logger.d("InsightAr", "fetchData 成功");
            }

            @Override
            public void onComplete() {
                Logger.d("InsightAr", "fetchData   错误");
                if (getView2() == null) {
                    return;
                }
                getView2().showError(5, arData);
            }
        }).execute();
    }

    /**
     * Acts only while the AR view is showing. Leaving Wi‑Fi sets finished to true, and
     * checkResourceAndLoad then either queries the size again or, on Wi‑Fi, loads directly.
     */
    private EventListener networkListener = new EventListener() {
        @Override
        public void onEvent(String tag, int id, int status, Object obj) {
            Logger.d("InsightAr", "网络变化 重新加载 ");
            if (getView2().isArShowing()) {
                //如果改变成非wifi状态，变成需要检查状态
                if (!NetworkUtils2.isWifi(getView2().getContext())) {
                    arData.setFinished(true);
                }
                checkResourceAndLoad();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        //监听网络变化
        NRSupport.getInstance().getCache().addListener("key_connectivity_change", networkListener);
        //监听AR通信事件
        getView2().getArView().registerArInsightResultListener(arEventListener);
    }


    @Override
    public void onStop() {
        //移除AR通信事件
        getView2().getArView().unregisterArInsightResultListener(arEventListener);
        NRSupport.getInstance().getCache().removeListener("key_connectivity_change", networkListener);
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        arData.setCategory(null);
    }

    private void checkPermission() {
        getView2().requestPermission(new ArContract.PermissionCallback() {
            @Override
            public void onGranted() {
                if (getView2() == null) {
                    return;
                }
                // Creates the view with the current visible flag, which a reload message may have
                // changed since startAr.
                getView2().getArView().create(arData.isVisible());
                checkResourceAndLoad();
                Logger.d("InsightAr", "检查权限 成功");
            }

            @Override
            public void onDenied(int code) {
                if (getView2() == null) {
                    return;
                }
                getView2().showError(code, arData);
                Logger.d("InsightAr", "权限失败 ");
            }
        });
    }

    private void checkResourceAndLoad() {
        // Only a reload message sets enabled. Until then the view shows progress. After it, the
        // config is cleared and the AR view and overlay appear at once while new content loads.
        if (!arData.isEnabled()) {
            getView2().showProgress();
        } else {
            getView2().showArConfig(null);
            getView2().showArView();
            getView2().showArOverlay();
        }
        // On Wi‑Fi the resource loads with no size check. Off Wi‑Fi the size query for the current
        // mode decides: the cloud query takes no request values, while the event query takes
        // arData.
        if (!NetworkUtils2.isWifi(getView2().getContext())) {
            if (arData.isVisible()) {
                getInteractor().getResourceSizeUseCase().setCallback(new UseCase.Callback<Long>() {
                    @Override
                    public void onSuccess(Long response) {
                        if (getView2() == null) {
                            Logger.d("InsightAr", "view == null ");
                            return;
                        }
                        // -1 is the case the code logs as resource present, so it loads with no
                        // prompt. Any other size, for example 2048, becomes progress 2048 through
                        // intValue and is shown with error 2, and finished is reset to false.
                        if (-1L == response) {
                            Logger.d("InsightAr", "资源存在,直接加载 ");
                            loadResource();
                            return;
                        }
                        arData.setProgress(response.intValue());
                        getView2().showError(2, arData);
                        arData.setFinished(false);
                        Logger.d("InsightAr", "非WIFI  查询云流量 成功 :" + response);
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("InsightAr", "查询Size失败");
                        if (getView2() == null) {
                            return;
                        }
                        // A failed size query shows error 4, the same code the load callback uses
                        // for a failed load.
                        getView2().showError(4, arData);
                    }
                }).execute();
            } else {
                getInteractor().getEventSizeUseCase().setRequestValues(arData).setCallback(new UseCase.Callback<Long>() {
                    @Override
                    public void onSuccess(Long response) {
                        if (getView2() == null) {
                            Logger.d("InsightAr", "view == null ");
                            return;
                        }
                        if (-1L == response) {
                            Logger.d("InsightAr", "资源存在,直接加载 ");
                            loadResource();
                            return;
                        }
                        arData.setProgress(response.intValue());
                        getView2().showError(2, arData);
                        arData.setFinished(false);
                        Logger.d("InsightAr", "非WIFI  查询事件流量 成功: " + response);
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("InsightAr", "查询Size失败");
                        if (getView2() == null) {
                            return;
                        }
                        getView2().showError(4, arData);
                    }
                }).execute();
            }
        } else {
            loadResource();
        }
    }

    /**
     * 加载资源
     */
    @Override
    public void loadResource() {
        // Repeats the progress rule because the size callbacks, and callers through the contract,
        // reach this method directly.
        if (!arData.isEnabled()) {
            getView2().showProgress();
        }
        // Both branches share arLoadCallback. The mode is read from visible at the moment of the
        // call.
        if (arData.isVisible()) {
            Logger.d("InsightAr", "加载AR  云模式 ");
            getInteractor().getLoadArResourceUseCase().setRequestValues(arData).setCallback(arLoadCallback).execute();
        } else {
            Logger.d("InsightAr", "加载AR  事件模式 ,pid: " + arData.getTitle());
            getInteractor().getLoadEventArUseCase().setRequestValues(arData).setCallback(arLoadCallback).execute();
        }
    }

    private UseCase.Callback<ArEventInfo> arLoadCallback = new UseCase.Callback<ArEventInfo>() {
        @Override
        public void onSuccess(ArEventInfo response) {
            if (getView2() == null) {
                return;
            }
            try {
                // The name and video URL come from the loaded response, but the mode comes from
                // arData. If ArResourceNotFoundException is thrown, error 8 is shown and no config
                // or ready state follows.
                getView2().getArView().doArShowView(response.getTitle(), response.getVideoUrl(), arData.isVisible());
                getView2().onArLoaded();
                Logger.d("InsightAr", "Load AR 成功");
            } catch (ArResourceNotFoundException e) {
                e.printStackTrace();
                getView2().showError(8, arData);
                Logger.d("InsightAr", "Load AR 失败");
                return;
            }
            // Cloud mode requests the activity config and marks the view ready. Event mode clears
            // the config and shows the view and overlay directly.
            if (arData.isVisible()) {
                getInteractor().getArConfigUseCase().setRequestValues(arData).setCallback(arConfigCallback).execute();
                getView2().showArReady();
            } else {
                getView2().showArConfig(null);
                getView2().showArView();
                getView2().showArOverlay();
            }
        }

        @Override
        public void onComplete() {
            Logger.d("InsightAr", "Load AR 失败");
            if (getView2() == null) {
                return;
            }
            getView2().showError(4, arData);
        }
    };


    /**
     * 获取活动下方配置文件
     */
    private UseCase.Callback<ArConfigInfo> arConfigCallback = new UseCase.Callback<ArConfigInfo>() {
        @Override
        public void onSuccess(ArConfigInfo response) {
            if (getView2() == null) {
                return;
            }
            getView2().showArConfig(response);
            Logger.d("InsightAr", "请求下方活动信息成功 ");
        }

        @Override
        public void onComplete() {
            if (getView2() == null) {
                return;
            }
            // Failure passes null, as event mode does, so the view treats null as no config to
            // show.
            getView2().showArConfig(null);
            Logger.d("InsightAr", "请求下方活动信息失败 ");
        }
    };

    /**
     * 监听事件数据
     */
    private OnArInsightResultListener arEventListener = new OnArInsightResultListener() {
        @Override
        public void onArEngineResult(ArInsightAlgResult result) {

        }

        @Override
        public void onArRenderResult(ArInsightRenderResult result) {

        }

        @Override
        public void on3dEventMessage(IAr3dEventMessage event) {
            // Every message is stored on arData before the switch, so use cases run from it see
            // the message that triggered them. Unlisted types are stored and otherwise ignored.
            arData.setEvent(event);
            switch (event.type()) {
                case 108:
                    Logger.d("InsightAr", "on3dEventMessage 打开链接 ");
                    //打开链接
                    getRouter().openUrl(((OpenUrl3dEventMessage) event).getOpenUrl());
                    break;
                case 102:
                    Logger.d("InsightAr", "on3dEventMessage Reload AR ");
                    //新的事件
                    Reload3dEventMessage reload = (Reload3dEventMessage) event;
                    // The mode follows the pid. An empty pid switches to cloud mode, while a pid
                    // "p1" selects event mode with title "p1". The reload goes to
                    // checkResourceAndLoad without a new permission request.
                    arData.setVisible(!DataUtils.isNotEmpty(reload.getPid()));
                    arData.setTitle(reload.getPid());
                    arData.setEnabled(true);
                    checkResourceAndLoad();
                    break;
                case 100:
                    Logger.d("InsightAr", "on3dEventMessage 执行脚本 ");
                    //执行脚本
                    arData.setImageUrl(((ExecuteScript3dEventMessage) event).getScriptDesc());
                    getInteractor().getExecuteScriptUseCase().setRequestValues(arData).execute();
                    break;
                case 301:
                    Logger.d("InsightAr", "on3dEventMessage 回传脚本给服务器 ");
                    //返回消息给后台
                    arData.setImageUrl(((Common3dEventMessage) event).getCommonMessage());
                    getInteractor().getReturnScriptUseCase().setRequestValues(arData).execute();
                    break;
                case 101:
                    Logger.d("InsightAr", "on3dEventMessage 退出 ");
                    //退出AR
                    getView2().exitAr();
                    break;
                case 110:
                    Logger.d("InsightAr", "on3dEventMessage 截图 ");
                    //调用截图
                    getInteractor().getScreenshotUseCase().setRequestValues(arData).setCallback(new UseCase.Callback<Void>() {
                        @Override
                        public void onSuccess(Void response) {
                            ToastHelper.showTextRes(CoreContext.getContext(), R.string.qd);
                        }

                        @Override
                        public void onComplete() {

                        }
                    }).execute();
                    break;
                case 111:
                    Logger.d("InsightAr", "on3dEventMessage 分享 ");
                    //调用分享
                    getInteractor().getShareUseCase().setRequestValues(arData).execute();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Delegates to the router, which opens the URL and sends the entrance event.
     */
    public void openUrl(String url) {
        getRouter().openUrl(url);
    }
}
