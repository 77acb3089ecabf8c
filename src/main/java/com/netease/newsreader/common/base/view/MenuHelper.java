package com.netease.newsreader.common.base.view;

import android.view.Menu;

import java.lang.reflect.Method;

/**
 * Options menu helpers for the activities.
 */
public class MenuHelper {

    /**
     * Lets the overflow menu show its items' icons. The support library's MenuBuilder hides them
     * unless setOptionalIconsVisible(true) is called, which it does not expose publicly.
     */
    public static void refreshMenu(Menu menu) {
        if (menu == null || !"MenuBuilder".equals(menu.getClass().getSimpleName())) {
            return;
        }
        try {
            Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            method.setAccessible(true);
            method.invoke(menu, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
