/*
 * Swaps the handler inside a Toast's internal TN object, found by reflection, for a wrapper that
 * logs exceptions thrown while its messages are dispatched. The reflected fields are looked up
 * once when the class loads; hookToast then wraps one toast at a time, only when DeviceStateUtils
 * and ServerConfigManager2 allow it.
 */
package com.netease.newsreader.common.base.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;

import java.lang.reflect.Field;

/**
 * 通过反射替换Toast内部TN的mHandler，拦截消息分发时抛出的异常
 */
public class ToastCompat {

    private static Field tnField;
    private static Field handlerField;

    static {
        // If either lookup fails, the fields left null make hookToast do nothing.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);

            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

    }


    public static void hookToast(Toast toast) {
        if (!DeviceStateUtils.isToastHookSkipped() && ServerConfigManager2.getInstance().isHookToastException4N()) {
            if (tnField != null && handlerField != null) {
                try {
                    Object tn = tnField.get(toast);
                    Handler preHandler = (Handler) handlerField.get(tn);
                    // Nothing is wrapped when the toast's TN has no handler.
                    if (preHandler == null) return;
                    // The no-argument Handler constructor binds the wrapper to the calling
                    // thread's Looper.
                    Handler newHandler = new ToastHandler(preHandler);
                    // 替换掉mHandler
                    handlerField.set(tn, newHandler);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

        }
    }

    public static class ToastHandler extends Handler {
        private Handler wrappedHandler;

        ToastHandler(Handler wrappedHandler) {
            this.wrappedHandler = wrappedHandler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // The superclass runs a message's own callback or handleMessage below, and any
                // exception from either is logged and swallowed.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                // 拦截分发时抛出的异常
                com.netease.cm.core.log.Logger.e("ToastCompat4N", e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            wrappedHandler.handleMessage(msg); //需要委托给原Handler执行
        }
    }

}
