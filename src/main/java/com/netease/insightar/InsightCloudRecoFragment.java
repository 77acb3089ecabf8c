/*
 * Customizes the cloud recognition AR screen built on DefaultCloudRecoFragment. Share and script
 * messages from the 3D engine go to share and executeScripts. A recognized cloud event pid opens a
 * source-selection popup in the test environment and otherwise goes to the parent's handling.
 * Dynamic model data from the network is kept in dynamicModelResult and is either added straight
 * from its local path or downloaded first. When ArSdkConfig enables it, event and model downloads
 * are paused as the view is destroyed outside cloud mode.
 */
package com.netease.insightar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightDynamicModelResult;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.message.Common3dEventMessage;
import com.netease.insightar.entity.message.ExecuteScript3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.NetUtil;
import com.netease.insightar.view.SourceSelectPopup;
import com.netease.newsreader.common.base.view.ToastHelper;

public final class InsightCloudRecoFragment extends DefaultCloudRecoFragment {

    private static final String TAG = InsightCloudRecoFragment.class.getSimpleName();


    //保存已获取的动态模型数据，以供取用
    private ArInsightDynamicModelResult dynamicModelResult;

    /**
     * Uses an empty bundle, so none of the InsightConstants argument keys are set.
     */
    public static InsightCloudRecoFragment newInstance() {
        Bundle args = new Bundle();
        InsightCloudRecoFragment fragment = new InsightCloudRecoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs the online-resource flag, the local path and the download-on-all flag into the
     * fragment arguments under InsightConstants keys.
     */
    public static InsightCloudRecoFragment newInstance(boolean isOnlineResource, String localPath, boolean downloadEventOnAll) {
        Bundle args = new Bundle();
        args.putBoolean(InsightConstants.KEY_IS_ONLINE_RESOURCE, isOnlineResource);
        args.putString(InsightConstants.KEY_LOCAL_PATH, localPath);
        args.putBoolean(InsightConstants.KEY_DOWNLOAD_EVENT_ON_ALL, downloadEventOnAll);
        InsightCloudRecoFragment fragment = new InsightCloudRecoFragment();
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
        String msg = message.getScriptName();
        // A null or empty script name is only logged, so no blank toast appears.
        if (TextUtils.isEmpty(msg)) {
            Logger.warn(TAG, "executeScripts no message to show");
            return;
        }
        showToast(msg, true);
    }

    @Override
    protected void on3dMessageCloudModeEventRecognized(String pid) {
        // Without a pid or a network connection the recognition is logged and dropped, and the
        // scan blur view stays visible.
        if (TextUtils.isEmpty(pid)) {
            Logger.error(TAG, "3d engine message pid is null");
            return;
        }
        if (!NetUtil.isNetworkConnected(getContext())) {
            Logger.error(TAG, "3d engine message, has pid, but no network");
            return;
        }
        this.hideScanBlurView();
        if (ArSdkConfig.getInstance().isTestEnvironment()) {
            // The popup is rebuilt whenever it is not showing, so its callback holds the pid of
            // the latest recognition.
            if (mSelectWindow == null || !mSelectWindow.isShowing()) {
                // The callback captures pid. An online choice requests the normal event data for
                // that pid; otherwise the chosen path and event id go to doArShowView.
                mSelectWindow = new SourceSelectPopup(this.getActivity(), pid, new SourceSelectPopup.SelectCallback() {
                    @Override
                    public void onSelected(String path, boolean isOnline, String eventId) {
                        if (isOnline) {
                            obtainArNormalEventData(pid);
                        } else {
                            doArShowView(path, eventId, false);
                        }
                    }
                });
            }
            //避免反复弹出
            if (mSelectWindow.isShowing()) {
                return;
            }
            mSelectWindow.show();
            return;
        }
        // Outside the test environment, the parent class handles the recognized pid.
        super.on3dMessageCloudModeEventRecognized(pid);
    }

    @Override
    protected void onObtainArDynamicModelDataNetworkSucc(ArInsightDynamicModelResult result) {
        if (result == null) {
            return;
        }
        // Kept so that onDestroyView can pause this model's download by name.
        this.dynamicModelResult = result;
        // A local path means the model can be added at once; otherwise a download is requested for
        // the same result. This override does not call the parent method.
        if (!TextUtils.isEmpty(result.getLocalModelPath())) {
            doArAddModel(result.getModelName(), result.getLocalModelPath());
        } else {
            obtainArDownloadDynamicModelData(result);
        }
    }

    @Override
    protected void on3dOtherEventMessage(Common3dEventMessage message) {
    }

    @Override
    public void onArRenderResult(ArInsightRenderResult result) {
        // Every render result is logged at error level; only codes 24 and 25 also show a toast,
        // with the messages below.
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

    @Override
    protected boolean isShowDownloadProgress() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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

    @Override
    public void onArEngineResult(ArInsightAlgResult result) {
    }

}
