/*
 * Remembers how the user last logged in so a login bubble can show it, storing one kind at a time
 * by blanking the others.
 */
package com.netease.newsreader.common.account.anim;

import android.text.TextUtils;

import com.netease.newsreader.common.newsconfig.ConfigAccount;

public class LoginBubbleHelper {
    /**
     * Checks third-party first, then phone, and falls back to "mail" even if no mail is stored.
     * For example, an empty third name and a stored phone yield "phone", while a stored third name
     * is returned itself as the type.
     */
    public static String getLoginBubbleType() {
        String thirdName = ConfigAccount.getLoginBubbleThird("");
        if (!TextUtils.isEmpty(thirdName)) {
            return thirdName;
        }
        String phone = ConfigAccount.getLoginBubblePhone("");
        if (!TextUtils.isEmpty(phone)) {
            return "phone";
        }

        return "mail";
    }

    /**
     * 保存手机气泡信息
     */
    public static void saveBubblePhone(String phone) {
        ConfigAccount.setLoginBubblePhone(phone);
        ConfigAccount.setLoginBubbleMail("");
        ConfigAccount.setLoginBubbleThird("");
        ConfigAccount.setLoginBubbleHeadImg("");
    }

    /**
     * 保存邮箱登陆气泡信息
     */
    public static void saveBubbleMail(String mail) {
        ConfigAccount.setLoginBubbleMail(mail);
        ConfigAccount.setLoginBubblePhone("");
        ConfigAccount.setLoginBubbleThird("");
        ConfigAccount.setLoginBubbleHeadImg("");
    }

    /**
     * 保存第三方登陆气泡信息
     */
    public static void saveBubbleThird(String third) {
        // Unlike the phone and mail savers, this leaves the stored head image as it is.
        ConfigAccount.setLoginBubbleThird(third);
        ConfigAccount.setLoginBubblePhone("");
        ConfigAccount.setLoginBubbleMail("");
    }
}
