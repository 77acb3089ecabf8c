/*
 * Keeps the signed-in account's data as static get/set pairs over one AccountConfigManager, using
 * one key per item: file tag, main and secondary accounts, login platform, token, SSN, login
 * bubble values, and the init key and id. Three getters also carry data over from deprecated keys.
 * When getMainAccount, getYdAccount or getLoginPlatform finds the new key unset or equal to its
 * fallback, it rebuilds the value from the old keys and writes it under the new key.
 * getMainAccount and getLoginPlatform also delete the old keys they read. Every other method
 * passes straight through to the manager.
 */
package com.netease.newsreader.common.newsconfig;

import android.text.TextUtils;

import com.netease.newsreader.common.newsconfig.account.AccountConfigManager;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ConfigAccount implements IPatchBean {

    @Deprecated
    protected static final String KEY_ACCOUNT = "account";
    @Deprecated
    protected static final String KEY_USER_BIND_SSN_MAIN_ACCOUNT = "key_user_bind_ssnmainaccount";

    /**
     * 旧版本的登录平台
     */
    @Deprecated
    protected static final String KEY_BINDLOGINTYPE = "bindlogintype";
    /**
     * 旧版本的手机号注册标志
     */
    @Deprecated
    protected static final String KEY_MOBILE = "ismobile";
    /**
     * 文件区分user的命名
     */
    private static final String KEY_ACCOUNT_FILE_TAG = "key_account_file_tag";
    /**
     * 主文件的账号
     */
    private static final String KEY_MAIN_ACCOUNT = "key_main_account";
    /**
     * 云捷账号
     */
    private static final String KEY_YD_ACCOUNT = "key_yd_account";
    /**
     * 账号系统登录平台
     */
    private static final String KEY_LOGIN_PLATFORM = "key_login_platform";
    /**
     * token
     */
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SSN = "SSN";
    // 起泡
    private static final String KEY_LOGIN_BUBBLE_PHONE = "key_login_bubble_phone";
    private static final String KEY_LOGIN_BUBBLE_HEADIMG = "key_login_bubble_headimg";
    private static final String KEY_LOGIN_BUBBLE_EMILE = "key_login_bubble_mail";
    private static final String KEY_LOGIN_BUBBLE_OTHER = "key_login_bubble_other";
    /**
     * 账号初始化所需的key和id
     */
    private static final String KEY_INITKEY = "initkey";
    private static final String KEY_INITID = "initid";

    static final long serialVersionUID = 2133883740908245849L;

    private static String TAG = "ConfigAccount";

    /**
     * Single store shared by every method here, created when the class is initialized.
     */
    protected static AccountConfigManager defaultConfig = new AccountConfigManager();


    public static void setFileTag(String value) {
        defaultConfig.setString(KEY_ACCOUNT_FILE_TAG, value);
    }

    public static String getFileTag(String defaultValue) {
        return defaultConfig.getString(KEY_ACCOUNT_FILE_TAG, defaultValue);
    }

    /**
     * 兼容升级逻辑
     */
    public static String getMainAccount(String defaultValue) {
        // A stored value equal to defaultValue is treated the same as no value, so the old keys
        // are consulted.
        String account = defaultConfig.getString(KEY_MAIN_ACCOUNT, defaultValue);
        if (TextUtils.equals(defaultValue, account)) {
            // The SSN-bound old account takes priority over the plain old account, but the plain
            // one is still copied below as the secondary account. Example: bound "b" and old "a"
            // give main "b" and secondary "a"; an empty bound value with old "a" gives "a" for
            // both.
            String mainAccount = defaultConfig.getString(KEY_USER_BIND_SSN_MAIN_ACCOUNT, "");
            String yunjieAccount = defaultConfig.getString(KEY_ACCOUNT, "");
            if (TextUtils.isEmpty(mainAccount)) mainAccount = yunjieAccount;
            if (!TextUtils.isEmpty(mainAccount)) {
                // Old keys are deleted only after a non-empty value was found. The secondary
                // account is written here too, because getYdAccount can no longer fall back to
                // KEY_ACCOUNT once that key is removed.
                defaultConfig.removeValue(KEY_USER_BIND_SSN_MAIN_ACCOUNT);
                defaultConfig.removeValue(KEY_ACCOUNT);
                setMainAccount(mainAccount);
                setYdAccount(yunjieAccount);
                account = mainAccount;
            }
        }

        // When neither old key holds anything, nothing is written and the fallback-equal value is
        // returned unchanged.
        return account;
    }

    public static void setMainAccount(String value) {
        defaultConfig.setString(KEY_MAIN_ACCOUNT, value);
    }

    public static void setYdAccount(String value) {
        defaultConfig.setString(KEY_YD_ACCOUNT, value);
    }

    public static String getYdAccount(String defaultValue) {
        String account = defaultConfig.getString(KEY_YD_ACCOUNT, defaultValue);
        // Unlike getMainAccount, this reads the old key without deleting it, so a later
        // getMainAccount call can still carry it over.
        if (TextUtils.equals(defaultValue, account)) {
            String oldAccount = defaultConfig.getString(KEY_ACCOUNT, defaultValue);
            if (!TextUtils.isEmpty(oldAccount)) {
                defaultConfig.setString(KEY_YD_ACCOUNT, oldAccount);
                account = oldAccount;
            }
        }
        return account;
    }

    public static void setLoginPlatform(String value) {
        defaultConfig.setString(KEY_LOGIN_PLATFORM, value);
    }

    public static String getLoginPlatform() {
        // "notlogin" serves as both the fallback and a storable value, so either case runs the
        // carry-over below.
        String loginPlatform = defaultConfig.getString(KEY_LOGIN_PLATFORM, "notlogin");
        if (TextUtils.equals(loginPlatform, "notlogin")) {
            loginPlatform = defaultConfig.getString(KEY_BINDLOGINTYPE, "");
            if (TextUtils.isEmpty(loginPlatform)) {
                // Order of precedence: a non-empty old bindlogintype value first; then a true old
                // mobile flag gives "phone"; then any non-empty old account key gives "mail";
                // otherwise the result is "notlogin".
                if (defaultConfig.getBoolean(KEY_MOBILE, false)) {
                    loginPlatform = "phone";
                } else {
                    String account = defaultConfig.getString(KEY_USER_BIND_SSN_MAIN_ACCOUNT, "");
                    String yunjieAccount = defaultConfig.getString(KEY_ACCOUNT, "");
                    if (!TextUtils.isEmpty(account) || !TextUtils.isEmpty(yunjieAccount)) {
                        loginPlatform = "mail";
                    } else {
                        loginPlatform = "notlogin";
                    }
                }
            }
            // Every branch leaves loginPlatform non-empty here, so the result is stored and both
            // old platform keys are deleted. A stored "notlogin" still re-enters this block on
            // later calls, and it becomes "mail" if an old account key is still present.
            if (!TextUtils.isEmpty(loginPlatform)) {
                setLoginPlatform(loginPlatform);
                defaultConfig.removeValue(KEY_BINDLOGINTYPE);
                defaultConfig.removeValue(KEY_MOBILE);
            }
        }
        return loginPlatform;
    }

    public static void setAccountToken(String value) {
        defaultConfig.setString(KEY_TOKEN, value);
    }

    /**
     * Returns the token as stored, with no carry-over from older keys.
     */
    public static String getAccountToken(String defaultValue) {
        return defaultConfig.getString(KEY_TOKEN, defaultValue);
    }

    /**
     * 账号系统的ssn
     *
     * @param value
     */
    public static void setSsn(String value) {
        defaultConfig.setString(KEY_SSN, value);
    }

    public static String getSsn(String defaultValue) {
        return defaultConfig.getString(KEY_SSN, defaultValue);
    }

    public static void setLoginBubblePhone(String value) {
        defaultConfig.setString(KEY_LOGIN_BUBBLE_PHONE, value);
    }

    public static String getLoginBubblePhone(String defaultValue) {
        return defaultConfig.getString(KEY_LOGIN_BUBBLE_PHONE, defaultValue);
    }

    public static void setLoginBubbleHeadImg(String value) {
        defaultConfig.setString(KEY_LOGIN_BUBBLE_HEADIMG, value);
    }

    public static String getLoginBubbleHeadImg(String defaultValue) {
        return defaultConfig.getString(KEY_LOGIN_BUBBLE_HEADIMG, defaultValue);
    }

    public static void setLoginBubbleMail(String value) {
        defaultConfig.setString(KEY_LOGIN_BUBBLE_EMILE, value);
    }

    public static String getLoginBubbleMail(String defaultValue) {
        return defaultConfig.getString(KEY_LOGIN_BUBBLE_EMILE, defaultValue);
    }

    public static void setLoginBubbleThird(String value) {
        defaultConfig.setString(KEY_LOGIN_BUBBLE_OTHER, value);
    }

    public static String getLoginBubbleThird(String defaultValue) {
        return defaultConfig.getString(KEY_LOGIN_BUBBLE_OTHER, defaultValue);
    }

    /**
     * 账号初始化所需的key
     */
    public static void setAccountInitKey(String value) {
        defaultConfig.setString(KEY_INITKEY, value);
    }

    public static String getAccountInitKey(String defaultValue) {
        return defaultConfig.getString(KEY_INITKEY, defaultValue);
    }

    public static void setAccountInitD(String value) {
        defaultConfig.setString(KEY_INITID, value);
    }

    public static String getAccountInitD(String defaultValue) {
        return defaultConfig.getString(KEY_INITID, defaultValue);
    }
}
