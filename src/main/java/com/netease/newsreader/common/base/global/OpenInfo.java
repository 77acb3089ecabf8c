/*
 * Static store for an id and data pair: setOpenInfo logs both and overwrites them, and
 * clearOpenInfo goes through it to reset both to empty strings, so clears are logged too.
 */
package com.netease.newsreader.common.base.global;

import com.netease.cm.core.log.Logger;

public class OpenInfo {

    public static String openId = "";

    public static String openData = "";

    public static String getOpenId() {
        return openId;
    }

    public static String getOpenData() {
        return openData;
    }


    public static void setOpenInfo(String id, String data) {
        Logger.log("OpenInfo", "setOpenInfo:" + id + ";" + data);
        openId = id;
        openData = data;
    }

    public static void clearOpenInfo() {
        setOpenInfo("", "");
    }
}
