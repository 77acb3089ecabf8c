/*
 * Gson bean for a navigation bar setup made of a mode string, a Theme with colours and title
 * visibility, and Buttons. Buttons holds close and back entries plus a list of optional entries,
 * and each entry has an icon, an alternative icon and an action string. OffLineResManager keeps
 * one Buttons per configured URL and preloads their icons.
 */
package com.netease.sdk.h5default.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class SetNavBar  implements IGsonBean, IPatchBean {

    private static final long serialVersionUID = 144659409582419685L;

    public static final String TYPE_MODE = "lite";

    private String mode;

    private Theme theme;

    private Buttons buttons;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public Buttons getButtons() {
        return buttons;
    }

    public void setButtons(Buttons buttons) {
        this.buttons = buttons;
    }

    public static class Theme implements IGsonBean, IPatchBean {

        private static final long serialVersionUID = -1826185304179997004L;

        public String backgroundColor;
        public String titleColor;
        /**
         * The initializer makes a missing titleVisible key in the JSON stay true, because Gson
         * uses the no-argument constructor here.
         */
        public boolean titleVisible = true;
    }

    public static class Optional implements IGsonBean, IPatchBean {

        private static final long serialVersionUID = -8761884258644622226L;

        public String icon;
        public String iconAlt;
        /**
         * action
         * preset-refresh
         * preset-share
         * preset-search
         * preset-menu
          */
        public String action;

    }

    public static class Buttons implements IGsonBean, IPatchBean {

        private static final long serialVersionUID = 2085468787893391687L;

        /**
         * close, back and the list entries may each be null. runPreRequests checks for null and
         * for an empty icon before preloading.
         */
        public Optional close;
        public Optional back;
        public List<Optional> optional;
    }


    /**
     * Holds the same preset action values that are listed in Optional's action comment.
     */
    public static final String ACTON_REFRESH = "preset-refresh";
    public static final String ACTON_SHARE = "preset-share";
    public static final String ACTON_SEARCH = "preset-search";
    public static final String ACTON_MENU = "preset-menu";

}
