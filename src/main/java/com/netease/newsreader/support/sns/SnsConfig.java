/*
 * Holds per-platform settings as Bundles keyed by platform name, plus the share provider and login
 * factory classes, all assembled through Builder. Each Builder setter stores a fresh Bundle under
 * its key, so a repeated call replaces the earlier one. Getters first check that the map exists,
 * then return "" when the platform key was never set. A platform that is set but lacks the
 * requested key yields null from Bundle.getString. Several public getters are aliases that forward
 * to another getter or to value().
 */
package com.netease.newsreader.support.sns;

import android.os.Bundle;

import com.netease.newsreader.support.sns.login.factory.LoginSnsFactory;
import com.netease.newsreader.support.sns.share.factory.ShareSnsProvider;

import java.util.HashMap;
import java.util.Map;

public class SnsConfig {
    /**
     * The map is the Builder's own instance, not a copy. Setters called on the Builder after
     * build() therefore still change this config, and every config built from one Builder shares
     * the map.
     */
    private Map<String, Bundle> configs = null;
    private Class<? extends ShareSnsProvider> shareClass;
    private Class<? extends LoginSnsFactory> loginClass;

    private SnsConfig(Builder builder) {
        this.configs = builder.configs;
        this.shareClass = builder.shareClass;
        this.loginClass = builder.loginClass;
    }

    public Class<? extends LoginSnsFactory> getLoginClass() {
        return loginClass;
    }

    public Class<? extends ShareSnsProvider> getShareClass() {
        return shareClass;
    }

    /**
     * For example, after setWx("a", "b") this returns "a"; without setWx it returns "".
     */
    public String getWxAppId() {
        checkConfigs();
        if (configs.containsKey("wx")) {
            return configs.get("wx").getString("appId");
        } else {
            return "";
        }
    }

    public String getSinaAppId() {
        checkConfigs();
        if (configs.containsKey("sina")) {
            return configs.get("sina").getString("appId");
        } else {
            return "";
        }
    }

    public String getSinaRedirectUrl() {
        checkConfigs();
        if (configs.containsKey("sina")) {
            return configs.get("sina").getString("redirectUrl");
        } else {
            return "";
        }
    }

    public String getDashenAppId() {
        checkConfigs();
        if (configs.containsKey("dashen")) {
            return configs.get("dashen").getString("appId");
        } else {
            return "";
        }
    }

    /**
     * 大神平台的整份配置（appId、appKey），未设置时为 null。
     */
    public Bundle getDashenConfig() {
        // Uses get without containsKey, so this returns null when never set. Otherwise it returns
        // the stored Bundle itself, and changes to it show up in later getters.
        checkConfigs();
        return configs.get("dashen");
    }

    public String getYixinAppId() {
        checkConfigs();
        if (configs.containsKey("yixin")) {
            return configs.get("yixin").getString("appId");
        } else {
            return "";
        }
    }

    public String getXiaomiAppId() {
        checkConfigs();
        if (configs.containsKey("xiaomi")) {
            return configs.get("xiaomi").getString("appId");
        } else {
            return "";
        }
    }


    public String getWxAppKey() {
        checkConfigs();
        if (configs.containsKey("wx")) {
            return configs.get("wx").getString("appKey");
        } else {
            return "";
        }
    }

    public String getSinaAppKey() {
        checkConfigs();
        if (configs.containsKey("sina")) {
            return configs.get("sina").getString("appKey");
        } else {
            return "";
        }
    }
    public String getQqAppKey() {
        checkConfigs();
        if (configs.containsKey("qq")) {
            return configs.get("qq").getString("appKey");
        } else {
            return "";
        }
    }


    public String getXiaomiAppKey() {
        checkConfigs();
        if (configs.containsKey("xiaomi")) {
            return configs.get("xiaomi").getString("appKey");
        } else {
            return "";
        }
    }

    public String getDefaultShareLogo() {
        checkConfigs();
        if (configs.containsKey("defaultShareLogo")) {
            // The logo URL sits under the key "defaultShareLogo" inside the Bundle stored under
            // the same key.
            return configs.get("defaultShareLogo").getString("defaultShareLogo");
        } else {
            return "";
        }
    }

    public String getXiaomiRedirectUrl() {
        checkConfigs();
        if (configs.containsKey("xiaomi")) {
            return configs.get("xiaomi").getString("redirectUrl");
        } else {
            return "";
        }
    }

    /**
     * 某平台的某项配置，平台未设置时为 ""。
     */
    private String value(String platform, String key) {
        // Same lookup as the named getters, shared by getQQAppId and getYixinAppKey.
        checkConfigs();
        return configs.containsKey(platform) ? configs.get(platform).getString(key) : "";
    }

