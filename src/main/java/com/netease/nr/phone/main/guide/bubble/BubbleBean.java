/*
 * Data holder for one guide bubble: its text, an icon drawable resource id, a type string that
 * BubbleView compares with a tab name, and whether the bubble may be dismissed.
 */
package com.netease.nr.phone.main.guide.bubble;

public class BubbleBean {

    private String content;
    private int icon;
    private String type;
    private boolean dismissible;

    public String getContent() {

        return content;
    }

    public void setContent(String content) {

        this.content = content;
    }

    public int getIcon() {

        return icon;
    }

    public void setIcon(int icon) {

        this.icon = icon;
    }

    public String getType() {

        return type;
    }

    public void setType(String type) {

        this.type = type;
    }

    public boolean isDismissible() {

        return dismissible;
    }

    public void setDismissible(boolean dismissible) {

        this.dismissible = dismissible;
    }

}
