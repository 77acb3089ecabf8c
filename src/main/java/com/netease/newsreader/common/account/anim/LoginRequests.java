/*
 * Builds the network requests for the account login flows. Each static method gathers its inputs
 * and assembles a form string, a JSON payload or a list of parameters. Most then encrypt it,
 * either with a key the caller passes or through Encrypt, and hand it to RequestFactory. The
 * request is returned unsent. The mobile, SMS-code and password logins share one pattern: a form
 * string encrypted with the decoded appkey becomes the URL's params, and a JSON envelope of device
 * data under "barb" is encrypted with the same key as the POST body. Token calls encrypt a
 * "token=..." string with the ts key and send id plus params. requestTicketLogin reads id, ts and
 * token from the account data, wraps requestTokenLogin, and rewrites the parsed ticket into a
 * ticket-login URL.
 */
package com.netease.newsreader.common.account.anim;

import android.os.Build;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.account.bean.TokenToTicketBean;
import com.netease.newsreader.common.sns.util.base.SnsException;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.constants.EnvKeys;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.framework.http.HeaderHolder;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.utils.encrypt.CryptoUtils;
import com.netease.nr.biz.pc.sync.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields and no state, so calls can happen in any order. Device and account
 * values are read fresh each time a builder runs.
 */
public class LoginRequests {

