/*
 * Sends feedback logs and images to the server, and keeps the local feedback tables in step with
 * the server's replies. Log sends take one of two paths: a direct post of a JSON log body, or a
 * worker task that zips log files into the cache dir, uploads the zip to NOS with a freshly
 * requested token, and then posts the feedback request carrying the uploaded URL. On that second
 * path the token request, upload and post must happen in that order. Each log send reports through
 * an optional Volley ResponseListener, and zip or upload failures arrive as onError with code 0.
 * The remaining static methods read and write the feedback tables and build id and device-info
 * strings for the feedback form.
 */
package com.netease.nr.biz.fb;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.cloud.nos.android.upload.NosUploadListener;
import com.netease.cloud.nos.android.upload.NosUploadTask;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.DeviceUtils;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.nos.NosUploader;
import com.netease.newsreader.common.nos.bean.NosBean;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.log.NetLog;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;
import com.netease.nr.base.db.cache.FeedbackDetailManager;
import com.netease.nr.base.db.cache.FeedbackManager;
import com.netease.nr.base.db.tableManager.BeanFeedback;
import com.netease.nr.base.db.tableManager.BeanFeedbackDetail;
import com.netease.nr.base.misc.location.LocationController;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.fb.bean.FeedBackLogBean;
import com.netease.nr.biz.input.PicsSelectItem;
import com.netease.nr.biz.push.newpush.bean.BeanFeedBack;
import com.netease.util.system.SystemUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见反馈业务逻辑实现
 */
public class FeedBackHelper {

    /**
     * Log tag shared by every Logger call in this class.
     */
    private static final String TAG = "a";

    /**
     * Requests an upload token for objectName, then uploads the file at filePath as
     * application/zip and reports the outcome to callback. The URL given to onUploadSuccess is the
     * one from the token response, not anything read from the finished upload task.
     * requestNosToken returns its result directly, so the calling thread waits for the token; the
     * caller here runs this on a worker task.
     */
    private static void uploadLogFile(String objectName, String filePath, final UploadCallback callback) {
        // 请求上传Token
        NosBean bean = NosUploader.requestNosToken(objectName, 1);

        // With no token response at all, fail at once without attempting an upload.
        if (bean == null) {
            if (callback != null) {
                callback.onUploadFailed();
            }
            return;
        }

        final String token = bean.getToken();
        final String cdnDomain = bean.getCdn_domain();
        final String bucket = bean.getBucket();
        final String url = bean.getUrl();

        Logger.debug(TAG, "uploadLogFileToNos domain=" + cdnDomain);
        Logger.debug(TAG, "uploadLogFileToNos bucket=" + bucket);
        // Only whether the token is empty is logged; its value is masked.
        Logger.debug(TAG, "uploadLogFileToNos token=" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        Logger.debug(TAG, "uploadLogFileToNos url=" + url);

        // uploadToNos needs both a token and a bucket, so a missing one counts as failure.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(bucket)) {
            if (callback != null) {
                callback.onUploadFailed();
            }
            return;
        }

        // 上传文件
        NosUploader.uploadToNos(objectName, filePath, token, bucket, "application/zip", new NosUploadListener() {
            // Progress and detail events are ignored; only the three terminal events reach
            // callback.
            @Override
            public void onProgress(Object o, long l, long l1) {

            }

            @Override
            public void onUploadDetail(Object o, String s, String s1) {

            }

            @Override
            public void onSuccess(NosUploadTask infoId) {
                Logger.debug(TAG, "uploadLogFileToNos onSuccess uploadUrl=" + url);
                if (callback != null) {
                    callback.onUploadSuccess(url);
                }
            }

            @Override
            public void onFailure(NosUploadTask infoId) {
                Logger.warn(TAG, "uploadLogFileToNos onFailure " + infoId.toString());
                if (callback != null) {
                    callback.onUploadFailed();
                }
            }

            // A cancelled upload is reported the same way as a failure, so callers only ever see
            // success or failure.
            @Override
            public void onCancel(NosUploadTask infoId) {
                if (callback != null) {
                    callback.onUploadFailed();
                }
            }
        });
    }

