/*
 * Collects SDK analytics events and uploads each one on a background thread pool. Each payload is
 * Base64-encoded JSON, sent in the query string of a GET request. init fills a shared map of
 * device and app fields once and creates the HTTP client, so it must run before any upload
 * executes. The track methods layer category, label, result and session fields onto an attribute
 * map, then hand a copy to DAUploadRunnable, whose run calls wrapData to merge the shared map with
 * the event before sending it. batchSendEvent skips that merging and sends a payload string that
 * is already built.
 */
package com.netease.epay.sdk.datac;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.NetworkUtils;
import com.netease.epay.sdk.base.util.SdkBase64;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.model.JsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DATrackUtil {
    /**
     * Makes later init calls return without rebuilding the shared map or client, so the same
     * sessionUuid stays on every event after the first successful init.
     */
    private static boolean inited = false;
    private static final int NUM_CPU_BOUND_THREADS = Runtime.getRuntime().availableProcessors();
    /**
     * Upload pool sized at twice the processor count, e.g. 4 cores give 8 threads; uploads run in
     * parallel, so events may reach the server in a different order from submission.
     */
    static final ExecutorService sBoundExecutor = Executors.newFixedThreadPool(NUM_CPU_BOUND_THREADS * 2);
    /**
     * Device and app fields copied into the top level of every wrapped payload; filled by init and
     * read later from upload threads.
     */
    private static final HashMap<String, String> FIXEDPARAM = new HashMap<>(30);
    private static final String HOST = "https://track.example/track/s";
    private static final String EVENTID = "eventId";
    /**
     * Created in init; DAUploadRunnable.run uses it directly, so init is a precondition for any
     * upload to be sent.
     */
    private static OkHttpClient sOkHttpClient;

    public static void init(Context context) {
        if (inited) {
            return;
        }

        // Timeouts bound how long one upload can hold a pool thread: up to 15 s to connect and 20
        // s for each read or write.
        sOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        FIXEDPARAM.clear();
        FIXEDPARAM.put("dataType", "e");
        FIXEDPARAM.put("sdkType", "Android");
        FIXEDPARAM.put("epaySDKVersion", "android5.2.1");
        FIXEDPARAM.put("appKey", "YOUR_TRACK_APP_KEY");
        // A fresh random UUID per initialization ties together all events sent after it into one
        // session.
        FIXEDPARAM.put("sessionUuid", UUID.randomUUID().toString());
        FIXEDPARAM.put("appVersion", AppUtils.getAppVersionName(context));
        FIXEDPARAM.put("appChannel", context.getPackageName());
        FIXEDPARAM.put("devicePlatform", "Android");
        FIXEDPARAM.put("deviceOs", "Android");
        FIXEDPARAM.put("deviceOsVersion", Build.VERSION.RELEASE);
        FIXEDPARAM.put("deviceModel", Build.MODEL);
        FIXEDPARAM.put("deviceManufacturer", Build.MANUFACTURER);
        // deviceResolution holds the density factor, not a pixel size, e.g. a density of 3.0
        // becomes the string "3.0" through concatenation.
        FIXEDPARAM.put("deviceResolution", dm.density + "");
        FIXEDPARAM.put("screenWidth", dm.widthPixels + "");
        FIXEDPARAM.put("screenHeight", dm.heightPixels + "");
        FIXEDPARAM.put("deviceCarrier", NetworkUtils.getNetworkOperator(context));
        FIXEDPARAM.put("localeLanguage", Locale.getDefault().getLanguage());

        // Set last, so an exception while reading device data leaves inited false and a later call
        // repeats the whole setup.
        inited = true;

    }


    /**
     * The result string is stored under the errordesc key, and the category is always
     * suggestAction, with the given label.
     */
    public static void trackSuggestActionOccur(String eventId, String suggestActionLabel, String result) {
        Map<String, String> d = new HashMap<>();
        d.put(Attribute.ERRORDESC, result);
        trackEvent(eventId, Category.SUGGESTION_ACTION, suggestActionLabel, d);
    }

    /**
     * A null result or error is left out of the map instead of being stored as a null entry.
     */
    public static void trackOperationEvent(String eventId, String category, String label, String operationResult, String error) {
        Map<String, String> d;
        d = new HashMap<>();
        if (operationResult != null)
            d.put(Attribute.RESULT, operationResult);
        if (error != null)
            d.put(Attribute.ERRORDESC, error);
        trackEvent(eventId, category, label, d);
    }

    /**
     * Writes category and label into the given map, so the caller's map is modified; a null map is
     * replaced by a new one, so this overload always forwards an event.
     */
    public static void trackEvent(String eventId, String category, String label, Map<String, String> eventAttributes) {
        if (eventAttributes == null) {
            eventAttributes = new HashMap<>();
        }
        eventAttributes.put("category", category);
        eventAttributes.put("label", label);

        trackEvent(eventId, eventAttributes);
    }

    /**
     * Adds the request business type from JsonBuilder for the given isKpConfig value, only when
     * that value is non-null.
     */
    public static void trackEventWithBizType(String eventId, String category, String label, boolean isKpConfig) {
        HashMap<String, String> d = new HashMap<>();
        String requestType = JsonBuilder.getRequestBizTypeJsonValue(isKpConfig);
        if (requestType != null) {
            d.put(Attribute.BIZ_TYPE, requestType);
        }
        trackEvent(eventId, category, label, d);
    }

    /**
     * Last step before upload. A null map drops the event. Otherwise it adds eventId, the
     * controller step sequence and the business type name, plus userId when a login id is present.
     * It then submits the map to the pool and returns without waiting for the request.
     */
    public static void trackEvent(String eventId, Map<String, String> eventAttributes) {
        if (eventAttributes == null) {
            return;
        }
        eventAttributes.put(EVENTID, eventId);
        // add fixed params
        eventAttributes.put(Attribute.BUSINESS_SEQUENCE, ControllerRouter.getSteps());
        eventAttributes.put("businessType", BizType.getBizTypeString(CoreData.bizType));
        if (BaseData.userCredentials != null && !TextUtils.isEmpty(BaseData.userCredentials.loginId)) {
            eventAttributes.put("userId", BaseData.userCredentials.loginId);
        }
        print(eventAttributes);
        // The runnable copies the map, so wrapData's removals act on the copy and leave the
        // caller's map unchanged; later edits by the caller do not reach this upload either.
        sBoundExecutor.submit(new DAUploadRunnable(eventAttributes));
    }

    /**
     * Sends the string as given, with no shared fields, event id or timestamp added, so callers
     * must pass a payload that is already built, such as an earlier wrapData result.
     */
    public static void batchSendEvent(String eventData) {
        sBoundExecutor.submit(new DAUploadRunnable(eventData));
    }

    /**
     * Performs one upload on a pool thread, built either from a raw payload string or from an
     * attribute map that is wrapped only when run executes.
     */
    private static class DAUploadRunnable implements Runnable {

        /**
         * Stays empty for raw-string uploads, which is how run decides whether to call wrapData.
         */
        private Map<String, String> properties = new HashMap<>();
        private String data;

        public DAUploadRunnable(String data) {
            this.data = data;
        }

        public DAUploadRunnable(Map<String, String> properties) {
            this.properties.putAll(properties);
        }

        @Override
        public void run() {
            // Wrapping happens here on the pool thread, so occurTime records when the upload runs
            // rather than when the event was tracked.
            if (properties != null && !properties.isEmpty()) {
                data = wrapData(properties);
            }

            // An empty payload, such as wrapData's result after a JSON error or an empty raw
            // string, means no request is made.
            if (TextUtils.isEmpty(data)) {
                return;
            }

            Request.Builder builder = new Request.Builder();
            // The server receives a digest of the app key in this header rather than the key
            // itself.
            builder.header("X-SHA1-APPKEY", DigestUtil.getSHA("YOUR_TRACK_APP_KEY"));
            builder.header("X-CLIENT-IP", "127.0.0.1");
            try {
                // The payload goes into a query string, so characters that Base64 output may
                // contain, such as '+', '/' and '=', must be percent-escaped; if encoding fails,
                // the unescaped payload is still sent.
                data = URLEncoder.encode(data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                LogUtil.e("DATrackUtil : url encode error", e);
            }
            // No method or body is set on the builder, so this is sent as a GET with the payload
            // as the data parameter.
            builder.url(HOST + "?data=" + data);


            Response response = null;
            try {
                // Runs synchronously on the pool thread; only the status code and message are
                // logged, and the body is never read.
                response = sOkHttpClient.newCall(builder.build()).execute();
                LogUtil.d("DATrackUtil_wrapData:code" + response.code() + "msg" + response.message());
            } catch (IOException e) {
                // Network failures are only printed; the event is not retried or kept, so it is
                // lost.
                e.printStackTrace();
            } finally {
                // Closing releases the connection back to the client; response is still null when
                // execute threw.
                if (response != null)
                    response.close();
            }

        }
    }

    private static void print(Map<String, String> eventAttributes) {
    }

    /**
     * 包装数据：固定参数与事件属性合并为JSON后进行Base64编码
     *
     * @param data 输入数据
     */
    public static String wrapData(Map<String, String> data) {
        // Only JSONException is caught; it produces an empty string, which run treats as nothing
        // to send.
        try {
            // fixed params
            JSONObject json = new JSONObject(FIXEDPARAM);
            // eventId, category, label and userId are moved from the map to the top level and
            // removed from the argument; eventId defaults to "android-sdk" when the map has none.
            if (data.containsKey(EVENTID)) {
                json.put(EVENTID, data.get(EVENTID));
                data.remove(EVENTID);
            } else {
                json.put(EVENTID, "android-sdk");
            }

            if (data.containsKey("category")) {
                json.put("category", data.get("category"));
                data.remove("category");
            }

            if (data.containsKey("label")) {
                json.put("label", data.get("label"));
                data.remove("label");
            }

            if (data.containsKey("userId")) {
                json.put("userId", data.get("userId"));
                data.remove("userId");

            }

            // Milliseconds since the epoch, taken at wrap time.
            json.put("occurTime", System.currentTimeMillis());

            // Keys still in the map, e.g. result, errordesc, businessSequence and businessType
            // added by the track methods, become the nested attributes object.
            JSONObject attributes = new JSONObject(data);

            attributes.put("channel", "SDK");
            if (!TextUtils.isEmpty(BaseData.accountId)) {
                // The account id is sent only as its SHA-256 digest, and only when it is
                // non-empty.
                attributes.put("accid", DigestUtil.getSHA256(BaseData.accountId));
            }
            // org.json removes a key when it is put with null, so pfid or ordid is omitted while
            // the order fields are unset.
            attributes.put("pfid", BaseData.orderPlatformId);
            attributes.put("ordid", BaseData.orderId);
            json.put("attributes", attributes);


            LogUtil.d("DATrackUtil_wrapData:" + json.toString());


            // Example: {eventId=pay, category=pay, label=payMethod, result=success} gives
            // top-level eventId, category and label beside the fixed fields and occurTime, with
            // attributes {result:success, channel:SDK, pfid, ordid}; the JSON text is then turned
            // into bytes and Base64-encoded.
            return SdkBase64.encode(json.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

    }


    /**
     * Keys for event map entries; wrapData does not lift these keys, so their values end up inside
     * the attributes object.
     */
    public static class Attribute {
        public static final String RESULT = "result";
        public static final String ERRORDESC = "errordesc";
        public static final String PREFERENTIAL_TYPE = "preferentialType";
        public static final String CARD_TYPE = "cardType";
        public static final String BIZ_TYPE = "bizType";
        public static final String PAY_METHOD = "payMethod";
        public static final String CONDITION = "condition";
        /**
         * Filled by trackEvent from ControllerRouter.getSteps on every map-based event.
         */
        public static final String BUSINESS_SEQUENCE = "businessSequence";
        public static final String ERROR_TYPE = "errorType";
        public static final String CARD_STATUS = "cardStatus";
        public static final String DETECT_ENTRIES = "detectEntries";
        public static final String ENTRY_TYPE = "entryType";
        public static final String ERROR = "error";
        public static final String IS_NEW_USER = "isNewUser";
        public static final String LEVEL = "level";
        public static final String OPERATION_RESULT = "operationResult";

    }

    /**
     * Values for the category argument; wrapData lifts category to the top level of the payload.
     */
    public static class Category {
        //支付
        public static final String PAY = "pay";
        public static final String QUHUA_ASSOSIATE_CONFIRM = "assosiateConfirm";
        public static final String SUGGESTION_ACTION = "suggestAction";
        //快捷绑卡
        public static final String ADD_CARD = "addCard";
        public static final String THREE_FACTOR = "threeFactor";
        public static final String FACE_DETECT = "faceDetect";
        public static final String VALIDATE_BINDED_CARD = "validateBindedCard";
        public static final String SET_SHORT_PASSWORD = "setShortPassword";
        public static final String VALIDATE_SHORT_PASSWORD = "validateShortPassword";
        public static final String CREDIT_PAY = "creditPay";
        public static final String EPAY_PREPAIDCARD = "epayPrepaidCard";
        public static final String BANK_CARD_OCR = "bankCardOCR";
    }

    /**
     * 表名代表相关的事件，表面事件的类型
     */
    public static class Label {
        //支付
        public static final String PAY_METHOD = "payMethod";
        //优惠
        public static final String PREFERENTIAL_DETAIL = "preferentialDetail";
        //快捷绑卡
        public static final String INPUT_CARD_NUM = "inputCardNum";
        public static final String SELECT_CARD = "selectCard";
        public static final String INPUT_CARD_INFO = "inputCardInfo";
        public static final String INPUT_VERIFICATION_CODE = "inputVerificationCode";
        public static final String THREE_FACTOR_CE = "threeFactorCertificate";
        public static final String BANK_CARD_SCAN = "bankCardScan";
        public static final String FACE_DETECT = "faceDetect";
        public static final String CONFIRM_NEW_SHORT_PASSWORD = "confirmNewShortPassword";
        public static final String SET_NEW_SHORT_PASSWORD = "setNewShortPassword";
        public static final String PEPAY_CARD = "Pepay_card";
        public static final String PINVALID_CARD = "Pinvalid_card";
        public static final String PFACE_BANK = "Pface_bank";
        public static final String PAY_EPAYCARD = "payEpayCard";
        public static final String CREDIT_PAY = "creditPay";
        public static final String VALIDATE_SHORT_PASSWORD = "validateShortPassword";
        public static final String BANK_CARD_SCAN_RESULT = "bankCardScanResult";
        public static final String QUHUA_ASSOSIATE_CONFIRM = "assosiateConfirm";
        public static final String PAY_INFO = "payInfo";

    }

    /**
     * Values for the eventId argument; trackEvent stores the id under eventId, and wrapData lifts
     * it to the top level.
     */
    public static class EventID {
        //支付
        public static final String PAY = "pay";
        public static final String SWITCH_PAY_METHOD = "switchPayMethod";
        public static final String NOT_USE_CARD_CLICKED = "notUseCardClicked";
        public static final String EPAYCARD_CLICKED = "epayCardClicked";

        //优惠
        public static final String SWITCH_PREFERENTIAL = "switchPreferential";
        //营销提示框勾选事件
        public static final String CHECK_MARKETING_INFO = "checkMarketingInfo";
        public static final String CHECK_PREFERENTIAL_DETAIL = "checkPreferentialDetail";

        //SDK
        public static final String SCAN_RESULT_WRONG = "scanResultWrong";
        public static final String FIND_PASSWORD_BUTTON_CLICKED = "findPasswordButtonClicked";
        public static final String CONFIRM_BUTTON_CLICKED = "confirmButtonClicked";
        public static final String CAN_NOT_RECEIVE_VERIFICATION_CODE_BUTTON_CLICKED = "canNotReceiveVerificationCodeButtonClicked";
        public static final String GET_VERIFICATION_CODE_BUTTON_CLICKED = "getVerificationCodeButtonClicked";
        public static final String INPUT_FINISHED = "inputFinished";
        public static final String BACK_BUTTON_CLICKED = "backButtonClicked";
        public static final String SCAN_RESULT = "scanResult";
        public static final String CLOSE_BUTTON_CLICKED = "closeButtonClicked";
        public static final String FLASH_LIGHT_BUTTON_CLICKED = "flashlightButtonClicked";
        public static final String ALTER_CARD_DETAIL = "alterCardDetail";
        public static final String ALTER_CARD_NUM = "alterCardNum";
        public static final String HOW_CONSUME_CLICKED = "howConsumeClicked";
        public static final String FACE_DETECT_CLICKED = "faceDetectClicked";
        public static final String FACE_DETECT_RESULT = "faceDetectResult";
        public static final String RE_UPLOAD = "reupload";
        public static final String CANCEL = "cancel";
        public static final String CONFIRM = "confirm";
        public static final String CANCEL_RE_UPLOAD = "cancelReupload";
        public static final String BEGIN_DETECT = "beginDetect";
        public static final String PAY_PASSWORKD_CANCAL_GOBACK = "payPasswordCancelGoBack";
        public static final String REAL_NAME_CANCEL_GOBACK = "realNameCancelGoBack";
        public static final String PAY_PASSWORKD_CONFIRM_GOBACK = "payPasswordConfirmGoBack";
        public static final String REAL_NAME_CONFIRM_GOBACK = "realNameConfirmGoBack";
        public static final String CONFIRM_FINISHED = "confirmFinshed";
        public static final String BIND_CARD_CLICKED = "bindCardClicked";
        public static final String BANNER_CLICKED = "bannerClicked";
        public static final String INITIALIZE_ERROR = "initializeError";
        public static final String ADD_CARD_CLICKED = "addCardClicked";
        public static final String ADD_NEW_CARD = "addNewCard";
        public static final String CANCEL_RETRY_DETECT = "cancelRetryDetect";
        public static final String RETRY_DETECT = "retryDetect";
        public static final String ALTER_PAY_CHOOSER = "alterPayChooser";
        public static final String CANCEL_GO_BACK = "cancelGoBack";
        public static final String CONFIRM_GO_BACK = "confirmGoBack";
        public static final String BIND_CARD_RESULT = "bindCardResult";
        public static final String ENTRY_DETECT_RESULT = "entryDetectResult";
        public static final String LICENSE_DOWNLOAD_FAIL = "licenseDownloadFail";
        public static final String ADD_CARD_RESULT = "addCardResult";
        public static final String THREE_FACTOR_RESULT = "threeFactorResult";
        public static final String ENTER = "enter";
        public static final String OFF_CLICKED = "offClicked";
        public static final String NEXT_BUTTON_CLICKED = "nextButtonClicked";
        public static final String REFETCH_AUTH_CODE = "reFetchAuthCode";
        public static final String CLOSE = "close";
        public static final String TRIGGER_SUGGESTIONACTION = "triggerSuggestAction";
        public static final String USE_CARD_CLICKED = "useCardClicked";
        public static final String WHAT_IS_EPAYCARD_CLICKED = "whatIsEpayCardClicked";
        public static final String ADD_CARD = "addCard";


    }

    /**
     * Typical result values, e.g. passed as operationResult to trackOperationEvent.
     */
    public static class AttrValue {
        public static final String SUCC = "success";
        public static final String FAIL = "fail";
    }
}
