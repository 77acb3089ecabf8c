/*
 * Argument builder carrying one phone number to the verify screen. phone() stores it in the field
 * and the internal Bundle, build() returns that Bundle, and convert reads it back.
 * AccountRouter.startVerifyForResult checks getPhone() with isGlobalPhoneNumber before launching,
 * so a builder without a phone is rejected there.
 */
package com.netease.newsreader.common.account.router.bean;

import android.os.Bundle;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class AccountVerifyArgs implements INRBundleBuilder, IPatchBean {
    static final long serialVersionUID = 6323426923291921002L;
    private static final String PARAM_PHONE = "param_phone";
    private Bundle bundle = new Bundle();


    private String phone;
    @Override
    public Bundle build() {
        return bundle;
    }

    @Override
    public AccountVerifyArgs convert(Bundle bundle) {
        if (bundle != null) {
            // Reads into the field only; the internal Bundle keeps whatever phone() last wrote.
            this.phone = bundle.getString(PARAM_PHONE);
        }
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public AccountVerifyArgs phone(String phone) {
        this.phone = phone;
        bundle.putString(PARAM_PHONE, phone);
        return this;
    }
}
