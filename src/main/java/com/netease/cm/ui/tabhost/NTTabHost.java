package com.netease.cm.ui.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * TabHost that reports a tap on the tab already selected, and whose tab changes can be locked
 * (e.g. while the search page covers the tabs).
 */
public class NTTabHost extends TabHost {

    public interface OnSameTabSelectedListener {
        void onSameTabSelected();
    }

    private OnSameTabSelectedListener mOnSameTabSelectedListener;
    private boolean mCanChange = true;

    public NTTabHost(Context context) {
        super(context);
    }

    public NTTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSameTabSelectedListener(OnSameTabSelectedListener listener) {
        mOnSameTabSelectedListener = listener;
    }

    public void setCanChange(boolean canChange) {
        mCanChange = canChange;
    }

    @Override
    public void setCurrentTab(int index) {
        if (!mCanChange) {
            return;
        }
        if (index == getCurrentTab() && index >= 0) {
            if (mOnSameTabSelectedListener != null) {
                mOnSameTabSelectedListener.onSameTabSelected();
            }
            return;
        }
        super.setCurrentTab(index);
    }
}
