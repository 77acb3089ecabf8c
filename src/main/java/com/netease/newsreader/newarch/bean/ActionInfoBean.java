/*
 * Holds day and night icon strings, a colour resource, a drawable resource, a text and a click
 * listener as public fields that callers set directly, with no logic.
 */
package com.netease.newsreader.newarch.bean;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.View;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ActionInfoBean implements IPatchBean{

    static final long serialVersionUID = -5430621678679147048L;

    public String icon;
    public String iconNight;
    @ColorRes
    public int textColorRes;
    @DrawableRes
    public int bgRes;
    public String text;
    public View.OnClickListener action;
}
