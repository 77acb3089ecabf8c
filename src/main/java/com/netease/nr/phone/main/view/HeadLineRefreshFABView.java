/*
 * Places a square floating button in the bottom-right corner of a FrameLayout. Its margins come
 * from resource dimensions unless the server config supplies a two-value position in dp. Its
 * entrance animation slides it up while fading it in. The base class's startAnimate, darken and
 * brighten all run for the 300 ms duration given here.
 */
package com.netease.nr.phone.main.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;

public class HeadLineRefreshFABView extends NewsFABView implements ThemeManager.ThemeListener {
    public HeadLineRefreshFABView(Context context) {
        super(context);
    }

    @Override
    public void attachTo(FrameLayout root) {
        // Width and height both use R.dimen.fw, so the button is square.
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.fw), BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.fw));
        int rightMargin = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.fv);
        int bottomMargin = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.fu);
        // Only an array of exactly two values overrides the resource margins: index 0 is the right
        // margin and index 1 the bottom margin, both in dp. Null or any other length keeps the
        // defaults. For example, {16, 80} gives 16 dp and 80 dp converted to pixels and truncated
        // to int.
        float[] position = ServerConfigManager2.getInstance().getFloatRefreshPosition();
        if (position != null && position.length == 2) {
            rightMargin = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), position[0]);
            bottomMargin = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), position[1]);
        }
        childParams.setMargins(0, 0, rightMargin, bottomMargin);
        // Only the right and bottom margins are set, because gravity pins the view to the
        // bottom-right corner.
        childParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        setLayoutParams(childParams);
        root.addView(this);
    }

    @Override
    public AnimatorSet getAnimateSet() {
        // The view starts 30 px below its resting place and rises to zero offset at a constant
        // rate, while alpha goes from 0 to 1 over the same span.
        ObjectAnimator moveInY = ObjectAnimator.ofFloat(this, "translationY", 30f, 0f);
        moveInY.setInterpolator(new LinearInterpolator());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        AnimatorSet moveInYSet = new AnimatorSet();
        moveInYSet.playTogether(moveInY, alpha);
        moveInYSet.setDuration(getAnimateDuration());
        return moveInYSet;
    }

    @Override
    public int getAnimateDuration() {
        return 300;
    }
}
