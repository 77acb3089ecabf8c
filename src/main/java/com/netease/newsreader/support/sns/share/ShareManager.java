/*
 * Lazily created singleton that dispatches a share: it resolves a ShareSnsTemplate for the channel
 * from a provider, gives it the channel, bundle and activity, and starts the share. The provider
 * is built on first use, from the configured provider class or the default factory, and kept for
 * later calls.
 */
package com.netease.newsreader.support.sns.share;

import android.app.Activity;
import android.os.Bundle;

import com.netease.cm.core.log.LogTag;
import com.netease.newsreader.framework.util.ActivityUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.share.factory.ShareSnsFactory;
import com.netease.newsreader.support.sns.share.factory.ShareSnsProvider;
import com.netease.newsreader.support.sns.share.platform.base.IShareSns;
import com.netease.newsreader.support.sns.share.platform.base.ShareSnsTemplate;

public class ShareManager implements ShareDispatcher {

    public static final LogTag LOG_TAG = new LogTag() {
        @Override
        public String getTag() {
            return "ShareManager";
        }
    };

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ShareManager instance = null;

    private ShareManager() {
    }

    public static final ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void share(Activity activity, String channel, Bundle bundle, IShareSns.ShareResultListener listener) {
        // A destroyed activity, a missing provider or a missing template for the channel ends the
        // call silently, without calling the listener.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        if (provider == null) {
            provider = createProvider();
        }
        if (provider == null) {
            return;
        }
        ShareSnsTemplate shareSns = provider.getShareSns(channel);
        if (shareSns == null) {
            return;
        }
        // The template gets the channel, bundle and activity before share is called with the same
        // bundle.
        shareSns.setChannel(channel);
        shareSns.setBundle(bundle);
        shareSns.setActivity(activity);

        shareSns.share(bundle, listener);
    }

    /**
     * Stays null if creation failed, so the next share tries to create it again.
     */
    private ShareSnsProvider provider;

    private ShareSnsProvider createProvider() {
        ShareSnsProvider provider = null;
        // Throws IllegalStateException when NRSupport has no config, because the provider class is
        // read from the SNS config.
        if (NRSupport.getInstance().getConfig() == null) {
            throw new IllegalStateException("before use this api, please invoke 'NRSupport.get().init(NRSupportConfig config)'.");
        }
        Class<? extends ShareSnsProvider> clazz = NRSupport.getInstance().getSnsConfig().getProviderClass();
        if (clazz == null) {
            provider = ShareSnsFactory.INSTANCE;
        } else {
            // The configured class needs an accessible no-argument constructor; instantiation
            // failures are printed and yield null.
            try {
                provider = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return provider;
    }
}
