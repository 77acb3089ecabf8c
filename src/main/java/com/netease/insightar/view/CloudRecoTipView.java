/*
 * Builds a one-line tip label. It is styled from the insight_cloud_tip_style_attrs attributes,
 * falling back to resource colors and dimensions, and it gives itself FrameLayout params that
 * center it horizontally at the bottom of its parent. The bottom margin is read once during
 * construction and clamped against the screen height. It is then kept in a field so
 * applyBottomMargin can later copy it into a params object.
 */
package com.netease.insightar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.netease.insightar.R;
import com.netease.insightar.util.DeviceUtils;

public class CloudRecoTipView extends AppCompatTextView {

    private int textColor;
    private int bottomMargin;

    public CloudRecoTipView(Context context) {
        super(context);
        initStyle(context, null);
    }

    public CloudRecoTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStyle(context,attrs);
    }

    public CloudRecoTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context, attrs);
    }

    /**
     * Runs from every constructor.
     */
    private void initStyle(final Context context, AttributeSet attrs){
        TypedArray styleAttrs = context.obtainStyledAttributes(attrs,R.styleable.insight_cloud_tip_style_attrs,0,0);
        if(styleAttrs != null){

            // A text color set in XML wins; otherwise the insight_cloud_tip_text_color resource
            // supplies it.
            textColor = styleAttrs.hasValue(R.styleable.insight_cloud_tip_style_attrs_insight_cloud_tip_text_color) ?
                    styleAttrs.getColor(R.styleable.insight_cloud_tip_style_attrs_insight_cloud_tip_text_color,textColor) : context.getResources().getColor(R.color.insight_cloud_tip_text_color
            );

            // getDimension returns pixels as a float, and the int cast truncates, e.g. 37.8
            // becomes 37.
            bottomMargin = (int)(styleAttrs.hasValue(R.styleable.insight_cloud_tip_style_attrs_insight_cloud_tip_margin_bottom) ?styleAttrs.getDimension(R.styleable.insight_cloud_tip_style_attrs_insight_cloud_tip_margin_bottom,
                    bottomMargin) :
                    context.getResources().getDimension(R.dimen.insight_cloud_tip_margin_bottom));

            styleAttrs.recycle();
        }
        //防止margin过大
        int sh = DeviceUtils.getScreenHeight(context);
        int tipHeight = (int)context.getResources().getDimension(R.dimen.insight_cloud_tip_height);
        // Example: on a 1920 px screen with a 120 px tip, a 1850 px margin gives 1970 >= 1920, so
        // the resource default replaces it; negative margins are reset the same way.
        if(bottomMargin + tipHeight >= sh || bottomMargin <0){
            bottomMargin = (int)context.getResources().getDimension(R.dimen.insight_cloud_tip_margin_bottom);
        }

        setTextColor(textColor);
        setGravity(Gravity.CENTER);
        // With setLines(1) and setMaxEms(10), long text stays on a single line and is cut with a
        // trailing ellipsis.
        setEllipsize(TextUtils.TruncateAt.END);
        setLines(1);
        setMaxEms(10);
        setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        setBackgroundResource(R.drawable.insight_ar_land_bg);
        int width = (int)context.getResources().getDimension(R.dimen.insight_cloud_tip_width);
        int height = (int)context.getResources().getDimension(R.dimen.insight_cloud_tip_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.setMargins(0,0,0,bottomMargin);
        setLayoutParams(params);
    }

    /**
     * Writes the clamped bottom margin into the caller's params, with left, top and right set to
     * 0, then asks this view for a new layout pass; the params are changed in place and not
     * assigned to this view here.
     */
    public void applyBottomMargin(FrameLayout.LayoutParams params){
        params.setMargins(0,0,0,this.bottomMargin);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
