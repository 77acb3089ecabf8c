/*
 * Options read by AccountRouter.startLogin: selected asks for the dialog form, and visible is
 * passed on as the onlyPhone flag of createLoginIntent.
 */
package com.netease.newsreader.common.account.router.bean;

public class LoginOptions {
    /**
     * Shared instance used when startLogin receives null; setSelected mutates and returns the
     * receiver, so calling it on DEFAULT changes the default for every later caller.
     */
    public final static LoginOptions DEFAULT = new LoginOptions();

    /**
     * Starts true with no setter here, so each instance reports visible as true.
     */
    private boolean visible = true;
    private boolean selected;

    public LoginOptions() {
    }

    public boolean getVisible() {
        return visible;
    }

    /**
     * 为true时以对话框的形式打开登录界面
     */
    public boolean getSelected() {
        return selected;
    }

    public LoginOptions setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }


}
