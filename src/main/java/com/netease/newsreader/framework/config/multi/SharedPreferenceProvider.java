/*
 * Content provider that lets other processes read and write the app's SharedPreferences through
 * call. It resolves its own content authority and the default preferences file name into static
 * fields, which BaseHandler uses to build change URIs, and it maps each method name to a handler.
 * call passes arg as the file name and the extras to that handler's execute and returns its
 * Bundle.
 */
package com.netease.newsreader.framework.config.multi;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.ReflectUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SharedPreferenceProvider extends ContentProvider {

    /**
     * Volatile because they are set during provider setup and read on whichever thread runs a
     * handler's change callback.
     */
    static volatile Uri authorityUri;
    static volatile String defaultPrefsName;

    /**
     * Synchronized because call can run on binder threads, not only the main thread, as the log in
     * call checks.
     */
    private Map<String, BaseHandler> handlers = Collections.synchronizedMap(new HashMap<String, BaseHandler>());

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        if (info == null)
            return;

        // super.attachInfo runs onCreate, which normally sets both statics already; these lines
        // only fill in what is still empty.
        if (authorityUri == null) {
            authorityUri = Uri.parse("content://" + info.authority);
        }

        initDefaultPrefsName();
    }

    private void initDefaultPrefsName() {
        if (TextUtils.isEmpty(defaultPrefsName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                defaultPrefsName = PreferenceManager.getDefaultSharedPreferencesName(CoreContext.getContext());
            } else {
                String result = null;
                try {
                    // getDefaultSharedPreferencesName is not public before API 24
                    result = (String) ReflectUtils.on(PreferenceManager.class)
                            .call("getDefaultSharedPreferencesName", new Object[]{CoreContext.getContext()})
                            .get();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // Falls back to the package name plus "_preferences" when reflection fails or
                // returns nothing, e.g. "org.sample.app_preferences".
                if (TextUtils.isEmpty(result)) {
                    result = CoreContext.getContext().getPackageName() + "_preferences";
                }
                defaultPrefsName = result;
            }
        }
    }

    @Override
    public boolean onCreate() {
        // CoreContext must be initialised before initDefaultPrefsName, which reads its context.
        CoreContext.init((Application) getContext().getApplicationContext());
        if (authorityUri == null) {
            String authority = findAuthority(getContext());
            if (TextUtils.isEmpty(authority)) {
                // Startup fails when the manifest has no entry for this class, because change URIs
                // cannot be built without an authority.
                throw new IllegalStateException("authority can't be null.");
            }

            authorityUri = Uri.parse("content://" + authority);
        }

        initDefaultPrefsName();

        // "add" and "update" share the same logic in separate AddHandler instances, so their
        // recorded fields do not overlap.
        handlers.put("add", new AddHandler(getContext(), "add"));
        handlers.put("delete", new RemoveHandler(getContext(), "delete"));
        handlers.put("deleteAll", new ClearHandler(getContext(), "deleteAll"));
        handlers.put("update", new AddHandler(getContext(), "update"));
        handlers.put("query", new QueryTypedProvider(getContext(), "query"));
        handlers.put("queryAll", new QueryAllProvider(getContext(), "queryAll"));

        return true;
    }

    static String getAuthority(Context context) {
        return findAuthority(context);
    }

    /**
     * Scans the package's declared providers for one whose class name equals this class and
     * returns its authority. It returns null when none matches or the package lookup fails.
     */
    static String findAuthority(Context context) {
        PackageInfo info = null;
        try {
            PackageManager pm = context.getPackageManager();
            info = pm != null ? pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info != null && info.providers != null) {
            for (ProviderInfo pi : info.providers) {
                if (pi.name.equals(SharedPreferenceProvider.class.getName())) {
                    return pi.authority;
                }
            }
        }
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (TextUtils.isEmpty(method)) {
            Logger.log(MultiSharedPreferenceConfig.TAG, "method name is null.");
            return null;
        }

        Logger.log(MultiSharedPreferenceConfig.TAG, "isMainThread:" + (Looper.getMainLooper() == Looper.myLooper()));

        // An unknown method name returns null, as does an empty one above.
        BaseHandler handler = handlers.get(method);
        if (handler != null) {
            Logger.log(MultiSharedPreferenceConfig.TAG, "find method " + handler.getClass().getName());
            return handler.execute(arg, extras);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
