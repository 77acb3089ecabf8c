/*
 * Lets a web page pick or record a video, checks its length against a minimum and maximum, uploads
 * it through NosUploader, and reports the resulting URL and duration back to the page. The flow
 * can start from a JS bridge command (handleBridge) or a named protocol call (execute), and `mode`
 * records which one (1 or 2). That value later decides whether results are evaluated as page
 * script on the JsCallback or delivered as a map to the ResultCallback2. The sequence runs like
 * this: an entry point sets the range and asks for storage or camera permission. The permission
 * outcome arrives through the onEvent* methods, which open PhotoSelector or show a settings
 * dialog. The activity result goes through onResult to onPicked or onCropped and then startUpload,
 * and the upload listener ends in handleUploadUrl or notifyFailure. Cancel, failure and the
 * upload-result path all end in reset, which puts mode back to 0 so later events and activity
 * results are ignored until the next request.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.cloud.nos.android.b.b_2;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.ResultDispatcher;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.nos.NosUploader;
import com.netease.newsreader.common.nos.bean.NosBean;
import com.netease.newsreader.common.utils.permission.PermissionDialogUtils;
import com.netease.newsreader.common.utils.snap.PhotoSelector;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.resource.ResourceIds;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NEUploadVideoProtocolImpl implements SimpleDialogListener, NamedProtocol<NEUploadVideoProtocolImpl.NEUploadVideo>, ResultDispatcher, PhotoSelector.Callback, BridgeHandler {
    /**
     * Host fragment, used for permission requests, PhotoSelector, toasts, the web view and
     * registering network requests.
     */
    private BaseWebFragmentH5 fragment;

    // 0 - idle, 1 - h5, 2 - native
    private int mode = 0;

    //video param
    private int minDuration = 0; //最小时长校验限制
    /**
     * Integer.MAX_VALUE means no upper limit; it is compared with the value CacheUtils.getDuration
     * returns for the picked file.
     */
    private int maxDuration = Integer.MAX_VALUE; //视频时长上限
    private File videoFile;       //待上传的文件
    /**
     * Kept so that a new startUpload can cancel an upload that is still pending.
     */
    private ConfigRequest<NosBean> uploadRequest;
    /**
     * Set only by handleBridge (mode 1).
     */
    private JsCallback webCallback;
    /**
     * Set only by execute (mode 2).
     */
    private ResultCallback2 callback;

    /**
     * One listener shared by every upload this object starts; its results are routed by the
     * current mode.
     */
    private NosUploader.UploadListener uploadListener = new NosUploader.UploadListener() {
        @Override
        public void onUploadDetail(Object token, String command, String detailErrorMsg) {
            Map<String, Object> params = new HashMap<>();
            params.put("percent", 0);//默认是0，不清楚百分比进度
            // Sent to the page through the web view whatever the mode, and without reset, so the
            // flow stays active.
            fragment.getWebView().sendMessage("updateVideoUploadingProgress", params);
        }

        @Override
        public void onProgress(Object token, long current, long total) {

        }

        @Override
        public void onSuccess(b_2 task, String url) {
            // A successful upload with an empty URL is still treated as a failure.
            if (!TextUtils.isEmpty(url)) {
                handleUploadUrl(url);
            } else {
                notifyFailure();
            }
        }

        @Override
        public void onFailure(b_2 task) {
            notifyFailure();
        }

        @Override
        public void onCancel(b_2 task) {
        }
    };

    public NEUploadVideoProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
        // Registers this object so that onResult receives the host's activity results.
        this.fragment.setActivityResultListener(this);
    }

    @Override
    public void execute(NEUploadVideo NEUploadVideo, ResultCallback2 callback) {
        // The mode is set before the host check, so the permission callbacks that follow are
        // routed to the protocol callback.
        mode = 2;
        this.callback = callback;
        if (fragment == null || fragment.getActivity() == null) {
            if (callback != null) {
                callback.onError("fail");
            }
            return;
        }

        if (NEUploadVideo != null) {
            // Negative bounds mean "unset": min becomes 0 and max becomes no limit. For example,
            // min -1 and max 30 give the range 0..30, and setRange swaps the values if they arrive
            // reversed.
            setRange(NEUploadVideo.getMin() < 0 ? 0 : NEUploadVideo.getMin(),
                    NEUploadVideo.getMax() < 0 ? Integer.MAX_VALUE : NEUploadVideo.getMax());
            // Only "album" asks for storage permission; any other value, including null, asks for
            // the camera.
            if (TextUtils.equals("album", NEUploadVideo.getFrom())) {
                NRSupport.getInstance().getSettings().requestStorage(fragment);
            } else {
                NRSupport.getInstance().getSettings().requestCamera(fragment);
            }
        } else {
            // Without parameters the camera is used and any duration is accepted.
            NRSupport.getInstance().getSettings().requestCamera(fragment);
            setRange(0, Integer.MAX_VALUE);
        }
    }

    @Override
    public Class<NEUploadVideo> getParamClass() {
        return NEUploadVideo.class;
    }

    @Override
    public boolean handleBridge(String command, String extra, String range, JsCallback jsCallback) {
        // Bridge path: the third argument carries the range as text. The method returns true
        // whether or not a request was made.
        mode = 1;
        webCallback = jsCallback;
        if (fragment != null && fragment.getActivity() != null) {
            // Parts missing from the range keep the current values, which are the defaults after
            // reset.
            parseRange(range);
            if (TextUtils.equals("album", extra)) {
                NRSupport.getInstance().getSettings().requestStorage(fragment);
            } else {
                NRSupport.getInstance().getSettings().requestCamera(fragment);
            }
        }
        return true;
    }

    /**
     * Stores the bounds in order; for example, (60, 10) becomes min 10 and max 60.
     */
    private void setRange(int min, int max) {
        this.minDuration = min;
        this.maxDuration = max;
        if (this.maxDuration < this.minDuration) {
            int temp = this.minDuration;
            this.minDuration = this.maxDuration;
            this.maxDuration = temp;
        }
    }

    // range format: "min_max"
    private void parseRange(String range) {
        // For example, "5_60" gives 5..60, "_60" changes only the max, "5" changes only the min,
        // and "60_5" is swapped to 5..60. A non-numeric part throws inside Integer.valueOf, and
        // the catch falls back to the full range.
        if (TextUtils.isEmpty(range)) return;
        String[] args = range.split("_");
        try {
            if (args.length > 0) {
                if (!TextUtils.isEmpty(args[0])) {
                    minDuration = Integer.valueOf(args[0]);
                }
            }
            if (args.length > 1) {
                if (!TextUtils.isEmpty(args[1])) {
                    maxDuration = Integer.valueOf(args[1]);
                }
            }
            if (this.maxDuration < this.minDuration) {
                int temp = this.minDuration;
                this.minDuration = this.maxDuration;
                this.maxDuration = temp;
            }
        } catch (Exception e) {
            minDuration = 0;
            maxDuration = Integer.MAX_VALUE;
        }
    }

    @Override
    public void onEventStart(String... args) {
        // Mode 0 means no flow is active, so permission events meant for other requesters are
        // ignored here.
        if (mode == 0) return;
        // Opens PhotoSelector with selector argument 2; onEventCancel uses argument 1.
        PhotoSelector.selectImage(fragment, 2);
    }

    @Override
    public void onEventEnd(String... args) {
        // Shows the camera permission dialog tagged "camera_permission" so that onPositiveClick
        // can recognise it, then ends the flow with a cancel notice.
        if (mode == 0) return;
        //没有相机权限，弹出申请权限弹窗并取消当前操作
        PermissionDialogUtils.showPermissionDialog(fragment.getActivity(), fragment, null,
                fragment.getActivity().getString(ResourceIds.StringIds.biz_android_m_permission_camera_detail),
                "camera_permission");
        cancel();
    }

    @Override
    public void onEventCancel(String... args) {
        if (mode == 0) return;
        PhotoSelector.selectImage(fragment, 1);
    }

    @Override
    public void onEventError(String... args) {
        // Same as onEventEnd, but for storage, with the "storage_permission" tag.
        if (mode == 0) return;
        PermissionDialogUtils.showPermissionDialog(fragment.getActivity(), fragment, null,
                fragment.getActivity().getString(ResourceIds.StringIds.biz_android_m_permission_storage_detail),
                "storage_permission");
        cancel();
    }


    /**
     * Tells the caller of the current mode that the flow was cancelled (bridge: the cancel script;
     * protocol: onCancel), then clears all state.
     */
    private void cancel() {
        if (mode == 1) {
            if (webCallback != null) {
                webCallback.evaluate("javascript:(function(){__newsapp_upload_video_cancel();})()");
            }
        } else if (mode == 2) {
            if (callback != null) {
                callback.onCancel("cancel");
            }

        }

        reset();
    }

    /**
     * The bridge failure calls the same done function as success, but with two empty arguments;
     * the protocol gets onError("fail"). State is then cleared.
     */
    private void notifyFailure() {
        if (mode == 1) {
            if (webCallback != null) {
                webCallback.evaluate("javascript:(function(){__newsapp_upload_video_done('','');})()");
            }
        } else if (mode == 2) {
            if (callback != null) {
                callback.onError("fail");
            }

        }

        reset();
    }


    /**
     * Checks again that the local file still exists after the upload, measures its duration and
     * sends the result. The reset at the end clears state on both the success path and the failure
     * path.
     */
    private void handleUploadUrl(String url) {
        if (videoFile == null || !videoFile.exists()) {
            notifyFailure();
            ToastHelper.showTextRes(fragment.getContext(), ResourceIds.StringIds.biz_web_upload_video_failed);
        } else {
            int duration = CacheUtils.getDuration(videoFile.getAbsolutePath());
            if (!TextUtils.isEmpty(url)) {
                sendResult(url, duration);
            } else {
                notifyFailure();
            }
        }
        reset();
    }

    /**
     * Does not reset by itself; handleUploadUrl does that afterwards. For the bridge, a URL U and
     * a duration of 12 become __newsapp_upload_video_done('U', '12'). For the protocol, the result
     * is a map with keys "url" and "duration".
     */
    private void sendResult(String url, int duration) {
        if (mode == 1) {
            if (webCallback != null) {
                webCallback.evaluate("javascript:(function(){__newsapp_upload_video_done('" + url + "', '" + duration + "');})()");
            }
        } else if (mode == 2) {
            if (callback != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("url", url);
                params.put("duration", duration);
                callback.onSuccess(params);
            }
        }

    }


    @Override
    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
        if (fragment == null || fragment.getActivity() == null) {
            return false;
        }
        if (dialog == null) return false;
        // The two tags are the ones set in onEventEnd and onEventError; either one opens the app's
        // settings screen through the AppBridge router service.
        if ("camera_permission".equalsIgnoreCase(dialog.getCallbackTag())) {
            //camera
            NRSupport.getInstance().getRouter().findService(AppBridge.class, "common_router_interface").gotoApplicationSettings(fragment.getActivity());
        }
        if ("storage_permission".equalsIgnoreCase(dialog.getCallbackTag())) {
            //storage
            NRSupport.getInstance().getRouter().findService(AppBridge.class, "common_router_interface").gotoApplicationSettings(fragment.getActivity());
        }
        return false;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Ignored when idle. Any result other than RESULT_OK cancels the flow; otherwise
        // PhotoSelector decodes the result and calls back into this object.
        if (mode == 0) return;
        if (resultCode != Activity.RESULT_OK) {
            cancel();
            return;
        }
        PhotoSelector.onActivityResult(fragment, requestCode, resultCode, data, this);
    }


    @Override
    public void onPicked(Uri uri) {
        // Checks the uri and the host state before uploading; any missing piece is reported as a
        // failure.
        if (uri == null || fragment == null || fragment.getActivity() == null || fragment.getContext() == null) {
            notifyFailure();
            return;
        }
        startUpload(uri);
    }

    @Override
    public void onCropped(Uri uri) {
        if (uri == null && fragment == null || fragment.getContext() == null) {
            notifyFailure();
            return;
        } else {
            // startUpload checks again whether the uri is null.
            startUpload(uri);
        }
    }

    /**
     * Order: cancel the earlier request, check the network, turn the media uri into a file, check
     * the duration, then upload. Each failed step shows a toast where it applies, then reports
     * failure and resets.
     */
    private void startUpload(Uri uri) {
        if (uri == null) {
            notifyFailure();
            return;
        }
        if (uploadRequest != null) {
            // Any earlier upload is cancelled before a new one starts, because all uploads share
            // one listener.
            uploadRequest.cancel();
            uploadRequest = null;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showTextRes(fragment.getContext(), ResourceIds.StringIds.net_err);
            notifyFailure();
            return;
        }
        videoFile = com.soundcloud.android.crop.CropUtil.getFromMediaUri(fragment.getContext().getContentResolver(), uri);
        if (videoFile == null || !videoFile.exists()) {
            notifyFailure();
            return;
        }
        int duration = CacheUtils.getDuration(videoFile.getAbsolutePath());
        // For example, with the range 5..60, durations of 3 and 61 are both rejected; the bounds
        // themselves are accepted.
        if (duration < minDuration || duration > maxDuration) {
            ToastHelper.showText(fragment.getContext(), "视频时长不符合要求");
            notifyFailure();
            return;
        }
        // Uploaded with the MIME type "video/mpeg4". A null request counts as a failure; otherwise
        // the request is registered with the fragment through addRequest.
        uploadRequest = NosUploader.uploadImageWithToken(fragment.getContext(), videoFile, uploadListener, false, "video/mpeg4");
        if (uploadRequest != null) {
            ToastHelper.showText(fragment.getContext(), "正在上传，请稍候...");
            fragment.addRequest(uploadRequest);
        } else {
            notifyFailure();
        }
    }

    /**
     * Returns to idle defaults. Because min and max go back to the full range, a later bridge call
     * with a partial range starts from the defaults.
     */
    private void reset() {
        mode = 0;
        videoFile = null;
        minDuration = 0;
        maxDuration = Integer.MAX_VALUE;
        uploadRequest = null;
        callback = null;
        webCallback = null;
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
        return false;
    }

    @Override
    public String getName() {
        return "uploadVideo";
    }

    /**
     * Protocol parameters, built from the class that getParamClass returns. `from` set to "album"
     * selects storage; max and min default to -1, which execute treats as unset.
     */
    public static class NEUploadVideo implements IGsonBean, IPatchBean{
        static final  long  serialVersionUID  =  7152580664509750556l;
        private String from;
        private int max = -1;
        private int min = -1;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }
    }
}
