/*
 * State page made of an image, a title, an action button and an optional back bar, inflated into
 * this LinearLayout when it finishes XML inflation. setStateContent fills the content and then
 * runs applyTheme2, which maps each resource to its day or night variant for the stored theme and
 * then calls the listener's onUpdated, so setStateViewTheme has to come before it. Clicks go to a
 * StateClickListener. When nested scrolling is enabled, the view intercepts drags that are mostly
 * vertical and beyond the paging touch slop, and feeds them to the nested scrolling parent as
 * pre-scroll distances.
 */
package com.netease.newsreader.common.base.stragety.emptyview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resource.R;

/**
 * 包含图片、标题、操作按钮的通用状态页面
 *
 */

public class CommonStateView extends LinearLayout implements NestedScrollingChild, View.OnClickListener, Themeable {

    /**
     * The child views are assigned in onFinishInflate and stay null before it.
     */
    private ImageView imageView;
    private TextView titleView;
    private TextView buttonView;
    private ThemeImageView backView;
    /**
     * Kept so that applyTheme2 can map it to a day or night variant on every theme pass; a value
     * of zero or less means no image is set.
     */
    @DrawableRes
    private int imageRes;
    /**
     * 0 selects day resources and 2 selects night ones; any other value keeps the default resource
     * ids unmapped and leaves the background untouched.
     */
    private int theme = 0;
    private StateViewStub.StateClickListener listener;

    public CommonStateView(Context context) {
        this(context, null);
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers, scrollHelper among them, run after super and before this body, so the
     * call here reaches a ready helper; nested scrolling starts off.
     */
    public CommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    /**
     * Shows or removes the back-bar container of the inflated layout.
     */
    public void setActionBarEnable(boolean enable) {
        ViewUtils.setVisibility(findViewById(R.id.state_view_back_container), enable ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        // The children only exist once this runs, and it only runs when the view itself comes from
        // XML; if the view is built in code, the child fields stay null.
        inflate(getContext(), R.layout.news_base_state_view_lay, this);
        imageView = findViewById(R.id.state_view_img);
        titleView = findViewById(R.id.state_view_title);
        buttonView = findViewById(R.id.state_view_btn);
        backView = findViewById(R.id.state_view_back);
        imageView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        buttonView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // A tap on the blank area of the view goes to onClick, which then only calls onStateClick.
        setOnClickListener(this);
    }

    /**
     * downX and downY are shared by onInterceptTouchEvent and onTouchEvent; scrolled is set by
     * dispatchNestedPreScroll and cleared by stopNestedScroll.
     */
    private float downX;
    private float downY;
    private boolean scrolled;
    private int touchSlop;

    /**
     * With nested scrolling off, this never intercepts, so children get their touches as usual.
     * With it on and a slop of, say, 16 px, a move of 20 px down and 5 px across is taken over
     * here, while 10 px down or 30 px across is left to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (isNestedScrollingEnabled()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // The nested scroll is started on the down event so the parent is already
                    // bound when the first vertical move is dispatched.
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopNestedScroll();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = ev.getX();
                    float moveY = ev.getY();
                    float deltaX = moveX - downX;
                    float deltaY = moveY - downY;
                    if (Math.abs(deltaY) > touchSlop && Math.abs(deltaY) > Math.abs(deltaX)) {
                        //垂直方向滑动超过阈值时拦截整个事件，并由本View的onTouchEvent统一处理
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * With nested scrolling on, every event is consumed here without calling super, so a tap on
     * the view itself never reaches its own click listener; the child views still get taps,
     * because interception only happens for vertical drags.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (isNestedScrollingEnabled()) {
            float moveX;
            float moveY;
            float deltaX;
            float deltaY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The down point is reset so that the next gesture measures from its own down
                    // event.
                    downX = 0;
                    downY = 0;
                    stopNestedScroll();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    moveY = event.getY();
                    // Deltas are down minus move, so dy is positive when the finger moves up. Until
                    // the first dispatch the value is the distance from the down point; after each
                    // dispatch the reference point moves on, so later values are per-move steps.
                    deltaX = downX - moveX;
                    deltaY = downY - moveY;
                    // This parses as scrolled || (vertical dominance && beyond slop), so after the
                    // first dispatch every move is sent whatever its direction. Example with a
                    // slop of 16: down at y 500, move to y 470 with no sideways movement gives dy
                    // 30 and a dispatch, and downY becomes 470; a next move to y 465 sends 5.
                    if (scrolled || (Math.abs(deltaY) > Math.abs(deltaX)) && (Math.abs(deltaY) > touchSlop)) {
                        // dx is always 0, so the parent only ever receives vertical distance.
                        dispatchNestedPreScroll(0, (int) deltaY, scrollOffset, scrollConsumed);
                        downX = moveX;
                        downY = moveY;
                    }
                    break;
            }
            return true;

        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * @param imageResId  图片资源
     * @param titleResId  标题资源
     * @param buttonResId 按钮资源
     * @param listener    点击回调
     */
    public void setStateContent(@DrawableRes int imageResId, @StringRes int titleResId, @StringRes int buttonResId,
                                StateViewStub.StateClickListener listener) {
        this.imageRes = imageResId;
        this.listener = listener;
        if (imageResId > 0 && imageView != null) {
            imageView.setImageResource(imageResId);
        }
        if (titleView != null) {
            titleView.setVisibility(titleResId > 0 ? VISIBLE : INVISIBLE);
            if (titleResId > 0) {
                titleView.setText(titleResId);
            }
        }
        if (buttonView != null) {
            buttonView.setVisibility(buttonResId > 0 ? VISIBLE : GONE);
            if (buttonResId > 0) {
                buttonView.setText(buttonResId);
            }
        }
        applyTheme2();
    }

    /**
     * The height becomes MATCH_PARENT only if layout params already exist; the two spacers from
     * the inflated layout are shown only in full-screen mode.
     */
    public void setFullScreen(boolean full) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (getLayoutParams() != null) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }

        View space1 = findViewById(R.id.state_view_space1);
        View space2 = findViewById(R.id.state_view_space2);

        space1.setVisibility(full ? VISIBLE : GONE);
        space2.setVisibility(full ? VISIBLE : GONE);
    }

