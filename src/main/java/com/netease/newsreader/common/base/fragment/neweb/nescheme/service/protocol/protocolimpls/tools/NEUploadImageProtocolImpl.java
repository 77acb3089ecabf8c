/*
 * Lets a web page take a photo or pick one from the album, optionally crop it, and upload it,
 * answering either a JS call or a structured request. The entry methods record in mode which
 * caller is waiting and ask for camera or storage permission. Permission events then open the
 * photo selector or show a permission dialog; activity results come back through onResult and
 * PhotoSelector into onPicked or onCropped, and startUpload sends the file with NosUploader. Every
 * outcome ends in finishUpload, failUpload or cancelUpload, which answer the waiting caller in its
 * own form and then call resetState.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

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
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.res.ResourceIds;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 拍照上传图片，暴露两个协议，JS Call和nescheme都要支持
 */
public class NEUploadImageProtocolImpl implements SimpleDialogListener, NamedProtocol<NEUploadImageProtocolImpl.NEUplaodImage> ,
        ResultDispatcher, PhotoSelector.Callback,BridgeHandler{

    /**
     * Current upload request; startUpload drops any earlier one before building a new request.
     */
    private ConfigRequest<NosBean> uploadRequest;
    private BaseWebFragmentH5 webFragment;
    private File imageFile = null;

    /**
     * Requested crop height and width; -1 on both means neither cropping nor compression.
     */
    private int targetHeight = -1;
    private int targetWidth = -1;

    /**
     * JS调用时上传图片的回调
     */
    private JsCallback jsCallback;

    /**
     * Callback for the structured request, used when mode is 2.
     */
    private ResultCallback2 callback;

    /**
     * JS调用和结构化协议时应该分别处理回调，此处用mode值来判断
     */
    private int mode = 0;

    /**
     * Registering as a result dispatcher is what routes activity results to onResult; the fragment
     * must be non-null here.
     */
    public NEUploadImageProtocolImpl(BaseWebFragmentH5 fragment) {
        webFragment = fragment;
        webFragment.addResultDispatcher(this);
    }

    @Override
    public void handleRequest(NEUplaodImage bean, ResultCallback2 callback) {
        // Mode is set before the activity check so that failUpload can answer through the
        // structured callback.
        mode = 2;
        this.callback = callback;
        if (webFragment == null || webFragment.getActivity() == null) {
            failUpload();
            return;
        }
        // A width or height missing from the request stays 0, which is not negative, so the picked
        // image is cropped and compressed unless the page sends negative values.
        setTargetSize(bean.getHeight(), bean.getWidth());
        String from = bean.getFrom();
        // Any value other than album, including null, asks for the camera permission.
        if (TextUtils.equals("album", from)) {
            NRSupport.getInstance().getSettings().requestStoragePermission(webFragment);
        } else {
            NRSupport.getInstance().getSettings().requestCameraPermission(webFragment);
        }
    }

    @Override
    public Class<NEUplaodImage> getBeanClass() {
        return NEUplaodImage.class;
    }

    @Override
    public boolean handleJsCall(String action, String from, String targetSize, JsCallback callback) {
        // JS calls use mode 1 and are answered by evaluating page functions through jsCallback.
        mode = 1;
        this.jsCallback = callback;
        parseTargetSize(targetSize);
        if (TextUtils.equals("album", from)) {
            NRSupport.getInstance().getSettings().requestStoragePermission(webFragment);
        } else {
            NRSupport.getInstance().getSettings().requestCameraPermission(webFragment);
        }
        return true;
    }

    private void setTargetSize(int targetHeight, int targetWidth) {
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
    }

    private void parseTargetSize(String targetSize) {
        /* 尺寸转换 */
        if (!TextUtils.isEmpty(targetSize)) {
            // The format is height_width: 300_200 gives height 300 and width 200, 300 alone leaves
            // both sizes unchanged, and abc_200 makes Integer.valueOf throw so both become -1.
            String sizes[] = targetSize.split("_");
            if (sizes.length >= 2) {
                try {
                    targetHeight = Integer.valueOf(sizes[0]);
                    targetWidth = Integer.valueOf(sizes[1]);
                } catch (Exception e) {
                    targetHeight = targetWidth = -1;
                }
            }
        }
    }

    @Override
    public void onEventStart(String... s) {
        // Mode 0 means no upload is pending, so these events are ignored outside a request.
        if (mode == 0) {
            return;
        }
        PhotoSelector.selectImage(webFragment, 0);
    }

    @Override
    public void onEventEnd(String... s) {
        if (mode == 0) {
            return;
        }
        // Shows the camera permission dialog tagged camera_permission, whose positive button is
        // handled in onPositiveClick, and then reports a cancel.
        PermissionDialogUtils.showPermissionDialog(webFragment.getActivity(),
                webFragment, null,
                webFragment.getActivity().getString(ResourceIds.StringIds.biz_android_m_permission_camera_detail),
                "camera_permission");
        cancelUpload();
    }

    @Override
    public void onEventCancel(String... s) {
        if (mode == 0) {
            return;
        }
        PhotoSelector.selectImage(webFragment, 1);
    }

    @Override
    public void onEventError(String... s) {
        if (mode == 0) {
            return;
        }
        // Same as onEventEnd but with the storage text and the storage_permission tag.
        PermissionDialogUtils.showPermissionDialog(webFragment.getActivity(),
                webFragment, null,
                webFragment.getActivity().getString(ResourceIds.StringIds.biz_android_m_permission_storage_detail),
                "storage_permission");
        cancelUpload();
    }

    private void cancelUpload() {
        // Mode 1 answers with __newsapp_upload_image_cancel and mode 2 with onCancel; in mode 0
        // nothing is sent but state is still reset.
        if (mode == 1) {
            if(jsCallback != null) {
                String js = "javascript:(function(){__newsapp_upload_image_cancel();" + "})()";
                jsCallback.evaluate(js);
            }
        } else if (mode == 2) {
                if (callback != null) {
                    callback.onCancel("cancel");
                }
        }
        resetState();
    }

    private void failUpload() {
        if (mode == 1) {
            if(jsCallback != null) {
                // On the JS side a failure is an upload_image_done call with an empty URL rather
                // than a separate function.
                String js = "javascript:(function(){__newsapp_upload_image_done('');" + "})()";
                jsCallback.evaluate(js);
            }
        } else if (mode == 2) {
            if (callback != null) {
                callback.onError("fail");
            }
        }
        resetState();
    }

    private void finishUpload(String url) {
        if (mode == 1) {
            if(jsCallback != null) {
                String js = "javascript:(function(){__newsapp_upload_image_done('" + url + "');" + "})()";
                jsCallback.evaluate(js);
            }
        } else if (mode == 2) {
            if (callback != null) {
                Map<String, String> m = new HashMap<>();
                m.put("url", url);
                callback.onSuccess(m);
            }
        }

        resetState();
    }

    @Override
    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
        if (webFragment != null && webFragment.getActivity() != null && delegate != null) {
            // Both tags lead to the application settings screen; the method returns false in every
            // case.
            if ("camera_permission".equalsIgnoreCase(delegate.getCallbackTag())) {
                AppBridge appBridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
                appBridge.gotoApplicationSettings(webFragment.getActivity());
            }
            if ("storage_permission".equalsIgnoreCase(delegate.getCallbackTag())) {
                AppBridge appBridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
                appBridge.gotoApplicationSettings(webFragment.getActivity());
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate simpleDialogDelegate) {
        return false;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (mode == 0) {
            return;
        }
        // Any result other than RESULT_OK is treated as a cancel.
        if(resultCode != Activity.RESULT_OK) {
            cancelUpload();
        } else {
            // Passes this as the PhotoSelector.Callback, whose onPicked and onCropped continue the
            // flow.
            PhotoSelector.onActivityResult(webFragment, requestCode, resultCode, data, this);
        }
    }

    @Override
    public void onPicked(Uri uri) {
        if (uri == null || webFragment == null || webFragment.getActivity() == null || webFragment.getContext() == null) {
            failUpload();
            return;
        }
        // Uploads directly only when both sizes are negative; with height -1 and width 200 the
        // image is still cropped.
        if (targetHeight < 0 && targetWidth < 0) {
            startUpload(uri);
        } else {
            // With a size set, the upload starts from onCropped instead of here.
            PhotoSelector.cropImage(webFragment, uri, targetHeight, targetWidth);
        }
    }

    @Override
    public void onCropped(Uri uri) {
        if (uri == null && webFragment == null || webFragment.getContext() == null) {
            failUpload();
            return;
        }
        startUpload(uri);
    }

    private void startUpload(Uri uri) {
        if (uri == null) {
            failUpload();
            return;
        }
        if (uploadRequest != null) {
            // A request still held from an earlier upload is cancelled and dropped before a new
            // one is built.
            uploadRequest.cancel();
            uploadRequest = null;
        }
        // Without a network a toast is shown and the caller gets a failure before any file work.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showTextRes(webFragment.getContext(), ResourceIds.StringIds.net_err);
            failUpload();
            return;
        }

        // The content URI is resolved to a file on disk; a missing or non-existent file fails the
        // upload.
        imageFile = com.soundcloud.android.crop.CropUtil.getFromMediaUri(webFragment.getContext().getContentResolver(), uri);
        if (imageFile == null || !imageFile.exists()) {
            failUpload();
            return;
        }

        //暴露的接口没有需要压缩图片的参数，所以这里只有规定了尺寸时才去压缩图片（尺寸参数和压缩共享变量）
        boolean compress = targetHeight >= 0 || targetWidth >= 0;
        // A null request from NosUploader fails at once; otherwise a toast is shown and the
        // fragment sends the request, with results arriving in uploadListener.
        uploadRequest = NosUploader.uploadImageWithToken(webFragment.getContext(), imageFile, uploadListener, compress,"image/jpeg");
        if (uploadRequest != null) {
            ToastHelper.showText(webFragment.getContext(), "正在上传，请稍候...");
            webFragment.sendRequest(uploadRequest);
        } else {
            failUpload();
        }
    }

    /**
     * A non-empty callbackInfo is taken as the image URL for finishUpload, an empty one or a
     * failure answers with failUpload, and a cancel sends the caller no answer.
     */
    private NosUploader.UploadListener uploadListener = new NosUploader.UploadListener() {
        @Override
        public void onProgress(Object context, long current, long total) {
        }

        @Override
        public void onSuccess(com.netease.cloud.nos.android.b.b_2 task, String callbackInfo) {
            if (!TextUtils.isEmpty(callbackInfo)) {
                finishUpload(callbackInfo);
            }else {
                failUpload();
            }
        }

        @Override
        public void onFailure(com.netease.cloud.nos.android.b.b_2 task) {
            failUpload();
        }

        @Override
        public void onCancel(com.netease.cloud.nos.android.b.b_2 task) {
        }

        @Override
        public void onUploadDetail(Object context, String url, String callbackInfo) {
            // Sends updateImageUploadingProgress to the web view with percent set to 0 whenever
            // upload detail is reported.
            Map<String, Object> arg = new HashMap<>();
            int percent = 0;
            arg.put("percent", percent);
            webFragment.getWebView().sendMessage("updateImageUploadingProgress", arg);
        }
    };

    /**
     * Returning mode to 0 makes later permission events and activity results be ignored until the
     * next request; the upload request is dropped without being cancelled.
     */
    private void resetState() {
        mode = 0;
        imageFile = null;
        targetHeight = -1;
        targetWidth = -1;
        uploadRequest = null;
        callback = null;
        jsCallback = null;
    }

    @Override
    public String getName5() {
        return "uploadImage";
    }

    /**
     * Structured request bean: from selects album or camera, and width and height set the crop
     * size.
     */
    public static class NEUplaodImage implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 6585071223934035001L;

        private String from;
        private int width;
        private int height;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
