/*
 * POSTs an upvote or an against vote for a reply, with the endpoint chosen by a constructor flag.
 * Both kinds send a referer and no-cache headers; only the upvote kind builds its own form body
 * with an encrypted token and a fingerprint, while the other uses the base parameters. The
 * response body is returned unparsed.
 */
package com.netease.newsreader.newarch.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.utils.encrypt.CryptoUtils;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.util.crypto.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class CommentUpvoteRequest extends BaseRequest {


    @Override
    protected Object parseNetworkResponse(String jsonData) {
        return parseUpvoteResult(jsonData);
    }

    private boolean upvote;

    /**
     * Both URL templates receive docId then replyId.
     */
    public CommentUpvoteRequest(boolean upvote, String docId, String replyId) {
        super(Request.Method.POST, String.format(upvote ? "http://comment.portal.example/reply/upvote/%s/%s" : UrlConfig.REPLY_AGAINST_URL,
                docId, replyId));
        this.upvote = upvote;
    }

    @Override
    protected Map<String, String> getExtraHeaders() {
        Map<String, String> headers = super.getExtraHeaders();
        headers.put("Referer", "http://www.portal.example/");

        headers.put("Pragma", "no-cache");
        headers.put("Cache-Control", "no-cache");
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (upvote) {
            Map<String, String> params = new HashMap<>();
            // For token abc the plaintext is token=abc&encryptResult=0; it is encrypted with a key
            // built from the account's shared key, then encoded into tokenParam.
            String rawToken = "token=" + CommonManager.getInstance().getAccountManager().getData().getToken() + "&encryptResult=0";
            String deviceId = CommonManager.getInstance().getAccountManager().getData().getUrsId();
            String sharedKey = CommonManager.getInstance().getAccountManager().getData().getKey();
            // tokenParam and deviceId are sent only when token, URS id and key are all non-empty;
            // otherwise the vote goes out without them.
            if (!TextUtils.isEmpty(CommonManager.getInstance().getAccountManager().getData().getToken()) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(sharedKey)) {
                try {
                    params.put("tokenParam", CryptoUtils.encode(CryptoUtils.encrypt(rawToken.getBytes("UTF-8"), CryptoUtils.createKey(sharedKey))));
                    params.put("deviceId", deviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The fingerprint is added whatever the login state, encrypted, with its type fixed to
            // android.
            String fingerprint = SystemUtils.getFingerprint();
            if (!TextUtils.isEmpty(fingerprint)) {
                params.put("fingerprint", Encrypt.getEncryptedParams(fingerprint));
                params.put("fingerprintType", "android");
            }
            return params;
        } else {
            return super.getParams();
        }
    }

    protected String parseUpvoteResult(String jsonData) {
        return jsonData;
    }
}
