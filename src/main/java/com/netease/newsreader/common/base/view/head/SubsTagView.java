/*
 * Small text label with fixed padding, text size 11 and a fixed string resource, themed through
 * applyTheme2. Every constructor runs initLabel, so the look is the same whichever constructor is
 * used.
 */
package com.netease.newsreader.common.base.view.head;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.netease.cm.core.utils.ScreenUtils;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.f.Themeable;
import com.netease.resource.ResourceIds;

/**
 * 订阅相关View标签
 */

public class SubsTagView extends MyTextView implements Themeable {
    public SubsTagView(Context context) {
        super(context);
        initLabel();
    }

    public SubsTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLabel();
    }

    public SubsTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLabel();
    }

    private void initLabel() {
        // 6dp horizontal and 1dp vertical padding, converted to pixels.
        setPadding(ScreenUtils.dp2px(6), ScreenUtils.dp2px(1), ScreenUtils.dp2px(6), ScreenUtils.dp2px(1));
        setTextSize(11);
        setText(ResourceIds.StringIds.biz_pc_main_wangyihao);
    }

    @Override
    public void applyTheme2() {
        Common.getInstance().getDeviceManager().setTextColor(this, ResourceIds.ColorIds.milk_black99);
        Common.getInstance().getDeviceManager().setViewBackground(this, ResourceIds.ActionBarIconIds.biz_motif_label_bg);
    }
}
