package com.netease.nr.base.web.bridge.docmode;

public interface DocModeCallback {
    void close();

    void setRightGesture(boolean enable);

    void setLeftGesture(boolean enable);

    void setActionButton(String text);

    void setTitle(String title);
}
