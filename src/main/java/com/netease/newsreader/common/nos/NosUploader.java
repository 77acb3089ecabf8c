/*
 * Uploads local files to NOS through a token handshake. uploadImageWithToken builds a random
 * subject path and a token request for it, and keeps only a response with status 1. Its listener
 * then starts uploadToNos with the same path and the returned token, and reports progress, detail,
 * success with a CDN URL, failure or cancel to an UploadListener. requestNosToken performs the
 * same token request synchronously, while uploadJpeg and uploadToNos start an upload when the
 * caller already holds a token. Subject paths combine a fixed prefix, an MD5 of the prefixed user
 * ID and a time-plus-random file name.
 */
package com.netease.newsreader.common.nos;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.cloud.nos.android.b.b_2;
import com.netease.cloud.nos.android.b.c_2;
import com.netease.cloud.nos.android.b.i;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.nos.bean.NosBean;
import com.netease.newsreader.common.thirdsdk.api.nos.INosApi;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.service.SdkToggle;

import java.io.File;
import java.net.URLDecoder;

/**
 *
 * -------------------------------------------------
 * 上传图片到NOS工具类
 * -------------------------------------------------
 */
public class NosUploader {
    private static final String mediaType = "a";
    public static String folder = "mayfly";

    /**
     * Callback for uploadImageWithToken; onFailure receives null when the token step fails, since
     * no upload task exists yet.
     */
    public interface UploadListener {

        void onCancel(b_2 task);

        void onSuccess(b_2 task, String url);

        void onFailure(b_2 task);

        void onProgress(Object obj, long transferedBytes, long totalBytes);

        void onUploadDetail(Object obj, String url, String message);
    }

    /**
     * Returns null when the file is missing or the path is empty. Otherwise it returns the built
     * request, which this method does not send, so nothing happens until the caller executes it.
     */
    public static ConfigRequest<NosBean> uploadImageWithToken(Context context, File f, final UploadListener uploadCallback
            , final boolean needDelete, final String tag) {
        if (f == null || !f.exists()) {
            return null;
        }
        // One path is captured by every callback, so the token request, the upload target and the
        // success URL all refer to the same stored path.
        final String subjectPath = buildRandomSubjectPath();
        if (!TextUtils.isEmpty(subjectPath)) {
            // The token request comes from the AppBridge service registered under
            // "common_router_interface", with category 0.
            AppBridge router = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
            Request2 request = router.getRequestNOSToken(subjectPath,0);
            ConfigRequest<NosBean> configRequest = new ConfigRequest<NosBean>(request, new ResponseParser<NosBean>() {
                @Override
                public NosBean parseNetworkResponse(String body) {
                    return parseBean(body);
                }

                public NosBean parseBean(String body) {
                    return GsonUtils.fromJson2(body, NosBean.class);
                }
            });
            // Any bean whose status is not 1 becomes null here, which the listener then reports as
            // onFailure(null).
            configRequest.setPostProcessor(new VolleyRequest.ResponseProcessor<NosBean>() {
                @Override
                public NosBean process(NosBean nosBean) {
                    return validate(nosBean);
                }

                public NosBean validate(NosBean bean) {
                    if (bean != null && bean.getStatus() == 1) {
                        return bean;
                    }
                    return null;
                }
            });

            configRequest.setListener(new ResponseListener<NosBean>() {
                @Override
                public void onResponse(int i, NosBean nosBean) {
                    final String cdn_domain;
                    final String token;
                    if (nosBean != null) {
                        token = nosBean.getToken();
                        cdn_domain = nosBean.getCdn_domain();
                        // An empty or null token also ends in onFailure(null), without an upload.
                        if (!TextUtils.isEmpty(token)) {
                            // The bucket is fixed to "mobilepics" here and in uploadJpeg.
                            NosUploader.uploadToNos(subjectPath, f.getPath(), token, "mobilepics", tag, new c_2() {
                                @Override
                                public void a(Object ext, String key, String value) {
                                    if (uploadCallback != null) {
                                        uploadCallback.onUploadDetail(ext, key, value);
                                    }
                                }

                                @Override
                                public void a(Object ext, long progress, long total) {
                                    if (uploadCallback != null) {
                                        uploadCallback.onProgress(ext, progress, total);
                                    }
                                }

                                @Override
                                public void a(b_2 task) {
                                    // The local file is deleted before the listener is told, and
                                    // only on this path.
                                    if (needDelete) {
                                        f.delete();
                                    }
                                    if (uploadCallback != null) {
                                        // The URL joins the CDN domain from the token response and
                                        // the subject path: for domain D and path P, the result is
                                        // the scheme prefix followed by D, a slash and P.
                                        String url = String.format("http://%s/%s", cdn_domain, subjectPath);
                                        uploadCallback.onSuccess(task, url);
                                    }
                                }

                                @Override
                                public void b(b_2 task) {
                                    if (uploadCallback != null) {
                                        uploadCallback.onFailure(task);
                                    }
                                }

                                @Override
                                public void c(b_2 task) {
                                    if (uploadCallback != null) {
                                        uploadCallback.onCancel(task);
                                    }
                                }
                            });
                        } else if (uploadCallback != null) {
                            uploadCallback.onFailure(null);
                        }
                    } else if (uploadCallback != null) {
                        uploadCallback.onFailure(null);
                    }
                }

                @Override
                public void onError(int i, VolleyError volleyError) {
                    if (uploadCallback != null) {
                        uploadCallback.onFailure(null);
                    }
                }
            });
            return configRequest;
        } else {
            return null;
        }
    }

