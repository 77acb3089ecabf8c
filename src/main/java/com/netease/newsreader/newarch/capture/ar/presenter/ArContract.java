/*
 * Defines the contract for the AR screen: a view, an interactor that hands out use cases, and a
 * presenter base class, with ArIntroPresenter as the router. The presenter drives the view through
 * the ArView methods. These cover the NEArView, the loading, progress, error and config states,
 * permission requests answered through PermissionCallback, long-press wiring, requests tied to the
 * view, and the argument bundle. The interactor returns a use case per operation. The operations
 * are size queries and downloads for the cloud and event modes, activity config, event data,
 * script execution and reporting, screenshots and sharing. ArBasePresenter binds these types to
 * EmptyFragmentPresenter and requires loadResource and loadData.
 */
package com.netease.newsreader.newarch.capture.ar.presenter;

import android.os.Bundle;
import android.view.View;

import com.netease.insightar.NEArView;
import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.d.FragmentActivityHost;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.capture.ar.data.ArConfigInfo;
import com.netease.newsreader.newarch.capture.ar.data.ArEventInfo;
import com.netease.newsreader.newarch.capture.ar.interactor.ArActivityInfoUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArDataSizeUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArEventDataSizeUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArEventsUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArNormalDownloadUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArReportUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArSaveBitmapUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArScriptUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArShareUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.CloudArDownloadUseCase;

/**
 * contract of AR
 */
public interface ArContract {

    /**
     * 权限回调
     */
    interface PermissionCallback {

        /**
         * 由ArPresenter回调授权结果
         */
        void onGranted();

        /**
         * 由ArPresenter回调授权结果
         */
        void onDenied(int error);
    }

    /**
     * ar 视图
     */
    interface ArView extends FragmentActivityHost {

        /**
         * 获取Arview
         */
        NEArView getArView();

        /**
         * 获取是否加载AR View
         * @return boolean
         */
        boolean isArShowing();

        /**
         * 显示初始化进度
         */
        void showProgress();

        /**
         * 显示显示加载
         */
        void showLoadingView();

        /**
         * 显示Ar View
         */
        void showArView();


        /**
         * 显示动画
         */
        void showArOverlay();

        /**
         * ar加载完毕
         */
        void onArLoaded();

        /**
         * 请求权限
         *
         * @param callback 权限回调
         */
        void requestPermission(PermissionCallback callback);

        /**
         * 设置长按监听
         *
         * @param listener 屏幕长按监听
         */
        void setLongClickListener(View.OnLongClickListener listener);

        /**
         * Sends a request bound to the view's lifetime.
         */
        void sendRequest(VolleyRequest request);

        /**
         * 显示错误
         *
         * @param error ar错误类型
         */
        void showError(int error, final ArEventInfo event);

        /**
         * 显示下方活动
         */
        void showArConfig(ArConfigInfo config);

        /**
         * 显示AR加载完毕
         */
        void showArReady();

        /**
         * 收到退出AR事件时调用
         */
        void exitAr();

        /**
         * Returns the bundle that ArPresenter reads once, in onCreate, for "ARGS_KEY_EVENTS_ID"
         * and "ar_tab_only". It may be null. In that case ArPresenter stops reading and keeps an
         * ArEventInfo with only the view set on it.
         */
        Bundle getArguments();
    }

    /**
     * AR的内部交互
     */
    interface ArInteractor extends Interactor {

        /**
         * 查询云模式ar 资源大小
         */
        ArDataSizeUseCase getResourceSizeUseCase();

        /**
         * 查询事件模式ar 资源大小
         */
        ArEventDataSizeUseCase getEventSizeUseCase();

        /**
         * 加载云模式ar资源
         */
        CloudArDownloadUseCase getLoadArResourceUseCase();

        /**
         * 加载事件模式ar资源
         */
        ArNormalDownloadUseCase getLoadEventArUseCase();

        /**
         * 获取下方活动信息
         */
        ArActivityInfoUseCase getArConfigUseCase();

        /**
         * 拉取活动事件付加的数据
         */
        ArEventsUseCase getFetchDataUseCase();

        /**
         * 执行脚本
         */
        ArScriptUseCase getExecuteScriptUseCase();

        /**
         * 回传脚本给服务器
         */
        ArReportUseCase getReturnScriptUseCase();

        /**
         * 截图
         */
        ArSaveBitmapUseCase getScreenshotUseCase();

        /**
         * 分享
         */
        ArShareUseCase getShareUseCase();

    }

    /**
     * presenter
     */
    abstract class ArBasePresenter extends EmptyFragmentPresenter<ArView, ArInteractor, ArIntroPresenter> {

        /**
         * AR 界面交互操作
         *
         * @param view       View 层接口
         * @param interactor 内部数据请求
         * @param router     Router 层接口
         */
        public ArBasePresenter(ArView view, ArInteractor interactor, ArIntroPresenter router) {
            // Hands the three collaborators to EmptyFragmentPresenter. Subclasses reach them later
            // through getView2(), getInteractor() and getRouter(), as ArPresenter does. A subclass
            // implements loadData to prepare data and permission, and loadResource to download and
            // display AR content.
            super(view, interactor, router);
        }

        /**
         * 加载资源
         */
        public abstract void loadResource();


        /**
         * 加载数据
         */
        public abstract void loadData();
    }
}
