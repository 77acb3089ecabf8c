/*
 * Renders a row of word capsules in a foldable flex layout, with a header text and an arrow that
 * toggles folding. setData first filters the bean's capsule list in place. It then either builds a
 * CapsuleAdapter over that list or clears the layout and collapses the whole row to zero size.
 * Clicks on capsules and on the arrow anchor all arrive in this holder's onClick. Subclasses
 * override filterCapsules and onClick to change which words survive and what a capsule click
 * reports, and onFoldCollapsed brings the arrow back when the layout folds.
 */
package com.netease.nr.biz.plugin.searchnews.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.base.view.foldflexlayout.FoldFlexboxLayout;
import com.netease.nr.base.view.foldflexlayout.FoldFlexboxListeners;
import com.netease.nr.biz.plugin.searchnews.bean.HotWordBean;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;

import java.util.Iterator;
import java.util.List;

/**
 * 功能：搜索页，底部胶囊， 热词 和 更多
 *
 */
public class SearchCapsuleHolder extends BaseViewHolder<MiddlePage.BaseSearchBean> implements View.OnClickListener, FoldFlexboxListeners.OnFoldListener {

    public SearchCapsuleHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.yi);
    }

    @Override
    public void setData(MiddlePage.BaseSearchBean data) {
        super.setData(data);
        // Filtering runs before the emptiness check, so a list holding only invalid entries ends
        // up empty and the row is hidden.
        filterCapsules(data);
        if (data != null && data.getCapsuleList() != null && !data.getCapsuleList().isEmpty()) {
            setExpanded(true);
            ThemeManager.getInstance().setTextColor((TextView) findChildView(R.id.b5_), R.color.of);
            ThemeManager.getInstance().setViewBackground(findChildView(R.id.b54), R.color.or);
            FoldFlexboxLayout flexboxLayout = (FoldFlexboxLayout) findChildView(R.id.b57);
            flexboxLayout.setOnFoldLayoutListener(this);

            ImageView arrowView = getArrowView();
            View arrowAnchor = findChildView(R.id.b56);
            arrowAnchor.setOnClickListener(this);
            // The arrow shows only when the layout is unfolded and has more than two flex lines,
            // and it is read before the new adapter is set below. For example, three lines show
            // the arrow with drawable adp, while two lines hide both the arrow and its anchor.
            if (!flexboxLayout.isFolded() && flexboxLayout.getFlexLines() != null
                    && flexboxLayout.getFlexLines().size() > 2) {
                ViewUtils.show(arrowView);
                ViewUtils.show(arrowAnchor);
                ThemeManager.getInstance().setImageDrawable(arrowView, R.drawable.adp);
            } else {
                ViewUtils.gone(arrowView);
                ViewUtils.gone(arrowAnchor);
            }
            // A fresh adapter is built on every bind over the bean's filtered capsule list and
            // then notified, so the layout redraws its children.
            FoldFlexboxLayout.Adapter adapter = createCapsuleAdapter();
            if (adapter != null) {
                flexboxLayout.setAdapter(adapter);
                adapter.notifyChanged();
            }
        } else {
            // In the empty case the old capsule views are removed and the layout folded, so a
            // recycled holder shows none of the previous words.
            getCapsuleLayout().removeAllViews();
            getCapsuleLayout().fold();
            setExpanded(false);
        }

    }

    /**
     * Removes entries that are null or lack either a display word or a search word, in place from
     * the bean's own list. For example, [{a,a}, {b,""}, null] leaves [{a,a}]. Because the bean
     * itself is changed, a later bind sees the already filtered list.
     */
    protected void filterCapsules(MiddlePage.BaseSearchBean baseSearchBean) {
        if (baseSearchBean == null || baseSearchBean.getCapsuleList() == null || baseSearchBean.getCapsuleList().isEmpty()) {
            return;
        }
        Iterator<HotWordBean.BaseSearchWordBean> iterator = baseSearchBean.getCapsuleList().iterator();
        while (iterator.hasNext()) {
            HotWordBean.BaseSearchWordBean next = iterator.next();
            if (next == null || TextUtils.isEmpty(next.getHotWord()) || TextUtils.isEmpty(next.getSearchWord())) {
                iterator.remove();
            }
        }

    }

    private FoldFlexboxLayout.Adapter createCapsuleAdapter() {
        if (getData() == null || getData().getCapsuleList() == null)
            return null;
        return new CapsuleAdapter(getData().getCapsuleList(), getContext());
    }

    protected FoldFlexboxLayout getCapsuleLayout() {
        return (FoldFlexboxLayout) findChildView(R.id.b57);
    }

    private ImageView getArrowView() {
        return (ImageView) findChildView(R.id.b55);
    }

    /**
     * Collapsed rows get GONE plus 0 by 0 layout params, and expanded rows get wrap-content height
     * and match-parent width. The params are cast to RecyclerView.LayoutParams, so the item view
     * must belong to a RecyclerView.
     */
    public void setExpanded(boolean isExpanded) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isExpanded) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Only the arrow anchor toggles folding here. Capsule clicks also arrive but fall through,
        // so subclasses handle R.id.b4p. Drawable adp marks the unfolded state and ado the folded
        // one.
        if (v.getId() == R.id.b56) {
            if (getCapsuleLayout().isFolded()) {
                getCapsuleLayout().unfold();
                ThemeManager.getInstance().setImageDrawable(getArrowView(), R.drawable.adp);
            } else {
                getCapsuleLayout().fold();
                ThemeManager.getInstance().setImageDrawable(getArrowView(), R.drawable.ado);
            }
        }
    }

    @Override
    public void onFoldCollapsed() {
        // Posted to the item view's queue, so the arrow and its anchor reappear with the folded
        // drawable ado after the fold callback returns.
        getItemView().post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.show(getArrowView());
                View arrowAnchor = findChildView(R.id.b56);
                ViewUtils.show(arrowAnchor);
                ThemeManager.getInstance().setImageDrawable(getArrowView(), R.drawable.ado);
            }
        });
    }

    /**
     * Inflates one capsule view per word, and every capsule's text view uses the holder as its
     * click listener.
     */
    private class CapsuleAdapter extends FoldFlexboxLayout.Adapter<HotWordBean.BaseSearchWordBean> {
        private Context context;
        private List<HotWordBean.BaseSearchWordBean> capsules;

        public CapsuleAdapter(List<HotWordBean.BaseSearchWordBean> capsules, Context context) {
            this.context = context;
            this.capsules = capsules;
        }

        @Override
        public int getCount() {
            return null == capsules ? 0 : capsules.size();
        }

        public HotWordBean.BaseSearchWordBean getCapsule(int index) {
            if (null == capsules) {
                return null;
            }
            return capsules.get(index);
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.yh, parent, false);
            // Expects a non-null entry at position; filterCapsules has already removed nulls from
            // this same list.
            final HotWordBean.BaseSearchWordBean capsule = getCapsule(position);
            TextView tv = (TextView) view.findViewById(R.id.b4p);
            tv.setText(capsule.getHotWord());
            // tag 存放搜索词，供点击回调使用
            tv.setTag(capsule.getSearchWord());
            tv.setOnClickListener(SearchCapsuleHolder.this);
            ThemeManager.getInstance().setTextColor(tv, R.color.ob);
            ThemeManager.getInstance().setViewBackground((View) tv, R.drawable.e0);
            return view;
        }
    }
}
