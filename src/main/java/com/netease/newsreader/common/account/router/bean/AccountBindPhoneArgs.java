/*
 * Argument builder for the bind-phone screen with three strings: a galaxy source, a username and a
 * bind source. Each setter writes its value into the field and into the internal Bundle, and
 * build() returns that Bundle. convert reads all three values back from a received Bundle without
 * replacing the internal one.
 */
package com.netease.newsreader.common.account.router.bean;

import android.os.Bundle;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class AccountBindPhoneArgs implements INRBundleBuilder, IPatchBean {
    static final long serialVersionUID = -3610636858035424113L;
    private static final String PARAM_BIND_GALAXY_FROM = "param_bind_galaxy_from";
    private static final String PARAM_USERNAME = "param_username";
    private static final String PARAM_SHOW_BIND_REWARD_HINT = "param_show_bind_reward_hint";
    /**
     * Returned as-is by build(), so later setter calls are visible to anyone holding the built
     * Bundle.
     */
    private Bundle bundle = new Bundle();


    private String bindGalaxyFrom;
    private String username;
    private String bindFrom;

    public static final String BIND_FROM_COMMENT = "bind_from_comment";

    @Override
    public Bundle build() {
        return bundle;
    }

    @Override
    public AccountBindPhoneArgs convert(Bundle bundle) {
        if (bundle != null) {
            this.bindGalaxyFrom = bundle.getString(PARAM_BIND_GALAXY_FROM);
            this.username = bundle.getString(PARAM_USERNAME);
            // bindFrom is read from the param_show_bind_reward_hint key, the same key bindFrom()
            // writes, so a value set there round-trips through build() and convert.
            this.bindFrom = bundle.getString(PARAM_SHOW_BIND_REWARD_HINT);
        }
        return this;
    }

    public String getBindGalaxyFrom() {
        return bindGalaxyFrom;
    }

    public String getUsername() {
        return username;
    }

    public String getBindFrom() {
        return bindFrom;
    }

    public AccountBindPhoneArgs bindGalaxyFrom(String bindGalaxyFrom) {
        this.bindGalaxyFrom = bindGalaxyFrom;
        bundle.putString(PARAM_BIND_GALAXY_FROM, bindGalaxyFrom);
        return this;
    }

    public AccountBindPhoneArgs username(String username) {
        this.username = username;
        bundle.putString(PARAM_USERNAME, username);
        return this;
    }

    public AccountBindPhoneArgs bindFrom(String bindFrom) {
        this.bindFrom = bindFrom;
        bundle.putString(PARAM_SHOW_BIND_REWARD_HINT, bindFrom);
        return this;
    }
}
