/*
 * Gathers the shared constants that the SDK's screens and network calls refer to by name instead
 * of repeating literals. Relative request paths ending in .htm sit beside the JSON field keys sent
 * with them, risk-challenge and face-detection type codes, intent extra keys, broadcast actions
 * and SharedPreferences keys. Every member is public static final and holds no changing state, so
 * no call order is needed. Two members are not literals: PHONE_MODEL_NAME joins Build.MODEL and
 * Build.MANUFACTURER with a space when the class first loads (model "SM-G9730" and maker "samsung"
 * give "SM-G9730 samsung"), and VIEW_TAG_KEY_RISK_LABEL is read from R.
 */
package com.netease.epay.sdk.base.core;

import com.netease.epay.sdk.base.R;

/**
 * 核心常量
 */
public class BaseConstants {

    public static final int SECRUITY_APP_ID = 101;// 业务号
    public static final String SENSETIME_LIC_FILE_NAME = "SenseID_OCR.lic";// OCR License文件名
    public static final String SECRET_CODE = "YOUR_SECRET_CODE";// 密钥

    // 根据token获得cookie
    public static final String GET_COOKIE_BY_TOKEN = "get_cookie_by_token.htm";

    // 查询银行列表
    public static final String queryBankListUrl = "query_bank_info.htm";
    // 根据卡号查询卡信息
    public static final String addCardNumUrl = "query_card_info.htm";

    // 获取身份证号和姓名
    public static final String get_identity_info = "get_identity_info.htm";

    // 查询是否需要人脸识别
    public static final String ifFaceDetect = "quhua/url/if_face_detect.htm";

    // 获取人脸识别License
    public static final String getFaceLicenceUrl = "get_face_detect_licence.htm";

    // 绑定银行卡发验证码
    public static final String signCardSmsUrl = "send_sign_authcode.htm";
    //绑定银行卡
    public static final String signCardUrl = "sign.htm";

    // 发送验证码
    public static final String SEND_AUTH_CODE = "send_auth_code.htm";
    /**
     * A JSON field name, not a path, so it carries no .htm suffix; the phone number goes under the
     * key mobile.
     */
    public static final String NET_KEY_mobile = "mobile";

    // 根据银行查询支付网关信息
    public static final String getPaygateInfo = "get_payGate_info_by_bank.htm";

    //公共提醒
    public static final String getCommonNotesUrl = "get_common_note.htm";

    //滑动验证
    public static final String SECURITY_VALIDATE = "security_validate.htm";

    // 拉起钱包完成按钮文案的key
    public static final String KEY_QVHUA_BTN_STRING = "qvhua_finishBtnString";

    // 检查密码
    public static final String validatePasswordUrl = "validate_pwd.htm";

    // 校验项的key
    public static final String NET_KEY_pwdValidItem = "pwdValidItem";
    /**
     * Field-name strings grouped under the check-item comment above; the NET_KEY_ prefix sets
     * these wire keys apart from the .htm paths, and only their string values reach the request.
     */
    public static final String NET_KEY_protectSmsValidItem = "protectSmsValidItem";
    public static final String NET_KEY_shortPwdValidItem = "shortPwdValidItem";
    public static final String NET_KEY_validContent = "validContent";

    // 获取风控信息
    public static final String riskSmsUrl = "get_risk_challenge_info.htm";

    /**
     * Risk-challenge type codes are plain strings, so compare them with equals; both voice
     * variants also begin with sms, so a startsWith("sms") test would match three codes, not one.
     */
    public static final String RISK_TYEP_SMS = "sms";// 手机短信
    public static final String RISK_TYEP_VOICE_MOBLIE = "sms_mobile_vvc";// 手机语音
    public static final String RISK_TYEP_VOICE_QP = "sms_qp_vvc";// 卡短信语音
    public static final String RISK_TYEP_GENERAL = "generalToken";// 通用token
    public static final String RISK_TYEP_PASS_CARD = "passProtectCard";// 通行证密保卡
    public static final String RISK_TYEP_FACE = "faceDetect";// 人脸识别
    public static final String RISK_TYEP_LONG_PWD = "payPassword";// 长密码

    // 获取账户信息
    public static final String getAccountInfo = "get_account_info.htm";
    // 设置密码（短密码）
    public static final String setPayPwdUrl = "set_short_pay_pwd.htm";

    // 查询预填手机号
    public static final String getPrefillMobilePhone = "get_prefill_mobile_phone.htm";

    // 开通指纹支付
    public static final String openFingerprintPay = "open_fingerprint_pay.htm";

    //设备指纹注册
    public static final String registDeviceUrl = "device_regist.htm";

    /**
     * A key rather than a message: the exit warnings for the set-password page are stored or
     * passed under this name.
     */
    public static final String KEY_SPP_EXIT_WARMING_INFOS = "key_setpd_exit_warming_infos";// 设置支付密码页面的退出提示语

    //拉起网易钱包的包名
    public static final String EPAY_APP_PKG_NAME = "com.netease.epay";
    public static final String GENERAL_MKEY_PKG_NAME = "com.netease.mkey";//mkey包名
    public static final int EPAY_APP_VERSION_CODE = 43;//网易钱包VersionCode
    //获取公钥
    public static final String getPublicKeyUrl = "get_ewallet_public_key.htm";
    //支付RCA签名数据的key
    public static final String JSON_KEY_PAY_RCA_SIGN_DATA="pay_rca_sign_data";
    //风控标签的view tag key
    public static final int VIEW_TAG_KEY_RISK_LABEL= R.id.epaysdk_risk_label_tag;

