/*
 * Turns account strings of the form name@domain into text for account screens. It gives the part
 * before '@', a phone number with its middle digits masked, and a display name that hides bare
 * phone numbers and long id-like strings. It also picks a login-type key by domain and builds
 * localized title and description strings from resources. All methods are static and keep no
 * state. Four of them return "" for null or empty input, while the title and description methods
 * return that input unchanged.
 */
package com.netease.newsreader.common.account.anim;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.resource.ResourceIds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountNameUtils {
    /**
     * Matches the whole string only: an optional leading 'm' and then exactly 11 digits, so any
     * '@' part prevents a match.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^m?\\d{11}$");
    /**
     * Matches the whole string only: 24 or more characters drawn from digits, lowercase ASCII
     * letters and underscore. An uppercase letter or an '@' prevents a match.
     */
    private static final Pattern ACCOUNT_ID_PATTERN = Pattern.compile("^[\\da-z_]{24,}$");

    public static String getNameWithoutDomain(String account) {
        String displayName = "";
        if (!TextUtils.isEmpty(account)) {
            displayName = account;
            if (account.indexOf("@") > 0) {
                displayName = account.substring(0, account.indexOf("@"));
            }
        }
        return displayName;
    }

    /**
     * The phone number of a phone account ("m" prefix and domain dropped), with its middle four
     * digits hidden: 13812345678@mobile.163.com gives 138****5678. Other forms are returned bare.
     */
    public static String formatPhone(String account) {
        // Null input becomes "" here, so the checks below never see null.
        String number = getNameWithoutDomain(account);
        if (number.startsWith("m")) {
            number = number.substring(1);
        }
        if (number.length() == 11 && TextUtils.isDigitsOnly(number)) {
            // Keeps indices 0-2 and 7-10 and masks the four digits at indices 3-6.
            return number.substring(0, 3) + "****" + number.substring(7);
        }
        return number;
    }

    public static String getDisplayName(String account) {
        String displayName = "";
        if (!TextUtils.isEmpty(account)) {
            displayName = account;
            Matcher matcher = PHONE_PATTERN.matcher(account);
            Matcher idMatcher = ACCOUNT_ID_PATTERN.matcher(account);
            if (matcher.matches() || idMatcher.matches()) {
                displayName = "火星网友";
            } else if (account.indexOf("@") > 0) {
                displayName = account.substring(0, account.indexOf("@"));
            }
        }
        return displayName;
    }

    public static String getLoginType(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        String[] split = account.split("@");
        // A string made only of '@' characters splits to an empty array, because split drops
        // trailing empty strings.
        if (split.length <= 0) {
            return "";
        }
        String domain = split[split.length - 1];
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        if ("wx.163.com".equals(domain)) {
            return "weixin";
        }
        if ("sina.163.com".equals(domain)) {
            return "sina";
        }
        if ("mobile.163.com".equals(domain)) {
            return "phone";
        }
        if ("163.com".equals(domain)) {
            return "mail";
        }
        if ("tencent.163.com".equals(domain)) {
            return "qq";
        }
        if ("xiaomi.163.com".equals(domain)) {
            return "xiaomi";
        }
        return "mail";
    }

    /**
     * 获取账号登录方式的标题
     */
    public static String getLoginTypeTitle(String account) {
        // The suffix checks include the '@', so only whole domain endings match.
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        if (account.endsWith("@wx.163.com")) {
            return CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_weixin_login);
        } else if (account.endsWith("@sina.163.com")) {
            return CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_weibo_login);
        } else if (account.endsWith("@mobile.163.com")) {
            // For a phone login, the title comes from the main account when that account is set
            // and is not itself a phone account. The recursion stops after one step, because such
            // a main account cannot reach this branch again.
            String email = CommonManager.getInstance().getAccountManager().getData().getMainAccount();
            if (!TextUtils.isEmpty(email) && !email.endsWith("@mobile.163.com")) {
                return getLoginTypeTitle(email);
            } else {
                // Otherwise the domain is cut off and the bare number is returned, e.g.
                // "13812345678".
                return account.replace("@mobile.163.com", "");
            }
        } else if (account.endsWith("@tencent.163.com")) {
            return CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_qq_login);
        } else if (account.endsWith("@xiaomi.163.com")) {
            return CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_xiaomi_login);
        } else {
            return account;
        }
    }

    /**
     * 获取账号登录方式的描述
     */
    public static String getLoginTypeDescription(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        if (account.endsWith("@wx.163.com")) {
            return CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_weixin);
        } else if (account.endsWith("@sina.163.com")) {
            return CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_weibo);
        } else if (account.endsWith("@tencent.163.com")) {
            return CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_qq);
        } else if (account.endsWith("@xiaomi.163.com")) {
            return CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_xiaomi);
        } else {
            // There is no phone branch here, so phone accounts and any unmatched account fill the
            // email string's format argument with the full account.
            return CoreContext.getContext().getString(ResourceIds.StringIds.biz_account_email, account);
        }
    }
}
