/*
 * Resolves a video id to playable URLs through a signed anti-leech service, falling back to the
 * plain video detail API whenever that path fails. resolveVideoUrls first returns an unexpired
 * cached entry, then makes sure a secret key exists, posts a request signed with that key and a
 * day stamp, and dispatches on the response code. The secret key is shared state: loaded from
 * PlayerSettings at construction, replaced and persisted by updateSecretKey and read by sign, so a
 * key change affects every later request. Each network call here runs synchronously through
 * execute().
 */
package com.netease.newsreader.common.player.antileech;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.biz.video.VideoUrls;
import com.netease.newsreader.common.player.antileech.data.AntiLeechUrls;
import com.netease.newsreader.common.player.antileech.data.ResolvedData;
import com.netease.newsreader.common.player.antileech.data.SecretKeyData;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.report.PlayReporter;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.utils.date.NewsDateUtils;

import java.io.IOException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 多码防盗链控制类
 */
public class AntiLeechControl {

    /**
     * Holder idiom: the instance is built on first call, with thread safety coming from class
     * initialization.
     */
    public static AntiLeechControl getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final AntiLeechControl instance = new AntiLeechControl();
    }

    /** 视频地址缓存 */
    private AntiLeechUrlCache urlCache = new AntiLeechUrlCache();

    /** 多码密钥 */
    private volatile String secretKey = PlayerSettings.getSecurityLinkSecret();

    private AntiLeechControl() {
    }

    /**
     * 解析视频能播放的VideoUrls
     *
     * @param vid 视频vid
     * @return 解析出来的VideoUrls
     */
    public VideoUrls resolveVideoUrls(String vid) {
        Logger.log("PlayerLog-AntiLeechControl", "start resolve");
        if (TextUtils.isEmpty(vid)) return null;

        AntiLeechUrls urls = urlCache.get(vid);
        // A cache hit skips signing and the network entirely; AntiLeechUrlCache drops expired
        // entries before returning.
        if (CollectionUtils.isNotEmpty(urls)) return urls;

        // An empty key cannot sign, so one fetch is tried first; if the key is still empty the
        // backup API is used.
        if (TextUtils.isEmpty(secretKey)) updateSecretKey();
        if (TextUtils.isEmpty(secretKey)) return resolveFromBackup(vid);

        ResolvedData data = requestResolve(vid);
        // Null means no usable response (request failure, HTTP error, empty or unparsable body),
        // which the backup API covers.
        if (data == null) return resolveFromBackup(vid);
        Logger.log("PlayerLog-AntiLeechControl", "resolve response code : " + data.getCode());

        return resolveByCode(data, vid);
    }

    /**
     * 请求视频地址解析
     *
     * @param vid 视频vid
     * @return 解析数据实体
     */
    private ResolvedData requestResolve(String vid) {
        long startTimeMillis = System.currentTimeMillis();
        // Reported code when nothing more specific is set; it stays 8 if reading the body throws
        // IOException. Otherwise 1001 request failure, 1002 null response, 1003 empty body, 1004
        // unparsable body, or the HTTP status of a non-2xx reply.
        int errorCode = 8;
        ResolvedData data = null;
        try {
            Response response = CoreContext.getNetwork().load(buildResolveRequest(vid)).execute();
            if (response == null) {
                // 无响应
                errorCode = 1002;
            } else if (!response.isSuccessful()) {
                errorCode = response.code();
                // Only this branch closes explicitly; the success branch reads the body fully with
                // string(), which releases it.
                response.close();
            } else {
                try {
                    String responseBody = response.body().string();
                    if (TextUtils.isEmpty(responseBody)) {
                        // 响应内容为空
                        errorCode = 1003;
                    } else {
                        data = GsonUtils.fromJson2(responseBody, ResolvedData.class);
                    }
                    if (data == null) {
                        // 解析失败
                        errorCode = 1004;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Failure e) {
            Logger.log("PlayerLog-AntiLeechControl", "request resolve fail : " + e.getMessage());
            e.printStackTrace();
            // 请求失败
            errorCode = 1001;
        }
        // Reported for every attempt: elapsed milliseconds and either the server code from parsed
        // data or the local error code.
        PlayReporter.reportSafeLink(vid, (int) (System.currentTimeMillis() - startTimeMillis),
                data != null ? data.getCode() : errorCode);
        return data;
    }

    /**
     * 根据解析结果code，选择不同的处理方法
     *
     * @param data 多码解析数据实体
     * @param vid  视频vid
     * @return VideoUrls对象
     */
    private VideoUrls resolveByCode(ResolvedData data, String vid) {
        // Codes 0 and unknown values use the backup API, 1 and 2 use the resolved URLs, and 3
        // requires a new key first.
        switch (data.getCode()) {
            case 0:
                // 返回备选地址
                return resolveFromBackup(vid);
            case 1:
                // 成功
                return useResolvedUrls(vid, data.getVideoUrls());
            case 2:
                // 成功
                // 开启异步刷新密钥任务
                CoreContext.getTaskExecutor().newTask(new Runnable() {
                    @Override
                    public void run() {
                        updateSecretKey();
                    }
                }).start();
                return useResolvedUrls(vid, data.getVideoUrls());
            case 3:
                // 更新密钥后重新解析，更新失败则返回备选地址
                if (updateSecretKey()) {
                    return resolveVideoUrls(vid);
                } else {
                    return resolveFromBackup(vid);
                }
            default:
                return resolveFromBackup(vid);
        }
    }

    /**
     * 请求更新解析密钥
     *
     * @return true=更新成功
     */
    public boolean updateSecretKey() {
        Logger.log("PlayerLog-AntiLeechControl", "update secret key");
        SecretKeyData data = null;
        try {
            data = CoreContext.getNetwork().as(SecretKeyData.class).load(buildSecretKeyRequest()).execute();
        } catch (Failure e) {
            Logger.log("PlayerLog-AntiLeechControl", "update secret key fail : " + e.getMessage());
            e.printStackTrace();
        }
        // Only code 1 carries a key. The result is true only when the decrypted key differs from
        // the current one, which is then kept in memory and persisted; the same key, a failed
        // request or a decrypt exception all give false.
        if (data != null && data.getCode() == 1) {
            try {
                String key = decryptDes(data.getKey(), "YOUR_KEY");
                if (!CollectionUtils.isEqual((Object) secretKey, (Object) key)) {
                    secretKey = key;
                    PlayerSettings.setSecurityLinkSecret(key);
                    return true;
                }
            } catch (Exception e) {
                Logger.log("PlayerLog-AntiLeechControl", "resolve vkey fail : " + e.getMessage());
                e.printStackTrace();
            }
            Logger.log("PlayerLog-AntiLeechControl", "update secret key success");
        }
        return false;
    }

    private Request buildVideoInfoRequest(String vid) {
        return new Request.Builder()
                .url(String.format(ApiUrls.VideoApi.videoDetailUrl, vid))
                .build();
    }

    private Request buildResolveRequest(String vid) {
        // The same value t feeds the signature and is sent as a field, so the request carries the
        // stamp that went into s.
        String t = getDateStamp();
        FormBody body = new FormBody.Builder()
                .add("vids", vid)
                .add("s", sign(vid, t))
                .add("t", t)
                .add("source", "android")
                .build();
        return new Request.Builder()
                .url(UrlConfig.VIDEO_URL_QUERY_URL)
                .post(body)
                .build();
    }

    private Request buildSecretKeyRequest() {
        FormBody body = new FormBody.Builder().add("source", "android").build();
        return new Request.Builder()
                .url(UrlConfig.VIDEO_KEY_QUERY_URL)
                .post(body)
                .build();
    }

    private VideoUrls useResolvedUrls(String vid, List<AntiLeechUrls> urlList) {
        // Only the first resolved entry is used; when getItem yields null the backup API is used
        // instead.
        AntiLeechUrls urls = CollectionUtils.getItem(urlList, 0);
        if (urls != null) {
            urlCache.put(vid, urls);
            // The flag is set on the same object just cached, so later cache hits return it
            // already marked secure.
            urls.setSecurity(true);
            return urls;
        }
        return resolveFromBackup(vid);
    }

    private VideoUrls resolveFromBackup(String vid) {
        Logger.log("PlayerLog-AntiLeechControl", "use backup resolve");
        VideoUrls videoUrls = null;
        try {
            JsonObject rspJson = CoreContext.getNetwork().as(JsonObject.class).load(buildVideoInfoRequest(vid)).execute();
            if (rspJson != null) {
                NGBaseDataBean<BaseVideoBean> baseDataBean = GsonUtils.fromJsonElementType(rspJson,
                        new TypeToken<NGBaseDataBean<BaseVideoBean>>(){});
                // The detail API signals success with the string code "0"; any other code or a
                // parse failure leaves videoUrls null.
                if (baseDataBean != null && "0".equals(baseDataBean.getCode())) {
                    videoUrls = baseDataBean.getData();
                }
            }
        } catch (Failure e) {
            Logger.log("PlayerLog-AntiLeechControl", "backup resolve fail : " + e.getMessage());
            e.printStackTrace();
        }
        // A response with no URLs counts as failure, so null is returned rather than an empty
        // object.
        if (CollectionUtils.isNotEmpty(videoUrls)) {
            Logger.log("PlayerLog-AntiLeechControl", "backup resolve success");
            return videoUrls;
        }
        return null;
    }

    private String getDateStamp() {
        // Eight-digit yyyyMMdd day stamp, so the signature for a given vid and key stays the same
        // for a whole day.
        return NewsDateUtils.formatChinese(System.currentTimeMillis(), "yyyyMMdd");
    }

    private String sign(String vid, String t) {
        // The order vid, key, stamp is part of the signature; reordering the parts gives a
        // different digest.
        return UrlUtils.digest(vid + secretKey + t);
    }

    public static String decryptDes(String decryptString, String decryptKey) throws Exception {
        // The ciphertext arrives as hex; the key string's bytes serve both as DES key material and
        // as the CBC IV.
        byte[] byteMi = hexToBytes(decryptString);
        byte[] byteKey = decryptKey.getBytes();
        DESKeySpec desKeySpec = new DESKeySpec(byteKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(byteKey);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] decryptedData = cipher.doFinal(byteMi);
        // Decoded with the platform default charset.
        return new String(decryptedData);
    }

    public static byte[] hexToBytes(String hexString) {
        // Empty input returns null. Each pair of hex digits becomes one byte: for "0aff", i=0
        // gives 0*16+10=10 and i=1 gives 15*16+15=255, stored as (byte)-1. An odd trailing digit
        // is ignored, and a non-hex character throws NumberFormatException.
        if (hexString.length() < 1)
            return null;
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
