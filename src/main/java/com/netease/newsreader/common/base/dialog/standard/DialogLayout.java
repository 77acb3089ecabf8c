/*
 * Wraps the dialog's root view and looks up its header, footer and content containers once in
 * bindRoot, so the controller can add views to them. Added header and footer views get the
 * base_dialog_width dimension as their width and wrap their height. A null view is ignored, which
 * leaves that container empty for dialogs without a header or footer.
 */
package com.netease.newsreader.common.base.dialog.standard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.cm.core.Core;
import com.netease.resources.R;

/**
 * Dialog布局
 *
 */
class DialogLayout {

    /**
     * header 容器
     */
    private ViewGroup container;

    /**
     * footer 容器
     */
    private ViewGroup footer;

    /**
     * 内容容器
     */
    private ViewGroup container2;

    /**
     * 上下文
     */
    private Context context;

    private View headerView;
    private View footerView;
    private View rootView;

    DialogLayout(View root) {
        // Dimensions are read through the application context from Core.context(), not through the
        // dialog's own context.
        context = Core.context();
        bindRoot(root);
    }

    public View bindRoot(View root) {
        rootView = root;
        container2 = (ViewGroup) root.findViewById(R.id.dialog_container);
        container = (ViewGroup) root.findViewById(R.id.base_dialog_header);
        footer = (ViewGroup) root.findViewById(R.id.base_dialog_footer);
        return root;
    }

    /**
     * 顶部添加View
     */
    public void addHeaderView(View header) {
        if (header == null) {
            return;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.base_dialog_width),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        container.addView(header, lp);
        this.headerView = header;
    }
    /**
     * 底部添加View
     */
    public void addFooterView(View footer) {
        if (footer == null) {
            return;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.base_dialog_width),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        this.footer.addView(footer, lp);
        this.footerView = footer;
    }

    /**
     * 获取内容容器
     */
    public View getContainer() {
        return container2;
    }
}