    /**
     * SharedPreferences key; changing its text, including the spelling sacn, would leave settings
     * saved under the old key unread.
     */
    public static final String SHARED_BANK_SCAN_OPEN = "epaysdk_bankcard_sacn_state";//扫卡设置sp的key
    /**
     * Broadcast action strings: a sender and a receiver match only when both use exactly this
     * text.
     */
    public final static String ACTION_BC_WANT_SCAN_BANK = "com.netease.epaysdk.scan.bankcard";//扫银行卡
    public final static String ACTION_BC_CHANGE_BANK ="com.netease.epaysdk.addcard.change.bank";//切换银行

    /**
     * Intent extra keys for screenshot feedback and for shutting the SDK after a web page; the
     * reading side must use the same key the writing side used.
     */
    public static final String INTENT_SCREENSHOT_FEEDBACK_TEMP_SHUT="epay_screenshot_temp_shut";
    public static final String INTENT_SCREENSHOT_FEEDBACK_FILE_PATH="epay_screenshot_file_path";
    public static final String INTENT_NEED_SHUT_SDK_AFTER_WEBPAGE_CODE="epaysdk_shutdown_after_web_page_code";
    public static final String INTENT_NEED_SHUT_SDK_AFTER_WEBPAGE_DESC="epaysdk_shutdown_after_web_page_desc";

    /**
     * The saved state uses 1 for open and -1 for closed, so an unset default of 0 matches neither
     * constant.
     */
    public static final String SHARED_SCREENSHOT_FEEDBACK_STATE="epaysdk_screen_feedback_state";
    public static final int SCREENSHOT_FEEDBACK_OPEN=1;
    public static final int SCREENSHOT_FEEDBACK_CLOSE=-1;

    /**
     * Face-detection business scene codes; three of them begin with verify, so test them with
     * equals rather than by prefix.
     */
    public static final String  FACE_BIZ_RISK="risk";
    public static final String  FACE_BIZ_VER="verify";
    public static final String  FACE_BIZ_VER_NOAUDIT="verify_noAudit";
    public static final String  FACE_BIZ_PROMOTE_LIMIT="promote_limit";
    public static final String  FACE_BIZ_VER_INSTALL_RSA="verify_installcertificate";

    //给原生的跳h5时需要的设置cookie的session
    public static final String WEBVIEW_NTES_COOKIE_KEY = "NTES_SESS";
    //给h5设置的UA区分（原生的不带此字段）
    public static final String WEBVIEW_USER_AGENT="epay163SDK";

    //公共常量
    public static final String PHONE_MODEL_NAME = android.os.Build.MODEL + " "
            + android.os.Build.MANUFACTURER;
    /**
     * Intent extra keys passed between add-card screens; a few, such as forget_pwdsms_certNum and
     * pay_order_amount, lack the addcard_ prefix, so search for them by value.
     */
    public static final String INTENT_ADDCARD_QUICKPAYID = "addcard_quickPayId";
    public static final String INTENT_ADDCARD_CHARGE_ID="addcard_chargeId";
    public static final String INTENT_ADDCARD_BANK_NAME = "addcard_bank_name";
    public static final String INTENT_ADDCARD_BANK_ID = "addcard_bank_id";
    public static final String INTENT_ADDCARD_CARD_TYPE = "addcard_card_type";
    public static final String INTENT_ADDCARD_IS_MUST_SETPWD = "addcardsms_must_set_pwd";
    public static final String INTENT_ADDCARD_IS_CREDIT = "addcard_is_credit";
    public static final String INTENT_ADDCARD_PHONE = "addcard_phone";
    public static final String INTENT_ADDCARD_CARD_NUMBER = "addcard_card_number";
    public static final String INTENT_ADDCARD_SUPPORT_BANKS = "addcard_support_banks";
    public static final String INTENT_ADDCARD_CVV2 = "addcard_cvv2";
    public static final String INTENT_ADDCARD_CREID_EXPIRE = "addcard_creditExpire";
    public static final String INTENT_ADDCARD_ACCOUNTNAME = "addcard_account_name";
    public static final String INTENT_ADDCARD_FORGET_CERT = "forget_pwdsms_certNum";
    public static final String INTENT_ADDCARD_SMS_ATTACH = "addcard_sms_attach";
    public static final String INTENT_ADDCARD_PREFILLMOBILE_QUICKPAYID = "prefill_mobile_quickpayid";
    public static final String INTENT_ADDCARD_PREFILLMOBILE_PHONETYPE = "prefill_mobile_phonetype";
    public static final String INTENT_ADDCARD_PAY_ORDER_AMOUNT = "pay_order_amount";
    public static final String CARD_TYPE_DEBIT = "debit";
    public static final String CARD_TYPE_CREDIT = "credit";
    public static final String FINISH_SELF = "finishSelf";
    /**
     * ACTION_BCE_ADD_CARD_QPID below is an extra key, not an action, despite its ACTION_ prefix:
     * its value is quickPayId.
     */
    public static final String ACTION_BCE_ADD_CARD_SUCCESS = "com.netease.epaysdk.add.card.suc";
    public static final String ACTION_BCE_ADD_CARD_QPID = "quickPayId";
    //收银台支付开始
    public static final String ACTION_BCE_PAY_START = "com.netease.epaysdk.pay.start";
    /**
     * Takes two %s arguments, the operationResp value then the detailMsg value:
     * String.format(FAIL_NET_RESPONSE_FORMAT, "FAIL", "timeout") yields
     * {"operationResp":"FAIL","detailMsg":"timeout"}; arguments go in verbatim, without escaping.
     */
    public static final String FAIL_NET_RESPONSE_FORMAT = "{\"operationResp\":\"%s\",\"detailMsg\":\"%s\"}";
}
