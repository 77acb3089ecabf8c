package com.netease.nr.phone.main.guide.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;

/**
 * Compound view that inflates the bubble layout and shows a BubbleBean's text, with its icon as
 * the left drawable of the text. The bean is accepted only when its content is non-empty.
 * canDismiss and matchesTab answer from whichever bean was last accepted, and return false before
 * any bean has been accepted.
 */
public class BubbleView extends RelativeLayout {

    private BubbleBean bean;

    View rootView;
    TextView bubbleText;

    private boolean dismissed = false;

    public BubbleView(Context context) {

        // Every constructor chains to the three-argument one, so initView runs exactly once.
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Passing this as the root attaches the inflated layout as children of this view.
        inflate(context, R.layout.dn, this);

        rootView = findViewById(R.id.aex);
        bubbleText = (TextView) findViewById(R.id.jx);
    }

    private void setBubbleContent(String content) {

        if (bubbleText != null) {
            bubbleText.setText(content);
            // The themed text color is applied again each time the content is set.
            CommonManager.getInstance().getDeviceManager().setTextColor(bubbleText, R.color.gs);
        }
    }

    private void setBubbleLeftDrawable(int resDrawable) {

        if(bubbleText != null) {
            CommonManager.getInstance().getDeviceManager().setCompoundDrawables(bubbleText, resDrawable, 0, 0, 0);
        }
    }

    public BubbleBean getBubbleBean() {

        return bean;
    }

    public void setBubbleBean(BubbleBean bean) {

        // A null bean or empty content is ignored, so the previous bean and text stay shown.
        if (bean == null|| TextUtils.isEmpty(bean.getContent())) {
            return;
        }

        this.bean = bean;

        setBubbleContent(this.bean.getContent());
        setBubbleLeftDrawable(this.bean.getIcon());
    }

    public boolean canDismiss() {

        return bean != null && bean.isDismissible();
    }

    public boolean matchesTab() {

        // Compares the type with a fixed tab name; a null type gives false.
        return bean != null && TextUtils.equals(bean.getType(), "视频TAB");
    }
}
