/*
 * Decides when one-off guide popups may appear, builds them and places them on screen. Each guide
 * is keyed by a string, and its enabled flag, numeric status and show count live in ConfigDefault,
 * so the rules below persist across launches. A public show method checks those values and then
 * registers a one-shot pre-draw listener on the anchor view. On the next draw pass the listener
 * works out a screen point, and createGuidePopup picks a builder by key. Only one popup is tracked
 * at a time in guidePopup: building a new one dismisses the old one, and a main-thread handler
 * dismisses it after two or three seconds.
 */
package com.netease.nr.biz.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.newsconfig.ConfigNewColumnGuide;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.util.system.SystemUtils;

/**
 * Shows one-off guide popups and keeps track of their display state.
 */
public class GuideManager {
    /**
     * Lazily created by getInstance and shared. The show methods schedule through it, so its
     * guidePopup and handler are the ones that get used, even when the call was made on another
     * GuideManager.
     */
    private static GuideManager instance = null;
    private Context context = null;
    /**
     * The one popup currently shown, or null. Each builder replaces it and dismissPopup clears it.
     */
    private PopupWindow guidePopup = null;
    /**
     * Bound to the main looper, so the delayed dismissRunnable runs on the UI thread whichever
     * thread created the manager.
     */
    private Handler handler = null;

