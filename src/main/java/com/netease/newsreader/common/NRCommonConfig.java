/*
 * Holds the common module's immutable settings: a context, an app debug flag and an account
 * configuration. Instances are built only through the nested Builder, whose chained setters
 * collect values that build copies into the private constructor. After that, the config exposes
 * getters only.
 */
package com.netease.newsreader.common;

import android.content.Context;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.account.config.AccountConfig;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class NRCommonConfig implements IPatchBean {
    static final long serialVersionUID = 622883820935000475L;

    private Context context;

    /**
     * App 构建配置是否为 Debug
     */
    private boolean appBuildConfigDebug = false;

    /**
     * 账户系统配置
     */
    private AccountConfig accountConfig;

    private NRCommonConfig(Builder builder){
        this.context = builder.context;
        this.appBuildConfigDebug = builder.isDebug;
        this.accountConfig = builder.accountConfig;
    }

    public Context getContext() {
        // Falls back to CoreContext's context when the builder was given null, so a config built
        // with a null context still returns a usable context.
        return context == null ? CoreContext.getContext() : context;
    }


    public boolean isAppBuildConfigDebug() {
        return appBuildConfigDebug;
    }

    public AccountConfig getAccountConfig() {
        return accountConfig;
    }

    public static class Builder implements IPatchBean {
        static final long serialVersionUID = 4661188615416371894L;

        private Context context;

        /**
         * App 构建配置是否为 Debug
         */
        private boolean isDebug;

        /**
         * 账户系统配置
         */
        private AccountConfig accountConfig;

        /**
         * Only the context is required. isDebug defaults to false and accountConfig to null if
         * their setters are never called.
         */
        public Builder(Context context){
            this.context = context;
        }

        public Builder appBuildConfigDebug(boolean debug){
            isDebug = debug;
            return this;
        }

        public Builder accountConfig(AccountConfig accountConfig){
            this.accountConfig = accountConfig;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public NRCommonConfig build(){
            return new NRCommonConfig(this);
        }
    }
}
