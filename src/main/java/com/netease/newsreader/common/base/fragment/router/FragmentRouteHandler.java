/*
 * Router handler that turns a route request into an Intent for a fragment-hosting Activity and
 * starts it. handleRequest validates the request, collects its extras and merges the arguments. It
 * then builds the Intent through FragmentLauncher, lets the subclass adjust it with convertIntent,
 * starts it and reports a status code to the callback. Subclasses choose the Activity through
 * getActivityClass.
 */
package com.netease.newsreader.common.base.fragment.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.router.components.ActivityStarter;
import com.netease.router.core.RouteCallback;
import com.netease.router.core.RouteRequest;
import com.netease.router.handler.BaseRouteHandler;

import java.net.HttpURLConnection;

/**
 * Description : 处理跳转到Fragment的自定义协议
 */
public abstract class FragmentRouteHandler extends BaseRouteHandler {
    @Override
    protected void handleRequest(RouteRequest request, RouteCallback response) {
        if (request == null) {
            // A missing request completes with 400 and starts nothing.
            response.complete(HttpURLConnection.HTTP_BAD_REQUEST);
            return;
        }
        Class<SingleFragmentActivity> activityClass = SingleFragmentActivity.class;
        Class<? extends SingleFragmentActivity> cls = getActivityClass();
        // A class that is neither SingleFragmentActivity nor a subclass of it is not handled here;
        // the request passes to the next handler.
        if (!activityClass.isAssignableFrom(cls)) {
            response.next();
            return;
        }
        Bundle intentExtras = request.getField(Bundle.class, "com.netease.router.activity.intent_extra");
        if(intentExtras == null){
            // With no extras, an empty bundle is used, so the lookups below return null or their
            // defaults.
            intentExtras = Bundle.EMPTY;
        }
        String fragmentName = intentExtras.getString("fragment_name");

        String clsName = request.getField(String.class, "com.netease.router.core.fragment.name");
        // A fragment_name in the extras must equal the route's fragment class name, otherwise the
        // request completes with 400.
        if(!TextUtils.isEmpty(fragmentName) && !clsName.equals(fragmentName)){
            response.complete(HttpURLConnection.HTTP_BAD_REQUEST);
            return;
        }
        // The tag defaults to the URI path when the extras give none.
        String tag = intentExtras.getString("fragment_tag", request.getUri().getPath());

        Bundle fragmentArgument = intentExtras.getBundle("fragment_argu");
        if (fragmentArgument == null) {
            fragmentArgument = intentExtras;
        } else {
            // Top-level extras are merged into the nested argument bundle, overwriting equal keys,
            // and the nested key is then removed. For example, {fragment_argu:{a:1}, a:3, b:2}
            // becomes {a:3, b:2}.
            fragmentArgument.putAll(intentExtras);
            fragmentArgument.remove("fragment_argu");
        }

        int theme = intentExtras.getInt("theme", FragmentLauncher.themeDefault);

        Context ctx = request.getContext();
        Intent intent = FragmentLauncher.createIntent(ctx, clsName, tag, fragmentArgument, cls,theme);
        if (intent == null) {
            response.complete(HttpURLConnection.HTTP_BAD_REQUEST);
            return;
        }
        // Subclass hook; a null result is treated as a programming error and throws
        // IllegalStateException.
        intent = convertIntent(intent);
        if (intent == null) {
            throw new IllegalStateException("method convert(Intent intent) can't return null.");
        }
        ActivityStarter.start(request, intent);
        // Reports 200 once the Activity start has been issued.
        response.complete(HttpURLConnection.HTTP_OK);
    }

    /**
     * 获取用来展示Fragment的Activity类
     */
    @NonNull
    public abstract Class<? extends SingleFragmentActivity> getActivityClass();

    /**
     * 可对Intent做进一步加工
     */
    @NonNull
    public abstract Intent convertIntent(@NonNull Intent intent);
}
