/*
 * Immutable routing settings made through Builder. Any field left unset stays null. RouterImpl
 * uses the app id and key to set up the router, and the scheme and authority to build the URIs it
 * opens.
 */
package com.netease.newsreader.support.router;

public class RouterConfig {

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getScheme() {
        return scheme;
    }

    public String getAuthority() {
        return authority;
    }

    private String appId;
    private String appKey;
    private String scheme;
    private String authority;

    /**
     * Values are copied when build runs, so later builder calls do not change an already built
     * config.
     */
    private RouterConfig(final Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.scheme = builder.scheme;
        this.authority = builder.authority;
    }

    public static class Builder {

        private String appId;
        private String appKey;
        private String scheme;
        private String authority;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder setAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public RouterConfig build() {
            return new RouterConfig(this);
        }

    }

}
