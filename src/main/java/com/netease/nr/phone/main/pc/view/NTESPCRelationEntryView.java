/*
 * Renders a secondary subscription entry: a name, an optional formatted count and a red dot, laid
 * out from its own child layout. It reads the name and count from the same styleable that the grid
 * cell uses and applies them once inflated. It also exposes setters for later updates. While
 * attached it is registered with the device manager as a theme listener, and each theme change
 * reapplies the background and text colors.
 */
package com.netease.nr.phone.main.pc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.activity.ActivityResources;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.date.StringUtils;

/**
 * 订阅二级入口View
 *
 */

public class NTESPCRelationEntryView extends RelativeLayout implements ThemeManager.ThemeListener {

    private Context context;

    private TextView numView;
    private TextView nameView;
    private View redIconView;

    private String funName;
    private int funNum;
    private int style;

    public NTESPCRelationEntryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NTESPCRelationEntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray styleable = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.NTESPCFunEntryView);
        funName = styleable.getString(1);
        // A missing count attribute yields -1, which keeps the count hidden.
        funNum = styleable.getInt(2, -1);
        style = styleable.getInt(3, 0);
        styleable.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(context).inflate(R.layout.y4, this, true);
        setGravity(Gravity.CENTER);

        // The child views exist only after this inflation, and the setters below work on them.
        numView = ViewUtils.findView(this, R.id.a1g);
        nameView = ViewUtils.findView(this, R.id.a1f);
        redIconView = ViewUtils.findView(this, R.id.b0g);

        if (funNum >= 0) {
            setFunNum(funNum);
        }
        setFunName(funName);
    }

    public void setFunNum(int num) {
        funNum = num;
        // Negative counts take the count view out of the layout instead of showing a placeholder.
        if (num < 0) {
            ViewUtils.gone(numView);
            return;
        }
        // The text comes from StringUtils.formatCount, so it may differ from the raw integer.
        ViewUtils.setStringIfChanged(numView, StringUtils.formatCount(num));
        ViewUtils.show(numView);
    }

    public int getFunNum() {
        return this.funNum;
    }

    public void setFunName(String s) {
        funName = s;
        // Empty or null names are stored, but the label keeps its previous text.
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
        // Removing the listener here pairs with adding it in onAttachedToWindow.
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean isNight) {
        applyThemeColors();
    }

    private void applyThemeColors() {
        CommonManager.getInstance().getDeviceManager().setViewBackground(this, R.drawable.b3);
        // The count and the name share the same text color here.
        CommonManager.getInstance().getDeviceManager().setTextColor(numView, R.color.t5);
        CommonManager.getInstance().getDeviceManager().setTextColor(nameView, R.color.t5);
    }

    /**
     * Shows or hides the red dot independently of the count.
     */
    public void setRedIconVisiable(boolean isVisiable) {
        if (isVisiable) {
            ViewUtils.show(redIconView);
        } else {
            ViewUtils.hide(redIconView);
        }
    }
}
