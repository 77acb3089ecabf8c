/*
 * Argument builder for the bind-info screen. Each fluent setter stores a value in its field and
 * also writes it into an internal Bundle, so build() returns a Bundle holding everything set so
 * far. convert does the reverse: it reads the phone bean, the mail bean and the source string from
 * a received Bundle into the fields and leaves the internal Bundle untouched. Both beans travel as
 * Serializable values under fixed keys.
 */
package com.netease.newsreader.common.account.router.bean;

import android.os.Bundle;

import com.netease.newsreader.common.account.bean.BindInfoBean;
import com.netease.newsreader.common.account.bean.BindMailBean;
import com.netease.newsreader.common.base.builder.INRBundleBuilder;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class AccountBindInfoArgs implements INRBundleBuilder, IPatchBean {
    static final long serialVersionUID = -3113771296416135828L;
    private static final String PARAM_BIND_PHONE_BEAN = "param_bind_phone_bean";
    private static final String PARAM_BIND_FROM = "param_bind_from";
    private static final String PARAM_BIND_MAIL_BEAN = "param_bind_mail_bean";
    /**
     * build() returns this same instance, not a copy, so setters called after build() still change
     * the returned Bundle.
     */
    private Bundle bundle = new Bundle();

    private BindInfoBean bindPhoneBean;
    private BindMailBean.BindMailDataBean bindMailBean;
    private String bindFrom;


    @Override
    public Bundle build() {
        return bundle;
    }

    @Override
    public AccountBindInfoArgs convert(Bundle bundle) {
        if (bundle != null) {
            // The casts assume the values were stored by the matching setters; a missing key
            // yields null.
            this.bindPhoneBean = (BindInfoBean) bundle.getSerializable(PARAM_BIND_PHONE_BEAN);
            this.bindFrom = bundle.getString(PARAM_BIND_FROM);
            this.bindMailBean = (BindMailBean.BindMailDataBean) bundle.getSerializable(PARAM_BIND_MAIL_BEAN);
        }
        return this;
    }

    public BindInfoBean getBindPhoneBean() {
        return bindPhoneBean;
    }

    public String getBindFrom() {
        return bindFrom;
    }

    public AccountBindInfoArgs bindPhoneBean(BindInfoBean bindPhoneBean) {
        this.bindPhoneBean = bindPhoneBean;
        bundle.putSerializable(PARAM_BIND_PHONE_BEAN, bindPhoneBean);
        return this;
    }

    public AccountBindInfoArgs bindFrom(String bindFrom) {
        this.bindFrom = bindFrom;
        bundle.putString(PARAM_BIND_FROM, bindFrom);
        return this;
    }

    public BindMailBean.BindMailDataBean getBindMailBean() {
        return bindMailBean;
    }

    public AccountBindInfoArgs bindMailBean(BindMailBean.BindMailDataBean bindMailBean) {
        this.bindMailBean = bindMailBean;
        bundle.putSerializable(PARAM_BIND_MAIL_BEAN, bindMailBean);
        return this;
    }

}
