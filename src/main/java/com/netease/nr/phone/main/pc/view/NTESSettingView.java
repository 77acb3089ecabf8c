/*
 * Renders one settings row of the personal page: a title, optional right-hand text, a message
 * count or red dot, and an arrow. XML attributes are read in the constructor, and the child layout
 * is inflated in onFinishInflate. bindData then pushes the stored values through the public
 * setters, which keep each field in step with what is shown. On theme changes the row uses one of
 * two color schemes. One uses the default resource colors; the other, for an activity entrance,
 * uses hex color strings that the caller supplies for day and night. refresh re-runs inflation and
 * then applies the custom scheme directly.
 */
package com.netease.nr.phone.main.pc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.activity.ActivityResources;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.FitSizeTextView;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;

/**
 * 我的页面设置项View
 *
 */
public class NTESSettingView extends RelativeLayout implements ThemeManager.ThemeListener {

    private Context context;

    private TextView titleView;
    private FitSizeTextView msgCountView;
    private ImageView redIconView;
    private ImageView arrowView;
    private TextView rightContentView;

    //维护配色
    private String lightTextColor;
    private String nightTextColor;
    private String lightBgColor;
    private String nightBgColor;

    private String title;
    private String rightContent;
    private int msgCount;
    private int arrowRes;
    private boolean redIconVisible = false;
    /**
     * Chooses applyCustomTheme over applyDefaultTheme in applyTheme.
     */
    private boolean isActivityEntrance;

    //右侧文字默认为t5，可设置颜色
    private int rightTextColor = 0;

    public NTESSettingView(Context context) {
        this(context, null);
    }



