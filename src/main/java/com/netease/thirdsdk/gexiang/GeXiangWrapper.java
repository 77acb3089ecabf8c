/*
 * Keeps a lazily created singleton that loads a GeXiang implementation by class name through
 * reflection and forwards init and getId to it. When loading fails, init does nothing and getId
 * returns an empty string rather than null.
 */
package com.netease.thirdsdk.gexiang;

import android.content.Context;

import com.netease.cm.core.log.Logger;

public class GeXiangWrapper implements GeXiang {
    private static volatile GeXiangWrapper instance = null;
    private static String TAG = "GeXiangWrapper";

    private GeXiang impl;

    private GeXiangWrapper() {
        try {
            Class impl = Class.forName("com.netease.newsreader.gexiang.GeXiangImpl");
            if (impl != null) {
                this.impl = (GeXiang) impl.newInstance();
            }
        } catch (Throwable e) {
            // Any failure, such as a missing class or a failed cast, is logged at debug level and
            // leaves impl null. The constructor runs once per singleton, so loading is not
            // attempted again.
            Logger.debug(TAG, e);
        }
    }

    @Override
    public void init(Context context) {
        if (impl != null) {
            impl.init(context);
        }
    }

    @Override
    public String getId() {
        return impl != null ? impl.getId() : "";
    }


    public static GeXiangWrapper getInstance() {
        if (instance == null) {
            synchronized (GeXiangWrapper.class) {
                if (instance == null) {
                    instance = new GeXiangWrapper();
                }
            }
        }
        return instance;
    }
}
