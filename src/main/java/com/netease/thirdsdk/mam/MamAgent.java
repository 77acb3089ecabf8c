/*
 * Lazily created singleton that loads an IMamAgent implementation by class name through reflection
 * and forwards init and report to it. If that class cannot be loaded or instantiated, impl stays
 * null and both methods do nothing.
 */
package com.netease.thirdsdk.mam;

import android.content.Context;

import com.netease.cm.core.log.Logger;

public class MamAgent {
    private static volatile MamAgent instance;

    private String tag = "MamAgent";

    private IMamAgent impl;

    private MamAgent() {
        try {
            // Any Throwable, including a missing class or a failed cast, is printed and leaves
            // impl null.
            Class clazz = Class.forName("com.netease.newsreader.hyapm.MamAgentImpl");
            if (clazz != null) {
                impl = (IMamAgent) clazz.newInstance();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Double-checked locking. The volatile field ensures other threads see a fully constructed
     * instance.
     */
    public static MamAgent getInstance() {
        if (instance == null) {
            synchronized (MamAgent.class) {
                if (instance == null) {
                    instance = new MamAgent();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (impl != null) {
            impl.init(context);
            Logger.info(tag, "man Agent init ok ");
        }
    }

    /**
     * Does nothing when no implementation was loaded.
     */
    public void report(String ex) {
        if (impl != null) {
            impl.report(ex);
        }
    }
}
