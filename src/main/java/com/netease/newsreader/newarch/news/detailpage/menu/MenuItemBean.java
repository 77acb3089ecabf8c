/*
 * One menu entry: a caller-chosen id, a drawable resource for the icon and the label text,
 * declared as IEventData and IPatchBean. MenuItemAdapter shows only the icon and text, so the id
 * is left for click listeners to read through getId.
 */
package com.netease.newsreader.newarch.news.detailpage.menu;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.base.activity.BaseApplication;

public class MenuItemBean implements IEventData, IPatchBean {
    /**
     * Java serialization reads a field with this exact name when the type is Serializable;
     * changing it makes earlier serialized forms fail to load.
     */
    static final long serialVersionUID = -2406954324169233304L;

    private int mId;

    private int mDrawableResId;

    private String mText;

    /**
     * Resolves the string resource right away through the application, so the text is fixed at
     * construction and does not follow later resource or locale changes.
     */
    public MenuItemBean(int id, int drawableResId, int textResId) {
        this(id, drawableResId, BaseApplication.getInstance().getString(textResId));
    }

    public MenuItemBean(int id, int drawableResId, String text) {
        this.mId = id;
        this.mDrawableResId = drawableResId;
        mText = text;
    }
    public int getDrawableResId() {
        return mDrawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        mDrawableResId = drawableResId;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }
}
