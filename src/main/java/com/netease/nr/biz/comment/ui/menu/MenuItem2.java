/*
 * Holds one menu entry: an int type the click handler branches on, a display title, icon and color
 * resources, an enabled flag that starts true, and a string-keyed extras map for payloads such as
 * the copy text.
 */
package com.netease.nr.biz.comment.ui.menu;

import com.netease.news.lite.R;
import com.netease.nr.base.activity.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class MenuItem2 {
    private int type;
    private String title;
    private int iconRes;
    private int colorRes = R.color.t1;

    private boolean enabled = true;

    private Map<String, Object> extras = new HashMap<>();

    public MenuItem2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleRes(int resId) {
        // Resolves the string at once through the application resources, so getTitle returns plain
        // text, and a later setTitle call overwrites it.
        this.title = BaseApplication.getInstance().getResources().getString(resId);
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