    public GuideManager(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Checks for null before and after taking the class lock, so later callers skip the lock and
     * only one instance is built. It is built from the application object rather than an activity.
     */
    public static GuideManager getInstance() {
        if (instance == null) {
            synchronized (GuideManager.class) {
                if (instance == null) {
                    instance = new GuideManager(BaseApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * A type that was never written reads as status 0. The values set here are 1, 2 and 3, and
     * onAppLaunch, updateMoreGuideCount and the popup builders move a type between them.
     */
    private int getGuideStatus(String type) {
        return ConfigDefault.getGuideStatusByType(type, 0);
    }

    public void setGuideStatus(String type, int status) {
        ConfigDefault.setGuideStatusByType(type, status);
    }

    /**
     * Only status 2 counts; showGuideMore shows the more guide in exactly that state.
     */
    private boolean isGuideDismissed(String type) {
        return getGuideStatus(type) == 2;
    }

    /**
     * A type that was never written reads as enabled. Most guides are switched off once they are
     * shown or scheduled.
     */
    public boolean isGuideEnabled(String type) {
        return ConfigDefault.getGuideByType(type, true);
    }

    public void setGuideEnabled(String type, boolean enabled) {
        ConfigDefault.setGuideByType(type, enabled);
    }

    /**
     * Runs once per launch. It counts launches up to a cap of 9 (8 becomes 9, and then it stays).
     * It moves the more guide from status 2 back to 1, so showGuideMore will not show it until
     * updateMoreGuideCount sets 2 again. It also resets the slide state to 1, which lets
     * showMoreGuide consider the slide guide again after it was shown in a previous session.
     */
    public void onAppLaunch() {
        final int launchCount = ConfigDefault.getLaunchAppCount(0);
        if (launchCount < 9) {
            ConfigDefault.setLaunchAppCount(launchCount + 1);
        }

        final int moreGuideState = getGuideStatus("guide_more_key");
        if (moreGuideState == 2) {
            setGuideStatus("guide_more_key", 1);
        }
        setGuideStatus("guide_gesture_slide_state_key", 1);
    }

    /**
     * Returns at once if the tie guide was already disabled. The popup goes to a fixed point, not
     * under targetView: x is the screen width minus one dimension, and y is the top inset plus
     * another dimension plus 6 px. The flag is cleared right after scheduling, before the listener
     * runs, so this method never tries again even if building fails.
     */
    public void showTieGuide(View targetView, FragmentActivity activity) {
        if (!isGuideEnabled("guide_tie_key")) {
            return;
        }

        final int[] position = new int[2];
        position[0] = SystemUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.dp);
        position[1] = SystemUtils.getTopInset(activity) + context.getResources().getDimensionPixelSize(R.dimen.bk)
                + 6;
        getInstance().showGuideAt("guide_tie_key", targetView, position);
        setGuideEnabled("guide_tie_key", false);
    }

    /**
     * Needs three things: the font-size guide still enabled, the slide guide either disabled or
     * already shown this launch (state 3), and the tie guide used up. The flag is cleared before
     * scheduling, so a second call before the next draw cannot queue a second listener.
     */
    public void showFontSizeGuide(View targetView) {
        if (isGuideEnabled("guide_gesture_fontsize_key")
                && (!isGuideEnabled("guide_gesture_slide_key") || getGuideStatus("guide_gesture_slide_state_key") == 3)
                && !isGuideEnabled("guide_tie_key")) {
            setGuideEnabled("guide_gesture_fontsize_key", false);
            getInstance().showGuide("guide_gesture_fontsize_key", targetView);
        }
    }

    /**
     * True when the slide guide was scheduled.
     */
    public boolean showMoreGuide(View targetView, FragmentActivity activity) {
        // The slide guide is considered only after the more-guide counter has reached 5 (it is
        // bumped by updateMoreGuideCount). The guide must also be enabled and not yet shown this
        // launch.
        final int moreGuideCount = ConfigDefault.getGuideMoreCount(0);
        if (moreGuideCount >= 5) {
            if (isGuideEnabled("guide_gesture_slide_key") && getGuideStatus("guide_gesture_slide_state_key") != 3) {
                return tryShowSlideGuide(targetView, activity);
            }
        }
        return false;
    }

    /**
     * The same for a target view shown in a FragmentActivity.
     */
    public boolean showMoreGuide(View targetView) {
        // Returns false for a null view or a view whose context is not itself a FragmentActivity.
        if (targetView == null || !(targetView.getContext() instanceof FragmentActivity)) {
            return false;
        }
        return showMoreGuide(targetView, (FragmentActivity) targetView.getContext());
    }

    /**
     * Places the slide popup with x equal to one dimension, and y equal to the top inset plus
     * another dimension plus that same x. It then raises the show count. True only means a
     * listener was queued, not that a popup appeared.
     */
    private boolean tryShowSlideGuide(View targetView, FragmentActivity activity) {
        if (shouldShowGuide("guide_gesture_slide_count_key")) {
            final int[] position = new int[2];
            position[0] = context.getResources().getDimensionPixelSize(R.dimen.bv);
            position[1] = SystemUtils.getTopInset(activity) + context.getResources().getDimensionPixelSize(R.dimen.bk) + position[0];
            getInstance().showGuideAt("guide_gesture_slide_key", targetView, position);
            incrementGuideShowCount("guide_gesture_slide_count_key");
            return true;
        }
        return false;
    }

    /**
     * Allows a guide while its show count is 0 or 1, so it can be shown at most twice. Trace for
     * the slide guide: count 0 shows and becomes 1, count 1 shows and becomes 2, and the third
     * request finds 2, disables the slide guide for good and returns false.
     */
    private boolean shouldShowGuide(String guideType) {
        int showCount = ConfigDefault.getGuideShowCountByType(guideType, 0);
        if (showCount > 1) {
            if ("guide_gesture_slide_count_key".equals(guideType)) {
                setGuideEnabled("guide_gesture_slide_key", false);
            }
            return false;
        }
        return true;
    }

    /**
     * A count that was never stored starts from 0, so the first call stores 1.
     */
    private void incrementGuideShowCount(String guideType) {
        int showCount = ConfigDefault.getGuideShowCountByType(guideType, 0);
        showCount++;
        ConfigDefault.setGuideShowCountByType(guideType, showCount);
    }

    /**
     * Shows the more guide only in status 2. createMorePopup then moves it to 3, so the next call
     * returns false.
     */
    public boolean showGuideMore(View targetView) {
        boolean shown = false;
        if (isGuideDismissed("guide_more_key")) {
            getInstance().showGuide("guide_more_key", targetView);
            shown = true;
        }
        return shown;
    }

    /**
     * Outside status 3, the counter climbs by one per call and the status stays 1 until the
     * counter reaches 19. After that the status becomes 2 and the counter stops. Trace: at 18 a
     * call stores 19 with status 1, and the next call sees 19 and sets 2. Once the guide has been
     * shown (status 3), the counter keeps climbing without a limit, which also keeps the check for
     * 5 or more in showMoreGuide true.
     */
    public void updateMoreGuideCount() {
        final int moreGuideState = getGuideStatus("guide_more_key");
        final int moreTipsCount = ConfigDefault.getGuideMoreCount(0);
        if (moreGuideState != 3) {
            if (moreTipsCount >= 19) {
                setGuideStatus("guide_more_key", 2);
            } else {
                setGuideStatus("guide_more_key", 1);
                ConfigDefault.setGuideMoreCount(moreTipsCount + 1);
            }
        } else {
            ConfigDefault.setGuideMoreCount(moreTipsCount + 1);
        }
    }

    /**
     * Defers the popup until the anchor's next draw pass, when it has been laid out and its screen
     * position and measured size are known.
     */
    private void showGuideOnPreDraw(final String guideType, final View anchorView, final View siblingView, final View rootView, final View targetView, final int[] position) {
        anchorView.getViewTreeObserver().addOnPreDrawListener(new GuidePreDrawListener(guideType, anchorView, siblingView, rootView, targetView, position));
    }

    /**
     * One-shot listener that carries everything needed to build a popup once the anchor is
     * measured. Both callers here pass null sibling and root views.
     */
    class GuidePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        private final String guideType;
        private final View anchorView;
        private final View siblingView;
        private final View rootView;
        private final View targetView;
        private final int[] position;

        public GuidePreDrawListener(String guideType, View anchorView, View siblingView, View rootView, View targetView, int[] position) {
            this.guideType = guideType;
            this.anchorView = anchorView;
            this.siblingView = siblingView;
            this.rootView = rootView;
            this.targetView = targetView;
            this.position = position;
        }

        @Override
        public boolean onPreDraw() {
            // Removed first so the listener runs for a single draw pass, even though the tree
            // draws many times.
            anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
            // Location precedence, lowest to highest: the bottom-centre of the anchor, then the
            // sibling's left x and the root's top y when they are non-zero, then an explicit
            // position with at least two entries, which replaces both coordinates.
            int[] anchorViewLocation = getAnchorLocation(anchorView);

            int siblingWidth = 0;
            int rootheight = 0;
            int[] siblingLocation = new int[2];
            int[] rootLocation = new int[2];
            if (siblingView != null) {
                siblingView.getLocationOnScreen(siblingLocation);
                siblingWidth = siblingLocation[0];
            }
            if (rootView != null) {
                rootView.getLocationOnScreen(rootLocation);
                rootheight = rootLocation[1];
            }

            if (siblingWidth != 0) {
                anchorViewLocation[0] = siblingWidth;
            }

            if (rootheight != 0) {
                anchorViewLocation[1] = rootheight;
            }

            if (position != null && position.length > 1) {
                anchorViewLocation[0] = position[0];
                anchorViewLocation[1] = position[1];
            }
            // A failure while building is only logged, so the draw pass goes on without a popup
            // for this request.
            try {
                guidePopup = createGuidePopup(guideType, anchorViewLocation, targetView != null ? targetView : anchorView);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", "Show popupwindow is error.");
            }
            // Returning false skips this one drawing pass.
            return false;
        }
    }

    /**
     * Uses position as the exact popup point instead of the anchor's location.
     */
    private void showGuideAt(final String guideType, final View anchorView, final int[] position) {
        showGuideOnPreDraw(guideType, anchorView, null, null, null, position);
    }

    /**
     * Places the popup at the bottom-centre of anchorView.
     */
    public void showGuide(final String guideType, View anchorView) {
        showGuideOnPreDraw(guideType, anchorView, null, null, null, null);
    }

    /**
     * Always dismisses the current popup and cancels its timer first, so at most one guide is
     * tracked. Returns null without showing anything when no theme manager is available or when
     * the key matches none of the six known types.
     */
    private PopupWindow createGuidePopup(String type, int[] targetViewLocation, View targetView) {
        PopupWindow guidePopup = null;

        dismissGuide();
        ThemeApplier deviceMng = CommonManager.getInstance().getDeviceManager();
        if (deviceMng == null) {
            return guidePopup;
        }
        boolean isNight = deviceMng.isNightTheme();
        if ("guide_danmaku_key".equals(type)) {
            guidePopup = createDanmakuPopup(targetViewLocation, targetView, isNight);
        } else if ("guide_gesture_slide_key".equals(type)) {
            guidePopup = createSlidePopup(targetViewLocation, targetView, isNight);
        } else if ("guide_more_key".equals(type)) {
            guidePopup = createMorePopup(targetViewLocation, targetView, isNight);
        } else if ("guide_tie_key".equals(type)) {
            guidePopup = createTiePopup(targetViewLocation, targetView, isNight);
        } else if ("guide_new_column_key".equals(type)) {
            guidePopup = createNewColumnPopup(targetViewLocation, targetView, isNight);
        } else if ("guide_gesture_fontsize_key".equals(type)) {
            guidePopup = createFontSizePopup(targetViewLocation, targetView, isNight);
        }
        return guidePopup;
    }

    /**
     * Side arrow, not centred. Disables its own flag when built and dismisses itself after 2 s.
     */
    private PopupWindow createDanmakuPopup(int[] targetViewLocation, View targetView, final boolean isNight) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.f1, null);

        setGuideText(contentView, isNight ? R.drawable.night_a6i : R.drawable.a6i, R.string.gr, isNight);

        guidePopup = createPopupWindow(targetView, contentView, targetViewLocation, true, false);

        setGuideEnabled("guide_danmaku_key", false);

        // Calling removeCallbacks before postDelayed keeps a single pending dismissal, so the
        // timer restarts for this popup and an older post cannot close it early.
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 2000L);
        return guidePopup;
    }

    private PopupWindow createSlidePopup(int[] targetViewLocation, View targetView, final boolean isNight) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.f1, null);

