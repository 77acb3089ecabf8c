/*
 * Builds request pieces for comment calls: paging parameters as name/value pairs, and an encrypted
 * credential string from the current account.
 */
package com.netease.nr.biz.tie.comment.common;

import android.support.annotation.NonNull;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.utils.encrypt.CryptoUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CommentRequestHelper {

    public static List<NameValueHolder> buildPageParams(int page, int size, int showLevelThreshold, int headLimit, int tailLimit) {
        List<NameValueHolder> params = new ArrayList<>();
        // The page argument goes out unchanged as "offset"; e.g. page 2 and size 20 give offset
        // "2" and limit "20", followed in this order by the three limit values.
        params.add(new NameValueHolder("offset", String.valueOf(page)));
        params.add(new NameValueHolder("limit", String.valueOf(size)));
        params.add(new NameValueHolder("showLevelThreshold", String.valueOf(showLevelThreshold)));
        params.add(new NameValueHolder("headLimit", String.valueOf(headLimit)));
        params.add(new NameValueHolder("tailLimit", String.valueOf(tailLimit)));

        return params;
    }

    @NonNull
    public static String buildSignedToken() {
        String token = CommonManager.getInstance().getAccountManager().getData().getToken();
        String userIp = NetworkUtils2.getLocalIpAddress();
        String sessionId = CommonManager.getInstance().getAccountManager().getData().getSessionId();

        try {
            StringBuilder sb = new StringBuilder();
            // The plaintext has the form token=<token>&userip=<ip>&encryptResult=0; only the ip is
            // URL-encoded.
            sb.append("token=").append(token).append("&");
            sb.append("userip=").append(URLEncoder.encode(userIp, "UTF-8")).append("&");
            sb.append("encryptResult=").append("0");
            String source = sb.toString();
            // The UTF-8 bytes are encrypted with a key derived from the session id, and the result
            // is passed through CryptoUtils.encode.
            String cipher = CryptoUtils.encode(CryptoUtils.encrypt(source.getBytes("UTF-8"), CryptoUtils.deriveKey(sessionId)));
            return cipher;
        } catch (Exception e) {
            // Any exception is printed and the empty string is returned, so the method keeps its
            // @NonNull promise.
            e.printStackTrace();
        }
        return "";
    }
}
