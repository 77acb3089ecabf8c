/*
 * Describes one bottom navigation tab with its tag, display name, icon drawable, fragment class
 * and position; all values are fixed at construction.
 */
package com.netease.nr.biz.navi;

import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class NavigationBean implements IGsonBean, IPatchBean {
    private String tag;
    private String name;
    @DrawableRes
    private int drawableRes;
    private Class<? extends Fragment> fragmentClass;
    private int index;

    public NavigationBean(String tag, String name, @DrawableRes int drawableRes, Class<? extends Fragment> fragmentClass, int index) {
        this.tag = tag;
        this.name = name;
        this.drawableRes = drawableRes;
        this.fragmentClass = fragmentClass;
        this.index = index;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    /**
     * A tag of "navi_dummy" reports index -1 whatever index was passed in, so a stored 3 becomes
     * -1; any other tag returns the stored index.
     */
    public int getIndex() {
        return "navi_dummy".equals(tag) ? -1 : index;
    }
}
