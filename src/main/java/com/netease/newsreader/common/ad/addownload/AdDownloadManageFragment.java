/*
 * Lists the ad downloads held in AdDownloadManageModel and lets the user select entries in an edit
 * mode. getData2 builds the URL list from the model's map, skipping entries with status 1006 or
 * 1007 and sorting the newest added first. updateData wraps each URL still present in the model
 * into an AdDownloadManageBean for the adapter. The "key_ad_download_num_changed" event, or a
 * delete, reloads the list through loadForFirstTime. Edit mode is toggled by the top bar or left
 * with back. It shows a bottom bar with select-all and delete buttons, whose labels are recomputed
 * from the beans' selected flags after every change.
 */
package com.netease.newsreader.common.ad.addownload;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.stragety.refresh.DefaultListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.view.topbar.action.EditModeListener;
import com.netease.newsreader.common.base.view.topbar.action.TopBarPresets;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.NRSupport;
import com.netease.res.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdDownloadManageFragment extends BaseRequestListFragment implements View.OnClickListener, EditModeListener {

    /**
     * Bar holding the select-all and delete buttons; onEditModeChanged shows it only in edit mode.
     */
    private View bottomLayout;
    /**
     * 全选
     */
    private TextView selectAllView;
    /**
     * 删除按钮
     */
    private TextView deleteView;

    /**
     * Divider views, used only for theming in onApplyTheme.
     */
    private View centerLine;
    private View bottomLine;

    /**
     * Read when binding rows (payload 3 or 4), on item clicks and on back. Only onEditModeChanged
     * writes it.
     */
    private boolean inEditMode = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.news_download_manage_layout;
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        bottomLayout = ViewUtils.findView(rootView, R.id.bottom_layout);
        selectAllView = ViewUtils.findView(rootView, R.id.select_all);
        deleteView = ViewUtils.findView(rootView, R.id.delete_selected);
        centerLine = ViewUtils.findView(rootView,R.id.center_line_view);
        bottomLine = ViewUtils.findView(rootView, R.id.bottom_horizontal_line);
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        // Pull to refresh is off; reloads come only from the download-count event or a delete.
        setPullRefreshEnabled(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so onEvent reloads only while the
        // view exists.
        NRSupport.getInstance().getEventBus().register("key_ad_download_num_changed", this);
    }

    @Override
    public void onDestroyView() {
        NRSupport.getInstance().getEventBus().unregister("key_ad_download_num_changed", this);
        super.onDestroyView();
    }

    /**
     * Keys of the model map whose status is neither 1006 nor 1007, newest addTime first. An empty
     * map yields an empty list.
     */
    public List<String> getDownloadUrls() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, AdDownloadManageModel.AdDlBean> entry : AdDownloadManageModel.getAdDlBeans().entrySet()) {
            if (entry.getValue().extra.status != 1006
                    && entry.getValue().extra.status != 1007
                    ) {
                list.add(entry.getKey());
            }
        }

        // 按添加时间倒序排列
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareAddTime((String) o1, (String) o2);
            }

            public int compareAddTime(String s1, String s2) {
                // The difference is s2 minus s1, so later items sort first. For example, s1 added
                // at 1000 and s2 at 3000 gives 2000, which is positive, so s1 goes after s2.
                // Differences outside int range become plus or minus one, so the cast cannot wrap
                // and flip the sign. Both keys are looked up again in the model here.
                long cha = AdDownloadManageModel.getAdDlBeans().get(s2).extra.addTime - AdDownloadManageModel.getAdDlBeans().get(s1).extra.addTime;
                if (Math.abs(cha) > Integer.MAX_VALUE) {
                    return cha > 0 ? 1 : -1;
                } else {
                    return (int) cha;
                }
            }
        });

        return list;
    }

    @Override
    protected boolean hasMoreData(Object data) {
        // isNoMoreData returns false for any list, so this yields false.
        return isNoMoreData((List) data);
    }

    protected boolean isNoMoreData(List<String> list) {
        return false;
    }

    /**
     * Skips empty URLs and URLs no longer in the model, since the map can change between building
     * the list and this call. An empty list clears the adapter.
     */
    protected void updateData(ListAdapter2<AdDownloadManageBean, Void> adapter, List<String> list, boolean refresh, boolean noData) {
        List<AdDownloadManageBean> adapterList = new ArrayList<>();
        for (String url : list) {
            if (!TextUtils.isEmpty(url)) {
                if (AdDownloadManageModel.getAdDlBeans().get(url) != null) {
                    AdDownloadManageBean bean = new AdDownloadManageBean();
                    bean.setDownloadUrl(url);
                    adapterList.add(bean);
                }
            }
        }
        // Leaves edit mode before the new beans replace the old ones, so the bottom bar and top
        // bar reset together with the list.
        if (inEditMode) {
            toggleEditMode();
        }
        getAdapter().setItems(adapterList, true);
    }

    @Override
    protected boolean hasNoData(Object data) {
        // A null or empty URL list counts as no data.
        return !hasData((List) data);
    }

    protected boolean hasData(List<String> list) {
        return CollectionUtils.isNotEmpty(list);
    }

    @Override
    protected ListAdapter2<AdDownloadManageBean, Void> provideAdapter() {
        return new ListAdapter2<AdDownloadManageBean, Void>(getImageLoader()) {
            @Override
            public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup viewGroup, int i) {
                return new AdDownloadManageHolder(imageManager, viewGroup);
            }


            @Override
            protected void onBindItemHolder(BaseViewHolder<AdDownloadManageBean> holder, int position) {
                // Each row gets a single payload, 3 in edit mode and 4 otherwise, so the holder
                // can draw the current mode.
                int viewType = inEditMode ? 3 : 4;

                List<Object> payloads = new ArrayList<>();
                payloads.add(viewType);

                holder.bindWithPayloads(getItem(position), payloads);
            }
        };
    }

    @Override
    protected VolleyRequest<List<String>> buildRequest(boolean refresh) {
        // No network request is built for this list.
        return null;
    }

    @Override
    protected boolean onBackPressed() {
        // In edit mode, back only leaves edit mode and consumes the event.
        if (inEditMode) {
            toggleEditMode();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected ListStrategy createCacheStrategy(String cacheKey) {
        return new DefaultListStrategy();
    }

    @Override
    public void onItemClick3(BaseViewHolder holder, int viewId) {
        super.onItemClick3(holder, viewId);
        // 4001 passes the row's download URL to AdDownloadManageModel.handleAdDownloadClick. 4002
        // flips the row's selection, but only in edit mode. It then rebinds that row with payload
        // 7 and refreshes both button labels.
        switch (viewId) {
            case 4001:
                AdDownloadManageBean data = (AdDownloadManageBean) holder.getData3();
                AdDownloadManageModel.handleAdDownloadClick(getContext(), data.getDownloadUrl(), 0, false, null, null, false, false);
                break;
            case 4002:
                if (inEditMode) {
                    AdDownloadManageBean bean = (AdDownloadManageBean) holder.getData3();
                    bean.setSelected(!bean.isSelected());
                    getAdapter().notifyItemChanged(holder.getAdapterPosition(), 7);
                    updateSelectAllText();
                    updateDeleteButton();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_all) {
            toggleSelectAll();
        } else if (id == R.id.delete_selected) {
            deleteSelected();
        }
    }

    /**
     * Works on a copy of the adapter items, so removing from the iterator leaves the adapter's
     * list untouched. Selected URLs go to AdDownloadManageModel.startDownloads in list order, then
     * the list is rebuilt from the model.
     */
    private void deleteSelected() {
        List<AdDownloadManageBean> list = new ArrayList<>(getAdapter().getItems());
        ArrayList<String> urls = new ArrayList<>();
        Iterator<AdDownloadManageBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            AdDownloadManageBean bean = iterator.next();
            if (bean.isSelected()) {
                urls.add(bean.getDownloadUrl());
                iterator.remove();
            }
        }
        AdDownloadManageModel.startDownloads(getContext(), urls);
        loadForFirstTime();
    }

    private void toggleSelectAll() {
        // All items count as selected when the selected count equals the data count. For example,
        // with 3 rows and 2 selected, every row becomes selected; with all 3 selected, every row
        // is cleared. An empty list gives 0 equals 0.
        boolean isAllSelect = getSelectedCount() == getAdapter().getDataCount();
        List<AdDownloadManageBean> list = getAdapter().getItems();
        if (CollectionUtils.isNotEmpty(list)) {
            for (AdDownloadManageBean bean : list) {
                bean.setSelected(!isAllSelect);
            }
        }
        // Rebinds every row with payload 7 rather than redrawing the whole list.
        getAdapter().notifyItemRangeChanged(0, getAdapter().getItemCount(), 7);
        updateSelectAllText();
        updateDeleteButton();
    }

    private void updateSelectAllText() {
        if (selectAllView != null) {
            // Shows the cancel-select-all text when every row is selected, which includes an empty
            // list because 0 equals 0.
            selectAllView.setText(getSelectedCount() == getAdapter().getDataCount() ? R.string.news_pc_hisotry_cancel_selecte_all_text : R.string.news_pc_hisotry_selecte_all_text);
        }
    }

    /**
     * With nothing selected the button shows the plain delete text in grey and is disabled. With,
     * say, 2 selected it shows the count text for 2 in red and is enabled.
     */
    private void updateDeleteButton() {
        int selectedCount = getSelectedCount();
        String tips;
        if (selectedCount == 0) {
            tips = CoreContext.getContext().getString(R.string.news_pc_history_delete_text);
        } else {
            tips = CoreContext.getContext().getString(R.string.news_pc_history_delete_count_text, selectedCount);
        }
        int colorRes = selectedCount == 0 ? R.color.milk_blackB4 : R.color.milk_Red;
        CommonManager.getInstance().getDeviceManager().setTextColor(deleteView, colorRes);
        ViewUtils.setStringIfChanged(deleteView, tips);
        if (deleteView != null) {
            deleteView.setEnabled(selectedCount != 0);
        }
    }

    /**
     * Counts beans whose selected flag is set; a null or empty item list gives 0.
     */
    private int getSelectedCount() {
        int selectedCount = 0;
        List<AdDownloadManageBean> list = getAdapter().getItems();
        if (CollectionUtils.isNotEmpty(list)) {
            for (AdDownloadManageBean bean : list) {
                selectedCount += bean.isSelected() ? 1 : 0;
            }
        }
        return selectedCount;
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier themeApplier, View rootView) {
        super.onApplyTheme(themeApplier, rootView);
        // Without a root view the child views were never looked up, so theming stops here.
        if (rootView == null) {
            return;
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(selectAllView, R.color.milk_black33);
        CommonManager.getInstance().getDeviceManager().setTextColor(deleteView, R.color.news_pc_history_delete_text_selector);
        CommonManager.getInstance().getDeviceManager().setBackground(centerLine,R.color.milk_blackEE);
        CommonManager.getInstance().getDeviceManager().setBackground(bottomLine,R.color.milk_blackEE);
    }

    /**
     * Flips the mode first so that the top bar position is read from the new value: 1 in edit
     * mode, 0 otherwise.
     */
    private void toggleEditMode() {
        onEditModeChanged(!inEditMode);
        int position = inEditMode ? 1 : 0;
        getTopBar().setPosition(position);
    }

    @Override
    public void onEvent(String key, int what, int param, Object parcel) {
        super.onEvent(key, what, param, parcel);
        switch (key) {
            // Any change in the number of downloads rebuilds the list from the model.
            case "key_ad_download_num_changed":
                loadForFirstTime();
                break;
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // Edit-style top bar from TopBarPresets, given this fragment for both arguments.
        return TopBarPresets.createEditBar(this, this);
    }

    @Override
    public void onEditModeChanged(boolean inEditMode) {
        this.inEditMode = inEditMode;
        if (bottomLayout != null) {
            bottomLayout.setVisibility(this.inEditMode ? View.VISIBLE : View.GONE);
        }
        updateDeleteButton();
        updateSelectAllText();

        // 不再是编辑状态，全部置为未选中
        if (!this.inEditMode) {
            List<AdDownloadManageBean> list = getAdapter().getItems();
            if (CollectionUtils.isNotEmpty(list)) {
                for (AdDownloadManageBean bean : list) {
                    bean.setSelected(false);
                }
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public Object getData2() {
        // Builds a fresh filtered and sorted URL list from the model on each call.
        return getDownloadUrls();
    }

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean refresh, boolean hasMore) {
        // Bridges the raw-typed override to the typed overload above.
        updateData((ListAdapter2<AdDownloadManageBean, Void>) adapter, (List) data, refresh, hasMore);
    }
}
