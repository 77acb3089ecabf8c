/*
 * Provides a lazily created singleton that loads a DigitalUnion implementation by class name
 * through reflection and forwards init and go to it. If loading fails, impl stays null, and both
 * calls then do nothing, not even log.
 */
package com.netease.thirdsdk.digitalunion;

import android.content.Context;

import com.netease.cm.core.log.Logger;

public class DigitalUnionWrapper implements DigitalUnion {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed wrapper
     * to other threads.
     */
    private static volatile DigitalUnionWrapper instance = null;

    private DigitalUnion impl;
    private DigitalUnionWrapper() {
        // Catching Throwable covers a missing class, a failed no-argument construction and a
        // failed cast alike. None of these escape the constructor; each only prints a stack trace.
        try {
            Class c = Class.forName("com.netease.newsreader.digitalunion.DigitalUnionImp");
            if (c != null) {
                impl = (DigitalUnion) c.newInstance();
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    public static DigitalUnionWrapper getInstance() {
        if (instance == null) {
            synchronized (DigitalUnionWrapper.class) {
                if (instance == null) {
                    instance = new DigitalUnionWrapper();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        if (impl != null) {
            impl.init(context);
            // This is logged only after the delegate call returns normally.
            Logger.info("DigitalUnionWrapper", "digital union init is ok");
        }
    }

    @Override
    public void go(Context context, String subId, String linkUrl) {
        if (impl != null) {
            impl.go(context, subId, linkUrl);
            Logger.info("DigitalUnionWrapper", "digital union go method");
        }
    }
}