    /**
     * Turns the logs into a two-element array: a list of log types with each type followed by a
     * comma, and a JSON array of {logType, logContent} objects. For types 3 and 5 the first
     * element is "3,5,". Returns null for a null or empty list, or when building the JSON throws.
     * It also returns null when any single log has null or empty content, which drops the whole
     * batch rather than just that entry.
     */
    private static String[] buildLogJson(@Nullable List<BeanFeedBack> data) {
        try {
            String keys = "";
            // 构造子节点JsonArray
            JSONArray logArray = new JSONArray();

            // 构造子节点JsonObject也就是单条log的json
            JSONObject logObject;

            if (data != null && !data.isEmpty()) {
                for (BeanFeedBack log : data) {
                    // The comma is kept after every type, including the last one.
                    keys += String.valueOf(log.getType()) + ",";

                    logObject = new JSONObject();

                    logObject.put("logType", log.getType());

                    Map<String, Object> logContent = log.getContent();
                    if (logContent != null && !logContent.isEmpty()) {
                        Set<String> logKeys = logContent.keySet();

                        //构造logContent的子节点
                        JSONObject contentChildObject = new JSONObject();
                        // Content values are copied into a JSONObject under their own map keys.
                        for (String key : logKeys) {
                            contentChildObject.put(key, logContent.get(key));
                        }
                        logObject.put("logContent", contentChildObject);
                    } else {
                        return null;
                    }

                    logArray.put(logObject);
                }

                return new String[]{keys, logArray.toString()};
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 根据类型发送日志（会校验发送的logContent是否为空）
     */
    public static void sendFeedBackLogs(List<BeanFeedBack> logs) {
        String[] types_content = buildLogJson(logs);
        if (types_content == null || types_content.length != 2) {
            return;
        }

        // Posts the log JSON without any file upload. Client id and upload URL are empty, logType
        // is 0 and no listener is attached, so the result is not observed.
        submitLog("", "", types_content[0], types_content[1], 0);
    }

    /**
     * Same as sendFeedBackLogsWithTag with an empty tag and no listener; the logs still go through
     * the zip-and-upload path.
     */
    public static void sendFeedBackLogsSilently(List<BeanFeedBack> logs) {
        sendFeedBackLogsWithCallback(logs, null);
    }

    public static void sendFeedBackLogsWithCallback(List<BeanFeedBack> logs, ResponseListener<FeedBackLogBean> callback) {
        sendFeedBackLogsWithTag(logs, "", callback);
    }

    /**
     * Packs the logs into types and content, then zips and uploads the log files and posts both
     * together under logType 2 with a fresh client id. When buildLogJson gives null the method
     * returns without any callback, so callback hears nothing for empty or invalid logs.
     */
    public static void sendFeedBackLogsWithTag(List<BeanFeedBack> logs, String tag, ResponseListener<FeedBackLogBean> callback) {
        String[] types_content = buildLogJson(logs);
        if (types_content == null || types_content.length != 2) {
            return;
        }

        sendLogContentAndFile(buildLogClientId(), types_content[0], types_content[1], 2, null, tag, callback);
    }

    /**
     * 直接打包并上传当前日志文件
     */
    public static void sendCurrentLogs() {
        sendCurrentLogsWithCallback(null);
    }

    /**
     * Zips and uploads only the standard log files, with no extra paths and no log JSON.
     */
    public static void sendCurrentLogsWithCallback(ResponseListener<FeedBackLogBean> callback) {
        sendLogsWithFiles(null, callback);
    }

    /**
     * Adds filePaths to the standard log files in the zip, and posts under logType 1 with empty
     * types and content.
     */
    public static void sendLogsWithFiles(List<String> filePaths, ResponseListener<FeedBackLogBean> callback) {
        sendLogContentAndFile(buildLogClientId(), "", "", 1, filePaths, "", callback);
    }


    /**
     * Outcome of uploadLogFile. onUploadSuccess carries the URL from the token response, and
     * onUploadFailed covers every failure path, including cancel.
     */
    interface UploadCallback {
        void onUploadFailed();

        void onUploadSuccess(String url);
    }

    /**
     * Shared path for every zip-and-upload send. The work runs as a new task from the core
     * executor: it collects the log paths, zips them into the cache dir, uploads the zip, then
     * posts the feedback request with the uploaded URL, clientId, types, content, logType and tag.
     * callback receives the server response from postFeedBackRequest, or onError with code 0 when
     * zipping fails, the upload fails or the returned URL is empty.
     */
    private static void sendLogContentAndFile(final String clientId, final String types, final String content, final int logType
            , final List<String> filePaths, final String tag, final ResponseListener<FeedBackLogBean> callback) {
        CoreContext.getTaskExecutor().newTask(
                new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "fingerPrint=" + SystemUtils.getFingerPrint());
                        // The name is current millis, an underscore, the device id and ".zip"; the
                        // same string is used as the NOS object name in uploadLogFile.
                        final String fileName = System.currentTimeMillis() + "_" + SystemUtils.getDeviceId() + ".zip";
                        File zipFile = new File(CacheUtils.getCacheDir(), fileName);
                        // url here is the local zip path handed to the uploader, not a network
                        // URL.
                        String url = zipFile.getPath();

                        List<String> zipFilePaths = new ArrayList<>();
                        // Caller paths come first; the logger file, the network log and the ad log
                        // directory are always appended after them.
                        if (filePaths != null && !filePaths.isEmpty()) {
                            zipFilePaths.addAll(filePaths);
                        }

                        zipFilePaths.add(Logger.getLogFilePath());
                        zipFilePaths.add(NetLog.getLogPath());
                        zipFilePaths.add(FilePathProvider.getNexAdLogDir());
                        // ANR log files are included when ANR detection is switched on in server
                        // config, or in debug or avatar builds.
                        if (ServerConfigManager2.getInstance().isAnrDetectOpen() || SystemUtils.isDebugMode() || AppConfig.isAvatarBuildEnabled()) {
                            List<String> anrFiles = NRSupport.getInstance().getRequestHelper().getLogFiles();
                            if (anrFiles != null && anrFiles.size() > 0) {
                                zipFilePaths.addAll(anrFiles);
                            }
                        }
                        // The UI monitor log follows the same rule keyed on frame detection, and
                        // is skipped when its path is empty.
                        if (ServerConfigManager2.getInstance().isFrameDetectOpen() || SystemUtils.isDebugMode() || AppConfig.isAvatarBuildEnabled()) {
                            String uiLogPath = NRSupport.getInstance().getMonitor().getLogPath();
                            if (!TextUtils.isEmpty(uiLogPath)) {
                                zipFilePaths.add(uiLogPath);
                            }
                        }

                        try {
                            // A zip failure ends the send here; nothing is uploaded or posted.
                            CacheUtils.zipFiles(zipFilePaths, zipFile);
                        } catch (java.io.IOException e) {
                            if (callback != null) {
                                callback.onError(0, new VolleyError(e));
                            }
                            return;
                        }

                        uploadLogFile(fileName, url, new UploadCallback() {
                            @Override
                            public void onUploadSuccess(String uploadUrl) {
                                // An empty URL from the token response cannot be posted, so it is
                                // reported as an error.
                                if (TextUtils.isEmpty(uploadUrl)) {
                                    if (callback != null) {
                                        callback.onError(0, new VolleyError("uploadUrl null"));
                                    }
                                    return;
                                }
                                Logger.info(TAG, "sendLogContentAndFile uploadUrl=" + uploadUrl);
                                postFeedBackRequest(clientId, uploadUrl, types, content, logType, tag, callback);
                            }

                            @Override
                            public void onUploadFailed() {
                                Logger.info(TAG, "sendLogContentAndFile uploadFileFailed");
                                if (callback != null) {
                                    callback.onError(0, new VolleyError("uploadFileFailed"));
                                }
                            }
                        });
                    }
                }).start();
    }