    // 调用方使用的同义 getter

    public Class<? extends LoginSnsFactory> getLoginSnsFactoryClass() {
        return getLoginClass();
    }

    public Class<? extends ShareSnsProvider> getProviderClass() {
        return getShareClass();
    }

    /**
     * Returns the "wx" appId, not another platform's.
     */
    public String getAppId() {
        return getWxAppId();
    }

    public String getWeixinAppId() {
        return getWxAppId();
    }

    /**
     * The secret aliases return the stored appKey; e.g. getWxAppSecret() returns the second
     * argument of setWx.
     */
    public String getWxAppSecret() {
        return getWxAppKey();
    }

    public String getSinaAppSecret() {
        return getSinaAppKey();
    }

    /**
     * Reads the "qq" appId that setQq stores, which no other getter returns.
     */
    public String getQQAppId() {
        return value("qq", "appId");
    }

    public String getXmAppId() {
        return getXiaomiAppId();
    }

    public String getXmAppSecret() {
        return getXiaomiAppKey();
    }

    public String getXmRedirectUrl() {
        return getXiaomiRedirectUrl();
    }

    public String getYxAppId() {
        return getYixinAppId();
    }

    public String getYixinAppKey() {
        return value("yixin", "appKey");
    }

    public String getGodLikeAppId() {
        return getDashenAppId();
    }

    /**
     * Returns the "dashen" appId, the same value as getGodLikeAppId.
     */
    public String getUserId() {
        return getDashenAppId();
    }

    public String getDefaultShareImageUrl() {
        return getDefaultShareLogo();
    }

    /**
     * Throws IllegalStateException only when configs is null, which can happen because
     * Builder.configs is a public field that can be set to null before build().
     */
    private void checkConfigs() {
        if (configs == null) {
            throw new IllegalStateException("mConfigs must not be null.");
        }
    }

    /**
     * The map starts empty, so a config built without setters returns "" from every String getter
     * and null from getDashenConfig and the class getters.
     */
    public static final class Builder {
        public Map<String, Bundle> configs = new HashMap<>();

        private Class<? extends ShareSnsProvider> shareClass;

        private Class<? extends LoginSnsFactory> loginClass;

        /**
         * Replaces any "wx" Bundle set before; null arguments are stored as null and later
         * returned as null.
         */
        public Builder setWx(String appId, String appKey) {
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            bundle.putString("appKey", appKey);
            this.configs.put("wx", bundle);
            return this;
        }

        public Builder setSina(String appId, String appKey, String redirectUrl) {
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            bundle.putString("appKey", appKey);
            bundle.putString("redirectUrl", redirectUrl);
            this.configs.put("sina", bundle);
            return this;
        }

        public Builder setQq(String appId, String appKey) {
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            bundle.putString("appKey", appKey);
            this.configs.put("qq", bundle);
            return this;
        }

        public Builder setDashen(String appId, String appKey) {
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            bundle.putString("appKey", appKey);
            this.configs.put("dashen", bundle);
            return this;
        }

        public Builder setYixin(String appId, String appKey) {
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            bundle.putString("appKey", appKey);
            this.configs.put("yixin", bundle);
            return this;
        }

        /**
         * Stores "meizu" settings under the same three keys as setSina and setXiaomi.
         */
        public Builder setMeizu(String appId, String appKey, String redirectUrl) {
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            bundle.putString("appKey", appKey);
            bundle.putString("redirectUrl", redirectUrl);
            this.configs.put("meizu", bundle);
            return this;
        }

        public Builder setXiaomi(String appId, String appKey, String redirectUrl) {
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            bundle.putString("appKey", appKey);
            bundle.putString("redirectUrl", redirectUrl);
            this.configs.put("xiaomi", bundle);
            return this;
        }

        public Builder setDefaultShareLogo(String logoUrl) {
            Bundle bundle = new Bundle();
            bundle.putString("defaultShareLogo", logoUrl);
            this.configs.put("defaultShareLogo", bundle);
            return this;
        }

        /**
         * Not checked; an unset class stays null in the built config.
         */
        public Builder setShareClass(Class<? extends ShareSnsProvider> shareClass) {
            this.shareClass = shareClass;
            return this;
        }

        public Builder setLoginClass(Class<? extends LoginSnsFactory> loginClass) {
            this.loginClass = loginClass;
            return this;
        }

        /**
         * Passes this Builder to the private constructor, which takes its map by reference.
         */
        public SnsConfig build() {
            return new SnsConfig(this);
        }
    }
}
