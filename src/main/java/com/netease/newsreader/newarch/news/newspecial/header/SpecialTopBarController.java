/*
 * Drives a special-topic page's top bar from scroll offsets. Binding a bean sets the title text
 * but hides the title and the bar background. Each scroll callback then maps the offset to a 0–1
 * fraction that fades in the title, the bar background and the back button's dark tint. The bar
 * comes from the home-bar factory using the hosting fragment, which also supplies the context. The
 * overlay bar becomes clickable only once the offset reaches the end of the range.
 */
package com.netease.newsreader.newarch.news.newspecial.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.GradientBackCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.state.DefaultTopBarStateImpl;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialUIBean;
import com.netease.newsreader.newarch.news.newspecial.presenter.SpecialContract;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.info.base.view.BaseTopBarView;

class SpecialTopBarController extends BaseTopBarView<NewSpecialUIBean> implements
        SpecialContract.SpecialEventHandler, TopBarScrollListener {

    private Fragment fragment;

    SpecialTopBarController(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        return fragment.getContext();
    }

    @Override
    public FragmentTopBar createTopBarConfig() {
        return TopBarFactoryKt.createHomeBar(fragment);
    }

    /**
     * Sets the title text with alpha 0 and the background alpha to 0, so the bar stays transparent
     * until the first scroll callback. It goes through getTopBar(), so it must run after the top
     * bar exists.
     */
    public void bindSpecialBean(final NewSpecialUIBean bean) {

        getTopBar().updateCell("top_bar_title", new CellConsumer<TitleCellImpl>() {
            @Override
            public void accept(@NonNull TitleCellImpl impl) {
                impl.setText(bean.getRawData().getSname());
                impl.setAlpha(0);
            }
        });

        getTopBar().updateCell("top_bar_default_state", new CellConsumer<DefaultTopBarStateImpl>() {
            @Override
            public void accept(@NonNull DefaultTopBarStateImpl impl) {
                impl.setBackgroundColorAlpha(0);
            }
        });

    }

    @Override
    public void onScrolled2(int scrolled, int top, int start, int end) {
        // An empty range would divide by zero below, so nothing is updated and the cells keep
        // their current alpha.
        if (end - start == 0) {
            return;
        }
        // Shifting start and end by top does not change their difference, so the check above still
        // holds. After the shift, scrolled is clamped into [start, end]. Example: top 20, start
        // 120 and end 320 become 100 and 300, and scrolled 200 gives alpha (200-100)/200 = 0.5.
        end -= top;
        start -= top;
        if (scrolled < start) {
            scrolled = start;
        }
        if (scrolled > end) {
            scrolled = end;
        }
        final float alpha = ((float) (scrolled - start)) / ((float) (end - start));
        getTopBar().updateCell("top_bar_title", new CellConsumer<TitleCellImpl>() {
            @Override
            public void accept(@NonNull TitleCellImpl impl) {
                impl.setAlpha(alpha);
            }
        });

        getTopBar().updateCell("top_bar_default_state", new CellConsumer<DefaultTopBarStateImpl>() {
            @Override
            public void accept(@NonNull DefaultTopBarStateImpl impl) {
                // The background takes the 0–255 integer scale, so alpha 0.5 becomes 127 after
                // truncation.
                impl.setBackgroundColorAlpha((int) (255 * alpha));
            }
        });

        getTopBar().updateCell("top_bar_gradient_back", new CellConsumer<GradientBackCellImpl>() {
            @Override
            public void accept(@NonNull GradientBackCellImpl impl) {
                impl.setBlackResAlpha(alpha);
            }
        });

        // Clicks are enabled only when scrolled was at or past end before clamping, which is
        // exactly when alpha is 1.
        getTopBar().setOverlayTopBarClickable(scrolled >= end);
    }

    /**
     * Scroll-state changes are ignored; only positions drive the bar.
     */
    @Override
    public void onScrollStateChanged3(int state) {
        //Do nothing
    }
}