    /**
     * Does nothing when subjectPath or token is empty; "image/jpeg" travels in the tag argument of
     * uploadToNos.
     */
    public static void uploadJpeg(String filePath, String subjectPath, String token, c_2 netEaseNosUploadCallback) {
        if (!TextUtils.isEmpty(subjectPath) && !TextUtils.isEmpty(token)) {
            uploadToNos(subjectPath, filePath, token,
                    "mobilepics", "image/jpeg", netEaseNosUploadCallback);
        }
    }

    /**
     * 上传开始
     *
     * @param subjectPath
     * @param filePath
     * @param netEaseNosToken
     * @param bucket
     * @param tag
     * @param netEaseNosUploadCallback
     */
    public static void uploadToNos(String subjectPath, String filePath, String netEaseNosToken,
                                   String bucket, String tag, c_2 netEaseNosUploadCallback) {
        // Uses the core application context, not one supplied by the caller.
        Context context = CoreContext.getContext();
        i config = new i();
        config.c(bucket);
        config.d(subjectPath);
        config.a(tag);
        config.b(netEaseNosToken);
        // An InvalidParameterException is only printed; in that case this method returns nothing
        // and calls nothing on the callback.
        try {
            SdkToggle.getService(INosApi.class).uploadFile(context, new File(filePath), filePath, null, config, netEaseNosUploadCallback);
        } catch (InvalidParameterException e) {
            e.printStackTrace();
        }
    }


    /**
     * The path layout is "netease_subject/", then the hashed user ID, then the file name, with no
     * separator between the last two.
     */
    public static String buildSubjectPath(String name) {
        StringBuilder uri = new StringBuilder("netease_subject");
        String ts = String.valueOf(System.currentTimeMillis());
        String userId = CommonManager.getInstance().getAccountManager().getData().getUserId();
        try {
            // If decoding or hashing throws, the raw user ID stays in the path.
            userId = UrlUtils.md5(URLDecoder.decode(SystemUtils.getIdPrefix() + userId, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String fileName;
        // A blank name, or the literal text "null" in any case, falls back to a generated name:
        // for ts "1234" and a random draw of 0.0427, postfix is 42 and the name is "123442".
        if (TextUtils.isEmpty(name) || name.equalsIgnoreCase("null")) {
            // The cast truncates, so postfix ranges from 0 to 999 without zero padding.
            String postfix = String.valueOf((int) (Math.random() * 1000));
            fileName = ts + postfix;
        } else {
            fileName = name;
        }
        uri.append("/").append(userId).append(fileName);
        return uri.toString();
    }


    /**
     * 生成字串唯一ID
     * @return
     */
    public static String buildRandomSubjectPath() {
        // Same layout as buildSubjectPath, but always with a generated time-plus-random file name.
        StringBuilder uri = new StringBuilder("netease_subject");
        String ts = String.valueOf(System.currentTimeMillis());
        String userId = CommonManager.getInstance().getAccountManager().getData().getUserId();
        try {
            userId = UrlUtils.md5(URLDecoder.decode(SystemUtils.getIdPrefix() + userId, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String fileName;
        // Calls within the same millisecond share a timestamp and differ only by the 0 to 999
        // draw.
        String postfix = String.valueOf((int) (Math.random() * 1000));
        fileName = ts + postfix;
        uri.append("/").append(userId).append(fileName);
        return uri.toString();
    }

    /**
     * Sends the token request synchronously through VolleyManager.executeSafely and returns its
     * bean. Null comes back for an empty path and for any response whose status is not 1. The
     * category is passed through to the router, while uploadImageWithToken always uses 0.
     */
    public static NosBean requestNosToken(String subjectPath, int category) {
        NosBean bean = null;
        if (!TextUtils.isEmpty(subjectPath)) {
            AppBridge router = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
            Request2 request = router.getRequestNOSToken(subjectPath,category);
            ConfigRequest<NosBean> configRequest = new ConfigRequest<NosBean>(request, new ResponseParser<NosBean>() {
                @Override
                public NosBean parseNetworkResponse(String body) {
                    return parseBean(body);
                }

                public NosBean parseBean(String body) {
                    return GsonUtils.fromJson2(body, NosBean.class);
                }
            });
            configRequest.setPostProcessor(new VolleyRequest.ResponseProcessor<NosBean>() {
                @Override
                public NosBean process(NosBean nosBean) {
                    return validate(nosBean);
                }

                public NosBean validate(NosBean bean) {
                    if (bean != null && bean.getStatus() == 1) {
                        return bean;
                    }
                    return null;
                }
            });
            bean = VolleyManager.executeSafely(configRequest);
        }
        return bean;
    }
}
