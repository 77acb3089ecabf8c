/*
 * Wraps one ImageWorker from the core image module, bound to either a Context or a Fragment
 * depending on the constructor used, and carries a string tag that callers can set and read back.
 */
package com.netease.vopen.views.image.core;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.netease.cm.core.Core;
import com.netease.cm.core.module.image.ImageWorker;

/**
 * 图片加载管理类
 */
public class AwaRequestManager {
    /**
     * Starts as an empty string and is stored and returned as given.
     */
    private String mNTESTag = "";
    private ImageWorker mImageWorker;

    public AwaRequestManager(Context context) {
        mImageWorker = Core.image().withContext(context);
    }

    public AwaRequestManager(Fragment fragment) {
        mImageWorker = Core.image().withFragment(fragment);
    }

    public ImageWorker getImageWorker() {
        return mImageWorker;
    }

    public void setNTESTag(String nttag) {
        this.mNTESTag = nttag;
    }

    public String getNTESTags() {
        return mNTESTag;
    }
}
