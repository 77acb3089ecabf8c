/*
 * Base for popups that call GeneralUtil.setFullScreen on their host activity whenever they are
 * dismissed. The overridden setOnDismissListener wraps every listener it is given so that call
 * runs first, and the constructor installs one listener through it.
 */
package com.netease.insightar.view;

import android.app.Activity;
import android.widget.PopupWindow;

import com.netease.insightar.util.GeneralUtil;

abstract public class BasePopup extends PopupWindow {
    protected final Activity activity;

    public BasePopup(Activity activity) {
        this.activity = activity;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                GeneralUtil.setFullScreen(BasePopup.this.activity);
            }
        });
    }

    /**
     * Wraps the given listener, which may be null, so the full-screen call runs before it. A later
     * call replaces the constructor's listener but still keeps that call.
     */
    @Override
    public void setOnDismissListener(final OnDismissListener onDismissListener) {
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                GeneralUtil.setFullScreen(activity);
                if(onDismissListener!=null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

}
