/*
 * Customizes the normal event AR screen built on DefaultNormalEventFragment, which is opened for
 * one event id passed in its arguments. It forwards share and script messages from the 3D engine,
 * keeps the latest dynamic model result and adds that model to the scene. Two render error codes
 * produce toasts. When ArSdkConfig enables it outside cloud mode, destroying the view pauses the
 * event download, and also the model download if a model result was received.
 */
package com.netease.insightar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightDynamicModelResult;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.message.Common3dEventMessage;
import com.netease.insightar.entity.message.ExecuteScript3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.util.Logger;
import com.netease.newsreader.common.base.view.ToastHelper;

public class InsightNormalEventFragment extends DefaultNormalEventFragment {
    private static final String TAG = InsightNormalEventFragment.class.getSimpleName();


    //保存已获取的动态模型数据，以供取用
    private ArInsightDynamicModelResult dynamicModelResult;


    /**
     * Unlike the cloud fragment's factory, this one also stores the event id, under KEY_EVENT_ID.
     */
    public static InsightNormalEventFragment newInstance(String eventID, boolean isOnlineResource, String localPath, boolean downloadEventOnAll) {
        Bundle args = new Bundle();
        args.putBoolean(InsightConstants.KEY_IS_ONLINE_RESOURCE, isOnlineResource);
        args.putString(InsightConstants.KEY_EVENT_ID, eventID);
        args.putString(InsightConstants.KEY_LOCAL_PATH, localPath);
        args.putBoolean(InsightConstants.KEY_DOWNLOAD_EVENT_ON_ALL, downloadEventOnAll);
        InsightNormalEventFragment fragment = new InsightNormalEventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void on3dMessageShare(Share3dEventMessage message) {
        this.share(message);
    }

    @Override
    protected void on3dMessageExecuteScripts(ExecuteScript3dEventMessage message) {
        this.executeScripts(message);
    }

    /**
     * 以Toast显示脚本名称
     */
    protected final void executeScripts(ExecuteScript3dEventMessage message) {
        // A null or empty script name is only logged, so no blank toast appears.
        String msg = message.getScriptName();
        if (TextUtils.isEmpty(msg)) {
            Logger.warn(TAG, "executeScripts no message to show");
            return;
        }
        showToast(msg, true);
    }

    @Override
    protected void on3dOtherEventMessage(Common3dEventMessage message) {
    }

    @Override
    protected void onObtainArDynamicModelDataNetworkSucc(ArInsightDynamicModelResult result) {
        // The parent runs first, even for a null result. After the null check, the model is added
        // from its local path without the empty-path check and download fallback that the cloud
        // fragment uses.
        super.onObtainArDynamicModelDataNetworkSucc(result);
        if (result == null) {
            return;
        }
        // Stored so that onDestroyView can pause this model's download by name.
        this.dynamicModelResult = result;
        doArAddModel(result.getModelName(), result.getLocalModelPath());
    }

    @Override
    public void onArEngineResult(ArInsightAlgResult result) {
    }

    @Override
    public void onArRenderResult(ArInsightRenderResult result) {
        // Logs every result; codes 24 and 25 additionally show the toasts below.
        Log.e(TAG, "ArInsightRenderResult: " + result.getErrorCode() + " - " + result.getExceptionMessage());
        switch (result.getErrorCode()) {
            case 24:
                ToastHelper.showToast(Toast.makeText(getActivity(), "需要升级客户端", Toast.LENGTH_SHORT));
                break;
            case 25:
                ToastHelper.showToast(Toast.makeText(getActivity(), "内容版本过旧", Toast.LENGTH_SHORT));
                break;
            default:
                break;
        }
    }

    /**
     * 回收资源
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //pauseDownload状态由开关控制
        if (ArSdkConfig.getInstance().isDownloadPauseOnDestroy()) {
            if (this.isCloudMode()) {
                return;
            }
            //暂停normal event下载
            NEArInsight.pauseNormalEventDownload(getEventID());
            //暂停动态模型下载
            if (dynamicModelResult != null) {
                NEArInsight.pauseDynamicModelDownload(getEventID(), dynamicModelResult.getModelName());
            }
        }
    }
}
