/*
 * Builds the notification requests, picking a path by login state on every call. Guests get
 * requests made by createRequest from URL templates. Logged-in users get a request whose single
 * "info" parameter carries a JSON body that is encrypted, Base64-encoded and then URL-encoded.
 * buildRequest targets the index URL and buildColumnRequest targets one column's list. If building
 * the encrypted payload throws, the error is reported and null is returned, so callers must handle
 * a null Request2.
 */
package com.netease.nr.base.request.gateway.user.notify;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.encrypt.CryptoUtils;
import com.netease.nr.base.request.gateway.base.BaseGateway;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.util.crypto.SystemUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserNotifyRequest extends BaseGateway implements UserNotifyService {

    @Override
    public Request2 buildRequest() {
        // 根据登录状态判断使用哪个接口
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            return buildUserRequest();
        } else {
            return buildGuestRequest();

        }
    }

    /**
     * Guests are paged by category and offset only, while the logged-in path sends lastId and size
     * instead.
     */
    public Request2 buildColumnRequest(String category, String lastId, int offset, int size) {
        // 根据登录状态判断使用哪个接口
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            return buildUserColumnRequest(category, lastId, offset, size);
        } else {
            return buildGuestColumnRequest(category, offset);
        }
    }

    private Request2 buildGuestRequest() {
        return createRequest(ApiUrls.UserApi.notifyJsonUrl);
    }

    private Request2 buildGuestColumnRequest(String category, int offset) {
        // notifyListUrl is a format template filled with category and then offset, in that order;
        // for example category "12" with offset 20 puts "12" in the first slot and 20 in the
        // second.
        return createRequest(String.format(ApiUrls.UserApi.notifyListUrl, category, offset));
    }

    private Request2 buildUserRequest() {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", CommonManager.getInstance().getAccountManager().getData().getUserId());
            object.put("platform", "android");
            object.put("version", SystemUtils.getVersion());

            // The order of steps matters: the JSON's UTF-8 bytes are encrypted with the key bytes,
            // then Base64-encoded, then URL-encoded so the value can be sent as a parameter.
            String data = URLEncoder.encode(Encrypt.getBase64Str(CryptoUtils.encrypt(object.toString().getBytes("UTF-8"), ("<USER_NOTIFY_KEY>").getBytes("UTF-8"))), "UTF-8");
            List<NameValueHolder> params = new ArrayList<>();
            NameValueHolder header = new NameValueHolder("info", data);
            params.add(header);
            return createParamsRequest(ApiUrls.UserApi.indexUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message may itself be null, and the method then falls through to
            // return null.
            reportError(e.getMessage());
        }
        return null;
    }

    private Request2 buildUserColumnRequest(String category, String lastId, int offset, int size) {

        try {
            JSONObject object = new JSONObject();
            object.put("userid", CommonManager.getInstance().getAccountManager().getData().getUserId());
            object.put("columnid", StringUtils.parseLongOrZero(category));
            // fromid carries the last seen id as given, so the server continues the column after
            // that item.
            object.put("fromid", lastId);
            object.put("size", size);
            object.put("version", SystemUtils.getVersion());

            String data = URLEncoder.encode(Encrypt.getBase64Str(CryptoUtils.encrypt(object.toString().getBytes("UTF-8"), ("<USER_NOTIFY_KEY>").getBytes("UTF-8"))), "UTF-8");
            List<NameValueHolder> params = new ArrayList<>();
            NameValueHolder header = new NameValueHolder("info", data);
            params.add(header);
            return createParamsRequest(ApiUrls.UserApi.listUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e.getMessage());
        }
        return null;
    }
}