    public NTESSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NTESSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray styleable = context.obtainStyledAttributes(
                attrs, ActivityResources.MediaPublishStyleable.NTESSettingView);
        title = styleable.getString(4);
        rightContent = styleable.getString(2);
        // The count defaults to 0, which hides it. The arrow defaults to R.drawable.p7 when no
        // attribute is given.
        msgCount = styleable.getInt(0, 0);
        arrowRes = styleable.getResourceId(1, R.drawable.p7);
        redIconVisible = styleable.getBoolean(3, false);
        styleable.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.vb, this, true);
        titleView = ViewUtils.findView(view, android.support.compat.R.id.title);
        msgCountView = ViewUtils.findView(view, R.id.ajs);
        redIconView = ViewUtils.findView(view, R.id.b0g);
        arrowView = ViewUtils.findView(view, R.id.b2e);
        rightContentView = ViewUtils.findView(view, R.id.b2g);
        bindData();
    }

    /**
     * setMsgCount runs before setRedIconVisible, so a visible red dot hides the count even when
     * the count is positive.
     */
    private void bindData() {
        setTitle(title);
        setRightContent(rightContent);
        setMsgCount(msgCount);
        setRedIconVisible(redIconVisible);

        setRightArrow(arrowRes);
    }

    public void setTitle(String t) {
        // Empty titles are ignored and leave both the field and the label unchanged.
        if (!TextUtils.isEmpty(t)) {
            title = t;
            ViewUtils.setStringIfChanged(titleView, title);
        }
    }

    public void setRightContent(String s) {
        // Null is ignored, but an empty string is stored and still makes the right text view
        // visible. Before inflation only the field is updated, and bindData shows it later.
        if (s != null) {
            rightContent = s;
            if (rightContentView != null) {
                rightContentView.setText(rightContent);
                ViewUtils.show(rightContentView);
            }
        }
    }

    public String getRightContent() {
        return rightContent;
    }

    public void setIsActivityEntrance(boolean isActivityEntrance) {
        this.isActivityEntrance = isActivityEntrance;
    }

    /**
     * Only stores the colors. They are applied on the next applyCustomTheme, through applyTheme or
     * refresh.
     */
    public void setContentTextColors(String lightTextColor, String nightTextColor) {
        this.lightTextColor = lightTextColor;
        this.nightTextColor = nightTextColor;
    }

    public void setContentBackgroundColors(String lightBgColor, String nightBgColor) {
        this.lightBgColor = lightBgColor;
        this.nightBgColor = nightBgColor;
    }

    public void setRightTextColor(@ColorRes int color) {
        rightTextColor = color;
        // Applied at once and also kept for applyDefaultTheme, so it survives theme changes. At 0
        // or less, applyDefaultTheme falls back to t5.
        if (rightTextColor > 0) {
            CommonManager.getInstance().getDeviceManager().setTextColor(rightContentView, color);
        }
    }

    public void setMsgCount(int count) {
        msgCount = count;
        // Positive counts show the number, and the red dot is hidden only when the count view was
        // not already visible. Zero clears and removes the count. Negative values are stored but
        // change nothing on screen.
        if (count > 0) {
            String c = count + "";
            ViewUtils.setStringIfChanged(msgCountView, c);
            if (msgCountView.getVisibility() != View.VISIBLE) {
                ViewUtils.show(msgCountView);
                ViewUtils.gone(redIconView);
            }
        } else if (count == 0) {
            ViewUtils.setStringIfChanged(msgCountView, "");
            ViewUtils.gone(msgCountView);
        }
    }

    public void setRedIconVisible(boolean isVisible) {
        redIconVisible = isVisible;
        // Showing the dot hides the count. Hiding the dot leaves the count as it is.
        if (isVisible) {
            ViewUtils.show(redIconView);
            ViewUtils.hide(msgCountView);
        } else {
            ViewUtils.hide(redIconView);
        }
    }

    public void setRightArrow(@DrawableRes int arrow) {
        arrowRes = arrow;
        // A non-positive id is stored but leaves the current arrow in place.
        if (arrowRes > 0) {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(arrowView, arrow);
            ViewUtils.show(arrowView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean isNight) {
        // The flag is read on each theme change, so setting it later shows only after another
        // theme pass or refresh.
        if (isActivityEntrance) {
            applyCustomTheme();
        } else {
            applyDefaultTheme();
        }
    }

    private void applyDefaultTheme() {
        CommonManager.getInstance().getDeviceManager().setViewBackground(this, R.drawable.b3);

        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.t1);

        if (rightTextColor > 0) {
            CommonManager.getInstance().getDeviceManager().setTextColor(rightContentView, rightTextColor);
        } else {
            CommonManager.getInstance().getDeviceManager().setTextColor(rightContentView, R.color.t5);
        }

        CommonManager.getInstance().getDeviceManager().setTextColor(msgCountView, R.color.sv);
        if (msgCountView != null) {
            msgCountView.setBackgrounds(
                    CommonManager.getInstance().getDeviceManager().getThemeDrawableRes(this.getContext(), R.drawable.ao3),
                    CommonManager.getInstance().getDeviceManager().getThemeDrawableRes(this.getContext(), R.drawable.ao4),
                    CommonManager.getInstance().getDeviceManager().getThemeDrawableRes(this.getContext(), R.drawable.ao5)
            );
        }

        CommonManager.getInstance().getDeviceManager().setImageDrawable(redIconView, R.drawable.ml);
        if (arrowRes > 0) {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(arrowView, arrowRes);
        }
    }

    private void applyCustomTheme() {
        CommonManager.getInstance().getDeviceManager().setViewBackground(this, R.drawable.b3);

        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor(msgCountView, R.color.sv);

        if (msgCountView != null) {
            msgCountView.setBackgrounds(
                    CommonManager.getInstance().getDeviceManager().getThemeDrawableRes(this.getContext(), R.drawable.ao3),
                    CommonManager.getInstance().getDeviceManager().getThemeDrawableRes(this.getContext(), R.drawable.ao4),
                    CommonManager.getInstance().getDeviceManager().getThemeDrawableRes(this.getContext(), R.drawable.ao5)
            );
        }

        CommonManager.getInstance().getDeviceManager().setImageDrawable(redIconView, R.drawable.ml);
        if (arrowRes > 0) {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(arrowView, arrowRes);
            ViewUtils.show(arrowView);
        }

        // The cast requires this resource to be a GradientDrawable. Its fill color becomes the
        // background of the right text.
        GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.ei);
        // Example: in day theme with light colors "FF6600" and "FFF0E0", the text becomes #FF6600
        // on a #FFF0E0 background. If either light color is empty, or the night theme is on, the
        // night pair is used when both of its colors are set. Otherwise the right text keeps its
        // previous colors. Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        if (!CommonManager.getInstance().getDeviceManager().isNightTheme() && DataUtils.isNotEmpty(lightTextColor)
                && DataUtils.isNotEmpty(lightBgColor)) {
            rightContentView.setTextColor(Color.parseColor("#" + lightTextColor));
            gradientDrawable.setColor(Color.parseColor("#" + lightBgColor));
            rightContentView.setBackgroundDrawable(gradientDrawable);
        } else if (DataUtils.isNotEmpty(nightTextColor) && DataUtils.isNotEmpty(nightBgColor)) {
            rightContentView.setTextColor(Color.parseColor("#" + nightTextColor));
            gradientDrawable.setColor(Color.parseColor("#" + nightBgColor));
            rightContentView.setBackgroundDrawable(gradientDrawable);
        }

    }

    /**
     * 重新加载视图并应用活动入口的配色
     */
    public void refresh() {
        // Re-inflates the child layout into this view, looks the children up again and rebinds the
        // stored fields. It then applies the custom scheme whatever the activity-entrance flag
        // says.
        initViews();
        applyCustomTheme();
    }
}
