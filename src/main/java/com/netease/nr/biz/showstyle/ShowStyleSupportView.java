/*
 * A SupportView whose constructors pass straight to the parent. Its only change is the status
 * control it creates, which carries the support and cancel logic.
 */
package com.netease.nr.biz.showstyle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.netease.nr.biz.reader.common.widgets.support.SupportStatusControl;
import com.netease.nr.biz.reader.common.widgets.support.SupportView;

/**
 * Skin-aware support view. Each call to createStatusControl builds a new ShowStyleSupportAction, so no
 * toggle state is carried between calls.
 */
public class ShowStyleSupportView extends SupportView {

    public ShowStyleSupportView(@NonNull Context context) {
        super(context);
    }

    public ShowStyleSupportView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowStyleSupportView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected SupportStatusControl createStatusControl() {
        // sourcePage is not set here, so the action's page check compares the fixed page name
        // against null.
        ShowStyleSupportAction action = new ShowStyleSupportAction();
        return action;
    }
}
