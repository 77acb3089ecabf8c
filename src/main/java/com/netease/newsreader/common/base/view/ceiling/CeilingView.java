/*
 * Sticky group header over a RecyclerView that cross-fades between group titles as sticky rows
 * scroll past it. Once attached, each vertical scroll step samples the row at the header's line, y
 * 0 or stickHeight, wraps its CeilingItem in a CeilingScrolledParams and passes it to
 * updateCeiling. Of the four stacked TextViews, the show view holds the settled title, while the
 * top, center and bottom views are moved and faded during a transition and cleared once the row
 * has fully passed. groupTitles keeps titles in the order first seen scrolling forward, so
 * scrolling back can restore the previous one.
 */
package com.netease.newsreader.common.base.view.ceiling;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.res.R;

import java.util.ArrayList;
import java.util.List;

public class CeilingView extends RelativeLayout {

    private TextView categoryShowView;
    private TextView categoryTopView;
    private TextView categoryCenterView;
    private TextView categoryBottomView;

    private RecyclerView recyclerView;

    /**
     * Filled only by applyScrollForward and read by applyScrollBack to find the title before the
     * current one; emptied only by clearGroupTitles.
     */
    private List<CharSequence> groupTitles = new ArrayList<>();

    public CeilingView(Context context) {
        super(context);
        initViews();
    }

