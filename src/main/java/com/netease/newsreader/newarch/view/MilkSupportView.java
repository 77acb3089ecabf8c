/*
 * Clickable view that pairs an icon with a support count for a SupportItem. setData stores the
 * item, draws the icon and count from its supported flag, and enables clicks. A click on an
 * unsupported item asks the SupportListener, and only when the listener returns true does the view
 * refresh the count and play a bounce animation that switches to the supported icon. state mirrors
 * the item's flag as 0 or 1 and gates further clicks, while subclasses can swap the layout, the
 * count text and the post-support behavior through the protected hooks.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.news.lite.R;

/**
 * 牛奶支持控件
 */
public class MilkSupportView<T extends SupportItem> extends LinearLayout implements View.OnClickListener {

    /**
     * 支持事件监听
     */
    public interface SupportListener<T extends SupportItem> {
        /**
         * Returning true accepts the support, after which the view updates itself; returning false
         * leaves the view unchanged.
         */
        boolean onSupport(MilkSupportView view, T data);
    }

    protected T data;

    /**
     * A value of 0 means not supported and 1 means supported; it is set only in updateIcon.
     */
    private int state = 0;

    protected int unsupportedIconRes; // 未支持时的牛奶图标

    protected int normalNumColor; // 支持数的默认颜色

    protected int supportedNumColor; // 支持成功后数字染色

    protected int supportedIconRes; // 支持后的牛奶图标

    protected ImageView supportIcon; // 牛奶图标

    protected TextView supportNumView; // 支持数字

    private SupportListener supportListener;

    private int numTextSize; // 字体大小

    private int numSpace; // 支持数与图标间间隔


    public MilkSupportView(Context context) {
        this(context, null);
    }

    public MilkSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MilkSupportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated before initViews looks up its children, and attributes must
        // be read before initViews applies the text size and spacing.
        inflate(context, getContentLayout(), this);
        readAttributes(attrs);
        initViews();
    }


    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, com.netease.newsreader.activity.ActivityResources.MediaPublishStyleable.MilkSupportView);
        unsupportedIconRes = ta.getResourceId(R.styleable.MilkSupportView_milkSupportView_unsupportedIcon, R.drawable.anu);
        supportedIconRes = ta.getResourceId(R.styleable.MilkSupportView_milkSupportView_supportedIcon, R.drawable.anv);
        normalNumColor = ta.getResourceId(R.styleable.MilkSupportView_milkSupportView_normalNumColor, R.color.t4);
        supportedNumColor = ta.getResourceId(R.styleable.MilkSupportView_milkSupportView_supportedNumColor, R.color.sq);
        numTextSize = ta.getDimensionPixelSize(R.styleable.MilkSupportView_milkSupportView_numTextSize, DensityUtils.dp2px(11f));
        // The default -1 marks an unset spacing, which setSpace treats as keeping the layout's own
        // margins.
        numSpace = ta.getDimensionPixelSize(R.styleable.MilkSupportView_milkSupportView_numSpace, -1);
        ta.recycle();
    }

    protected void initViews() {
        supportNumView = (TextView) findViewById(R.id.bcl);
        supportNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize);
        supportIcon = (ImageView) findViewById(R.id.bcj);
        setSpace(numSpace);
    }

    public void setData(T data) {
        // A null item is ignored, and the previous data stays.
        if (data == null)
            return;
        this.data = data;
        updateIcon(true);
        setOnClickListener(this);
    }

    public T getData() {
        return this.data;
    }

    /**
     * 获取支持状态，0 - 未支持，1 - 已支持
     */
    public int getState() {
        return state;
    }

    public SupportListener getSupportAction() {
        return supportListener;
    }

    public void updateIcon(boolean withAnimation) {
        // This guards getSupportNum, which reads data without a check of its own.
        if (data == null)
            return;
        updateSupportNum();
        if (data.isSupported()) {
            state = 1;
            // The flag only decides whether the icon drawable is set here; after a click it is
            // false, so the animation in onSupported sets the icon instead.
            if (withAnimation) {
                CommonManager.getInstance().getDeviceManager().setImageDrawable(supportIcon, supportedIconRes);
            }
        } else {
            state = 0;
            if (withAnimation) {
                CommonManager.getInstance().getDeviceManager().setImageDrawable(supportIcon, unsupportedIconRes);
            }
        }
    }

    protected void updateSupportNum() {
        // A count of 0 yields an empty string, which hides the number view instead of showing 0.
        if (TextUtils.isEmpty(getSupportNum())) {
            supportNumView.setVisibility(GONE);
        } else {
            supportNumView.setVisibility(VISIBLE);
            supportNumView.setText(getSupportNum());
            // The supported color is used only when the item is supported and that color resource
            // is non-zero.
            CommonManager.getInstance().getDeviceManager().setTextColor(supportNumView, (isSupported2() && supportedNumColor != 0) ? supportedNumColor : normalNumColor);
        }
    }

    protected String getSupportNum() {
        return data.getSupportNum() != 0 ? String.valueOf(data.getSupportNum()) : "";
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // Clicks on an already supported item are ignored, so the listener is not asked twice.
            if (state != 0)
                return;
            if (supportListener != null && supportListener.onSupport(this, data)) {
                updateIcon(false);
                onSupported();
            }
        }
    }

    public void setSupportAction(SupportListener supportAction) {
        this.supportListener = supportAction;
    }

    protected void setSpace(int numSpace) {
        // A negative space keeps the margins from the layout file.
        if (numSpace < 0)
            return;
        MarginLayoutParams numParams = (MarginLayoutParams) supportNumView.getLayoutParams();
        MarginLayoutParams iconParams = (MarginLayoutParams) supportIcon.getLayoutParams();
        if (getOrientation() == VERTICAL) { // 上下布局
            // The space is split between icon and number; for example, 7 px gives 3 px to the icon
            // and 4 px to the number.
            iconParams.topMargin = numSpace / 2;
            numParams.bottomMargin = numSpace - iconParams.topMargin;
        } else {
            iconParams.leftMargin = numSpace / 2;
            numParams.rightMargin = numSpace - iconParams.leftMargin;
        }
    }

    protected void onSupported() {
        playSupportAnimation();
    }

    private void playSupportAnimation() {
        CommonManager.getInstance().getDeviceManager().setImageDrawable(supportIcon, supportedIconRes);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.at);
        animation.setInterpolator(new Interpolator() {

            @Override
            public float getInterpolation(float input) {
                // This piecewise curve rises to about 1.19 at one third, eases back to about 0.95
                // by two thirds, then climbs to about 1.0, so the icon overshoots and settles.
                if (input < 0.33f) {
                    return 3.6f * input;
                } else if (input < 0.67f) {
                    return 1.2f - (input - 0.33f) * 0.75f;
                } else {
                    return 0.95f + (input - 0.67f) * 0.15f;
                }
            }
        });
        supportIcon.startAnimation(animation);
    }

    /**
     * Null-safe check used when coloring the count.
     */
    public boolean isSupported2() {
        return data != null && data.isSupported();
    }

    @LayoutRes
    protected int getContentLayout() {
        return R.layout.vz;
    }
}