    /**
     * The JSON body holds ssn, ydAccount and mail, is encrypted whole by Encrypt, and is POSTed to
     * ACCOUNT_BIND_URL. The "flag" header is "1" for a visitor login and "0" otherwise. Any JSON
     * or encryption exception is printed and null is returned, so callers must null-check.
     */
    public static Request2 requestAccountFlag(String email, String ptUserName, String callbackUrl, boolean isVisitorLogin) {
        try {
            String bodyParams;
            JSONObject body = new JSONObject();
            body.put("ssn", email);
            body.put("ydAccount", ptUserName);
            body.put("mail", callbackUrl);
            List<HeaderHolder> headerHolders = new ArrayList<>();
            headerHolders.add(new HeaderHolder("flag", isVisitorLogin ? "1" : "0"));
            bodyParams = Encrypt.getEncryptedParams(body.toString());
            return RequestFactory.postWithHeaders(UrlConfig.ACCOUNT_BIND_URL, headerHolders, bodyParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Request2 requestEncrypted(String dofilter) {
        // There is no try/catch here, so an exception from Encrypt.getEncryptedParams reaches the
        // caller instead of turning into null.
        return RequestFactory.postBody(UrlConfig.VISITOR_PROFILE_URL, Encrypt.getEncryptedParams(dofilter));
    }

    /**
     * 移动协议登录提交手机号
     */
    public static Request2 requestMobileLogin(String appid, String appkey, String phoneNumber) {
        try {
            // uniqueID is URL-encoded because it is joined into the form string. deviceid below
            // holds the same id unencoded for the JSON body.
            String uniqueID = URLEncoder.encode(SystemUtils.getGalaxyId(), "UTF-8");
            String deviceId = SystemUtils.getImei();
            // The JSON field "mac" is filled from getGalaxyChannel, not from a hardware address.
            String mac = SystemUtils.getGalaxyChannel();
            String deviceid = SystemUtils.getGalaxyId();
            // Concatenating the boolean with "" turns it into "true" or "false".
            String simulator = SystemUtils.isEmulator() + "";

            // Example: phone 13800000000 with id abc gives "mobile=13800000000&uniqueID=abc". An
            // empty id drops the uniqueID pair. The phone number is not URL-encoded.
            String params = new StringBuilder().append("mobile=").append(phoneNumber)
                    .append(TextUtils.isEmpty(uniqueID) ? "" : ("&uniqueID=" + uniqueID)).toString();
            // CryptoUtils.decode turns appkey into key bytes. The UTF-8 form string is encrypted
            // with them and encoded back to text so it can sit in the URL.
            String requestparam = CryptoUtils.encode(CryptoUtils.encrypt(params.getBytes("UTF-8"), CryptoUtils.decode(appkey)));
            // YD_LOGIN1_URL is a format string filled with appid first, then the encrypted params.
            String requestURL = String.format(UrlConfig.YD_LOGIN1_URL, appid, requestparam);
            JSONObject request = new JSONObject();
            request.put("op", "safeUserLoginForMob");
            JSONObject data = new JSONObject();

            // Location is optional. With no AppBridge service or no current location, longitude
            // and latitude are left out of data and the request is still built.
            AppBridge appDelegateProxy = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
            if (appDelegateProxy != null) {
                LocationInfo locationInfo = appDelegateProxy.getCurrLocation();
                if (locationInfo != null) {
                    data.put("longitude", String.valueOf(locationInfo.longitude));
                    data.put("latitude", String.valueOf(locationInfo.latitude));
                }
            }

            data.put("deviceType", String.valueOf(Build.MODEL));
            data.put("os", String.valueOf(Build.VERSION.RELEASE));
            data.put("osv", String.valueOf(Build.VERSION.SDK_INT));
            // cla, imsi, lmac, ip and root are always sent as empty strings, so the payload keeps
            // the same set of keys.
            data.put("cla", "");
            data.put("imei", deviceId);
            data.put("imsi", "");
            data.put("mac", mac);
            data.put("deviceid", deviceid);
            data.put("lmac", "");
            data.put("simulator", simulator);
            data.put("ip", "");
            data.put("root", "");
            request.put("data", data);
            // The resulting shape is {"barb":{"op":"safeUserLoginForMob","data":{...}}}. It is
            // encrypted with the same appkey as the URL params.
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("barb", request);
            String postParams = CryptoUtils.encode(CryptoUtils.encrypt(jsonBody.toString().getBytes("UTF-8"), CryptoUtils.decode(appkey)));
            List<HeaderHolder> headerHolders = new ArrayList<>();
            // These two fixed headers, barb=true and yd-version 1.2.3, are the same ones sent by
            // the SMS and password logins.
            headerHolders.add(new HeaderHolder("barb", "true"));
            headerHolders.add(new HeaderHolder("yd-version", "1.2.3"));
            // The encrypted envelope goes as the raw POST body. The two null arguments leave those
            // postFull options unset.
            return RequestFactory.postFull(requestURL, null, headerHolders, null, postParams);
        } catch (Exception e) {
            // An encoding, JSON or crypto failure is logged and printed, and the method returns
            // null instead of throwing.
            Logger.error("Login request", "Request build failed " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 移动协议登录提交验证码
     */
    public static Request2 requestSmsLogin(String appid, String appkey, String phoneNumber, String smscode) {
        try {
            // This builds the same request as requestMobileLogin, but the form string also carries
            // smscode and the URL template is YD_LOGIN2_URL.
            String uniqueID = URLEncoder.encode(SystemUtils.getGalaxyId(), "UTF-8");
            String deviceId = SystemUtils.getImei();
            String mac = SystemUtils.getGalaxyChannel();
            String deviceid = SystemUtils.getGalaxyId();
            String simulator = SystemUtils.isEmulator() + "";
            // Example: "mobile=13800000000&smscode=1234&uniqueID=abc". Only uniqueID is
            // URL-encoded; the phone and the code go in as given.
            String params = "mobile=" + phoneNumber + "&smscode="
                    + smscode + (TextUtils.isEmpty(uniqueID) ? "" : ("&uniqueID=" + uniqueID));
            String requestparam = CryptoUtils.encode(CryptoUtils.encrypt(params.getBytes("UTF-8"), CryptoUtils.decode(appkey)));
            String requestURL = String.format(UrlConfig.YD_LOGIN2_URL, appid, requestparam);
            JSONObject request = new JSONObject();
            request.put("op", "safeUserLoginForMob");
            JSONObject data = new JSONObject();

            AppBridge appDelegateProxy = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
            if (appDelegateProxy != null) {
                LocationInfo locationInfo = appDelegateProxy.getCurrLocation();
                if (locationInfo != null) {
                    data.put("longitude", String.valueOf(locationInfo.longitude));
                    data.put("latitude", String.valueOf(locationInfo.latitude));
                }
            }
            // The device fields match requestMobileLogin key for key, including the empty ones.
            data.put("deviceType", String.valueOf(Build.MODEL));
            data.put("os", String.valueOf(Build.VERSION.RELEASE));
            data.put("osv", String.valueOf(Build.VERSION.SDK_INT));
            data.put("cla", "");
            data.put("imei", deviceId);
            data.put("imsi", "");
            data.put("mac", mac);
            data.put("deviceid", deviceid);
            data.put("lmac", "");
            data.put("simulator", simulator);
            data.put("ip", "");
            data.put("root", "");
            request.put("data", data);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("barb", request);
            String postParams = CryptoUtils.encode(CryptoUtils.encrypt(jsonBody.toString().getBytes("UTF-8"), CryptoUtils.decode(appkey)));
            List<HeaderHolder> headerHolders = new ArrayList<>();
            headerHolders.add(new HeaderHolder("barb", "true"));
            headerHolders.add(new HeaderHolder("yd-version", "1.2.3"));
            return RequestFactory.postFull(requestURL, null, headerHolders, null, postParams);
        } catch (Exception e) {
            Logger.error("Login request", "Request build failed " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public static Request2 requestLoginConfig() {
        return RequestFactory.get(UrlConfig.YD_BIND_EXISTED_ACCOUNTS_URL, null);
    }

    public static Request2 requestMobileCheck(String mobile) {
        List<NameValueHolder> nameValueHolders = new ArrayList<>();
        nameValueHolders.add(new NameValueHolder("mobile", mobile));
        return RequestFactory.get(UrlConfig.YD_MAIL_BIND_CHECK_URL, nameValueHolders);
    }

    /**
     * 密码登录
     */
    public static Request2 requestPasswordLogin(String appid, String appkey, String username, String password) {
        try {
            String uniqueID = URLEncoder.encode(SystemUtils.getGalaxyId(), "UTF-8");
            String deviceId = SystemUtils.getImei();
            String mac = SystemUtils.getGalaxyChannel();
            String deviceid = SystemUtils.getGalaxyId();
            String simulator = SystemUtils.isEmulator() + "";
            // Only the password goes through encodeUnicode. The username is URL-encoded.
            String encodeUnicodePassword = UrlUtils.encodeUnicode(password);
            // Pairs are joined in the order username, password, uniqueID. URLEncoder turns a
            // username "a b" into "a+b".
            String params = "username=" + URLEncoder.encode(username, "UTF-8")
                    + "&password=" + encodeUnicodePassword
                    + (TextUtils.isEmpty(uniqueID) ? "" : ("&uniqueID=" + uniqueID));
            String requestparam = CryptoUtils.encode(CryptoUtils.encrypt(params.getBytes("UTF-8"), CryptoUtils.decode(appkey)));
            // The URL template is written inline here instead of coming from UrlConfig. It is
            // filled with appid, then the encrypted params.
            String requestURL = String.format("https://reg.login.example/services/safeUserLoginForMob?id=%s&params=%s", appid, requestparam);
            JSONObject request = new JSONObject();
            request.put("op", "safeUserLoginForMob");
            JSONObject data = new JSONObject();
            AppBridge appDelegateProxy = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
            if (appDelegateProxy != null) {
                LocationInfo locationInfo = appDelegateProxy.getCurrLocation();
                if (locationInfo != null) {
                    data.put("longitude", String.valueOf(locationInfo.longitude));
                    data.put("latitude", String.valueOf(locationInfo.latitude));
                }
            }
            data.put("deviceType", String.valueOf(Build.MODEL));
            data.put("os", String.valueOf(Build.VERSION.RELEASE));
            data.put("osv", String.valueOf(Build.VERSION.SDK_INT));
            data.put("cla", "");
            data.put("imei", deviceId);
            data.put("imsi", "");
            data.put("mac", mac);
            data.put("deviceid", deviceid);
            data.put("lmac", "");
            data.put("simulator", simulator);
            data.put("ip", "");
            data.put("root", "");
            request.put("data", data);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("barb", request);
            String postParams = CryptoUtils.encode(CryptoUtils.encrypt(jsonBody.toString().getBytes("UTF-8"), CryptoUtils.decode(appkey)));
            List<HeaderHolder> headerHolders = new ArrayList<>();
            headerHolders.add(new HeaderHolder("barb", "true"));
            headerHolders.add(new HeaderHolder("yd-version", "1.2.3"));
            // Unlike the mobile and SMS logins, this adds a new random UUID on each call. It also
            // adds username and product headers, which are encrypted through Encrypt rather than
            // with appkey.
            headerHolders.add(new HeaderHolder("uuid", UUID.randomUUID().toString()));
            headerHolders.add(new HeaderHolder("username", Encrypt.getEncryptedParams(username)));
            headerHolders.add(new HeaderHolder("product", Encrypt.getEncryptedParams("newslite")));
            return RequestFactory.postFull(requestURL, null, headerHolders, null, postParams);
        } catch (Exception e) {
            Logger.error("Login request", "Request build failed " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public static Request2 requestAccountInfo() {
        return RequestFactory.get(UrlConfig.YD_MAIL_BIND_NEED_URL, null);
    }

    /**
     * 第三方登录
     */
    public static Request2 requestThirdPartyLogin(int target, String ts, String id) {
        String[] authInfo;
        try {
            // getAuthInfo is looked up by platform name. An SnsException is treated the same as
            // having no auth info.
            authInfo = SnsShareHelper.getAuthInfo(SnsShareHelper.getPlatformName(target));
        } catch (SnsException e) {
            e.printStackTrace();
            authInfo = null;
        }
        // A non-empty access token in authInfo[0] is required. Otherwise the method returns null
        // without building anything.
        if (authInfo != null && !TextUtils.isEmpty(authInfo[0])) {
            StringBuilder requestParams = new StringBuilder();
            requestParams.append("target=").append(target);
            requestParams.append("&access_token=").append(authInfo[0]);
            // Only target 13 appends openid, read from authInfo[3], and only when the array has at
            // least four entries. Example: target 13, token T, openid O gives
            // "target=13&access_token=T&openid=O".
            if (target == 13 && authInfo.length > 3) {
                requestParams.append("&openid=").append(authInfo[3]);
            }

            String requestParamEncrypt;
            try {
                // The caller's ts, decoded, is the encryption key here. The access token is not
                // URL-encoded before encryption.
                requestParamEncrypt = CryptoUtils.encode(CryptoUtils.encrypt(requestParams.toString().getBytes("UTF-8"), CryptoUtils.decode(ts)));
                List<NameValueHolder> nameValueHolders = new ArrayList<>();
                nameValueHolders.add(new NameValueHolder("id", id));
                nameValueHolders.add(new NameValueHolder("params", requestParamEncrypt));
                // id and the encrypted params go as two name/value pairs to
                // MOB_LOGIN_TOKEN_EXCHANGE_URL.
                return RequestFactory.get(UrlConfig.MOB_LOGIN_TOKEN_EXCHANGE_URL, nameValueHolders);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 使用token验证登录
     */
    public static Request2 requestTokenLogin(String token, String ts, String id) {
        // Failures here fall back to empty strings instead of null, so a request is always
        // returned. If encryption fails, params is sent as "".
        String tokenEncrypt = "";
        try {
            // The token is URL-encoded before being placed in "token=..." and encrypted with ts.
            tokenEncrypt = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String params = "token=" + tokenEncrypt;
        String requestParamEncrypt = "";
        try {
            requestParamEncrypt = CryptoUtils.encode(CryptoUtils.encrypt(params.getBytes("UTF-8"), CryptoUtils.decode(ts)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NameValueHolder> nameValueHolders = new ArrayList<>();
        nameValueHolders.add(new NameValueHolder("id", id));
        nameValueHolders.add(new NameValueHolder("params", requestParamEncrypt));
        // requestTicketLogin builds its exchange on this request.
        return RequestFactory.get(UrlConfig.MOB_TICKET_EXCHANGE_URL, nameValueHolders);
    }

    /**
     * 移动协议初始化请求
     */
    public static Request2 requestDeviceInfo() {
        // Each device value is URL-encoded on its own. An encoding failure leaves just that value
        // empty and the request is still built.
        String pdtVersion = "";
        try {
            pdtVersion = URLEncoder.encode(SystemUtils.getLibraryVersion(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String mac = "";
        try {
            String galaxyChannel = SystemUtils.getGalaxyChannel();
            // mac stays "" when the channel is empty, and URLEncoder is never called for it.
            if (!TextUtils.isEmpty(galaxyChannel)) {
                mac = URLEncoder.encode(galaxyChannel, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Width comes first, so a 1080 by 1920 screen gives "1080*1920".
        String screenSolution = SystemUtils.getScreenWidth() + "*" + SystemUtils.getScreenHeight();
        String uniqueId = "";
        try {
            uniqueId = URLEncoder.encode(SystemUtils.getGalaxyId(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String deviceType = "";
        try {
            deviceType = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        String product = "";
        try {
            product = URLEncoder.encode(Build.PRODUCT, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        String systemVersion = "";
        try {
            systemVersion = URLEncoder.encode(com.netease.cm.core.utils.SystemUtils.getSystemVersion(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        List<NameValueHolder> nameValueHolders = new ArrayList<>();
        // product is always "newslite", and passwordLevel is always sent empty.
        nameValueHolders.add(new NameValueHolder("product", "newslite"));
        nameValueHolders.add(new NameValueHolder("pdtVersion", pdtVersion));
        nameValueHolders.add(new NameValueHolder("mac", mac));
        nameValueHolders.add(new NameValueHolder("deviceType", deviceType));
        // systemName takes Build.PRODUCT, and systemVersion comes from the core SystemUtils, not
        // this package's SystemUtils.
        nameValueHolders.add(new NameValueHolder("systemName", product));
        nameValueHolders.add(new NameValueHolder("systemVersion", systemVersion));
        nameValueHolders.add(new NameValueHolder("resolution", screenSolution));
        nameValueHolders.add(new NameValueHolder("uniqueID", uniqueId));
        nameValueHolders.add(new NameValueHolder("passwordLevel", ""));

        List<HeaderHolder> headerHolders = new ArrayList<>();
        headerHolders.add(new HeaderHolder("yd-version", "1.2.3"));
        // getWithParams sends these parameters with only the yd-version header.
        return RequestFactory.getWithParams(UrlConfig.MOB_APP_INIT_URL, nameValueHolders, headerHolders);
    }

    /**
     * 验证token与用户名是否匹配
     */
    public static Request2 requestUserToken(String id, String ts, String username, String token) {

        try {
            // username is URL-encoded and token placed as it is into the form string, then
            // encrypted with ts.
            String params = "username=" + URLEncoder.encode(username, "UTF-8") + "&token=" + token;
            String requestParamEncrypt = CryptoUtils.encode(CryptoUtils.encrypt(params.getBytes("UTF-8"), CryptoUtils.decode(ts)));
            List<NameValueHolder> nameValueHolders = new ArrayList<>();
            nameValueHolders.add(new NameValueHolder("id", id));
            nameValueHolders.add(new NameValueHolder("params", requestParamEncrypt));
            List<HeaderHolder> headerHolders = new ArrayList<>();
            headerHolders.add(new HeaderHolder("yd-version", "1.2.3"));
            headerHolders.add(new HeaderHolder("uuid", UUID.randomUUID().toString()));
            // As in requestPasswordLogin, the username header is encrypted by Encrypt, and a fresh
            // UUID is sent per call.
            headerHolders.add(new HeaderHolder("username", Encrypt.getEncryptedParams(username)));
            headerHolders.add(new HeaderHolder("product", Encrypt.getEncryptedParams("newslite")));
            // id and params are sent through postForm to MOB_TOKEN_CHECK_URL, not as a query.
            return RequestFactory.postForm(UrlConfig.MOB_TOKEN_CHECK_URL, nameValueHolders, headerHolders);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 验证Token是否有效
     */
    public static Request2 requestTokenVerify(String id, String ts, String token) {
        try {
            // The token is placed here without URL encoding, unlike requestTokenLogin and
            // requestTokenRefresh.
            String params = "token=" + token;
            String requestParamEncrypt = CryptoUtils.encode(CryptoUtils.encrypt(params.getBytes("UTF-8"), CryptoUtils.decode(ts)));
            List<NameValueHolder> nameValueHolders = new ArrayList<>();
            nameValueHolders.add(new NameValueHolder("id", id));
            nameValueHolders.add(new NameValueHolder("params", requestParamEncrypt));
            List<HeaderHolder> headerHolders = new ArrayList<>();
            headerHolders.add(new HeaderHolder("yd-version", "1.2.3"));
            // Any exception before this line makes the method return null.
            return RequestFactory.getWithParams(UrlConfig.YD_CHECK_TOKEN_URL, nameValueHolders, headerHolders);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 移动协议注销token
     */
    public static Request2 requestTokenRefresh(String id, String ts, String token) {
        try {
            // If id, ts or token is empty, the method returns null before any encoding or
            // encryption.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(ts) || TextUtils.isEmpty(token)) {
                return null;
            }
            // The token is URL-encoded, then encrypted with ts, following the same scheme as
            // requestTokenLogin.
            String params = "token=" + URLEncoder.encode(token, "UTF-8");
            String requestParamEncrypt = CryptoUtils.encode(CryptoUtils.encrypt(params.getBytes("UTF-8"), CryptoUtils.decode(ts)));
            List<NameValueHolder> nameValueHolders = new ArrayList<>();
            nameValueHolders.add(new NameValueHolder("id", id));
            nameValueHolders.add(new NameValueHolder("params", requestParamEncrypt));
            List<HeaderHolder> headerHolders = new ArrayList<>();
            headerHolders.add(new HeaderHolder("yd-version", "1.2.3"));
            // The request goes to MOB_TOKEN_REMOVE_URL with only the yd-version header.
            return RequestFactory.getWithParams(UrlConfig.MOB_TOKEN_REMOVE_URL, nameValueHolders, headerHolders);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询用户状态信息
     */
    public static Request2 requestUserInfo(boolean ifHasCloseAccountFunction, String sessionId, String ssn) {
        // USER_STATUS_URL is a format string filled with the default EnvKeys key.
        String requestUrl = String.format(UrlConfig.USER_STATUS_URL, EnvKeys.getDefaultKey());
        List<NameValueHolder> posts = new ArrayList<>();
        // There are two parameter sets. With the flag set, the session id and URS id go through
        // Encrypt as User-tk and User-id, and User-ssn is added only for a non-empty ssn. Without
        // the flag, a plain urstoken derived from sessionId and the plain ursid are sent.
        if (ifHasCloseAccountFunction) {
            posts.add(new NameValueHolder("User-tk", Encrypt.getEncryptedParams(sessionId)));
            posts.add(new NameValueHolder("User-id", Encrypt.getEncryptedParams(CommonManager.getInstance().getAccountManager().getData().getUrsId())));
            if (!TextUtils.isEmpty(ssn)) {
                posts.add(new NameValueHolder("User-ssn", Encrypt.getEncryptedParams(ssn)));
            }
        } else {
            posts.add(new NameValueHolder("urstoken", CommonManager.getInstance().getAccountManager().getData().getUrsToken(sessionId)));
            posts.add(new NameValueHolder("ursid", CommonManager.getInstance().getAccountManager().getData().getUrsId()));
        }
        // The list is passed to RequestFactory.get, even though its variable name says posts.
        return RequestFactory.get(requestUrl, posts);
    }


    public static Request2 requestPassportLogin(String passport, String phone) {
        // An empty passport returns null before any JSON is built.
        if (TextUtils.isEmpty(passport)) return null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("passport", passport);
            // ts is the current time in milliseconds, so the signed payload differs on every call.
            jsonObject.put("ts", System.currentTimeMillis());
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        String base64json = "";
        try {
            // The JSON is encrypted with the UTF-8 bytes of the fixed key in the code and
            // Base64-encoded by Encrypt. If encoding fails, sign stays empty and the request is
            // still sent.
            base64json = Encrypt.getBase64Str(CryptoUtils.encrypt(jsonObject.toString().getBytes("UTF-8"), "YOUR_16_BYTE_KEY".getBytes("UTF-8")));//根据传入的key加密输入字串
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        List<NameValueHolder> posts = new ArrayList<>();
        // The default EnvKeys key is used twice: as productKey and to format ACCOUNT_CLOSE_URL
        // below.
        posts.add(new NameValueHolder("productKey", EnvKeys.getDefaultKey()));
        posts.add(new NameValueHolder("sign", base64json));
        posts.add(new NameValueHolder("urstoken", CommonManager.getInstance().getAccountManager().getData().getUrsToken()));
        posts.add(new NameValueHolder("ursid", CommonManager.getInstance().getAccountManager().getData().getUrsId()));
        String url = String.format(UrlConfig.ACCOUNT_CLOSE_URL, EnvKeys.getDefaultKey());
        // urstoken here comes from the no-argument getUrsToken, unlike requestUserInfo, which
        // passes a session id.
        return RequestFactory.post(url, posts);
    }


    /**
     * 票据登录
     */
    public static ConfigRequest<TokenToTicketBean> requestTicketLogin(final String url, final boolean ifLoginFromAccountPage,
                                                                      ResponseListener<TokenToTicketBean> listener) {
        // id, ts and token are read from the account data once and captured for the
        // post-processor. If any of them is empty, the method returns null and no request or
        // listener is set.
        final String id = CommonManager.getInstance().getAccountManager().getData().getUrsId();
        final String ts = CommonManager.getInstance().getAccountManager().getData().getUrsKey();
        final String token = CommonManager.getInstance().getAccountManager().getData().getToken();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(ts) || TextUtils.isEmpty(token)) {
            return null;
        }
        // The parser maps the raw response string to TokenToTicketBean through GsonUtils, and
        // hands that bean to the post-processor.
        ResponseParser parser = new ResponseParser() {

            @Override
            public Object parseNetworkResponse(String response) {
                return toTicketBean(response);
            }

            public TokenToTicketBean toTicketBean(String json) {
                return GsonUtils.fromJson2(json, TokenToTicketBean.class);
            }
        };

        // The wrapped request is requestTokenLogin(token, ts, id), so the ticket exchange uses
        // that method's encryption with the same ts.
        ConfigRequest<TokenToTicketBean> request = new ConfigRequest<>(requestTokenLogin(token, ts, id), parser);
        request.setPostProcessor(new BaseRequest.ResponseProcessor() {

            public TokenToTicketBean processTicket(TokenToTicketBean bean) {
                // Only a retCode equal to "200", ignoring case, is processed. A null bean or any
                // other code is returned unchanged.
                if (bean != null && "200".equalsIgnoreCase(bean.getRetCode())) {
                    String originalTicket = bean.getTicket();
                    try {
                        // 解密成功时使用解密后的票据，否则保留原值
                        byte[] ret = CryptoUtils.decrypt(CryptoUtils.decode(originalTicket), CryptoUtils.decode(ts));
                        if (ret != null) {
                            originalTicket = new String(ret, "utf-8");
                        }
                        if (!TextUtils.isEmpty(originalTicket)) {
                            String returnUrl;
                            if (ifLoginFromAccountPage && !TextUtils.isEmpty(url)) {
                                returnUrl = url;
                            } else if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
                                returnUrl = UrlConfig.REG_HOST;
                            } else {
                                returnUrl = new StringBuilder().append(UrlConfig.HOST_3G).append("newsapp").toString();
                            }

                            // The bean's token is overwritten with a ticketlogin URL on REG_HOST
                            // carrying the ticket, product newslite and the URL-encoded return
                            // URL. The ticket itself is not URL-encoded.
                            bean.setToken(String.format(UrlConfig.REG_HOST + "services/ticketlogin?ticket=%s&product=%s&url=%s",
                                    originalTicket, "newslite", URLEncoder.encode(returnUrl, "utf-8")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return bean;
            }

            @Override
            public Object process(Object data) {
                // The cast relies on the parser above always producing a TokenToTicketBean or
                // null.
                TokenToTicketBean bean = processTicket((TokenToTicketBean) data);
                return bean;
            }
        });
        // The listener is attached last, after the parser and post-processor, and the request is
        // returned unsent.
        request.setListener(listener);
        return request;
    }
}
