/*
 * Holds one popup config with no setters: every value comes in through a constructor and is read
 * back through getters, so changing a popup means building a new instance.
 */
package com.netease.nr.base.db.tableManager;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

/**
 * 数据库存储的弹窗配置信息 (PopupTable row of PopupConfigStore). state: 1 ready to show, 0 image
 * still caching, 2 retired.
 */
public class BeanPopupConfig implements IGsonBean, IPatchBean {

    private String minVersion;
    /**
     * An int, while minVersion beside it is a String.
     */
    private int version;
    /**
     * start and end are Strings; nothing here parses them or checks that start comes before end.
     */
    private String start;
    private String end;
    private int realTime;
    private int style;
    private String image;
    private String content;
    private String entryText;
    private String skipTo;
    /**
     * The class comment names only 0, 1 and 2, but nothing here rejects other values.
     */
    private int state;
    private boolean forceInMain;
    private boolean urlMacroReplace;

    /**
     * Takes minVersion as a String and version as an int; a call that starts with (String, int,
     * ...) picks this constructor.
     */
    public BeanPopupConfig(String minVersion, int version, String start, String end, int realTime, int style, String image, String content, String entryText, String skipTo, int state, boolean forceInMain, boolean urlMacroReplace) {
        this.minVersion = minVersion;
        this.version = version;
        this.start = start;
        this.end = end;
        this.realTime = realTime;
        this.style = style;
        this.image = image;
        this.content = content;
        this.entryText = entryText;
        this.skipTo = skipTo;
        this.state = state;
        this.forceInMain = forceInMain;
        this.urlMacroReplace = urlMacroReplace;
    }

    /**
     * Same as above with version first, the order PopupConfigStore reads the table in.
     */
    public BeanPopupConfig(int version, String minVersion, String start, String end, int realTime, int style, String image, String content, String entryText, String skipTo, int state, boolean forceInMain, boolean urlMacroReplace) {
        // Swaps the first two arguments back and delegates, so new BeanPopupConfig(3, "5.0", ...)
        // and new BeanPopupConfig("5.0", 3, ...) hold the same values. Only the types of the first
        // two arguments choose between the constructors, so swapping those two literals picks the
        // other constructor and gives the same result.
        this(minVersion, version, start, end, realTime, style, image, content, entryText, skipTo, state, forceInMain, urlMacroReplace);
    }

    public String getMinVersion() {
        return minVersion;
    }

    public int getVersion() {
        return version;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public int getRealTime() {
        return realTime;
    }

    public int getStyle() {
        return style;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getEntryText() {
        return entryText;
    }

    public String getSkipTo() {
        return skipTo;
    }

    public int getState() {
        return state;
    }

    public boolean isForceInMain() {
        return forceInMain;
    }

    public boolean isUrlMacroReplace() {
        return urlMacroReplace;
    }
}
