/*
 * A drop-down popup that shows a two-column grid of index entries and reports which entry the user
 * picked. bindView must run first, because it looks up the child views and creates the adapter;
 * bindData then turns the strings into (text, selected) pairs in items. showWithSelection flags
 * one entry, sizes the expandable area and opens it while rotating the arrow and fading in the
 * mask. dismiss only starts the collapse and notifies the DismissListener; the window itself is
 * closed later by onExpansionUpdate once the fraction reaches 0. The state field records these
 * phases so repeated show or dismiss calls do not restart the arrow and mask animations.
 */
package com.netease.newsreader.newarch.news.newspecial.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.ItemClickListener;
import com.netease.newsreader.common.base.view.DropDownPopupWindow;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.bean.TabPageShowEvent;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.newspecial.adapter.SpecialAdapter;
import com.netease.newsreader.newarch.view.ExpandableLayout;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.info.base.view.InfoSubView;

import java.util.ArrayList;
import java.util.List;

public class SpecialIndexPopup extends DropDownPopupWindow implements View.OnClickListener, ExpandableLayout.ExpansionListener, InfoSubView<List<String>> {
    // 1: hidden, 2: shown, 4: fully expanded, 8: dismissing
    private int state;

    private Context context;
    private ImageManager imageLoader;
    private View contentView;

    private ExpandableLayout expandLayout;
    private RecyclerView recycler;
    private View collapseButton;

    private SpecialAdapter adapter;

    private View maskView;

    private Animation expandAnim;
    private Animation collapseAnim;
    private Animation maskShowAnim;
    private Animation maskHideAnim;

    /**
     * Built by bindData; a selection change replaces the pair at that index with a new Pair2
     * rather than editing it.
     */
    private List<Pair2<String, Boolean>> items;
    /**
     * The entry currently flagged as selected, and the index passed to DismissListener.
     */
    private int selectedIndex;

    private DismissListener dismissListener;

    private String pageSource;

    /**
     * Set to true only by an item tap just before its dismiss, and reset to false when the
     * collapse finishes, so a later mask or arrow dismissal reports false.
     */
    private boolean selectionConfirmed = false;

    /**
     * The views are not looked up here, so bindView has to be called before showWithSelection,
     * dismiss or refresh use them.
     */
    public SpecialIndexPopup(Context context, ImageManager imageLoader) {
        super();
        this.context = context;
        this.imageLoader = imageLoader;

        contentView = LayoutInflater.from(this.context).inflate(R.layout.k7, null, false);

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        state = 1;

        setOutsideTouchable(true);
        // Style 0 turns off the window's own show and hide animation, leaving only the expand
        // layout and the arrow and mask animations.
        setAnimationStyle(0);

        initAnimations();
    }

    // 初始化动画
    private void initAnimations() {

        // The arrow rotates about its centre from 0 to 180 degrees, and fillAfter keeps it flipped
        // after the animation ends; collapseAnim turns it back. All four animations last 300 ms,
        // the same as expandLayout's duration.
        expandAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnim.setDuration(300);
        expandAnim.setFillAfter(true);

        collapseAnim = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        collapseAnim.setDuration(300);
        collapseAnim.setFillAfter(true);

        maskShowAnim = new AlphaAnimation(0, 1);
        maskShowAnim.setDuration(300);
        maskShowAnim.setFillAfter(true);

        maskHideAnim = new AlphaAnimation(1, 0);
        maskHideAnim.setDuration(300);
        maskHideAnim.setFillAfter(true);
    }

    /**
     * Looks up children in the inflated contentView and ignores the view argument.
     */
    @Override
    public void bindView(View view) {
        expandLayout = (ExpandableLayout) contentView.findViewById(R.id.xi);
        recycler = (RecyclerView) contentView.findViewById(R.id.xh);

        collapseButton = contentView.findViewById(R.id.a4w);

        maskView = contentView.findViewById(R.id.b7g);

        View title = contentView.findViewById(R.id.xk);
        ViewGroup.LayoutParams params = title.getLayoutParams();
        params.height = (int) DisplayUtils.dpToPx(35.0F);
        title.setLayoutParams(params);

        maskView.setOnClickListener(this);

        collapseButton.setOnClickListener(this);
        ViewUtils.expandTouchArea(collapseButton,
                (int) (DisplayUtils.dpToPx(14.0F)),
                (int) (DisplayUtils.dpToPx(11.0F)),
                (int) (DisplayUtils.dpToPx(14.0F)),
                (int) (DisplayUtils.dpToPx(11.0F)));

        expandLayout.setDuration(300);
        expandLayout.setOnExpansionUpdateListener(this);

        adapter = new SpecialAdapter(imageLoader);
        recycler.setAdapter(adapter);
        // A grid with two columns; showWithSelection divides the item count by 2 to get the row
        // count for the same layout.
        recycler.setLayoutManager(new GridLayoutManager(context, 2));
        recycler.addItemDecoration(new SpecialAdapter.SpacingItemDecoration());
        adapter.setListener(new ItemClickListener<Pair2<String, Boolean>>() {
            @Override
            public void onItemClick3(BaseViewHolder<Pair2<String, Boolean>> holder, int position) {

            }

            @Override
            public void onItemChildClick(BaseViewHolder<Pair2<String, Boolean>> holder, Object childId, int position) {
                // Tapping the already selected entry skips reselection and the event but still
                // confirms and dismisses.
                if (holder != null && holder.getAdapterPosition() != selectedIndex) {
                    updateItemSelected(selectedIndex, false);
                    selectedIndex = holder.getAdapterPosition();
                    updateItemSelected(selectedIndex, true);

                    // The range check keeps the tracking event from reading outside items.
                    if (selectedIndex >= 0 && selectedIndex < items.size()) {
                        TabPageShowEvent event = new TabPageShowEvent("special", items.get(selectedIndex).first, ColumnState.getColumnName(), pageSource);
                        event.send();
                    }

                    // Passes the list back to the adapter so that the old cell and the new cell
                    // both redraw with their new flags.
                    adapter.setItems(items, true);
                }
                // Must be set before dismiss, which hands this flag straight to the listener.
                selectionConfirmed = true;
                dismiss();
            }
        });
    }

