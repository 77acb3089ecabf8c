package com.netease.newsreader.common.base.view.topbar.impl.component;

import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder;
import com.netease.newsreader.common.base.view.topbar.impl.TopBarElement;

/**
 * Topbar UI component
 * @see TopBarElement
 */
public interface TopBarComponent<T extends TopBarBuilder> extends TopBarElement {

    /**
     * Apply {@link TopBarBuilder} to UI component and bind the {@link TopBarCallback}
     * @param topBarBuilder topbar component data
     * @param callback action processor
     */
    void bind(T topBarBuilder, TopBarCallback callback);

    default void bindBuilder(T topBarBuilder, TopBarCallback callback) {
        bind(topBarBuilder, callback);
    }

}
