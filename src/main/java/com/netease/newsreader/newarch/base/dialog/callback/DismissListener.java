/*
 * Callback for a dismissal; it carries no dialog or argument.
 */
package com.netease.newsreader.newarch.base.dialog.callback;

public interface DismissListener {
    void onDismiss();
}
