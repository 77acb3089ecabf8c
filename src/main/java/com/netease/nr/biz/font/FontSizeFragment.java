/*
 * Shows a FontSelector filled with one label per FontSize value and marks the current size, then
 * applies a new size whenever the user taps a different label. Positions map to FontSize by
 * ordinal in both directions.
 */
package com.netease.nr.biz.font;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.nr.biz.font.views.FontSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置中的字号页：选中即生效，与正文页的字号弹窗（FontDialog）相同
 */
public class FontSizeFragment extends Fragment implements FontSelector.FontSizeChangeListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        FontSelector fontSelector = new FontSelector(inflater.getContext());
        root.addView(fontSelector, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        // Labels follow FontSize enum order, so a position equals a FontSize ordinal.
        List<String> fontSizeArray = new ArrayList<>();
        for (IFontManager.FontSize fontSize : IFontManager.FontSize.values()) {
            fontSizeArray.add(fontSize.getLabel());
        }
        fontSelector.setFontSizeArray(fontSizeArray);
        // setDefaultPosition does not call back, so marking the current size does not trigger
        // changeFontSize.
        fontSelector.setDefaultPosition(CommonManager.getInstance().getFontManager().getCurFontSize().ordinal());
        fontSelector.setOnPositionChangedListener(this);
        return root;
    }

    @Override
    public void onPositionChanged(int position) {
        // -1 means no selection, and a tap on the current size's label is skipped, so
        // changeFontSize runs only for a real change: with current ordinal 2, tapping position 2
        // does nothing, and tapping 3 applies getFontSizeByIndex(3).
        if (position != -1 && position != CommonManager.getInstance().getFontManager().getCurFontSize().ordinal()) {
            IFontManager.FontSize fontSize = CommonManager.getInstance().getFontManager().getFontSizeByIndex(position);
            CommonManager.getInstance().getFontManager().changeFontSize(fontSize);
        }
    }
}
