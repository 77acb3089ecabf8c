/*
 * Shows a popup anchored to the bottom of the parent that lists StreamInfo entries in a
 * RecyclerView and marks one of them as selected. While the popup is up, a semi-transparent black
 * mask is added to the given parent. The public setters forward to a private adapter, which stores
 * the selected entry's code. Each view holder compares its item's code with that stored code when
 * it binds. A row tap only calls the OnItemSelectListener, so the caller has to call
 * setSelectedItem or selectItem to move the indicator. show adds the mask and onDismiss removes
 * it, so every dismiss path clears the dim.
 */
package com.netease.newsreader.newarch.live.studio.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.player.PlayerUtils;
import com.netease.newsreader.common.player.model.StreamInfo;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.util.crypto.SystemUtils;

import java.util.Formatter;
import java.util.List;

public class ItemSelectPopup extends PopupWindow implements View.OnClickListener,
        PopupWindow.OnDismissListener {

    /**
     * Created by initList inside the constructor, so it is non-null once construction has
     * finished.
     */
    private ItemAdapter adapter;
    /**
     * Receives the mask and is the view passed to showAtLocation, so it must already be attached
     * to a window when show runs.
     */
    private ViewGroup parent;
    /**
     * Created once in initList and reused: each show adds this same view to parent and each
     * dismiss removes it.
     */
    private View mask;

    public ItemSelectPopup(Context cxt, ViewGroup parent) {
        super(cxt);
        // The content view is set first because initList and applyTheme both read it back through
        // getContentView.
        setContentView(createContentView(cxt));
        this.parent = parent;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is 40% of the reported window height, truncated to an int; for example, 1920
        // gives 768 px.
        setHeight((int) (SystemUtils.getWindowHeight(true) * 0.4f));
        setOutsideTouchable(true);
        setFocusable(true);
        // An empty drawable is set as the background so that outside touches and the back key can
        // dismiss the popup on platform versions where PopupWindow needs a background for that.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.p4);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(this);
        initList(cxt);
        applyTheme();
    }

    private View createContentView(Context cxt) {
        return LayoutInflater.from(cxt).inflate(R.layout.se, null);
    }

    private void initList(Context cxt) {
        View content = getContentView();
        mask = createMask(cxt);
        // The view with this id is the close control; onClick checks for the same id.
        ViewUtils.setClickListenerById(content, R.id.a_v, this);
        RecyclerView list = (RecyclerView) content.findViewById(R.id.a_u);
        list.setLayoutManager(new LinearLayoutManager(cxt));
        list.addItemDecoration(new ItemSpacingDecoration());
        adapter = new ItemAdapter();
        list.setAdapter(adapter);
    }

    private View createMask(Context cxt) {
        View mask = new View(cxt);
        mask.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mask.setBackgroundColor(Color.BLACK);
        mask.setAlpha(0.2f);
        // Setting even a null listener makes the view clickable, so taps on the mask are consumed
        // and do not reach the views beneath it.
        mask.setOnClickListener(null);
        return mask;
    }

    private void attachMask() {
        // addView appends the mask as the parent's last child, which places it in front of the
        // parent's existing children.
        if (parent != null && mask != null) {
            parent.addView(mask);
        }
    }

    private void detachMask() {
        if (parent != null && mask != null) {
            parent.removeView(mask);
        }
    }

    /**
     * Colours the popup background, the header area, its title text and the close icon through the
     * shared theme applier. It returns early if no content view is set yet.
     */
    public void applyTheme() {
        View content = getContentView();
        if (content == null) {
            return;
        }
        ThemeApplier applier = CommonManager.getInstance().getDeviceManager();
        applier.setViewBackground(content, R.color.fq);
        applier.setViewBackground(content.findViewById(R.id.a_w), R.color.fs);
        applier.setTextColor((TextView) content.findViewById(R.id.a_x), R.color.ft);
        applier.setImageDrawable((ImageView) content.findViewById(R.id.a_v), R.drawable.a9k);
    }

    /**
     * Reapplies the popup theme and rebinds every row, and each row reapplies its own themed
     * colours in bind.
     */
    public void refresh() {
        applyTheme();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void show() {
        // Returns early when the popup is already showing, so the mask is not added a second time.
        if (isShowing()) {
            return;
        }
        attachMask();
        // Exceptions from showAtLocation are printed and swallowed. The mask has already been
        // attached at that point, so it is detached again.
        try {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            detachMask();
        }
    }

    public void setItems(List<StreamInfo> items) {
        // A null or empty list is ignored, so the rows from the previous call stay on screen.
        if (!DataUtils.isNotEmpty(items)) {
            return;
        }
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    public void setSelectedItem(StreamInfo streamInfo) {
        if (adapter != null) {
            adapter.setSelectedItem(streamInfo);
        }
    }

    /**
     * Holders keep the listener they were given when created, so this must be called before the
     * rows are first laid out. Holders created earlier keep the old listener.
     */
    public void setItemSelectListener(OnItemSelectListener listener) {
        if (adapter != null) {
            adapter.setItemSelectListener(listener);
        }
    }

    /**
     * Selects by position. If no item comes back for that index, setSelectedItem ignores the null
     * and the selection stays as it was.
     */
    public void selectItem(int index) {
        if (adapter != null) {
            adapter.selectItem(index);
        }
    }

    @Override
    public void onDismiss() {
        // This runs for every dismissal, including the close button and outside touches, so the
        // mask never outlives the popup.
        detachMask();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a_v) {
            // dismiss triggers onDismiss, which removes the mask, before the entrance event with
            // its fixed label is sent.
            dismiss();
            GalaxyEventSender.sendEntrance("看点关闭");
        }
    }

    private static class ItemAdapter
            extends RecyclerView.Adapter {

        private List<StreamInfo> items;
        private OnItemSelectListener listener;
        /**
         * Holds the code of the selected StreamInfo, not a position. It starts at 0, so an item
         * whose code is 0 shows as selected until a selection is set.
         */
        private int selectedId;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows.
            return DataUtils.isNotEmpty(items) ? items.size() : 0;
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sd, parent, false);
            // The listener is captured here at creation time, not read at click time.
            return new ItemViewHolder(view, listener);
        }

        public void bindItemViewHolder(ItemViewHolder holder, int pos) {
            StreamInfo item = DataUtils.getItem(items, pos);
            holder.bind(item, selectedId);
        }

        public void setItemSelectListener(OnItemSelectListener listener) {
            this.listener = listener;
        }

        public void setItems(List<StreamInfo> items) {
            // The list is kept by reference and every row is rebound.
            this.items = items;
            notifyDataSetChanged();
        }

        public void setSelectedItem(StreamInfo streamInfo) {
            // A null item leaves the current selection and rows unchanged. Otherwise every row is
            // rebound so that the old row loses its indicator and the new row gains it.
            if (streamInfo != null) {
                selectedId = streamInfo.getCode();
                notifyDataSetChanged();
            }
        }

        public void selectItem(int position) {
            setSelectedItem(DataUtils.getItem(items, position));
        }
    }

    private static class ItemViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Fixed when the holder is created by the adapter and never replaced.
         */
        private OnItemSelectListener listener;
        /**
         * The last item bound. onClick reports this item, and a null-item bind keeps the previous
         * one.
         */
        private StreamInfo item;

        ItemViewHolder(View itemView, OnItemSelectListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(StreamInfo item, int selectedId) {
            // With a null item the row keeps whatever it showed before, because none of the views
            // below are touched.
            if (!DataUtils.isNotNull(item)) {
                return;
            }
            this.item = item;
            ImageView indicator = (ImageView) itemView.findViewById(R.id.a_r);
            TextView tvName = (TextView) itemView.findViewById(R.id.a_q);
            TextView tvDesc = (TextView) itemView.findViewById(R.id.a_s);
            boolean isSelected = item.getCode() == selectedId;
            ViewUtils.setVisibility(indicator, isSelected ? View.VISIBLE : View.INVISIBLE);
            tvName.setSelected(isSelected);
            tvDesc.setSelected(isSelected);
            // The selected row is not clickable, so tapping the current entry does not call the
            // listener again.
            itemView.setClickable(!isSelected);
            // Integer.MAX_VALUE marks the full-length entry
            if (item.getCode() == Integer.MAX_VALUE) {
                ViewUtils.setStringIfChanged(tvName, "完整版");
            } else {
                // Every other entry is named by its offset, formatted by PlayerUtils with a fresh
                // StringBuilder and Formatter on each bind.
                ViewUtils.setStringIfChanged(tvName, PlayerUtils.formatTime(new StringBuilder(), new Formatter(), item.getOffset()));
            }
            ViewUtils.setStringIfChanged(tvDesc, item.getLabel());
            // Theme colours are applied on every bind so that recycled rows pick up the current
            // theme after refresh.
            ThemeApplier applier = CommonManager.getInstance().getDeviceManager();
            applier.setImageDrawable(indicator, R.drawable.a9l);
            applier.setTextColor(tvName, R.color.fu);
            applier.setTextColor(tvDesc, R.color.fv);
            applier.setViewBackground(itemView, R.color.fr);
        }

        @Override
        public void onClick(View v) {
            if (!DataUtils.isNotNull(item)) {
                return;
            }
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is no longer
                // bound to the adapter when it is tapped.
                listener.onItemSelect(item, getAdapterPosition());
            }
        }
    }

    private static class ItemSpacingDecoration
            extends RecyclerView.ItemDecoration {

        private int spacing;

        ItemSpacingDecoration() {
            spacing = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row gets 10 dp below it, including the last row. There is no top or side
            // spacing.
            outRect.bottom = spacing;
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(StreamInfo item, int position);
    }
}
