/*
 * Application entry point that hands startup to a Tinker-loaded delegate and routes receiver
 * registration through that delegate by reflection. On registerReceiver or unregisterReceiver, it
 * first looks up the delegate object from a field named applicationLike. It then finds the
 * delegate's onApplicationRegisterReceiver or onApplicationUnregisterReceiver method, caches it in
 * a field and calls it. A true result means the delegate handled the receiver; otherwise the
 * platform call runs. Failed lookups leave the cached field null, so they are tried again on the
 * next call. bindService and unbindService catch exceptions, and a failed bind returns false.
 */
package com.netease.nr.base.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareReflectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class BaseApplication extends TinkerApplication {
    /**
     * Assigned in onCreate before super.onCreate, so getInstance returns null until the platform
     * has created this application.
     */
    private static BaseApplication instance;
    private Method mRegisterReceiverDelegateMethod;
    private Method mUnregisterReceiverDelegateMethod;
    private Object mBaseApplicationLike;

    public BaseApplication() {
        // Enables all Tinker features and names the delegate class and loader class by string, so
        // they are resolved at load time rather than referenced directly.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.netease.nr.base.activity.BaseApplicationLike"
                , "com.tencent.tinker.loader.TinkerLoader", false);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        boolean result = false;
        try {
            ensureRegisterReceiverDelegateMethod();
            // If either lookup failed, a null Method or target makes this throw; the catch below
            // leaves result false, so the platform registration runs instead.
            result = (boolean) mRegisterReceiverDelegateMethod.invoke(mBaseApplicationLike, receiver, filter);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // A null return means the delegate took the receiver, so callers get no sticky-broadcast
        // Intent in that case.
        return result ? null : super.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        boolean result = false;
        try {
            ensureUnregisterReceiverDelegateMethod();
            // A missing method surfaces here as a RuntimeException (for example a
            // NullPointerException) and is caught, leaving result false.
            result = (boolean) mUnregisterReceiverDelegateMethod.invoke(mBaseApplicationLike, receiver);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException | RuntimeException e) {
            e.printStackTrace();
        }
        // The delegate accepted the removal, so the platform unregister is skipped; otherwise it
        // would be asked to drop a receiver it never registered.
        if (result) return;
        super.unregisterReceiver(receiver);
    }

    private void ensureRegisterReceiverDelegateMethod() {
        // The lookup is lazy: once found, the Method is reused for every later call, and until
        // then each call retries.
        if (mRegisterReceiverDelegateMethod == null) {
            try {
                ensureApplicationLike();
                // Matches by name and exact parameter types (BroadcastReceiver, IntentFilter) on
                // the delegate's runtime object.
                mRegisterReceiverDelegateMethod = ShareReflectUtil.findMethod(mBaseApplicationLike
                        , "onApplicationRegisterReceiver"
                        , BroadcastReceiver.class, IntentFilter.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    private void ensureUnregisterReceiverDelegateMethod() {
        if (mUnregisterReceiverDelegateMethod == null) {
            try {
                ensureApplicationLike();
                mUnregisterReceiverDelegateMethod = ShareReflectUtil.findMethod(mBaseApplicationLike
                        , "onApplicationUnregisterReceiver"
                        , BroadcastReceiver.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    private void ensureApplicationLike() {
        // Cached only after a non-null read; a null result leaves it unset, so the next call reads
        // the field again.
        if (mBaseApplicationLike == null) {
            mBaseApplicationLike = getApplicationLike();
        }
    }

    private Object getApplicationLike() {
        Field field = null;
        Object instance;
        try {
            // Any failure to find or read the field yields null, which later makes the delegate
            // invoke fail and fall back to the platform.
            field = ShareReflectUtil.findField(this, "applicationLike");
            if (field != null) {
                instance = field.get(this);
                return instance;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        boolean result = false;
        try {
            // Exceptions from the platform bind are printed and reported as a failed bind (false)
            // instead of reaching the caller.
            result = super.bindService(service, conn, flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            // Exceptions here are printed and ignored, for example the one thrown when unbinding a
            // connection that is not bound.
            super.unbindService(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
