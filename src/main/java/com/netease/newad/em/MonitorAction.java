/*
 * Lists event kinds, each with a unique integer code from 0 to 23 and a string name, plus a NONE
 * fallback; getMonitorAction turns a received code back into its constant.
 */
package com.netease.newad.em;

import java.io.Serializable;

public enum MonitorAction implements Serializable {
    SHOW(0, "show"),
    CLICK(1, "click"),
    PLAY_START(2, "play_start"),
    PLAY_PAUSE(3, "play_pause"),
    PLAY_END(4, "play_end"),

    DOWNLOAD(5, "download"),
    VIDEO_QUIT_INTERVAL(6, "video_quit_interval"),
    SKIP_INTERVAL(7, "skip_interval"),
    CLICK_DETAIL(8, "click_detail"),
    SEEN(9, "seen"),
    CONTINUE(10, "continue"),
    CLICK_FORM(11, "click_form"),
    CLICK_CALL(12, "click_call"),
    DOWNLOAD_PAUSE(13, "download_pause"),
    DOWNLOAD_CONTINUE(14, "download_continue"),
    DOWNLOAD_SETUP(15, "download_setup"),
    DOWNLOAD_RESTART(16, "download_restart"),
    DOWNLOAD_OPEN(17, "download_open"),
    DOWNLOAD_FINISH(18, "download_finish"),
    FEEDBACK(19, "feedback"),
    CLOSE_FUBIAO(20, "close"),
    VIEWMAP_LBS(21, "view_map"),
    CALLAPP(22, "call_app"),
    INSTALL_COMPLETION(23, "install_completion"),
    NONE(Integer.MAX_VALUE, "none");

    private int action;
    private String name;

    MonitorAction(int action, String name) {
        this.action = action;
        this.name = name;
    }

    /**
     * Linear scan of values() in declaration order, returning the first constant whose code
     * matches; e.g. 9 gives SEEN and 24 gives NONE. NONE's Integer.MAX_VALUE code keeps it clear
     * of real codes, and passing that value also returns NONE.
     */
    public static MonitorAction getMonitorAction(int action) {
        for (MonitorAction monitorAction : MonitorAction.values()) {
            if (monitorAction.getAction() == action) {
                return monitorAction;
            }
        }
        return NONE;
    }

    public int getAction() {
        return this.action;
    }

    public String getName() {
        return this.name;
    }


}
