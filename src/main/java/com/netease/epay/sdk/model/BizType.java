/*
 * Defines integer codes for the SDK's internal business flows and turns a code into a lowercase
 * label through getBizTypeString. Callers pass the int around and ask for the label when they need
 * text. Codes with no case in the switch, such as CONID and H5ONLINEBANK, come back as "unknown".
 */
package com.netease.epay.sdk.model;

/**
 * Holds only constants and one static method, so it is used without an instance.
 */
public class BizType {

    //epay sdk内部的业务类型
    //去支付
    public static final int Epay = 1;
    //充值
    public static final int DEPOSIT = 2;
    //提现
    public static final int WITHDRAW = 3;
    //修改密码
    public static final int MODIFY_PWD = 901;
    //设置密码
    public static final int SET_PWD = 902;
    //找回密码
    public static final int FORGET_PWD = 903;
    //绑卡（只绑定）
    public static final int ADD_CARD = 803;
    //绑卡支付（绑卡并且支付）
    public static final int ADD_CARD_PAY = 802;
    /**
     * Has no comment of its own; getBizTypeString labels it "close_general".
     */
    public static final int CLOSE_GENERAL = 905;
    //开通指纹
    public static final int OPEN_FINGERPRINT = 906;
    //关闭指纹
    public static final int CLOSE_FINGERPRINT = 907;
    //查询指纹状态
    public static final int QUERY_FINGERPRINT = 908;
    //升级账户
    public static final int UPGRADE_IDENTITY = 909;
    //实名
    public static final int IDENTIFY = 910;
    //短密码校验
    public static final int VERIFY_SHORT_PWD = 911;
    //人脸识别
    public static final int VERIFY_FACE = 912;
    /**
     * getBizTypeString labels it "rsa_certificate".
     */
    public static final int RSA_CERTIFICATE = 913;
    //分期激活
    public static final int CREDITPAY_ACTIVATE = 914;
    //分期支付
    public static final int CREDITPAY_PAY = 915;
    /**
     * getBizTypeString labels it "creditpay_postloan".
     */
    public static final int CREDITPAY_POSTLOAN = 916;
    //长密码校验
    public static final int VERIFY_LONG_PWD = 917;
    //短信校验
    public static final int VERIFY_SMS = 918;
    //指纹校验
    public static final int VERIFY_FINGER = 919;
    //分期查询账号状态
    public static final int CREDITPAY_QUERY_ACCOUNT_STATUS = 920;
    //分期Banner
    public static final int CREDITPAY_ACTIVITY = 921;
    /**
     * Has no case in getBizTypeString, so its label is "unknown".
     */
    public static final int CONID = 940;
    //跳转银行H5页面完成支付
    public static final int H5ONLINEBANK = 932;
    public static final int PRE_PAY = 933;

    /**
     * Maps a code to its label through a switch on the constants above. Every case value must stay
     * distinct or the class will not compile. For example, 802 matches ADD_CARD_PAY and returns
     * "add_card_pay", while 940 (CONID) and 932 (H5ONLINEBANK) match no case and fall through to
     * "unknown".
     */
    public static String getBizTypeString(int bizType) {
        switch (bizType) {
            case Epay:
                return "epay";
            case DEPOSIT:
                return "deposit";
            case WITHDRAW:
                return "withdraw";
            case MODIFY_PWD:
                return "modify_pwd";
            case SET_PWD:
                return "set_pwd";
            case FORGET_PWD:
                return "forget_pwd";
            case ADD_CARD:
                return "add_card";
            case ADD_CARD_PAY:
                return "add_card_pay";
            case CLOSE_GENERAL:
                return "close_general";
            case OPEN_FINGERPRINT:
                return "open_fingerprint";
            case CLOSE_FINGERPRINT:
                return "close_fingerprint";
            case QUERY_FINGERPRINT:
                return "query_fingerprint";
            case UPGRADE_IDENTITY:
                return "upgrade_identity";
            case IDENTIFY:
                return "identify";
            case VERIFY_SHORT_PWD:
                return "verify_short_pwd";
            case VERIFY_FACE:
                return "verify_face";
            case RSA_CERTIFICATE:
                return "rsa_certificate";
            case CREDITPAY_ACTIVATE:
                return "creditpay_activate";
            case CREDITPAY_PAY:
                return "creditpay_pay";
            case CREDITPAY_POSTLOAN:
                return "creditpay_postloan";
            case VERIFY_LONG_PWD:
                return "verify_long_pwd";
            case VERIFY_SMS:
                return "verify_sms";
            case VERIFY_FINGER:
                return "verify_finger";
            case CREDITPAY_QUERY_ACCOUNT_STATUS:
                return "creditpay_query_account_status";
            case CREDITPAY_ACTIVITY:
                // This label is not a lowercased copy of the constant name as in the other cases;
                // it inserts "banner".
                return "creditpay_banner_activity";
            case PRE_PAY:
                return "pre_pay";
            // Any other int, including zero and negative values, yields "unknown" rather than null
            // or an exception.
            default:
                return "unknown";
        }
    }
}