    /**
     * An empty list, an out-of-range index or a null pair leaves items unchanged.
     */
    private void updateItemSelected(int index, Boolean selected) {
        if (DataUtils.isNotEmpty(items) && index >= 0 && index < items.size()) {
            Pair2<String, Boolean> item = items.get(index);
            if (DataUtils.isNotNull(item)) {
                items.set(index, new Pair2<>(item.first, selected));
            }
        }
    }

    public void setPageSource(String source) {
        this.pageSource = source;
    }

    public String getPageSource() {
        return pageSource;
    }

    /**
     * All flags start as false; an empty list returns early and keeps the previous items.
     */
    @Override
    public void bindData(List<String> list) {
        if (!DataUtils.isNotEmpty(list)) {
            return;
        }

        items = new ArrayList<>(list.size());
        for (String desc : list) {
            items.add(new Pair2<>(desc, false));
        }
    }

    /**
     * Reapplies the current theme's colours and drawables to the mask, the expand layout, its
     * container, the title and the arrow.
     */
    @Override
    public void refresh() {
        ThemeManager tm = ThemeManager.getInstance();

        tm.setViewBackground(maskView, R.color.o8);

        tm.setViewBackground(contentView.findViewById(R.id.xi), R.color.sx);
        tm.setViewBackground(contentView.findViewById(R.id.xg), R.drawable.e5);

        tm.setTextColor((TextView) contentView.findViewById(R.id.xk), R.color.t1);

        tm.setImageDrawable((ImageView) contentView.findViewById(R.id.a4w), R.drawable.aes);
    }

    /**
     * An out-of-range index falls back to 0. The earlier flag needs no clearing here, because the
     * collapse that ends each showing clears it.
     */
    public void showWithSelection(View anchor, int index, boolean showFull) {
        if (anchor == null || !DataUtils.isNotEmpty(items)) {
            return;
        }

        if (index < 0 || index >= items.size()) {
            index = 0;
        }
        items.set(index, new Pair2<>(items.get(index).first, true));

        selectedIndex = index;
        adapter.setItems(items, true);
        recycler.scrollToPosition(selectedIndex);

        // Height is in dp. It is 220 unless showFull is set; then rows is the item count divided
        // by 2 and rounded up, and the height is rows*42 + (rows-1)*5 + 79. For example, 5 items
        // give 3 rows, so 126 + 10 + 79 = 215. 15 items give 8 rows, so 450, which the cap cuts to
        // 410.
        int height = 220;
        if (showFull) {
            int itemCount = adapter.getItems().size();
            int rows = itemCount / 2;
            if (itemCount % 2 > 0) {
                rows = rows + 1;
            }
            height = rows * 42 + (rows - 1) * 5 + 44
                    + 35;

        }

        if (height > 410) {
            height = 410;
        }

        expandLayout.getLayoutParams().height = (int) DisplayUtils.dpToPx(height);

        // A y offset of minus the anchor height lines the popup's top up with the anchor's top, so
        // the popup covers the anchor.
        showAsDropDown(anchor, 0, -anchor.getHeight());
        // Toggles only when collapsed, so showing the popup again while it is open does not
        // collapse it.
        if (!expandLayout.isExpanded()) {
            expandLayout.toggle();
        }
        if (collapseButton != null && state != 2) {
            collapseButton.startAnimation(expandAnim);
        }
        if (maskView != null && state != 2) {
            maskView.startAnimation(maskShowAnim);
        }

        state = 2;
    }

    /**
     * The window stays on screen while the layout collapses, and super.dismiss runs later in
     * onExpansionUpdate. The listener is called at once, with the current index and confirmation,
     * on every call.
     */
    @Override
    public void dismiss() {
        if (expandLayout.isExpanded()) {
            expandLayout.toggle(true);
        }
        if (collapseButton != null && state != 8) {
            collapseButton.startAnimation(collapseAnim);
        }
        if (maskView != null && state != 8) {
            maskView.startAnimation(maskHideAnim);
        }

        state = 8;

        if (dismissListener != null) {
            dismissListener.onDismiss(selectedIndex, selectionConfirmed);
        }
    }

    /**
     * At fraction 0 the selected flag is cleared, its cell is refreshed, the confirmation is reset
     * and the window really closes; at fraction 1 the popup is marked fully expanded.
     */
    @Override
    public void onExpansionUpdate(float fraction) {
        if (fraction == 0.0F) {
            state = 1;
            items.set(selectedIndex, new Pair2<>(items.get(selectedIndex).first, false));
            adapter.notifyItemChanged(selectedIndex);
            selectionConfirmed = false;
            super.dismiss();
        }
        if (fraction == 1.0F) {
            state = 4;
        }
    }

    /**
     * The arrow dismisses and also sends an entrance event carrying pageSource; a tap on the mask
     * only dismisses.
     */
    @Override
    public void onClick(View v) {
        int id;
        switch (id = v.getId()) {
            case R.id.a4w:
                dismiss();
                GalaxyEventSender.sendEntranceCityFrom("专题索引-折起", "", "", pageSource);
                break;
            case R.id.b7g:
                dismiss();
                break;
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * confirmed is true only when the dismissal came from tapping an entry.
     */
    public interface DismissListener {
        void onDismiss(int index, boolean confirmed);
    }
}
