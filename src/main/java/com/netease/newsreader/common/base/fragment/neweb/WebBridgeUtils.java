/*
 * Helpers for the in-app web bridge: building a user-info response from the current account and
 * profile data, copying text to the clipboard, encrypting parameters for the current user, and
 * producing a user agent with a client suffix. Account and profile state is read from
 * CommonManager on each call; nothing is cached here.
 */
package com.netease.newsreader.common.base.fragment.neweb;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user.NEGetUserInfoProtocolImpl;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.framework.network.UserAgentUtils;
import com.netease.nr.biz.pc.sync.Encrypt;

import org.json.JSONObject;

public class WebBridgeUtils {

    public static NEGetUserInfoProtocolImpl.NEUserInfoResponse buildUserInfoResponse(Context context) {
        NEGetUserInfoProtocolImpl.NEUserInfoResponse response = new NEGetUserInfoProtocolImpl.NEUserInfoResponse();
        // The account's user id decides the branch. With none, the response carries only an empty
        // name and every other field is left unset.
        String name = CommonManager.getInstance().getAccountManager().getData().getUserId();
        if (TextUtils.isEmpty(name)) {
            response.setName("");
        } else {
            String nickname = CommonManager.getInstance().getProfileManager().getData().getShowNickname();
            String head = CommonManager.getInstance().getProfileManager().getData().getHead();
            // Numeric profile values become strings through String.valueOf; a level of 3, for
            // example, becomes "3".
            String level = String.valueOf(CommonManager.getInstance().getProfileManager().getData().getLevel());
            String point = String.valueOf(CommonManager.getInstance().getProfileManager().getData().getPoint());
            String margin = String.valueOf(CommonManager.getInstance().getProfileManager().getData().getMargin());
            String title = CommonManager.getInstance().getProfileManager().getData().getTitle();
            String loginId = CommonManager.getInstance().getAccountManager().getData().getLoginAccount();
            String loginType;
            // Accounts not flagged as third-party get a fixed native type. Third-party ones are
            // classified by SnsShareHelper checks on the login account, tried in order, falling
            // back to "other" when none match.
            if (!CommonManager.getInstance().getAccountManager().getData().isThirdPartyLogin()) {
                loginType = "netease";
            } else if (SnsShareHelper.isQq(loginId)) {
                loginType = "qq";
            } else if (SnsShareHelper.isSina(loginId)) {
                loginType = "sina";
            } else if (SnsShareHelper.isWeixin(loginId)) {
                loginType = "wechat";
            } else {
                loginType = "other";
            }
            response.setName(name);
            // Null or empty text fields are replaced with "" so that the response never carries
            // null for them.
            response.setNickname(TextUtils.isEmpty(nickname) ? "" : nickname);
            response.setHead(TextUtils.isEmpty(head) ? "" : head);
            response.setLevel(TextUtils.isEmpty(level) ? "" : level);
            response.setPoint(TextUtils.isEmpty(point) ? "" : point);
            response.setMargin(TextUtils.isEmpty(margin) ? "" : margin);
            response.setLoginTyp(TextUtils.isEmpty(loginType) ? "" : loginType);
            response.setTitle(TextUtils.isEmpty(title) ? "" : title);
        }
        return response;
    }

    public static boolean copyToClipboard(String content) {
        try {
            ClipboardManager cmb = (ClipboardManager) CoreContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip gets no label; only the plain text content matters.
            cmb.setPrimaryClip(ClipData.newPlainText(null, content));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String encryptParams(String params, String ecryptType) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Only params carrying a userid are checked. The userid must equal the logged-in
            // user's id, otherwise "" is returned and nothing is encrypted.
            if (jsonObject.has("userid")) {
                String userId = jsonObject.getString("userid");
                String account = CommonManager.getInstance().getAccountManager().getData().getUserId();
                if (!TextUtils.isEmpty(account)) {
                    if (!account.equals(userId)) {
                        return "";
                    }
                } else {
                    // With no logged-in user, any userid in the params fails the check.
                    return "";
                }

            }
        } catch (Exception e) {
            // 参数无法按 JSON 解析时跳过用户校验
        }
        // Sets the type code passed to Encrypt: "finance" maps to 2, "underpants" to 3, and
        // anything else, including null, to 0.
        int type = 0;
        if (TextUtils.equals("finance", ecryptType)) {
            type = 2;
        } else if (TextUtils.equals("underpants", ecryptType)) {
            type = 3;
        }
        return Encrypt.getEncryptedParams(params, type);
    }

    public static String getUserAgent() {
        // Appends the client marker, after a space, to the shared network user agent.
        return UserAgentUtils.getUserAgent() + " examplenews_client";
    }

}
