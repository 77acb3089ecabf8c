/*
 * Lets a web page in this fragment ask the app to capture or pick an image or video, upload it,
 * and receive the result through JavaScript callbacks. An upload URL sets mediaType and optional
 * size or duration limits, then asks for camera or storage permission. The granted handlers open
 * PhotoSelector, while the denied ones show a dialog and send a cancel script. Picked files come
 * back through onActivityResult to onPicked and onCropped. startUpload then checks the network,
 * the file and the video length, and hands the file to NosUploader, whose listener reports success
 * or failure to the page. Before any of this, onCreate may route the page URL elsewhere and close
 * the activity.
 */
package com.netease.newsreader.common.base.fragment.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cloud.nos.android.b.b_2;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.web.bridge.WebUrlUtils;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.nos.NosUploader;
import com.netease.newsreader.common.nos.bean.NosBean;
import com.netease.newsreader.common.utils.permission.PermissionDialogUtils;
import com.netease.newsreader.common.utils.snap.PhotoSelector;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.annotation.MethodOrder;
import com.netease.newsreader.support.annotation.MethodPriority;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.resource.ResourceIds;
import com.soundcloud.android.crop.CropUtil;

import java.io.File;

public class BaseWebFragment extends BaseWebFragment2 implements SimpleDialogListener, PhotoSelector.Callback {
    /**
     * The file being uploaded. notifyVideoDone reads its duration and then deletes it.
     */
    private File mediaFile;
    /**
     * 0 means image and 1 means video; every switch here treats any other value as image.
     */
    private int mediaType;
    private ConfigRequest<NosBean> uploadRequest;
    /**
     * Starts as the full int range, so no duration is rejected until a video URL sets limits. The
     * last parsed values are kept across uploads.
     */
    private int minDuration = Integer.MIN_VALUE;
    private int maxDuration = Integer.MAX_VALUE;
    /**
     * -1 means no size was requested, so there is no crop and no compression. Like the duration
     * limits, these are not reset between uploads.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;

    public boolean shouldRouteUrl() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Subclasses return false to skip routing. When the router handles the URL, the activity
        // is finished, but super.onCreate still runs, as Android requires of every fragment
        // onCreate.
        if (shouldRouteUrl()) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                String url = bundle.getString("param_url");
                String motifId = bundle.getString("motifId");

                if (!TextUtils.isEmpty(url)) {
                    Logger.debug(getClass().getSimpleName(), "url:" + url);
                    Bundle parms = new Bundle();
                    parms.putString("motifId", motifId);
                    AppBridge bridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
                    boolean handled = bridge.handleUrl(getContext(), url, parms);
                    if (handled) {
                        getActivity().finish();
                    }
                }
            }
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onUploadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            mediaType = 0;
            // The part of the URL after the prefix carries the size. camera asks for camera
            // permission and album for storage permission, and the matching granted or denied
            // handler carries on. A URL with neither prefix does nothing beyond setting mediaType.
            if (WebUrlUtils.hasPrefix(url, "uploadimage://camera")) {
                parseImageSize(url.replace("uploadimage://camera", ""));
                NRSupport.getInstance().getSettings().requestCamera(this);
            } else if (WebUrlUtils.hasPrefix(url, "uploadimage://album")) {
                parseImageSize(url.replace("uploadimage://album", ""));
                NRSupport.getInstance().getSettings().requestStorage(this);
            }
        }
    }

    private void parseImageSize(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] commentUrls = url.replace("/", "").split("_");
            if (commentUrls != null && commentUrls.length >= 2) {
                try {
                    imageWidth = Integer.valueOf(commentUrls[0]);
                    imageHeight = Integer.valueOf(commentUrls[1]);
                } catch (Exception e) {
                    imageWidth = -1;
                    imageHeight = -1;
                }
            }
        }
    }

    @Override
    protected void onUploadVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            mediaType = 1;
            if (WebUrlUtils.hasPrefix(url, "uploadvideo://camera")) {
                parseVideoDuration(url.replace("uploadvideo://camera", ""));
                NRSupport.getInstance().getSettings().requestCamera(this);
            } else if (WebUrlUtils.hasPrefix(url, "uploadvideo://album")) {
                parseVideoDuration(url.replace("uploadvideo://album", ""));
                NRSupport.getInstance().getSettings().requestStorage(this);
            }
        }
    }

    private void parseVideoDuration(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Example: /5_60 gives min 5 and max 60, and /60_5 is swapped into the same range.
            // /_30 sets only the max, because the empty first part is skipped. A parse error
            // restores the full int range.
            String[] videoUrls = url.replace("/", "").split("_");
            if (videoUrls != null) {
                try {
                    if (videoUrls.length > 0 && !TextUtils.isEmpty(videoUrls[0])) {
                        minDuration = Integer.valueOf(videoUrls[0]).intValue();
                    }
                    if (videoUrls.length > 1 && !TextUtils.isEmpty(videoUrls[1])) {
                        maxDuration = Integer.valueOf(videoUrls[1]).intValue();
                    }
                    if (maxDuration < minDuration) {
                        int tmp = minDuration;
                        minDuration = maxDuration;
                        maxDuration = tmp;
                    }
                } catch (Exception e) {
                    minDuration = Integer.MIN_VALUE;
                    maxDuration = Integer.MAX_VALUE;
                }
            }
        }
    }

    /**
     * Success path. Images report the uploaded id directly; videos go through notifyVideoDone, which
     * also reports the duration.
     */
    private void notifyUploadSuccess(String fid) {
        switch (mediaType) {
            case 0:
                notifyImageDone(true, fid);
                break;
            case 1:
                notifyVideoDone(fid);
                break;
            default:
                notifyImageDone(true, fid);
                break;
        }
    }

