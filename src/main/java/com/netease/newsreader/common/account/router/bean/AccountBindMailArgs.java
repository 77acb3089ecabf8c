/*
 * Argument builder carrying one username to the bind-mail screen. username() writes it to the
 * field and to the internal Bundle under param_username, build() returns that Bundle, and convert
 * reads the value back.
 */
package com.netease.newsreader.common.account.router.bean;

import android.os.Bundle;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class AccountBindMailArgs implements INRBundleBuilder, IPatchBean {
    static final long serialVersionUID = 4876133328781318834L;
    private static final String PARAM_USERNAME = "param_username";
    private Bundle bundle = new Bundle();

    private String username;

    @Override
    public Bundle build() {
        return bundle;
    }

    @Override
    public AccountBindMailArgs convert(Bundle bundle) {
        if (bundle != null) {
            // A null bundle leaves username unchanged, while a Bundle lacking the key sets it to
            // null.
            this.username = bundle.getString(PARAM_USERNAME);
        }
        return this;
    }

    public String getUsername() {
        return username;
    }

    public AccountBindMailArgs username(String username) {
        this.username = username;
        bundle.putString(PARAM_USERNAME, username);
        return this;
    }
}
