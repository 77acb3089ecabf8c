/*
 * Builds the server URLs, the cookie string and the flags used for network calls. Every URL is a
 * static final string fixed once, when the class is first loaded. The static block picks the two
 * base hosts from TEST, and later fields append paths to them or choose a host inline. The public
 * flags are not final, but changing TEST after the class has loaded leaves every built URL
 * unchanged.
 */
package com.netease.vopen.config;

import com.netease.vopen.Vopen;
import com.netease.vopen.utils.DeviceInfo;

/**
 * 网络接口常量
 */
public class NetConstants {

    /** 正式、测试环境标识（true则为测试环境） */
    public static boolean TEST = false;

    /** Debug标识 */
    public static boolean DEBUG = false;

    /** Test Ad标识 */
    public static boolean TEST_AD = false;

    /** Test Push标识 */
    public static boolean TEST_PUSH = false;

    public static final String KEY_SIGN = "YOUR_SIGN_KEY";

    public static final String URL_C_OPEN_DOMAIN = "https://api.courses.example";

    public static final String URL_VIP_OPEN_DOMAIN = "https://member.courses.example";

    public static final String TEST_URL_C_OPEN_DOMAIN = "https://staging-api.courses.example";

    public static final String URL_PAY_H5_TEST = "http://staging-web.courses.example";

    public static final String URL_PAY_PROTOCOL = "https://www.courses.example/special/purchase_agreement";

    /**
     * These base hosts are set by the static block below. Java runs static initializers top to
     * bottom, so that block must stay above the URL fields that read these hosts. Otherwise those
     * URLs would start with "null".
     */
    private static String VIP_OPEN_DOMAIN;
    private static String C_OPEN_DOMAIN;

    static {
        // In test mode both bases point at the staging API host, so VIP and course calls share one
        // server. Otherwise each uses its own domain.
        VIP_OPEN_DOMAIN = TEST ? TEST_URL_C_OPEN_DOMAIN:URL_VIP_OPEN_DOMAIN;
        C_OPEN_DOMAIN = TEST ? TEST_URL_C_OPEN_DOMAIN:URL_C_OPEN_DOMAIN;
    }

    /**
     * Fields are joined by '#': the literals android and 1.6.2, the device UDID, the literal
     * v11_course, the system version and the literal sdk. The UDID is computed once, at class
     * load, from whatever Vopen.getContext() returns at that moment.
     */
    public final static String HTTP_COOKIE = "ntes_open_client_i="
            + "android" + "#" + "1.6.2" + "#"
            + DeviceInfo.getUDID(Vopen.getContext()) + "#" + "v11_course" + "#"
            + DeviceInfo.getSystemVersion() + "#" + "sdk";

    /**
     * In test mode this uses the H5 test host, not the staging API host that C_OPEN_DOMAIN would
     * give.
     */
    public static final String URL_GET_MOBILE_TOKEN = (TEST ? URL_PAY_H5_TEST:C_OPEN_DOMAIN)
            + "/awakening/mob/user/changeMobToken.do";

    /**
     * This repeats the TEST choice inline instead of reading C_OPEN_DOMAIN, and yields the same
     * host.
     */
    public static final String IMG_URL_PREFREX2 = (TEST ? TEST_URL_C_OPEN_DOMAIN:URL_C_OPEN_DOMAIN)
            + "/thumbnail/?url=";

    /** SDK 专用 */
    public static final String URL_GET_TOKEN = C_OPEN_DOMAIN
            + "/open/mob/user/sdk/changeToken.do";

    /** 课程详情接口 */
    public static final String URL_PAY_COURSE_DETAIL = VIP_OPEN_DOMAIN
            + "/open/trade/mob/course/enc/detail.do";

    /** 课程描述 */
    public static final String URL_PAY_COURES_DESC = (TEST ? URL_PAY_H5_TEST:C_OPEN_DOMAIN)
            + "/mob/static/pay/courseDesc2.htm?courseId=%1$d";

    /**
     * This is the same page as the plain description URL plus a #night fragment. %1$d needs an
     * integral argument, so passing a String to String.format throws
     * IllegalFormatConversionException.
     */
    public static final String URL_PAY_COURES_DESC_NIGHT = (TEST ? URL_PAY_H5_TEST:C_OPEN_DOMAIN)
            + "/mob/static/pay/courseDesc2.htm?courseId=%1$d#night";

    /** 充值接口 */
    public static final String URL_PAY_RECHARGE = VIP_OPEN_DOMAIN
            + "/open/trade/mob/pay/recharge.do";

    /** 支付验证接口 */
    public static final String URL_PAY_RECHARGE_VERIFY = VIP_OPEN_DOMAIN
            + "/open/trade/mob/pay/recharge/verify.do";

    /** 获取购买的公开课列表 */
    public static final String URL_PAY_PURCHASED_COURSES = VIP_OPEN_DOMAIN
            + "/open/trade/mob/user/course/items.do";

    /**
     * Takes two string arguments, courseId and then price. For example, courseId 42 and price 990
     * give .../mobile/paysuccess?courseId=42&price=990&platform=opensdk.
     */
    public static final String URL_COLLECTOR_PAYSUCCESS_URL = (TEST ? URL_PAY_H5_TEST:VIP_OPEN_DOMAIN)
            + "/mobile/paysuccess?courseId=%1$s&price=%2$s&platform=opensdk";

    /**
     * Takes only the course id. In test mode it uses the H5 test host, otherwise the VIP base.
     */
    public static final String URL_COLLECTOR_RIGHT_URL = (TEST ? URL_PAY_H5_TEST:VIP_OPEN_DOMAIN)
            + "/mobile/filladdress?courseId=%1$s&platform=opensdk";

    /** 获取课程列表 */
    public static final String URL_PAY_COURES_LIST = VIP_OPEN_DOMAIN
            + "/open/trade/mob/course/enc/items.do";

    /** 获取视频解密Token */
    public static final String URL_GET_MEDIA_DECODE_TOKEN = VIP_OPEN_DOMAIN
            + "/open/trade/mob/play/enc/getTokens.do";


    /** 视频信息统计 */
    public static final String URL_DA_VIDEO_INFO = C_OPEN_DOMAIN + "/open/mob/common/video/collect.do";

    /** vMonitor接口 */
    public static final String URL_V_MONITOR = TEST ? "https://monitor.metrics.example":"https://monitor.metrics.example";
}