    /**
     * 字符串按逗号分割成字符串数组
     *
     * @param str 被分割的字符串
     */
    public static String[] splitByComma(String str) {
        // Returns null for a null or empty string. String.split drops trailing empty parts, so
        // "3,5," gives ["3","5"], which matches the type list built by buildLogJson.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return str.split(",");
    }

    /**
     * Posts without a listener, so the result is not observed.
     */
    private static void submitLog(String clientId, String uploadUrl, String types, String content, int logType) {
        submitLogWithCallback(clientId, uploadUrl, types, content, logType, null);
    }

    private static void submitLogWithCallback(String clientId, String uploadUrl, String types, String content, int logType, ResponseListener<FeedBackLogBean> callback) {
        postFeedBackRequest(clientId, uploadUrl, types, content, logType, "", callback);
    }

    /**
     * Builds the log-upload request and queues it with Volley. The post processor keeps the parsed
     * bean only when its code is 1, stamping it with clientId so the listener can tell which send
     * it answers. For any other code, or a bean that failed to parse, the processor returns null.
     */
    private static void postFeedBackRequest(final String clientId, String uploadUrl, String types, String content, int logType, String tag, ResponseListener<FeedBackLogBean> responseListener) {
        ConfigTextRequest<FeedBackLogBean> request = new ConfigTextRequest<FeedBackLogBean>(RequestBuilder.buildLogUploadRequest(clientId, uploadUrl, content, logType, types, tag), new ResponseParser<FeedBackLogBean>() {
            @Override
            public FeedBackLogBean parseNetworkResponse(String response) {
                return GsonUtils.fromJson2(response, FeedBackLogBean.class);
            }
        });
        request.setPostProcessor(new VolleyRequest.ResponseProcessor<FeedBackLogBean>() {
            @Override
            public FeedBackLogBean process(@Nullable FeedBackLogBean bean) {
                if (bean != null && 1 == bean.getCode()) {
                    bean.setLogClientId(clientId);
                    return bean;
                }
                return null;
            }
        });
        // Without a listener the request is still sent; its result is just not observed.
        if (responseListener != null) {
            request.setListener(responseListener);
        }
        VolleyManager.add(request);
    }