    /**
     * Has no effect until the view has layout params, for example before it is added to a parent.
     */
    public void setViewHeight(int pixel) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (getLayoutParams() != null) {
            lp.height = pixel;
            setLayoutParams(lp);
        }
    }

    /**
     * Starts from the image set in setStateContent and from fixed default colors and drawables,
     * maps them to the variant for the theme, and then pushes them to the views through the device
     * manager. The image is only set when the mapped id is positive. onUpdated is then called with
     * this view, so a listener can adjust the view after every theme pass.
     */
    @Override
    public void applyTheme2() {
        int imgRes = imageRes;
        int titleColor = R.color.milk_blackB4;
        int btnBg = R.drawable.news_base_empt_btn_bg;
        int btnText = R.color.milk_black33;
        int backRes = R.drawable.base_actionbar_back;
        switch (theme) {
            case 0:
                // 日间
                imgRes = CommonManager.getInstance().getDeviceManager().getDayDrawableRes(getContext(), imageRes);
                titleColor = CommonManager.getInstance().getDeviceManager().getDayColorRes(getContext(), titleColor);
                btnText = CommonManager.getInstance().getDeviceManager().getDayColorRes(getContext(), btnText);
                btnBg = CommonManager.getInstance().getDeviceManager().getDayDrawableRes(getContext(), btnBg);
                backRes = CommonManager.getInstance().getDeviceManager().getDayDrawableRes(getContext(), backRes);
                CommonManager.getInstance().getDeviceManager().setBackground(this, R.color.milk_background);
                break;
            case 2:
                // 夜间
                imgRes = CommonManager.getInstance().getDeviceManager().getNightDrawableRes(getContext(), imageRes);
                titleColor = CommonManager.getInstance().getDeviceManager().getNightColorRes(getContext(), titleColor);
                btnText = CommonManager.getInstance().getDeviceManager().getNightColorRes(getContext(), btnText);
                btnBg = CommonManager.getInstance().getDeviceManager().getNightDrawableRes(getContext(), btnBg);
                backRes = CommonManager.getInstance().getDeviceManager().getNightDrawableRes(getContext(), backRes);
                CommonManager.getInstance().getDeviceManager().setBackground(this, R.color.night_milk_background);
                break;
            default:
                break;
        }
        if (imgRes > 0) {
            CommonManager.getInstance().getDeviceManager().setImageResource(imageView, imgRes);
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, titleColor);
        CommonManager.getInstance().getDeviceManager().setTextColor(buttonView, btnText);
        CommonManager.getInstance().getDeviceManager().setBackground(buttonView, btnBg);
        CommonManager.getInstance().getDeviceManager().setImageResource(backView, backRes);
        if (listener != null) {
            listener.onUpdated(this);
        }
    }

    /**
     * The back button only finishes the host when the context is an Activity itself, and it never
     * reaches the listener. For any other view, onStateClick runs first and is then followed by
     * the callback for the image, the title or the button; a tap on the root gets onStateClick
     * only.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.state_view_back) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            return;
        }
        if (listener == null) return;
        listener.onStateClick();
        if (v.getId() == R.id.state_view_img) {
            listener.onImageClick(v);
        } else if (v.getId() == R.id.state_view_title) {
            listener.onTitleClick(v);
        } else if (v.getId() == R.id.state_view_btn) {
            listener.onButtonClick(v);
        }
    }

    /**
     * Buffers reused on every dispatch; the helper writes the parent's consumed distance and the
     * window offset into them.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    /**
     * 滑动控制器
     */
    private NestedScrollingChildHelper scrollHelper = new NestedScrollingChildHelper(this);

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return scrollHelper.startNestedScroll(axes);
    }

    /**
     * Clearing scrolled means the next gesture has to pass the slop and direction test again
     * before anything is dispatched.
     */
    @Override
    public void stopNestedScroll() {
        scrolled = false;
        scrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollHelper.hasNestedScrollingParent();
    }

    /**
     * scrolled is set before delegating, whether or not the parent consumes anything, which makes
     * onTouchEvent send every later move of the gesture.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        scrolled = true;
        return scrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return scrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Only stores the value; it takes effect on the next applyTheme2, for example through
     * setStateContent or StateViewStub.refresh.
     */
    public void setStateViewTheme(int theme) {
        this.theme = theme;
    }

    /**
     * leftHanded copies the weight of the second spacer onto the first and, when the image is
     * invisible, removes the title's top margin. The colors and the background are handed to the
     * device manager in the same way applyTheme2 hands over resource ids, and a later applyTheme2
     * sets them back to the theme defaults, while sizes and margins stay.
     */
    public void setTextStyle(float titleSize, float btnSize, int titleColor, int btnColor, int btnBg, boolean leftHanded) {
        if (leftHanded) {
            LinearLayout.LayoutParams params1 = (LayoutParams) findViewById(R.id.state_view_space1).getLayoutParams();
            LinearLayout.LayoutParams params2 = (LayoutParams) findViewById(R.id.state_view_space2).getLayoutParams();
            params1.weight = params2.weight;
            if (ViewUtils.isInvisible(imageView)) {
                LinearLayout.LayoutParams params3 = (LayoutParams) titleView.getLayoutParams();
                params3.topMargin = 0;
                titleView.setLayoutParams(params3);
            }
        }
        titleView.setTextSize(titleSize);
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, titleColor);
        buttonView.setTextSize(btnSize);
        CommonManager.getInstance().getDeviceManager().setTextColor(buttonView, btnColor);
        CommonManager.getInstance().getDeviceManager().setBackground(buttonView, btnBg);
    }


    /**
     * The height is the screen width divided by the ratio, so a width of 1080 with a ratio of 1.5
     * gives 720. Zero is skipped because it would give an infinite quotient, and the view needs
     * layout params to exist.
     */
    public void setStateViewWHRatio(float aspectRatio) {
        if (aspectRatio != 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            int height = (int) (SystemUtils.getScreenWidthPixels(true) / aspectRatio);
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
