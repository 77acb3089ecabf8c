/*
 * Receives the tapped menu item; the menu fragment calls it only for enabled items.
 */
package com.netease.nr.biz.comment.ui.menu;

import android.support.annotation.NonNull;

public interface OnMenuItemClickListener {

    void onItemClick(@NonNull MenuItem2 menuItem);
}