    /**
     * Reads every stored feedback. hasFeedback is true when at least one entry exists, and
     * hasUnread becomes true as soon as any entry's getRead() returns 1. The database is read on
     * the calling thread; FeedBackStateTask calls this from doInBackground.
     */
    public static FeedBackUtils.FeedBackState getFeedBackState(Context context) {
        List<BeanFeedback> feedbackList = FeedbackManager.getAllFeedbacks();

        FeedBackUtils.FeedBackState state = new FeedBackUtils.FeedBackState();
        state.hasFeedback = feedbackList != null && feedbackList.size() > 0;

        state.hasUnread = false;
        if (feedbackList != null) {
            BeanFeedback feedback;
            for (int i = 0; i < feedbackList.size(); i++) {
                feedback = feedbackList.get(i);
                if (feedback != null && 1 == feedback.getRead()) {
                    state.hasUnread = true;
                    break;
                }
            }
        }

        return state;
    }

    /**
     * Joins the non-empty fids of all stored feedback with commas, in stored order; for example,
     * fids "a", null, "b" give "a,b". Returns an empty string when the table read gives null or no
     * fid is usable.
     */
    public static String getFeedBackIdsString() {
        List<BeanFeedback> allFeedbacks = FeedbackManager.getAllFeedbacks();
        if (allFeedbacks == null) {
            return "";
        }

        List<String> fids = new ArrayList<String>();
        BeanFeedback beanFeedback;
        for (int i = 0; i < allFeedbacks.size(); i++) {
            beanFeedback = allFeedbacks.get(i);
            if (beanFeedback != null && !TextUtils.isEmpty(beanFeedback.getFid())) {
                fids.add(beanFeedback.getFid());
            }
        }

        if (fids.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < fids.size(); i++) {
            if (i == 0) {
                builder.append(fids.get(i));
            } else {
                builder.append(",");
                builder.append(fids.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * Stores each server reply as a feedback detail row of type 1 with an empty image URL, parsing
     * its time text with the yyyy-MM-dd HH:mm:ss pattern. Returns null unless replyBean has code
     * "1" and a non-empty reply list. Otherwise it returns the fids whose rows saveDetail
     * accepted, each listed once in first-seen order; this list can be empty.
     */
    public static List<String> saveFeedBackReplies(FeedBackReplyBean replyBean) {
        List<FeedBackReplyBean.FdReplyListBean> fdReplyList;
        if (replyBean != null && "1".equals(replyBean.getCode()) && replyBean.getFdReplyList() != null && !replyBean.getFdReplyList().isEmpty()) {
            fdReplyList = replyBean.getFdReplyList();
        } else {
            fdReplyList = null;
        }

        if (fdReplyList == null) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<String> savedFids = new ArrayList<>();
        for (FeedBackReplyBean.FdReplyListBean dataBean : fdReplyList) {
            if (dataBean != null) {
                BeanFeedbackDetail fbReply = new BeanFeedbackDetail();
                fbReply.setFid(dataBean.getFid());
                fbReply.setType(1);
                Logger.debug(TAG, "服务器下发的反馈FID = " + dataBean.getFid() + ",日期字符串 = " + dataBean.getT());
                fbReply.setTime(NewsDateUtils.parseWithFormat(dataBean.getT(), dateFormat));
                Logger.debug(TAG, "服务器下发的反馈FID = " + dataBean.getFid() + "，客户端转换的时间戳 = " + fbReply.getTime());
                fbReply.setImgUrl("");
                fbReply.setContent(dataBean.getC());
                if (FeedbackDetailManager.saveDetail(fbReply)) {
                    // Several replies can share one fid; only the first accepted save adds it to
                    // the list.
                    if (!savedFids.contains(dataBean.getFid())) {
                        savedFids.add(dataBean.getFid());
                    }
                }
            }
        }
        return savedFids;
    }

    /**
     * Device id, an underscore, then current millis; a missing device id leaves just the leading
     * underscore, as in "_123".
     */
    public static String buildLogClientId() {
        String fid = SystemUtils.getDeviceId();
        return (TextUtils.isEmpty(fid) ? "" : fid) + "_" + System.currentTimeMillis();
    }

    /**
     * （批量）以Nos文件服务形式上传图片
     */
    public static void uploadImageList(@Nullable Context context, @Nullable List<PicsSelectItem> imgPaths
            , final CreateNewFeedBack.ImageUploadCallback callback) {
        // Requests a token for each image in turn on the calling thread, then starts that image's
        // upload; the uploads report back asynchronously. Returns silently, with no callback, when
        // context is null, the network is unavailable or the list is empty.
        if (context == null || !NetworkUtils2.isNetworkAvailable()) {
            return;
        }
        final StringBuilder builder = new StringBuilder();
        final List<PicsSelectItem> aimList = imgPaths;
        if (imgPaths == null || imgPaths.isEmpty()) {
            return;
        }
        for (int i = 0; i < aimList.size(); i++) {
            PicsSelectItem item = aimList.get(i);
            final String key = NosUploader.buildSubjectPath(item.getName());
            NosBean bean = NosUploader.requestNosToken(key, 0);
            // A missing token response reports failure and stops the loop; uploads already started
            // keep running and can still report.
            if (bean == null) {
                if (callback != null) {
                    callback.onUploadFailed((NosUploadTask) null);
                }
                return;
            }
            final String token = bean.getToken();
            final String cdnDomain = bean.getCdn_domain();
            // An empty token reports failure for this image only, and the loop moves on to the
            // next one.
            if (TextUtils.isEmpty(token)) {
                if (callback != null) {
                    callback.onUploadFailed((NosUploadTask) null);
                }
                continue;
            }
            NosUploader.uploadJpeg(item.getPath(), key, token, new NosUploadListener() {
                @Override
                public void onProgress(Object o, long l, long l1) {

                }

                @Override
                public void onUploadDetail(Object o, String s, String s1) {

                }

                @Override
                public void onSuccess(NosUploadTask objectId) {
                    String resultUrl = String.format("http://%s/%s", cdnDomain, key);
                    builder.append(resultUrl).append(",");
                    String urls = builder.toString();
                    if (!TextUtils.isEmpty(urls)) {
                        String[] arrays = urls.split(",");
                        if (arrays != null && arrays.length == aimList.size()) {
                            urls = urls.substring(0, urls.length() - 1);
                            if (callback != null) {
                                callback.onUploadSuccess(objectId, urls);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(NosUploadTask objectId) {
                    if (callback != null) {
                        callback.onUploadFailed(objectId);
                    }
                }

                @Override
                public void onCancel(NosUploadTask infoId) {
                }
            });
        }
    }

    /**
     * Builds the plain-text device block for feedback: one "label : value" line each for account,
     * app version, build number, model, SDK level, OS, brand, manufacturer, system version,
     * channel and city. Each line ends in a newline. The city line carries province and city only
     * when a location is known; otherwise only its label appears.
     */
    public static String buildDeviceInfo() {
        StringBuffer builder = new StringBuffer();
        String docid = CommonManager.getInstance().getAccountManager().getData().getAccount();
        docid = "用户帐号 : " + docid;
        String version = "当前应用版本号 : " + SystemUtils.getAppVersion();
        String buildno = "当前应用build号 : " + SystemUtils.getBuildNumber();
        String model = "DeviceModel : " + DeviceUtils.getModel();
        String os = "os : " + DeviceUtils.getOsName();
        String brand = "brand : " + DeviceUtils.getBrand();
        String manufacturer = "厂商 : " + DeviceUtils.getManufacturer();
        String systemversion = "系统版本 : " + DeviceUtils.getSystemVersion();
        String channelId = "渠道号 : " + SystemUtils.getChannel();
        String address = "城市 : ";
        LocationInfo locationInfo = LocationController.getInstance().getLocation();
        if (locationInfo != null) {
            address += (locationInfo.province + " " + locationInfo.city);
        }
        String sdkVersion = "设备SDK版本号 : " + DeviceUtils.getSdkInt();
        builder.append(docid).append("\n");
        builder.append(version).append("\n");
        builder.append(buildno).append("\n");
        builder.append(model).append("\n");
        builder.append(sdkVersion).append("\n");
        builder.append(os).append("\n");
        builder.append(brand).append("\n");
        builder.append(manufacturer).append("\n");
        builder.append(systemversion).append("\n");
        builder.append(channelId).append("\n");
        builder.append(address).append("\n");

        return builder.toString();
    }

}
