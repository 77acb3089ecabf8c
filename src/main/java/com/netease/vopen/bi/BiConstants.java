/*
 * Holds the string constants used as analytics event names. Each value is a fixed public static
 * final string.
 */
package com.netease.vopen.bi;

public class BiConstants {
    public static final String BI_PMP_PAYCONFIRM = "pmp_payConfirm";

    public static final String BI_PCP_AP_CONTENT = "_ovX";

    // 课程内容列表点击
    public static final String BI_PCP_CONTENTLIST_CLICK = "pcp_contentList_click";
    // 付费购买点击
    public static final String BI_PCP_BUYBUTTON_CLICK = "pcp_buyButton_click";
    // 免费试看点击
    public static final String BI_PCP_FREETRIALBUTTON_CLICK = "pcp_freeTrialButton_click";
    // 免费课程-课程列表点击
    public static final String BI_PCP_FREECONTENT_CLICK = "pcp_freeContent_click";
    // 付费课程-课程列表点击
    public static final String BI_PCP_PAIDCONTENT_CLICK = "pcp_paidContent_click";

    /**
     * The values in this group equal the constant names with the BI_ prefix removed.
     */
    public static final String BI_OC_DU = "OC_DU";
    public static final String BI_OC_TAB = "OC_TAB";
    public static final String BI_OC_LISTR = "OC_LISTR";
    public static final String BI_OC_CLICKCOURSE = "OC_CLICKCOURSE";


    public static final String BI_OPVX = "_opvX";
}
