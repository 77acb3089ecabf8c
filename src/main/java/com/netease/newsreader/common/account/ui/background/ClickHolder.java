/*
 * Mutable listener holder that BackgroundBinder reads on every click.
 */
package com.netease.newsreader.common.account.ui.background;

import android.view.View;

public class ClickHolder {
    public View.OnClickListener clickListener;
}
