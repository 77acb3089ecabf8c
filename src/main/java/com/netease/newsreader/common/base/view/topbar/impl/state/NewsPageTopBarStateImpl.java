/*
 * Top-bar state that is an empty LinearLayout. bind only records the config's tag and the
 * callback, and applyTheme does nothing. It implements TopBarStateView without a type argument, so
 * bind accepts any TopBarConfig.
 */
package com.netease.newsreader.common.base.view.topbar.impl.state;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarConfig;

/**
 * Raw TopBarStateView, so bind takes the base TopBarConfig type.
 */
public class NewsPageTopBarStateImpl extends LinearLayout implements TopBarStateView {

   public NewsPageTopBarStateImpl(Context context) {
       super(context);
   }

   public NewsPageTopBarStateImpl(Context context, @Nullable AttributeSet attrs) {
       super(context, attrs);
   }

   public NewsPageTopBarStateImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
       super(context, attrs, defStyleAttr);
   }

    private String tag;
    private TopBarCallback callback;

    @Override
    public String getTopBarTag() {
        return tag;
    }

    public TopBarCallback getCallback() {
        return callback;
    }

    @Override
    public void bind(TopBarConfig data, TopBarCallback callback) {
        this.tag = data.getTag();
        this.callback = callback;
    }

    @Override
    public void applyTheme() {

    }

    @Override
    public View getSelf() {
        return this;
    }
}