    public CeilingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CeilingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        inflate(getContext(), R.layout.news_comment_ceiling_view_lay, this);
        categoryShowView = ViewUtils.findView(this, R.id.comment_catory_show);
        categoryTopView = ViewUtils.findView(this, R.id.comment_catory_top);
        categoryCenterView = ViewUtils.findView(this, R.id.comment_catory_center);
        categoryBottomView = ViewUtils.findView(this, R.id.comment_catory_bottom);
    }





    /**
     * Same as attachRecyclerViewSticky with the header sticking from the top.
     */
    public void attachRecyclerView(RecyclerView recyclerView, int stickViewHeight) {
        attachRecyclerViewSticky(recyclerView, stickViewHeight, true);
    }



    public void attachRecyclerViewSticky(RecyclerView recyclerView, int stickViewHeight, boolean stickOnTop) {
        this.recyclerView = recyclerView;
        stickFromTop = stickOnTop;
        this.stickHeight = stickViewHeight;
        if(this.recyclerView != null) {
            // Removing first keeps repeated attaches to the same view from registering the
            // listener twice; a previously attached RecyclerView keeps the listener until
            // detachRecyclerView is called on it.
            this.recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void detachRecyclerView(RecyclerView recyclerView) {
        if(recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    private int stickHeight = 0;

    private boolean stickFromTop = true;


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Horizontal-only steps are ignored, so the zero-dy branch in updateCeiling is never
            // reached from this listener.
            if(dy == 0) {
                return;
            }
            int touchY = stickHeight;
            if (stickFromTop) {
                touchY = 0;
            }
            // Samples the row under the horizontal center at the header's line; in a gap between
            // rows the header is left unchanged.
            View itemView = recyclerView.findChildViewUnder(recyclerView.getMeasuredWidth() / 2, touchY);
            if (itemView != null) {
                // Row data comes from the view tag; an untagged row resets the header to an empty
                // title.
                CeilingItem commentItemData = (CeilingItem) itemView.getTag(R.id.comments_item_data_tag);
                if (commentItemData != null) {
                    int type = commentItemData.getItemType();
                    // Only these two types animate the transition; other rows just show their own
                    // group title.
                    boolean isSticky = (type == 301 || type == 302);

                    int stickBarTop = itemView.getTop();
                    int stickBarBottom = itemView.getBottom();
                    CeilingScrolledParams eventData = new CeilingScrolledParams(isSticky, stickBarTop, stickBarBottom,itemView.getMeasuredHeight(),
                            stickHeight, commentItemData);

                    eventData.setDy(dy);
                    eventData.setDx(dx);

                    updateCeiling(eventData);
                }else {
                    updateCeiling(null);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.canScrollVertically(1);
            }
        }
    };






    private void updateCeiling(IEventData o) {

        // A null argument or any other event type resets the header.
        if (o != null && o instanceof CeilingScrolledParams) {
            CeilingScrolledParams scrolledParams = (CeilingScrolledParams) o;
            CeilingItem bean = scrolledParams.getCommentBean();
            int stickBarHeight = scrolledParams.getStickViewHeight();
            int stickBarTop = scrolledParams.getTransInfoViewTop();
            int stickBarBottom = scrolledParams.getTransInfoViewBottom();
            if (scrolledParams.isStickView() || scrolledParams.getDy() == 0) {
                // The title currently shown, against which the row's title is compared to tell
                // whether a transition is just starting.
                CharSequence newCategoryName = categoryShowView.getText();
                if (scrolledParams.getDy() > 0) { // 往上滑
                    applyScrollForward(scrolledParams, bean, stickBarHeight, stickBarTop, newCategoryName);
                } else if (scrolledParams.getDy() < 0) { //往下滑动
                    applyScrollBack(scrolledParams, bean, stickBarHeight, stickBarBottom, newCategoryName);
                }
            } else {
                // A non-sticky row under the header shows its group title directly and drops any
                // half-finished transition.
                ViewUtils.setTextVisibility(categoryShowView, View.VISIBLE, bean.getGroupTitle());
                ViewUtils.setTextVisibility(categoryTopView, View.INVISIBLE, (CharSequence) "");
                ViewUtils.setTextVisibility(categoryCenterView, View.INVISIBLE, (CharSequence) "");
                ViewUtils.setTextVisibility(categoryBottomView, View.INVISIBLE, (CharSequence) "");
            }
        }else {
            resetCategories();
        }
    }

    /**
     * Shows the given title without touching groupTitles, so scrolling back cannot find it unless
     * it was recorded already.
     */
    public void showGroupTitle(String title){
        ViewUtils.setTextVisibility(categoryShowView, View.VISIBLE, (CharSequence) title);
        ViewUtils.setTextVisibility(categoryTopView, View.INVISIBLE, (CharSequence) "");
        ViewUtils.setTextVisibility(categoryCenterView, View.INVISIBLE, (CharSequence) "");
        ViewUtils.setTextVisibility(categoryBottomView, View.INVISIBLE, (CharSequence) "");
    }

    /**
     * 复位category
     */
    public void resetCategories() {
        ViewUtils.setTextVisibility(categoryShowView, View.VISIBLE, (CharSequence) "");
        ViewUtils.setTextVisibility(categoryTopView, View.INVISIBLE, (CharSequence) "");
        ViewUtils.setTextVisibility(categoryBottomView, View.INVISIBLE, (CharSequence) "");
        ViewUtils.setTextVisibility(categoryCenterView, View.INVISIBLE, (CharSequence) "");
    }

    /**
     * 清空groupTitles列表
     */
    public void clearGroupTitles() {
        groupTitles.clear();
    }


    /**
     * 向下滑动
     */
    private void applyScrollBack(CeilingScrolledParams scrolledParams, CeilingItem bean, final int stickBarHeight, final int stickBarBottom, CharSequence newCategoryName) {
        // Distance of the row's bottom below the header line; a negative value means the row is
        // still above the line, and nothing changes.
        int effectDistance = stickBarBottom - stickBarHeight;
        if (stickFromTop) {
            effectDistance = stickBarBottom;
        }
        if (effectDistance < 0) {
            return;
        }
        // Share of the row already below the line; e.g. sticking from the top, a bottom of 30 and
        // a height of 60 give 0.5.
        float percent = effectDistance / (float) (scrolledParams.getTransInfoViewHeight());
        // When the row's title is the one showing, the center view takes that title, and the top
        // and show views take the title recorded before it; an index of 0 or a title not found
        // leaves them empty.
        if(bean.getGroupTitle().equals(newCategoryName)) {
            final CharSequence topCategoryName = categoryShowView.getText();
            ViewUtils.setTextIfChanged(categoryCenterView, newCategoryName);

            int groupTitleIndex = groupTitles.indexOf(topCategoryName);
            if (groupTitleIndex > 0 && groupTitleIndex < groupTitles.size()) {
                ViewUtils.setTextIfChanged(categoryTopView, groupTitles.get(groupTitleIndex - 1));
                ViewUtils.setTextIfChanged(categoryShowView, groupTitles.get(groupTitleIndex - 1));
            } else {
                ViewUtils.setStringIfChanged(categoryTopView, "");
                ViewUtils.setStringIfChanged(categoryShowView, "");
            }
        }
        ViewUtils.setVisibility(categoryShowView, INVISIBLE);
        // Positive translation moves both views downward, half of the header plus title height at
        // percent 1.
        float transLocal = (getMeasuredHeight() + categoryShowView.getMeasuredHeight()) / 2.0F * percent;
        // The top view fades in as percent grows while the center view fades out.
        ViewUtils.setTextAlphaTranslation(categoryTopView, VISIBLE, Math.abs(percent), transLocal);
        ViewUtils.setTextAlphaTranslation(categoryCenterView, VISIBLE, (1 - Math.abs(percent)), transLocal);
        ViewUtils.setVisibility(categoryShowView, INVISIBLE);
        ViewUtils.setVisibility(categoryBottomView, INVISIBLE);

        // Reached only when the distance equals the row height exactly, e.g. a bottom of 60 for a
        // 60-high row sticking from the top; the show view takes over and the transition views are
        // cleared.
        if(Math.abs(percent) == 1) {
            ViewUtils.setVisibility(categoryShowView, VISIBLE);
            ViewUtils.setTextVisibilityTranslation(categoryTopView, INVISIBLE, "", 0);
            ViewUtils.setTextVisibilityTranslation(categoryCenterView, INVISIBLE, "", 0);
        }
    }

    /**
     * 向上滑动
     */
    private void applyScrollForward(CeilingScrolledParams scrolledParams, CeilingItem bean, int stickBarHeight, int stickBarTop, CharSequence newCategoryName) {
        // How far the row's top has passed above the header line; a negative value means it has
        // not reached the line yet.
        int effectDistance = (stickBarHeight - stickBarTop);
        if(stickFromTop) {
            effectDistance = -(stickBarTop);
        }
        if (effectDistance < 0) {
            return;
        }
        // Records the outgoing title before any switch, so applyScrollBack can step back to it
        // later.
        if (!TextUtils.isEmpty(newCategoryName) && !groupTitles.contains(newCategoryName)) {
            groupTitles.add(newCategoryName);
        }
        // E.g. sticking from the top, a top of -20 and a height of 80 give 0.25, so the new title
        // is a quarter faded in.
        float percent = effectDistance / (float) (scrolledParams.getTransInfoViewHeight());
        // First step into a new group: the bottom view takes the new title, the center view the
        // old one, and the show view copies the bottom view's new text.
        if(!bean.getGroupTitle().equals(newCategoryName)) {
            ViewUtils.setTextIfChanged(categoryBottomView, bean.getGroupTitle());
            ViewUtils.setTextIfChanged(categoryCenterView, categoryShowView.getText());
            ViewUtils.setTextIfChanged(categoryShowView, categoryBottomView.getText());
        }
        // Negative translation moves the views upward, mirroring applyScrollBack.
        float transLocal = -((getMeasuredHeight() + categoryShowView.getMeasuredHeight()) / 2.0F * percent);
        ViewUtils.setTextAlphaTranslation(categoryBottomView, VISIBLE, Math.abs(percent), transLocal);
        ViewUtils.setTextAlphaTranslation(categoryCenterView, VISIBLE, (1 - Math.abs(percent)), transLocal);
        ViewUtils.setVisibility(categoryShowView, INVISIBLE);
        ViewUtils.setVisibility(categoryTopView, INVISIBLE);

        if(Math.abs(percent) == 1) {
            ViewUtils.setVisibility(categoryShowView, VISIBLE);
            ViewUtils.setTextVisibilityTranslation(categoryBottomView, INVISIBLE, "", 0);
            ViewUtils.setTextVisibilityTranslation(categoryCenterView, INVISIBLE, "", 0);
        }
    }

    /**
     * 刷新
     */
    public void refreshChildren() {
        // Only direct children implementing Themeable get applyTheme2; nested views are not
        // visited.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Themeable) {
                ((Themeable) getChildAt(i)).applyTheme2();
            }
        }
    }
}
