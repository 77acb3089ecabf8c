/*
 * Groups the contracts between a page and the code that drives it: a listener that only adds
 * visibility callbacks, and the view operations that drivers may call.
 */
package com.netease.nr.phone.main.pc;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.netease.newsreader.common.base.callback.VisibilityCallback;

public class PageContracts {

    public interface PageListener extends VisibilityCallback {

    }

    public interface PageView {

        void showErrorView(int flag);

        /**
         * The flag is passed through as given; the method's own code decides how flag, title,
         * description, icon and night mode are used.
         */
        void showDialog(int flag, String title, String desc, int iconId, Boolean isNight);

        void showToast(String content);

        void showToastRes(@StringRes int strId);

        void dismiss();

        Fragment getFragment();

        Context getContext();
    }
}