    private void notifyUploadFailure() {
        switch (mediaType) {
            case 0:
                notifyImageDone(false, "");
                return;
            case 1:
                notifyVideoDone(null);
                return;
            default:
                notifyImageDone(false, "");
                return;
        }
    }

    @MethodPriority(priority = 4)
    protected void grantedCameraPermission(String... parms) {
        // Image picks use mode 0 after camera permission and mode 1 after storage permission. Both
        // permission paths use mode 2 for video.
        switch (mediaType) {
            case 0:
                PhotoSelector.selectImage(this, 0);
                return;
            case 1:
                PhotoSelector.selectImage(this, 2);
                return;
            default:
                PhotoSelector.selectImage(this, 0);
                return;
        }
    }

    @MethodOrder(order = 4)
    protected void deniedCameraPermission(String... parms) {
        // The callback tag is what onPositiveClick matches to open app settings. The page is
        // also told the upload was cancelled.
        PermissionDialogUtils.showPermissionDialog(getActivity(), this, null, getActivity().getString(ResourceIds.StringIds.biz_android_m_permission_camera_detail), "camera_permission");
        switch (mediaType) {
            case 0:
                notifyImageCancel();
                return;
            case 1:
                notifyVideoCancel();
                return;
            default:
                notifyImageCancel();
                return;
        }
    }

    @MethodPriority(priority = 3)
    protected void grantedStoragePermission(String... parms) {
        switch (mediaType) {
            case 0:
                PhotoSelector.selectImage(this, 1);
                return;
            case 1:
                PhotoSelector.selectImage(this, 2);
                return;
            default:
                PhotoSelector.selectImage(this, 1);
                return;
        }
    }

    @MethodOrder(order = 3)
    protected void deniedStoragePermission(String... parms) {
        // Same as the camera case but with the storage tag, which onPositiveClick also maps to the
        // app settings.
        PermissionDialogUtils.showPermissionDialog(getActivity(), this, null, getActivity().getString(ResourceIds.StringIds.biz_android_m_permission_storage_detail), "storage_permission");
        switch (mediaType) {
            case 0:
                notifyImageCancel();
                return;
            case 1:
                notifyVideoCancel();
                return;
            default:
                notifyImageCancel();
                return;
        }
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
        return false;
    }

    @Override
    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
        // Both permission tags open the app settings. Nothing happens once the view is gone, or
        // for any other tag.
        if (getView() != null && dialog != null) {
            if ("camera_permission".equalsIgnoreCase(dialog.getCallbackTag())) {
                AppBridge appBridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
                appBridge.gotoApplicationSettings(getActivity());
            }
            if ("storage_permission".equalsIgnoreCase(dialog.getCallbackTag())) {
                AppBridge appBridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
                appBridge.gotoApplicationSettings(getActivity());
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is reported to the page: request codes 0 and 1 send the image
        // cancel script and 6666 sends the video one. Other codes are ignored. Only RESULT_OK goes
        // on to PhotoSelector, which calls back onPicked or onCropped.
        if (resultCode != Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                case 1:
                    notifyImageCancel();
                    return;
                case 6666:
                    notifyVideoCancel();
                    return;
                default:
                    return;
            }
        } else
            PhotoSelector.onActivityResult(this, requestCode, resultCode, data, this);

    }

    @Override
    public void onPicked(Uri uri) {
        if (uri != null && getView() != null) {
            // A requested size on either side sends the media to cropping, whose result returns
            // through onCropped; otherwise the media is uploaded as picked.
            if (imageWidth >= 0 || imageHeight >= 0) {
                PhotoSelector.cropImage(this, uri, imageWidth, imageHeight);
            } else {
                startUpload(uri);
            }
        }
    }

