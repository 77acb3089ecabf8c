/*
 * Renders one grid cell of the personal page: an icon or a number above a name label, on a themed
 * background. The constructor reads the icon, name, number and cap from XML attributes.
 * onFinishInflate inflates the child layout and pushes those values through the public setters,
 * which later callers also use. The icon and the number share one slot, and whichever setter ran
 * last decides which of the two is visible. While attached, the view is one of the device
 * manager's theme listeners and recolors itself on each theme change.
 */
package com.netease.nr.phone.main.pc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.activity.ActivityResources;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;

/**
 * 我的页面宫格对应模块
 *
 */

public class NTESPCFunEntryView extends LinearLayout implements ThemeManager.ThemeListener {

    private Context context;

    private ImageView iconView;
    private TextView numView;
    private TextView nameView;

    private String funName;
    /**
     * Negative means no number. The attribute default is -1, so a cell with no number shows its
     * icon.
     */
    private int funNum;
    private int iconRes;
    /**
     * Upper bound for the displayed number; 0 or less turns the cap off.
     */
    private int maxNum;

    public NTESPCFunEntryView(Context context) {
        this(context, null);
    }

    public NTESPCFunEntryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NTESPCFunEntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray styleable = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.NTESPCFunEntryView);
        funName = styleable.getString(1);
        funNum = styleable.getInt(2, -1);
        iconRes = styleable.getResourceId(0, 0);
        maxNum = styleable.getInt(3, 0);
        styleable.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(context).inflate(R.layout.xq, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // The child views are assigned only here, after inflation, so the setters work on them
        // from this point on.
        iconView = ViewUtils.findView(this, R.id.a1d);
        numView = ViewUtils.findView(this, R.id.a1g);
        nameView = ViewUtils.findView(this, R.id.a1f);

        // The number uses a font loaded from the app assets. If loading returns null, the default
        // typeface stays.
        Typeface typeface = CommonManager.getInstance().getFontManager().loadTypeface(getContext(), 0, "fonts/AlternateGothicEF-NoTwo.otf");
        if (null != typeface) {
            numView.setTypeface(typeface);
        }

        // The icon is applied before the number, so when both attributes are set the number ends
        // up visible and the icon hidden.
        if (iconRes > 0) {
            setFunIcon(iconRes);
        }
        if (funNum >= 0) {
            setFunNum(funNum);
        }
        setFunName(funName);
    }

    public void setFunIcon(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        // A non-positive id is stored but changes nothing on screen.
        if (iconRes <= 0) {
            return;
        }
        CommonManager.getInstance().getDeviceManager().setImageDrawable(iconView,this.iconRes);
        ViewUtils.show(iconView);
        ViewUtils.gone(numView);
    }

    public void setFunNum(int num) {
        funNum = num;
        // A negative number switches the shared slot back to the icon.
        if (num < 0) {
            ViewUtils.show(iconView);
            ViewUtils.gone(numView);
            return;
        }
        setFunNumText(num);
        ViewUtils.show(numView);
        ViewUtils.gone(iconView);
    }

    public int getFunNum() {
        return this.funNum;
    }

    public void setFunName(String s) {
        funName = s;
        // Null or empty names are stored but leave the label's current text in place.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        ViewUtils.setStringIfChanged(nameView, funName);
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
        applyThemeColors();
    }

    private void applyThemeColors() {
        // The icon is set again through the device manager on every theme change. With no icon id,
        // only the background and text colors change.
        if (iconRes > 0) {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(iconView, iconRes);
        }
        CommonManager.getInstance().getDeviceManager().setViewBackground(this, R.drawable.b3);

        CommonManager.getInstance().getDeviceManager().setTextColor(numView, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor(nameView, R.color.t5);
    }

    private void setFunNumText(int num) {
        // Example: with maxNum 99, a value of 120 shows as "99+" and 99 shows as "99". With maxNum
        // 0 the plain number is always shown.
        String text = num + "";
        if (maxNum > 0) {
            if (maxNum < num) {
                text = "" + maxNum + "+";
            }
        }
        ViewUtils.setStringIfChanged(numView, text);
    }
}
