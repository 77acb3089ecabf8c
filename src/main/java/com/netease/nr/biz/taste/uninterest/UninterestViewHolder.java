/*
 * Fills one popup row with its icon, the title cut at the first "/", the subtitle, and a
 * FrameLayout of sub-option lines built from the bean's sub-keys, two per line. A tap on the row
 * goes to the listener's onItemExposed, and a tap on a sub-option goes to onItemHidden. The
 * listener is attached after construction through setListener and read only when a tap happens, so
 * it can be set after bind. Child views are found through a per-holder cache keyed by id.
 */
package com.netease.nr.biz.taste.uninterest;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.news.lite.R;

import java.util.List;

class UninterestViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Each holder owns its own ImageManager, built from the application context and used to load
     * the row icon.
     */
    private final ImageManager imageLoader = new ImageManager(CoreContext.getContext());

    private UninterestActionListener listener;

    UninterestViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public void bind(final UninterestDataItemBean item) {
        NTESImageView2 icon = (NTESImageView2) findViewCached(com.netease.vopen.R.id.icon);
        if (icon != null) {
            // The icon is shown only when the bean has one; otherwise it is GONE so it takes no
            // space.
            if (CollectionUtils.isNotEmpty(item.getIcon())) {
                icon.setVisibility(View.VISIBLE);
                ViewUtils.loadImageWithPlaceholder(imageLoader, item.getIcon(), icon, R.color.t1, 0);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                icon.setNightType(-1);
            } else {
                icon.setVisibility(View.GONE);
            }
        }

        TextView titleView = (TextView) findViewCached(android.support.v4.R.id.title);
        if (titleView != null) {
            if (CollectionUtils.isNotEmpty(item.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                String title = item.getTitle();
                // Only the text before the first "/" is shown; for example, "A/B" is displayed as
                // "A".
                int qieIndex = title.indexOf("/");
                if (qieIndex < 0) {
                    titleView.setText(title);
                } else {
                    titleView.setText(title.substring(0, qieIndex));
                }
                CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.t1);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }

        TextView subTitleView = (TextView) findViewCached(R.id.bce);
        if (subTitleView != null) {
            if (CollectionUtils.isNotEmpty(item.getSubTitle())) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(item.getSubTitle());
                CommonManager.getInstance().getDeviceManager().setTextColor(subTitleView, R.color.t5);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
        }

        CommonManager.getInstance().getDeviceManager().applyDrawable(itemView, R.drawable.hq);

        // A new click listener is attached on every bind and captures the current bean, so a
        // recycled holder reports the row it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onItemExposed(v, item);
            }
        });

        // The sub-options are rebuilt on every bind, starting from the collapsed layout that the
        // popup's animation later spreads out.
        bindSubItems(item.getSubkeys());
    }

    private void bindSubItems(List<UninterestDataItemBean> items) {
        FrameLayout subItemsLayout = (FrameLayout) findViewCached(R.id.aaq);
        if (subItemsLayout == null) return;
        // Clearing the layout first stops a recycled holder from keeping the previous row's
        // sub-options; a null or empty list leaves it empty.
        subItemsLayout.removeAllViews();
        if (items == null || items.size() == 0) return;

        Context context = itemView.getContext();
        int subItemHeight = context.getResources().getDimensionPixelOffset(R.dimen.k4);
        int commonMargin = context.getResources().getDimensionPixelOffset(R.dimen.k3);

        // Each pass uses up to two beans, because the i++ inside the loop picks the right-hand
        // one. With 3 sub-keys the lines are {0, 1} and {2}, and the last line's right TextView is
        // left as inflated.
        for (int i = 0; i < items.size(); i++) {
            LinearLayout wrapperView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lj, null, false);

            // left
            final UninterestDataItemBean subItemL = items.get(i);
            TextView subItemViewL = wrapperView.findViewById(R.id.bb_);
            bindSubItem(subItemViewL, subItemL);

            // right
            i++;
            if (i < items.size()) {
                final UninterestDataItemBean subItemR = items.get(i);
                TextView subItemViewR = wrapperView.findViewById(R.id.bba);
                bindSubItem(subItemViewR, subItemR);
            }

            // params
            FrameLayout.LayoutParams params = new FrameLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, subItemHeight);
            // Every line starts at the same topMargin, so all lines sit on top of one another in
            // the FrameLayout until the popup spreads them as the row expands.
            params.topMargin = commonMargin;
            wrapperView.setLayoutParams(params);

            subItemsLayout.addView(wrapperView);
        }
    }

    private void bindSubItem(TextView view, final UninterestDataItemBean subItem) {
        String titleOrigin = subItem.getTitle();
        // A null title is shown as empty text instead of failing at indexOf.
        if (titleOrigin == null) titleOrigin = "";
        //只取第一个"/"之前的内容
        int qieIndex = titleOrigin.indexOf("/");
        if (qieIndex < 0) {
            view.setText(titleOrigin);
        } else {
            view.setText(titleOrigin.substring(0, qieIndex));
        }
        view.setVisibility(View.VISIBLE);
        CommonManager.getInstance().getDeviceManager().setTextColor(view, R.color.t1);
        CommonManager.getInstance().getDeviceManager().applyDrawable((View) view, R.drawable.hr);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onItemHidden(v, subItem);
            }
        });
    }

    public UninterestViewHolder setListener(UninterestActionListener listener) {
        this.listener = listener;
        return this;
    }

    public View findViewCached(@IdRes int resId) {
        View view = viewCache.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
            // SparseArray.get returns null both for a missing key and for a stored null, so an id
            // not found in the layout is searched for again on every call.
            viewCache.append(resId, view);
        }
        return view;
    }
}
