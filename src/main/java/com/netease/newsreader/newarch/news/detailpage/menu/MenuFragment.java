/*
 * Bottom dialog menu. It shows menu items in a RecyclerView, with either a font size selector or a
 * row of share channels below them, never both. Settings are copied onto instance fields through
 * setters, usually by MenuFragmentBuilder, and nothing goes into the fragment arguments, so every
 * setter has to be called before the view is created. onViewCreated builds the item list first,
 * then the selector or the share list. Taps on share rows go back through onShareItemClick to
 * SnsShareHelper.
 */
package com.netease.newsreader.newarch.news.detailpage.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomDialogFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.ShareDialogCfgItem;
import com.netease.newsreader.common.sns.bean.ShareEventBean;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.nr.biz.font.views.FontSelector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MenuFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * The font selector appears only when this listener is non-null and showFontSelector is true.
     */
    private FontSelector.FontSizeChangeListener fontSizeListener;

    /**
     * Raw type; MenuItemAdapter calls it with the MenuItemBean of the tapped row.
     */
    private ItemClickListener itemClickListener;

    /**
     * Index into IFontManager.FontSize.values() that the selector starts on.
     */
    private int fontSizePosition;

    private boolean showFontSelector;

    private TextView cancelButton;

    private List<MenuItemBean> menuItems;

    /**
     * Defaults to 1, the horizontal list; any value other than 0 or 1 falls back to the 4-column
     * grid in both this class and MenuItemAdapter.
     */
    private int layoutType = 1;

    public void setFontSizeListener(FontSelector.FontSizeChangeListener fontSizeListener) {
        this.fontSizeListener = fontSizeListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFontSizePosition(int fontSizePosition) {
        this.fontSizePosition = fontSizePosition;
    }

    public void setMenuItems(List<MenuItemBean> menuItems) {
        this.menuItems = menuItems;
    }

    public void setShowFontSelector(boolean showFontSelector) {
        this.showFontSelector = showFontSelector;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Used only when the font selector is not shown and hasShareTargets() is true.
     */
    private ShareParams shareParams;

    public void setShareParams(ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    public void show(FragmentActivity activity) {
        showInActivity(activity);
    }

    public boolean isShowing() {
        return isShowing2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain the views with ids ahi, kd, a0_ and b7s that the rest
        // of this class looks up.
        return inflater.inflate(R.layout.uh, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The background is also applied in onApplyTheme; setting it here covers the first
        // display.
        CommonManager.getInstance().getDeviceManager().setViewBackground(view, R.color.ma);
        RecyclerView recyclerView = view.findViewById(R.id.ahi);
        // Reads layoutType, menuItems and itemClickListener at this moment, so setters called
        // after this point do not change the list that is already built.
        setupRecyclerView(recyclerView);

        cancelButton = view.findViewById(R.id.kd);
        cancelButton.setOnClickListener(this);

        // The font selector takes priority: when it is shown, the share list is never built, even
        // if share targets exist.
        if (showFontSelector && fontSizeListener != null) {
            ViewStub stub = view.findViewById(R.id.a0_);
            // A ViewStub can be inflated only once; this runs once for each created view.
            FontSelector fontSelector = (FontSelector) stub.inflate();

            // Labels follow the enum's declaration order, so fontSizePosition and the positions
            // reported to the listener index into this same order.
            List<String> sizeList = new ArrayList<>();
            IFontManager.FontSize[] fontSizeArray = IFontManager.FontSize.values();
            for (IFontManager.FontSize size : fontSizeArray) {
                sizeList.add(size.getLabel());
            }
            fontSelector.setFontSizeArray(sizeList);
            fontSelector.setOnPositionChangedListener(fontSizeListener);
            fontSelector.setDefaultPosition(fontSizePosition);
        } else if (shareParams != null && shareParams.hasShareTargets()) {
            setupShareList(view);
        }
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View rootView) {
        super.onApplyTheme(themeApplier, rootView);
        // Uses cancelButton, which onViewCreated assigns.
        CommonManager.getInstance().getDeviceManager().setTextColor(cancelButton, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setViewBackground(cancelButton, R.color.mb);
        CommonManager.getInstance().getDeviceManager().setViewBackground(rootView, R.color.ma);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button registers this listener.
        if (v.getId() == R.id.kd) {
            dismissSafely();
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Example: layoutType 1 gives a horizontal LinearLayoutManager plus the first-item inset,
        // while 0 or an unknown value such as 5 gives a 4-column grid. The same layoutType is
        // passed to the adapter so the item layout matches the manager.
        RecyclerView.LayoutManager lm = null;
        // 0：宫格，1：横向列表
        switch (layoutType) {
            case 0:
                lm = new GridLayoutManager(getContext(), 4);
                break;
            case 1:
                lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                // Only the horizontal list gets the left inset; the grid rows start flush.
                recyclerView.addItemDecoration(new FirstItemOffsetDecoration());
                break;
            default:
                lm = new GridLayoutManager(getContext(), 4);
                break;
        }
        recyclerView.setLayoutManager(lm);
        MenuItemAdapter adapter = new MenuItemAdapter(menuItems, itemClickListener, layoutType);
        recyclerView.setAdapter(adapter);
    }

    private void setupShareList(View rootView) {
        if (rootView == null) {
            return;
        }
        // Each early return leaves the share list untouched; it is made visible only at the end,
        // after it is fully set up.
        RecyclerView recyclerView = rootView.findViewById(R.id.b7s);
        if (recyclerView == null) {
            return;
        }
        // Repeats the caller's check so the method also holds if it is called on its own.
        if (shareParams == null || !shareParams.hasShareTargets()) {
            return;
        }
        ShareChannelManager shareChannelManager = new ShareChannelManager(getActivity());
        ArrayList<String> shareTypes = shareParams.getShareTypes();
        // The same list object from shareParams is passed to filterAvailable and then to getItems.
        shareChannelManager.filterAvailable(shareTypes);
        // ShareAdapter reads the keys "name", "icon" and "type" from each map.
        List<Map<String, Object>> sharedData = shareChannelManager.getItems(shareTypes);
        ShareAdapter adapter = new ShareAdapter(sharedData, getThemeManager());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new FirstItemOffsetDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Called from a share row's click listener. It takes the channel from the row's "type" entry
     * and passes this fragment, the callback and the share event to SnsShareHelper.share. The
     * targets are checked again because shareParams can be replaced through its setter after the
     * list is built.
     */
    public void onShareItemClick(View itemView, int pos, Map<String, Object> data) {
        if (shareParams == null || !shareParams.hasShareTargets()) {
            return;
        }
        String type = BundleUtils.getString(data, "type");
        SnsShareHelper.share(getActivity(), type, this, shareParams.getCallback(), shareParams.getShareEvent());
    }

    /**
     * Non-static inner class so that a row click can reach onShareItemClick and shareParams on the
     * enclosing fragment.
     */
    private class ShareAdapter extends RecyclerView.Adapter {

        private List<Map<String, Object>> shareData;

        private ThemeApplier theme;

        public ShareAdapter(List<Map<String, Object>> shareData, ThemeApplier theme) {
            this.shareData = shareData;
            this.theme = theme;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createShareViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindShareItem((ShareItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(shareData);
        }

        public ShareItemViewHolder createShareViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.uw, parent, false);
            return new ShareItemViewHolder(view);
        }

        public void bindShareItem(final ShareItemViewHolder holder, final int position) {
            final Map<String, Object> data = CollectionUtils.getItem(shareData, position);
            if (data == null) {
                return;
            }
            if (holder == null) {
                return;
            }
            // Any failure here, such as a missing "name" (NullPointerException), or an "icon" that
            // is null or not an Integer (unboxing or ClassCastException), clears the icon and the
            // text, so the row shows blank instead of crashing.
            try {
                holder.text.setText(data.get("name").toString());
                theme.setTextColor(holder.text, R.color.jv);
                theme.setImageDrawable(holder.icon, (Integer) data.get("icon"));
                theme.setViewBackground(holder.divider, R.drawable.m6);
            } catch (Exception e) {
                e.printStackTrace();
                holder.icon.setImageBitmap(null);
                holder.text.setText("");
            }

            if (holder.itemView != null) {
                // The listener captures the position and data map that were bound here, not the
                // current adapter position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onShareItemClick(holder.itemView, position, data);
                    }
                });
            }

            // The badge shows only on the "weixin_timeline" row and only when the server share
            // config exists and enables it. Otherwise it is set to GONE, which also clears a badge
            // left on a recycled holder. This line expects every entry to carry a "type".
            ShareDialogCfgItem.ShareSettingBean bean = ServerConfigManager2.getInstance().getShareConfig();
            if (data.get("type").equals("weixin_timeline") && bean != null && bean.isShareFireEnable()) {
                holder.badge.setVisibility(View.VISIBLE);
                theme.setImageDrawable(holder.badge, R.drawable.asp);
            } else {
                holder.badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Icon and text ids come from com.netease.vopen.R; the other three views come from the app's
     * own R.
     */
    private static class ShareItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public MyTextView text;

        public View divider;

        public ImageView indicator;

        public ImageView badge;

        public ShareItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(com.netease.vopen.R.id.icon);
            text = itemView.findViewById(com.netease.vopen.R.id.text);
            indicator = itemView.findViewById(R.id.a8v);
            badge = itemView.findViewById(R.id.a8w);
            divider = itemView.findViewById(R.id.fw);
        }
    }

    /**
     * Collects the menu settings and copies them onto a new fragment in build(). Defaults are
     * layoutType 1 and cancelable true. Each call to build creates a new fragment that shares the
     * same listener, list and ShareParams references.
     */
    public static class MenuFragmentBuilder {

        private FragmentActivity activity;

        private FontSelector.FontSizeChangeListener fontSizeListener;

        private ItemClickListener itemClickListener;

        private int fontSizePosition;

        private boolean showFontSelector;

        private List<MenuItemBean> menuItems;

        private int layoutType = 1;

        private ShareParams shareParams;

        private boolean cancelable = true;

        public MenuFragmentBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public MenuFragmentBuilder setFontSizeListener(FontSelector.FontSizeChangeListener fontSizeListener) {
            this.fontSizeListener = fontSizeListener;
            return this;
        }

        public MenuFragmentBuilder setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public MenuFragmentBuilder setFontSizePosition(int fontSizePosition) {
            this.fontSizePosition = fontSizePosition;
            return this;
        }

        public MenuFragmentBuilder setShowFontSelector(boolean showFontSelector) {
            this.showFontSelector = showFontSelector;
            return this;
        }

        public MenuFragmentBuilder setMenuItems(List<MenuItemBean> menuItems) {
            this.menuItems = menuItems;
            return this;
        }

        public MenuFragmentBuilder setLayoutType(int layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        public MenuFragmentBuilder setShareParams(ShareParams shareParams) {
            this.shareParams = shareParams;
            return this;
        }

        public MenuFragmentBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MenuFragment build() {
            // Instantiated with null arguments through the no-arg constructor, with the activity
            // used only as the Context; all settings are applied afterwards through setters.
            MenuFragment fragment = (MenuFragment) Fragment.instantiate(activity, MenuFragment.class.getName(), null);
            fragment.setFontSizeListener(fontSizeListener);
            fragment.setItemClickListener(itemClickListener);
            fragment.setFontSizePosition(fontSizePosition);
            fragment.setShowFontSelector(showFontSelector);
            fragment.setMenuItems(menuItems);
            fragment.setLayoutType(layoutType);
            fragment.setShareParams(shareParams);
            fragment.setCancelable(cancelable);
            return fragment;
        }

    }


    /**
     * Bundles what a share needs: the args provider callback, the channel type strings and the
     * share event.
     */
    public static class ShareParams {

        private SnsSelectFragment.ShareArgsProvider callback;

        private ArrayList<String> shareTypes;

        private ShareEventBean shareEvent;

        public SnsSelectFragment.ShareArgsProvider getCallback() {
            return callback;
        }

        public void setCallback(SnsSelectFragment.ShareArgsProvider callback) {
            this.callback = callback;
        }

        public ArrayList<String> getShareTypes() {
            return shareTypes;
        }

        public void setShareTypes(ArrayList<String> shareTypes) {
            this.shareTypes = shareTypes;
        }

        public ShareEventBean getShareEvent() {
            return shareEvent;
        }

        public void setShareEvent(ShareEventBean shareEvent) {
            this.shareEvent = shareEvent;
        }

        /**
         * Both parts are required; for example, a callback with an empty or null type list returns
         * false, so no share list is built and share clicks do nothing.
         */
        public boolean hasShareTargets() {
            return callback != null && !CollectionUtils.isEmpty((Collection) shareTypes);
        }
    }
}
