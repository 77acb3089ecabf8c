/*
 * One shared router turns a URL into an intent for a web fragment and starts it. The open
 * overloads fill the missing title and arguments with null and funnel into the four-argument open,
 * which builds the intent through buildIntent. buildIntent packs URL, title and extras into a
 * bundle, then picks the H5 fragment or BaseWebFragment by server config and the URL's _anw_ query
 * parameter.
 */
package com.netease.newsreader.common.base.fragment.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

public class WebRouterImpl implements WebRouter{

    /**
     * Private so that instances come only from getInstance.
     */
    private WebRouterImpl(){
    }

    public static WebRouterImpl getInstance(){
        return Holder.instance;
    }

    @Override
    public void open(Context context, String url) {
        open(context, url, null);
    }

    @Override
    public void open(Context context, String url, String title) {
        open(context, url, title, null);
    }

    @Override
    public void open(Context context, String url, String title, Bundle args) {
        Intent intent = buildIntent(context, url, title, args);
        if (intent == null) {
            return;
        }

        int flags = intent.getFlags();
        // FLAG_ACTIVITY_NEW_TASK is added when absent so the launch also works from a context that
        // is not an activity.
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public Intent buildIntent(Context context, String url) {
        return buildIntent(context, url, null);
    }

    public Intent buildIntent(Context context, String url, String title) {
        return buildIntent(context, url, title, null);
    }

    /**
     * Argument keys that BaseWebFragment1 reads back from its arguments bundle.
     */
    public static final String WEB_INTENT_URL_KEY = "param_url";

    public static final String WEB_INTENT_TITLE_KEY = "param_title";

    public static final String WEB_INTENT_NOT_CHECK_RECOMMEND = "not_check_recommend_info";

    @Override
    public Intent buildIntent(Context context, String url, String title, Bundle args) {
        // An empty or null URL yields null, which open treats as nothing to start.
        if(TextUtils.isEmpty(url)){
            return null;
        }

        Intent intent = null;

        Bundle bundle = new Bundle();
        bundle.putString(WEB_INTENT_URL_KEY, url);

        // The H5 fragment is used only when the server config enables it and the URL does not
        // carry _anw_=0.
        if (ServerConfigManager2.getInstance().isNewebSdkEnable() && !isAnwDisabled(url)) {
            if (!TextUtils.isEmpty(title)) {
                bundle.putString(WEB_INTENT_TITLE_KEY, title);
            }
            if (args != null) {
                // The caller's args are merged last, so keys with the same names replace the URL
                // or title set above.
                bundle.putAll(args);
            }
            intent = FragmentLauncher.createIntent(context, BaseWebFragmentH5.class.getName(), "BaseWebFragmentH5", bundle);
            FragmentLauncher.setStatusBarTypeImmersive(intent);
        } else {
            if(!TextUtils.isEmpty(title)){
                bundle.putString(WEB_INTENT_TITLE_KEY, title);
            }
            if (args != null) {
                bundle.putAll(args);
            }
            intent = FragmentLauncher.createIntent(context, BaseWebFragment.class.getName(), "BaseWebFragment", bundle);
        }
        return intent;
    }

    public static boolean isAnwDisabled(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Example: a query with _anw_=0 returns true; _anw_=1 or no such parameter returns false.
        return TextUtils.equals("0", Uri.parse(url).getQueryParameter("_anw_"));
    }

    /**
     * The nested holder creates the instance on the first getInstance call, lazily and
     * thread-safely under the JVM class initialisation rules.
     */
    private static class Holder{
        private final static WebRouterImpl instance = new WebRouterImpl();
    }
}
