/*
 * An immutable set of switches built once through the nested Builder: each builder setter records
 * one value and returns the builder for chaining, and build copies the current values into final
 * fields that never change afterwards.
 */
package com.netease.newsreader.common.account.config;

/**
 * Which third-party logins the host app offers, and the tip shown when a disabled one is tapped.
 * All are on unless the builder turns them off.
 */
public class AccountConfig {

    private final boolean sinaLoginEnabled;
    private final boolean qqLoginEnabled;
    private final boolean weixinLoginEnabled;
    private final String loginDisabledTip;

    private AccountConfig(Builder builder) {
        this.sinaLoginEnabled = builder.sinaLoginEnabled;
        this.qqLoginEnabled = builder.qqLoginEnabled;
        this.weixinLoginEnabled = builder.weixinLoginEnabled;
        this.loginDisabledTip = builder.loginDisabledTip;
    }

    public boolean isSinaLoginEnabled() {
        return sinaLoginEnabled;
    }

    public boolean isQqLoginEnabled() {
        return qqLoginEnabled;
    }

    public boolean isWeixinLoginEnabled() {
        return weixinLoginEnabled;
    }

    public String getLoginDisabledTip() {
        return loginDisabledTip;
    }

    public static class Builder {
        private boolean sinaLoginEnabled = true;
        private boolean qqLoginEnabled = true;
        private boolean weixinLoginEnabled = true;
        private String loginDisabledTip = "";

        public Builder sinaLoginEnabled(boolean enabled) {
            this.sinaLoginEnabled = enabled;
            return this;
        }

        public Builder qqLoginEnabled(boolean enabled) {
            this.qqLoginEnabled = enabled;
            return this;
        }

        public Builder weixinLoginEnabled(boolean enabled) {
            this.weixinLoginEnabled = enabled;
            return this;
        }

        public Builder loginDisabledTip(String tip) {
            // A null tip is stored as "", so getLoginDisabledTip never returns null, whether or
            // not the builder set a tip.
            this.loginDisabledTip = tip == null ? "" : tip;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so a builder can be
         * changed and built again without affecting configs built before.
         */
        public AccountConfig build() {
            return new AccountConfig(this);
        }
    }
}
