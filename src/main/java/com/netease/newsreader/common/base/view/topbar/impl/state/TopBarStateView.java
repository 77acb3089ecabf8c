package com.netease.newsreader.common.base.view.topbar.impl.state;

import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarConfig;
import com.netease.newsreader.common.base.view.topbar.impl.TopBarElement;

/**
 * Topbar UI component, primarily used on TopBar
 * @see TopBarElement
 */
public interface TopBarStateView<T extends TopBarConfig> extends TopBarElement {

    /**
     * Apply {@link TopBarConfig} to UI component and bind the callback.
     * @param data prescribe the topbar layout
     * @param callback action processor
     */
    void bind(T data, TopBarCallback callback);

    default void bindConfig(T data, TopBarCallback callback) {
        bind(data, callback);
    }

}
