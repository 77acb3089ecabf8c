package com.netease.nr.biz.pc.account.msg;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyBean;

/**
 * Small bubble with a round icon, a short message and an arrow whose horizontal position can be
 * tuned.
 */
public class PopupMsgView extends RelativeLayout {

    private RatioByWidthImageView iconView;
    private TextView msgText;
    private ImageView arrowView;
    private LinearLayout bgLayout;

    public PopupMsgView(Context context) {
        super(context);
        initViews(context);
    }

    public PopupMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PopupMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.ha, this);
        iconView = (RatioByWidthImageView) findViewById(com.netease.vopen.R.id.icon);
        iconView.setRoundAsCircle(true);
        msgText = (TextView) findViewById(R.id.ajr);
        arrowView = (ImageView) findViewById(R.id.e2);
        bgLayout = (LinearLayout) findViewById(R.id.fw);
        applyTheme();
    }

    public void applyTheme() {
        ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();
        if (themeApplier != null) {
            themeApplier.applyDrawable(bgLayout, R.drawable.eo);
            themeApplier.applyTextColor(msgText, R.color.k2);
            themeApplier.applyDrawable(arrowView, R.drawable.aum);
        }
    }

    public void setBgMarginRight(int rightMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bgLayout.getLayoutParams();
        layoutParams.rightMargin = rightMargin;
        bgLayout.setLayoutParams(layoutParams);
    }

    /**
     * Clamps the arrow's right margin to the range given by R.dimen.he (minimum) and R.dimen.hd
     * (maximum). The margin is only applied when the arrow sits in a LinearLayout.
     */
    public void setArrowRightMargin(int margin) {
        try {
            int minimum = getResources().getDimensionPixelOffset(R.dimen.he);
            int maximum = getResources().getDimensionPixelOffset(R.dimen.hd);
            margin = margin < minimum ? minimum : margin > maximum ? maximum : margin;
            if (arrowView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
                arrowParams.setMargins(0, 0, margin, 0);
                arrowView.setLayoutParams(arrowParams);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the margin and centres the arrow horizontally again.
     */
    public void resetArrowMargin() {
        if (arrowView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
            arrowParams.setMargins(0, 0, 0, 0);
            arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
            arrowView.setLayoutParams(arrowParams);
        }
    }


    /**
     * Fades over 680 ms when animation is true. Otherwise visibility and alpha change at once.
     */
    public void animateVisibility(boolean visible, boolean animation) {
        if (visible) {
            if (animation) {
                // Starts from transparent so the fade-in is visible. Clearing the listener stops a
                // hide listener from setting GONE when a running fade-out is cancelled, or when this
                // fade ends.
                setAlpha(0.0f);
                setVisibility(View.VISIBLE);
                ViewPropertyAnimatorCompat animation1 = ViewCompat.animate(this);
                animation1.setListener(null);
                animation1.cancel();
                animation1.setDuration(680);
                animation1.alpha(1.0f);
                animation1.start();
            } else {
                setAlpha(1.0f);
                setVisibility(View.VISIBLE);
            }
        } else {
            if (animation) {
                ViewPropertyAnimatorCompat animation1 = ViewCompat.animate(this);
                animation1.cancel();
                animation1.setDuration(680);
                animation1.alpha(0.0f);
                animation1.setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The view becomes GONE both when the fade-out ends and when it is
                        // cancelled, so a hide interrupted by another hide still leaves it hidden.
                        // A fade-in clears this listener before it cancels the fade-out.
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        view.setVisibility(View.GONE);
                    }
                });
                animation1.start();
            } else {
                setVisibility(View.GONE);
            }
        }
    }


    /**
     * Null data changes nothing. Empty content keeps the previous text but still loads the icon.
     */
    public void setData(PCMyNotifyBean.BubbleListBean data) {
        if (data == null) {
            return;
        }
        String icon = data.getPic_url();
        iconView.loadImage(icon);
        String content = data.getContent();
        if (!TextUtils.isEmpty(content)) {
            // Strips a "<em>text|suffix</em>" span down to its text. For example, "Hi
            // <em>Tom|abc</em>" becomes "Hi Tom".
            if (content.indexOf("<em>") >= 0 && content.indexOf("</em>") > 0) {
                String stringBetween = content.substring(content.indexOf("<em>"), content.indexOf("</em>") + 5);
                if (!TextUtils.isEmpty(stringBetween)) {
                    String red = stringBetween.substring(stringBetween.indexOf("|") + 1, stringBetween.indexOf("</em>"));
                    content = content.replace("<em>", "");
                    content = content.replace("|" + red + "</em>", "");
                    setMsgText(content);
                }
            } else {
                setMsgText(content);
            }
        }
    }

    /**
     * Text-only variant: hides the icon and lets the background shrink to the text width.
     */
    public void setPlainText(CharSequence msg) {
        setMsgText(msg);
        iconView.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = bgLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        bgLayout.setLayoutParams(lp);
    }

    private void setMsgText(CharSequence data) {
        // Text longer than 8 characters keeps its first 7 plus "...". For example, 9 characters
        // become 10, while exactly 8 stay as they are.
        if (!TextUtils.isEmpty(data) && data.length() > 8) {
            data = data.subSequence(0, 7) + "...";
        }
        msgText.setText(data);
    }

}
