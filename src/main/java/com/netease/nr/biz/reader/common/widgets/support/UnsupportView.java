/*
 * Dislike button on StatusNumView that uses the same icon and count text ids as SupportView,
 * treats status 4 as selected, and uses an UnSupportStatusControl presenter. Only constructors
 * that take an AttributeSet exist.
 */
package com.netease.nr.biz.reader.common.widgets.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.status.StatusObservable;
import com.netease.newsreader.common.base.view.statusnum.StatusNumBean;
import com.netease.newsreader.common.base.view.statusnum.StatusNumView;

public class UnsupportView extends StatusNumView<UnSupportBean> {

    /**
     * Assigned in createPresenter; it is null before that, which setGalaxyFrom checks.
     */
    private UnSupportStatusControl presenter3;

    @Override
    protected View createIconView() {
        return findLottieView();
    }

    public UnsupportView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public UnsupportView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected NTESLottieView findLottieView() {
        return (NTESLottieView) findViewById(R.id.bcj);
    }

    @Override
    protected TextView createTextView() {
        return (TextView) findViewById(R.id.bcm);
    }

    @Override
    protected boolean isSelected(StatusNumBean data) {
        // Status 4 is the disliked state; any other value draws as unselected.
        return 4 == data.getStatus();
    }

    @Override
    protected StatusObservable<UnSupportBean> createPresenter() {
        presenter3 = new UnSupportStatusControl();
        return presenter3;
    }

    @Override
    public void setGalaxyFrom(String from) {
        // The source goes only to the presenter, since super.setGalaxyFrom is not called here.
        // Calls made before createPresenter are dropped.
        if (presenter3 != null) {
            presenter3.setSource(from);
        }
    }
}
