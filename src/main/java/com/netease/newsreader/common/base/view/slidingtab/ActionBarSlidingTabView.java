/*
 * One tab: a title plus a badge that shows either a number or a dot, inflated from a layout into
 * this RelativeLayout. The badge methods keep the two exclusive: showing one hides the other, and
 * clearTag hides both. Selecting the tab makes its title bold.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.newsreader.common.base.view.FitSizeTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.res.ResourceIds;

public class ActionBarSlidingTabView extends RelativeLayout implements TabItemView {

    private MyTextView titleView;
    private FitSizeTextView tagCountView;
    private ImageView tagDotView;

    public ActionBarSlidingTabView(Context context) {
        this(context, null);
    }

    public ActionBarSlidingTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarSlidingTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below can find them.
        LayoutInflater.from(this.getContext()).inflate(ResourceIds.LayoutRes2.base_sliding_tab_tagged_layout, this, true);
        titleView = (MyTextView) this.findViewById(ResourceIds.IdRes2.title);
        tagDotView = (ImageView) this.findViewById(ResourceIds.IdRes2.biz_tag_new);
        tagCountView = (FitSizeTextView) this.findViewById(ResourceIds.IdRes2.biz_tag_new_count);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(titleView != null) {
            // The bold style follows the selection state, so the selected tab's title stands out.
            titleView.setFontBold(selected);
        }
    }

    @Override
    public MyTextView getTabTitleView() {
        return titleView;
    }

    @Override
    public FitSizeTextView getTabTagCountView() {
        return tagCountView;
    }

    @Override
    public ImageView getTabTagDotView() {
        return tagDotView;
    }

    @Override
    public View getTabView() {
        return this;
    }

    @Override
    public void onScrolled(int position, float positionOffset) {

    }

    public void clearTag() {
        tagDotView.setVisibility(GONE);
        tagCountView.setVisibility(GONE);
        tagCountView.setText("");
    }

    public void setCount(int count) {
        tagDotView.setVisibility(GONE);
        tagCountView.setVisibility(VISIBLE);
        // Any int, including 0 or a negative value, is shown as its decimal text, and the count
        // view is made visible.
        tagCountView.setText(String.valueOf(count));
    }

    public void showTagDot(){
        tagDotView.setVisibility(VISIBLE);
        tagCountView.setVisibility(GONE);
        tagCountView.setText("");
    }
}
