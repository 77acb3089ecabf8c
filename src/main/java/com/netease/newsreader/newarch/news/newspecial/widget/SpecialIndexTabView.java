/*
 * A single index tab: a title text plus an indicator image from its own layout. When selected, it
 * shows the indicator and bolds the title, using setFontBold for MyTextView and fake-bold paint
 * for any other text view; when deselected, it undoes both.
 */
package com.netease.newsreader.newarch.news.newspecial.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.netease.cm.ui.slidetablayout.TabTitleLayout;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.f.Themeable;

public class SpecialIndexTabView extends TabTitleLayout implements Themeable{
    private ImageView indicator;

    public SpecialIndexTabView(Context context) {
        super(context, R.layout.kh, R.id.bo3);
        indicator = (ImageView) findViewById(R.id.bo4);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            indicator.setVisibility(View.VISIBLE);
            if (getTabTitleView() instanceof MyTextView) {
                ((MyTextView) getTabTitleView()).setFontBold(true);
            } else {
                getTabTitleView().getPaint().setFakeBoldText(true);
            }
        } else {
            // INVISIBLE keeps the indicator's space, so the tab's size does not change between
            // states.
            indicator.setVisibility(View.INVISIBLE);
            if (getTabTitleView() instanceof MyTextView) {
                ((MyTextView) getTabTitleView()).setFontBold(false);
            } else {
                getTabTitleView().getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * Casts the title and the indicator to the theme view types, so the layout has to use those
     * classes for these ids.
     */
    @Override
    public void applyTheme2() {
        ((ThemeTextView)findViewById(R.id.bo3)).applyTheme2();
        ((ThemeImageView)findViewById(R.id.bo4)).applyTheme2();
    }
}
