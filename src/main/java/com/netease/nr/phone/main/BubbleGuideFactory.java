/*
 * Builds guide bubble descriptions. One preset uses a string resource, icon 0 and a fixed type
 * label. The other takes caller text and is marked dismissible. Each call returns a new bean.
 */
package com.netease.nr.phone.main;

import com.netease.news.lite.R;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.phone.main.guide.bubble.BubbleBean;

public class BubbleGuideFactory {
    public static BubbleBean createAttentionGuide() {
        BubbleBean bubbleBean = new BubbleBean();
        bubbleBean.setContent(BaseApplication.getInstance().getString(R.string.j8));
        bubbleBean.setIcon(0);
        bubbleBean.setType("我的关注引导");
        return bubbleBean;
    }

    public static BubbleBean createGuide(String content) {
        BubbleBean bubbleBean = new BubbleBean();
        bubbleBean.setContent(content);
        bubbleBean.setDismissible(true);
        return bubbleBean;
    }
}
