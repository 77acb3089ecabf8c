/*
 * Collects the arguments for opening a user profile page through chained setters that each return
 * the same instance, then packs them into an Android Bundle. valid() only requires a non-empty id.
 * The from value never goes into the bundle and is read back only through getFrom.
 */
package com.netease.nr.biz.info.profile.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ProfileArgs implements IPatchBean {
    private String id;
    private boolean anonymous;
    private String tab;
    /**
     * Starts as an empty string, so getFrom returns "" rather than null unless from(null) is
     * called.
     */
    private String from = "";
    private boolean scrollToStick;

    public boolean valid() {
        return !TextUtils.isEmpty(id);
    }

    public ProfileArgs() {
        anonymous = false;
    }

    public ProfileArgs id(String id) {
        this.id = id;
        return this;
    }

    public ProfileArgs anonymous(boolean anonymous) {
        this.anonymous = anonymous;
        return this;
    }

    public ProfileArgs tab(String tabType) {
        tab = tabType;
        return this;
    }

    public ProfileArgs from(String from) {
        this.from = from;
        return this;
    }

    public ProfileArgs stick(boolean stick) {
        scrollToStick = stick;
        return this;
    }

    /**
     * Each call builds a new Bundle, so later setter calls do not change bundles already built.
     * The tab may be null, and page_type is always the fixed profile value.
     */
    public Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("profile_user_id_key", id);
        bundle.putBoolean("profile_anonymous_key", anonymous);
        bundle.putString("tab_type", tab);
        bundle.putString("page_type", "page_type_profile");
        bundle.putBoolean("args_scroll_to_stick", scrollToStick);
        return bundle;
    }

    public String getFrom() {
        return from;

    }

}
