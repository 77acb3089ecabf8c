/*
 * Static builders that create each player layer and give it FrameLayout.LayoutParams for a
 * FrameLayout parent. Most view layers take createFullParams, so they fill the container. The
 * display, bullet screen and bottom progress layers then change gravity, top margin or height.
 * Components built without a Context, including the orientation controller, get no layout params.
 * createEmpty supplies a do-nothing placeholder. Each call builds a new instance, and nothing is
 * cached between calls.
 */
package com.netease.newsreader.common.player.components;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.components.external.BaseBottomProgressComp;
import com.netease.newsreader.common.player.components.external.BaseBulletScreenComp;
import com.netease.newsreader.common.player.components.external.BaseControlComp;
import com.netease.newsreader.common.player.components.external.BaseFloatAdComp;
import com.netease.newsreader.common.player.components.external.BaseGestureComp;
import com.netease.newsreader.common.player.components.external.PlaybackReportComp;
import com.netease.newsreader.common.player.components.external.VvxEventComp;
import com.netease.newsreader.common.player.components.external.decoration.BaseAdDecorationComp;
import com.netease.newsreader.common.player.components.external.decoration.BaseVideoDecorationComp;
import com.netease.newsreader.common.player.components.internal.BaseDisplayComp;
import com.netease.newsreader.common.player.components.internal.BaseRollAdComp;
import com.netease.newsreader.common.player.components.internal.BaseUIStateComp;
import com.netease.newsreader.common.player.components.internal.ScreenOrientationController;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.resource.ResourceIds;

public class ComponentFactory {

    /**
     * Gravity matters only if the display view ends up smaller than the container. It is then
     * centered instead of sitting at the top-left, which is FrameLayout's default.
     */
    public static PlayerContract.PlayerView createDisplay(Context context) {
        final BaseDisplayComp view = new BaseDisplayComp(context);
        final FrameLayout.LayoutParams layoutParams = createFullParams();
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        return view;
    }

    public static PlayerContract.PlayerView createUiState(Context context) {
        final BaseUIStateComp view = new BaseUIStateComp(context);
        view.setLayoutParams(createFullParams());
        return view;
    }

    /**
     * Unlike the view builders, this sets no layout params on the component it returns.
     */
    public static PlayerContract.PlayerView createInternalComponent(Context context) {
        return new ScreenOrientationController(context);
    }

    public static PlayerContract.PlayerView createRollAd(Context context) {
        final BaseRollAdComp view = new BaseRollAdComp(context);
        view.setLayoutParams(createFullParams());
        return view;
    }

    public static PlayerContract.PlayerView createControl(Context context) {
        final BaseControlComp view = new BaseControlComp(context);
        view.setLayoutParams(createFullParams());
        return view;
    }

    public static PlayerContract.PlayerView createGesture(Context context) {
        final BaseGestureComp view = new BaseGestureComp(context);
        view.setLayoutParams(createFullParams());
        return view;
    }

    /**
     * The top margin leaves a band at the top uncovered, as tall as the
     * ntes_video_controller_height dimension. getDimension returns a float that the cast
     * truncates, so 44.6 becomes 44.
     */
    public static PlayerContract.PlayerView createBulletScreen(Context context) {

        final BaseBulletScreenComp view = new BaseBulletScreenComp(context);
        final FrameLayout.LayoutParams layoutParams = createFullParams();
        layoutParams.topMargin = (int) context.getResources().getDimension(ResourceIds.DimenIds.ntes_video_controller_height);
        view.setLayoutParams(layoutParams);
        return view;
    }

    public static PlayerContract.PlayerView createFloatAd(Context context) {
        final BaseFloatAdComp view = new BaseFloatAdComp(context);
        view.setLayoutParams(createFullParams());
        return view;
    }

    /**
     * Takes no Context and sets no layout params, as does createSecondaryComponent below.
     */
    public static PlayerContract.PlayerView createExternalComponent() {
        return new VvxEventComp();
    }

    public static PlayerContract.PlayerView createSecondaryComponent() {
        return new PlaybackReportComp();
    }

    /**
     * Turns the full-size params into a strip along the bottom edge. Width stays MATCH_PARENT,
     * height becomes dpToPx of 1 cast to int, so any fraction is dropped, and gravity pins the
     * strip to the bottom.
     */
    public static PlayerContract.PlayerView createBottomProgress(Context context) {
        final BaseBottomProgressComp view = new BaseBottomProgressComp(context);
        final FrameLayout.LayoutParams layoutParams = createFullParams();
        layoutParams.height = (int) DisplayUtils.dpToPx(context.getResources(), 1f);
        layoutParams.gravity = Gravity.BOTTOM;
        view.setLayoutParams(layoutParams);
        return view;
    }

    public static PlayerContract.PlayerView createAdDecoration(Context context) {
        final BaseAdDecorationComp view = new BaseAdDecorationComp(context);
        view.setLayoutParams(createFullParams());
        return view;
    }

    public static PlayerContract.PlayerView createVideoDecoration(Context context) {
        final BaseVideoDecorationComp view = new BaseVideoDecorationComp(context);
        view.setLayoutParams(createFullParams());
        return view;
    }

    /**
     * Returns a View that fills its parent but ignores every player call.
     */
    public static PlayerContract.PlayerView createCustomView(Context context) {
        return new ComponentView(context);
    }

    /**
     * Returns a placeholder that is not a View, so it has no place in the view tree.
     */
    public static PlayerContract.PlayerView createEmpty() {
        return new NoOpComponent();
    }

    /**
     * A new object on each call, so builders that change gravity, margin or height do not affect
     * one another.
     */
    private static FrameLayout.LayoutParams createFullParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
