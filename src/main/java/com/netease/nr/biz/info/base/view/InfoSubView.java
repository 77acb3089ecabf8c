/*
 * A page part that binds to a root view, takes data and refreshes.
 */
package com.netease.nr.biz.info.base.view;

import android.view.View;

public interface InfoSubView<Data> {
    void bindView(View rootView);

    void bindData(Data data);

    void refresh();
}