        setGuideText(contentView, isNight ? R.drawable.night_a6k : R.drawable.a6k, R.string.gs, isNight);

        guidePopup = createPopupWindow(targetView, contentView, targetViewLocation, false, true);

        // State 3 blocks further slide requests through showMoreGuide and lets showFontSizeGuide
        // go ahead, until onAppLaunch resets the state.
        setGuideStatus("guide_gesture_slide_state_key", 3);

        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 2000L);
        return guidePopup;
    }

    private PopupWindow createMorePopup(int[] targetViewLocation, View targetView, final boolean isNight) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.f1, null);

        setGuideText(contentView, isNight ? R.drawable.night_a6l : R.drawable.a6l, R.string.gt, isNight);

        guidePopup = createPopupWindow(targetView, contentView, targetViewLocation, true, false);

        // Status 3 stops showGuideMore and keeps updateMoreGuideCount from setting 2 again.
        setGuideStatus("guide_more_key", 3);

        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 2000L);
        return guidePopup;
    }

    private PopupWindow createTiePopup(int[] targetViewLocation, View targetView, final boolean isNight) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.f1, null);

        setGuideText(contentView, isNight ? R.drawable.night_a6m : R.drawable.a6m, R.string.gz, isNight);

        // With both arrow flags false the triangle width stays 0, so the popup's right edge lands
        // on the given x.
        guidePopup = createPopupWindow(targetView, contentView, targetViewLocation, false, false);

        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 2000L);
        return guidePopup;
    }

    private PopupWindow createNewColumnPopup(int[] targetViewLocation, View targetView, final boolean isNight) {
        String columnTitle = ConfigNewColumnGuide.getNewColumnGuideMessage();
        // Without a message no popup is built and no dismissal timer is posted.
        if (TextUtils.isEmpty(columnTitle)) {
            return null;
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.f1, null);
        // Passes icon 0 and a popup-specific arrow drawable in place of the default arrow.
        setGuideContent(contentView, 0, ConfigNewColumnGuide.getNewColumnGuideMessage(), isNight, isNight ? R.drawable.night_a_z : R.drawable.a_z);
        // Uses its own animation style and shifts the popup 10 dp further left than the arrow
        // arithmetic alone would.
        guidePopup = createPopupWindow(targetView, contentView, targetViewLocation, true, false, R.style.qj, (int) DisplayUtils.dpToPx(context.getResources(), 10));

        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 3000L);
        return guidePopup;
    }

    /**
     * Builds its layout in code instead of inflating the shared one: a 160 x 90 dp vertical box
     * with an icon above the text. It is shown centred in the window that holds targetView and
     * dismissed after 3 s. Colours and drawables are applied only when a theme manager exists.
     */
    private PopupWindow createFontSizePopup(int[] targetViewLocation, View targetView, boolean isNight) {
        ThemeApplier deviceMng = CommonManager.getInstance().getDeviceManager();
        String text = context.getString(R.string.gn);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (DisplayUtils.dpToPx(17));
        layout.setPadding(padding, (int) DisplayUtils.dpToPx(13), padding, (int) DisplayUtils.dpToPx(11));
        layout.setLayoutParams(new ViewGroup.LayoutParams((int) DisplayUtils.dpToPx(160), (int) DisplayUtils.dpToPx(90)));
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams((int) DisplayUtils.dpToPx(33), (int) DisplayUtils.dpToPx(37));
        ((LinearLayout.LayoutParams) params).setMargins(0, 0, 0, (int) DisplayUtils.dpToPx(9));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        layout.addView(imageView, params);
        MyTextView txtView = new MyTextView(context);
        txtView.setText(text);
        layout.addView(txtView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (deviceMng != null) {
            int colorResId = isNight ? R.color.night_e8 : R.color.e8;
            int iconResId = isNight ? R.drawable.night_a6j : R.drawable.a6j;
            deviceMng.setViewBackground(layout, isNight ? R.drawable.night_cv : R.drawable.cv);
            deviceMng.setTextColor(txtView, colorResId);
            deviceMng.setImageDrawable(imageView, iconResId);
        }

        PopupWindow window = new PopupWindow(layout);
        window.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        guidePopup = window;
        guidePopup.setAnimationStyle(R.style.qe);
        guidePopup.showAtLocation(targetView, Gravity.CENTER, 0, 0);

        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 3000L);
        return guidePopup;
    }

    @SuppressLint("ResourceAsColor")
    private void setGuideText(View contentView, int iconResId, int textResId, boolean isNight) {
        String textContent = BaseApplication.getInstance().getString(textResId);
        setGuideContent(contentView, iconResId, textContent, isNight, 0);
    }

    @SuppressLint("ResourceAsColor")
    private void setGuideContent(View contentView, int iconResId, String textContent, boolean isNight, int arrowResId) {
        ThemeApplier deviceMng = CommonManager.getInstance().getDeviceManager();
        TextView txtView = (TextView) contentView.findViewById(R.id.a2g);
        if (txtView == null) {
            return;
        }
        txtView.setText(textContent);

        if (deviceMng != null) {
            if (arrowResId == 0) {
                arrowResId = isNight ? R.drawable.night_a6h : R.drawable.a6h;
            }
            int upArrowResId = isNight ? R.drawable.night_cw : R.drawable.cw;
            int colorResId = isNight ? R.color.night_e8 : R.color.e8;

            deviceMng.setImageDrawable((ImageView) contentView.findViewById(R.id.a2c), arrowResId);
            deviceMng.setViewBackground(contentView.findViewById(R.id.a2o), upArrowResId);
            deviceMng.setTextColor(txtView, colorResId);
            deviceMng.setCompoundDrawables(txtView, iconResId, 0, 0, 0);
        } else {
            txtView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
    }

    /**
     * Returns the point under the horizontal middle of the anchor's bottom edge. Example: a view
     * at (100, 200) measuring 80 x 40 gives (140, 240).
     */
    private int[] getAnchorLocation(View anchorView) {
        int[] anchorViewLocation = new int[2];
        anchorView.getLocationOnScreen(anchorViewLocation);

        int[] location = new int[2];
        location[0] = anchorViewLocation[0] + anchorView.getMeasuredWidth() / 2;
        location[1] = anchorViewLocation[1] + anchorView.getMeasuredHeight();
        return location;
    }

    /**
     * Default variant, with no custom animation and no extra left shift.
     */
    private PopupWindow createPopupWindow(View anchorView, View contentView, int[] position, boolean isForwardArrow, boolean isCenterArrow) {
        return createPopupWindow(anchorView, contentView, position, isForwardArrow, isCenterArrow, 0, 0);
    }

    /**
     * Shows contentView so that its arrow points at position, and returns the window. The content
     * is measured unbounded first because its width is needed for the x offset before the window
     * exists.
     */
    private PopupWindow createPopupWindow(View anchorView, View contentView, int[] position, boolean isForwardArrow, boolean isCenterArrow, int style, int extendedLeft) {
        PopupWindow window = new PopupWindow(contentView);
        window.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An explicit style wins; otherwise the popup uses the centred-arrow animation or the
        // side-arrow animation.
        if (style > 0) {
            window.setAnimationStyle(style);
        } else if (isCenterArrow) {
            window.setAnimationStyle(R.style.qd);
        } else {
            window.setAnimationStyle(R.style.qf);
        }
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentWidth = contentView.getMeasuredWidth();

        int x = position[0];
        int y = position[1];
        int triangleWidth = 0;
        // Only forward arrows make the triangle visible and give it a width. Otherwise
        // triangleWidth stays 0, so the shifts below become zero for a centred arrow and the full
        // content width for a side arrow.
        if (isForwardArrow) {
            ImageView triangleView = (ImageView) contentView.findViewById(R.id.a2c);
            triangleView.setVisibility(View.VISIBLE);
            triangleWidth = triangleView.getDrawable().getIntrinsicWidth();
            ViewGroup.MarginLayoutParams triangleMargin = (ViewGroup.MarginLayoutParams) triangleView.getLayoutParams();
            if (isCenterArrow) {
                triangleMargin.leftMargin = triangleWidth;
            } else {
                // For a side arrow the triangle sits two widths in from the content's right edge.
                // Example: content 300, triangle 20 and x 1000 give a left margin of 260. The
                // window then moves to 730, so the triangle spans 990 to 1010, centred on x. If x
                // plus 1.5 widths passes the screen width, the margin grows by the overshoot minus
                // 5 dp.
                int mScreenWidth = SystemUtils.getScreenWidth();
                int triangleRight = x + 3 * triangleWidth / 2;
                triangleMargin.leftMargin = contentWidth - 2 * triangleWidth + (triangleRight > mScreenWidth ? (triangleRight - mScreenWidth - (int) DisplayUtils.dpToPx(context.getResources(), 5)) : 0);
            }

        }
        // With a centred arrow, the window starts 1.5 widths left of x and the triangle sits one
        // width in, so it spans from x - 0.5w to x + 0.5w. With a side arrow, the window's right
        // edge ends 1.5 widths to the right of x.
        if (isCenterArrow) {
            x = x - triangleWidth - triangleWidth / 2;
        } else {
            x = x + 3 * triangleWidth / 2 - contentWidth;
        }
        x = x - extendedLeft;

        try {
            // If showing fails, the error is only printed; the window is still returned and stored
            // by the caller.
            window.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        window.setTouchable(true);
        return window;
    }

    /**
     * Also cancels the pending timer, so a manual dismissal leaves no timer behind to close a
     * later popup.
     */
    public void dismissGuide() {
        handler.removeCallbacks(dismissRunnable);
        dismissPopup();
    }

    /**
     * Clears the field even when dismiss throws, so the same window is not dismissed twice.
     */
    private void dismissPopup() {
        if (guidePopup != null) {
            try {
                guidePopup.dismiss();
            } catch (Exception e) {
                Log.e("DEBUG", "PopupWindow dismiss error.");
            }
        }
        guidePopup = null;
    }

    /**
     * Shared by every builder, so removeCallbacks can cancel whichever dismissal is pending.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissPopup();
        }
    };
}