    @Override
    public void onCropped(Uri uri) {
        if (uri != null && getView() != null) {
            startUpload(uri);
        }
    }


    private NosUploader.UploadListener nosListener = new NosUploader.UploadListener() {
        @Override
        public void onSuccess(b_2 task, String url) {
            // An empty URL counts as a failed upload.
            if (!TextUtils.isEmpty(url)) {
                notifyUploadSuccess(url);
            } else {
                notifyUploadFailure();
            }
        }

        @Override
        public void onFailure(b_2 task) {
            notifyUploadFailure();
        }

        @Override
        public void onProgress(Object tag, long uploaded, long total) {

        }

        @Override
        public void onUploadDetail(Object tag, String nosToken, String detail) {

        }

        @Override
        public void onCancel(b_2 task) {

        }
    };

    private void startUpload(Uri uri) {
        if (uri != null) {
            // Any earlier request still held is cancelled and dropped before a new one starts.
            if (uploadRequest != null) {
                uploadRequest.cancel();
                uploadRequest = null;
            }
            // Without a network connection only a toast is shown; the page gets neither a done nor
            // a cancel script.
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastHelper.showTextRes(getActivity(), ResourceIds.StringIds.net_err);
                return;
            }
            mediaFile = CropUtil.getFromMediaUri(getContext().getContentResolver(), uri);
            // A URI that does not resolve to an existing file is reported as a failure.
            if (mediaFile == null || !mediaFile.exists()) {
                notifyUploadFailure();
                return;
            }
            if (mediaType == 1) {
                int duration = CacheUtils.getVideoDuration(mediaFile.getAbsolutePath());
                // A video outside minDuration to maxDuration shows a toast and is reported done
                // with a null id. With the default range, every duration passes.
                if (duration < minDuration || duration > maxDuration) {
                    ToastHelper.showText(getActivity(), "视频时长不符合要求");
                    notifyVideoDone(null);
                    return;
                }
            }
            // Compression is requested only for images that came with a size.
            boolean cpmpress = (imageWidth >= 0 || imageHeight >= 0) && mediaType != 1;
            String type = getUploadMimeType();
            uploadRequest = NosUploader.uploadImageWithToken(getContext(), mediaFile, nosListener, cpmpress, type);
            // The request is kept so the next startUpload can cancel it, and it is also handed to
            // setUploadRequest. A null request is reported as a failure.
            if (uploadRequest != null) {
                ToastHelper.showText(getActivity(), "正在上传，请稍候...");
                setUploadRequest(uploadRequest);
                return;
            }
            notifyUploadFailure();
        }
    }

    private void notifyImageDone(boolean success, String fid) {
        if (getView() != null) {
            // fid is embedded in a JavaScript string literal. On failure it is empty, so the page
            // receives an empty id and a failure toast appears.
            WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_upload_image_done('" + fid + "');})()");
            if (!success) {
                ToastHelper.showTextRes(getActivity(), ResourceIds.StringIds.biz_web_upload_image_failed);
            }
        }
    }

    private void notifyImageCancel() {
        if (getView() != null) {
            WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_upload_image_cancel();})()");
        }
    }

    private void notifyVideoDone(String fid) {
        if (getView() != null) {
            // With no file, the script receives the text null for both values, because Java turns
            // null into "null" in string concatenation. Otherwise the duration is read, with -1
            // sent as null, and the file is deleted after the script is sent. A failure call while
            // the file still exists sends null as the id together with the duration.
            if (mediaFile == null || !mediaFile.exists()) {
                loadVideoDoneScript(null, null);
                ToastHelper.showTextRes(getActivity(), ResourceIds.StringIds.biz_web_upload_video_failed);
                return;
            }
            int duration = CacheUtils.getVideoDuration(mediaFile.getAbsolutePath());
            String durationStr = null;
            if (duration != -1) {
                durationStr = String.valueOf(duration);
            }
            loadVideoDoneScript(fid, durationStr);
            mediaFile.delete();
        }
    }

    /**
     * Callers check getView first, because this method sends the script without checking.
     */
    private void loadVideoDoneScript(String fid, String duration) {
        WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_upload_video_done('" + fid + "', '" + duration + "');})()");
    }

    private void notifyVideoCancel() {
        if (getView() != null) {
            WebViewUtils.loadUrlSafely(getWebView(), "javascript:(function(){__newsapp_upload_video_cancel();})()");
        }
    }

    private String getUploadMimeType() {
        // Chooses the MIME type passed to NosUploader; anything other than video is sent as JPEG.
        switch (mediaType) {
            case 0:
                return "image/jpeg";
            case 1:
                return "video/mpeg4";
            default:
                return "image/jpeg";
        }
    }

}
