/*
 * Bottom dialog with a FontSelector that lists the label of every FontSize value in enum order, so
 * each selector position equals a size's ordinal. The selector starts at the current size's
 * ordinal, and a new position is turned back into a size through getFontSizeByIndex and applied by
 * the font manager. The background color is set on creation and again when the theme changes.
 */
package com.netease.nr.biz.font.views;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomDialogFragment;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.newsreader.common.f.ThemeApplier;

import java.util.ArrayList;
import java.util.List;

public class FontDialog extends BaseBottomDialogFragment implements FontSelector.FontSizeChangeListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ew, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonManager.getInstance().getDeviceManager().setViewBackground(view, R.color.ma);
        FontSelector fontSelector = (FontSelector) view.findViewById(R.id.a0_);
        List<String> fontSizeArray = new ArrayList<>();
        // The list index equals the enum ordinal, which both setDefaultPosition and
        // getFontSizeByIndex rely on.
        for (IFontManager.FontSize fontSize : IFontManager.FontSize.values()) {
            fontSizeArray.add(fontSize.getLabel());
        }
        fontSelector.setFontSizeArray(fontSizeArray);
        fontSelector.setDefaultPosition(CommonManager.getInstance().getFontManager().getCurFontSize().ordinal());
        fontSelector.setOnPositionChangedListener(this);
    }

    @Override
    protected void onApplyTheme(ThemeApplier deviceManager, View target) {
        super.onApplyTheme(deviceManager, target);
        // Sets the background again so it follows a theme change.
        CommonManager.getInstance().getDeviceManager().setViewBackground(target, R.color.ma);
    }

    @Override
    public void onPositionChanged(int position) {
        // A position of -1 means nothing is selected. Choosing the size already in use is also
        // skipped, so changeFontSize runs only on a real change.
        if (position != -1 && position != CommonManager.getInstance().getFontManager().getCurFontSize().ordinal()) {
            IFontManager.FontSize fontSize = CommonManager.getInstance().getFontManager().getFontSizeByIndex(position);
            CommonManager.getInstance().getFontManager().changeFontSize(fontSize);
        }
    }
}
