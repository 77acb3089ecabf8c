/*
 * Shows a list of column plugins, each with a checkbox that turns the plugin on or off. onCreate
 * starts a background load that parses the cached plugin JSON from ColumnPluginManager. If that
 * cache is empty, onDataLoaded asks for the next page, which is built by createRequest4. The
 * request maps each plugin's tid to a new id and saves the list back as the cache. The models list
 * is the same list object given to the adapter, so when onDataLoaded or onPageLoaded changes it,
 * the list on screen changes too. A tap on a row flips the checkbox and the stored enabled flag.
 */
package com.netease.nr.biz.news.list.plugin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.old.NewBaseLoaderContentFragment;
import com.netease.newsreader.common.base.fragment.old.loader.DataLoadTask;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.column.ColumnIdMapper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class ColumnPluginFragment extends NewBaseLoaderContentFragment<List<ColumnPluginModel>> {
    private ColumnPluginBaseAdapter<ColumnPluginModel> adapter;
    /**
     * Shared by reference with the adapter, both through initAdapter and through setItems(models),
     * so row positions index this list directly.
     */
    private List<ColumnPluginModel> models = new ArrayList<ColumnPluginModel>();

    private ListView listView;
    @Override
    protected VolleyRequest createRequest2(boolean refresh) {
        // Delegates to createRequest4, which builds the actual request.
        return this.createRequest4(refresh);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestRefresh();
        requestLoadMore();
        startLoadTask();
    }




    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleResBar(this, R.string.wh);
    }

    @Override
    protected DataLoadTask createRetainTask() {
        return new ColumnPluginLoaderAdapter(getActivity());
    }

    @Override
    public void onDataLoaded(List<ColumnPluginModel> dataList) {
        super.onDataLoaded(dataList);
        // An empty or missing cache triggers a network page load in place of showing an empty
        // list.
        if(null==dataList||dataList.size()==0){
            loadNextPage();
        }else{
            // Cached data only fills an empty list, so it never overwrites plugins already loaded
            // from the network.
            if (models.isEmpty()) {
                models.addAll(dataList);
            }
            refreshList();
        }
    }

    protected BaseRequest<List<ColumnPluginModel>> createRequest4(boolean refresh) {
        return new ConfigRequest<>(RequestBuilder.buildWelfareRequest(),
                new ResponseParser<List<ColumnPluginModel>>() {
                    @Override
                    public List<ColumnPluginModel> parseNetworkResponse(String result) {
                        List<ColumnPluginModel> lists = GsonUtils.fromJsonType(result, new TypeToken<List<ColumnPluginModel>>(){});
                        // Each plugin's tid is rewritten through ColumnIdMapper before the list is
                        // saved back as the cache, so the cache and the UI both use the mapped
                        // ids.
                        if(lists!=null&&lists.size()>0){
                            for(ColumnPluginModel model:lists){
                                String oldId = model.getTid();
                                model.setTid(ColumnIdMapper.mapToNewId(oldId));
                            }
                            ColumnPluginManager.setPluginInfo(GsonUtils.toJsonType(lists,new TypeToken<List<ColumnPluginModel>>(){}));
                        }
                        return lists;
                    }
                });
    }

    @Override
    protected void onPageLoaded(List<ColumnPluginModel> modelList) {
        super.onPageLoaded(modelList);
        // A non-empty network result replaces the whole list; an empty one keeps the current list
        // but still refreshes the empty state.
        if(null!=modelList&&!modelList.isEmpty()){
            models.clear();
            models.addAll(modelList);
        }
        refreshList();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before setAdapter and before refreshList, which skips the adapter
        // while it is null.
        initAdapter();
        listView = (ListView) view.findViewById(R.id.att);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because the adapter shows this same models list with no header rows, so
                // the click position equals the model index.
                ColumnPluginModel model = models.get(position);
                if (null == model) {
                    return;
                }
                View checkBox = view.findViewById(R.id.bd4);
                if(checkBox !=null){
                    // Clicking the row's checkbox flips its visual state; the stored plugin flag
                    // is then flipped to match.
                    checkBox.performClick();
                }
                // Enabling or disabling also notifies any listener registered for this tid in
                // ColumnPluginManager.
                if (ColumnPluginManager.isPluginEnabled(model.getTid())) {
                    ColumnPluginManager.setPluginDisabled(model.getTid());
                } else {
                    ColumnPluginManager.setPluginEnabled(model.getTid());
                }

            }
        });
        refreshList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dw;
    }

    @Override
    public void onDestroyView() {
        // From here until the next onViewCreated, refreshList skips the adapter, because adapter is
        // null.
        listView = null;
        adapter = null;
        super.onDestroyView();
    }

    private void initAdapter() {
        // The anonymous subclass gets models itself, so later changes to models show up in this
        // adapter.
        adapter = new ColumnPluginBaseAdapter<ColumnPluginModel>(getActivity(),
                models, R.layout.dv) {

            @Override
            public void bindView(PluginViewHolder holder, ColumnPluginModel model,
                                 ThemeApplier themer) {
                final TextView titleText = (TextView) holder.findViewById(R.id.atu);
                final TextView descText = (TextView) holder.findViewById(R.id.ats);
                titleText.setText(model.getTname());
                descText.setText(model.getDescription());
                // The checked state is read from ColumnPluginManager on every bind, so recycled
                // rows show the stored state and not a stale check.
                boolean checked = ColumnPluginManager.isPluginEnabled(model.getTid());
                CheckBox checkBox = (CheckBox)holder.findViewById(R.id.bd4);
                checkBox.setChecked(checked);

                themer.setTextColor(titleText, R.color.m_);
                themer.setTextColor(descText, R.color.m_);
                themer.setCheckBoxDrawable(checkBox, R.drawable.aq);
            }
        };
    }

    private void refreshList() {
        updateEmptyState();
        if (null != models && null != adapter) {
            adapter.setItems(models);
        }
    }
    @Override
    protected boolean isLoadBlocked() {
        // Returns true exactly when there are no plugin models, either because models is null or
        // because it is empty.
        return !(null != models && models.size() != 0);
    }
    @Override
    protected void onApplyTheme(ThemeApplier loader, View parentView) {
        super.onApplyTheme(loader, parentView);
        if (null != adapter) {
            // Rebinds the visible rows so bindView applies the theme colours again.
            adapter.notifyDataSetChanged();
        }
    }


    /** 加载器 **/
    private static class ColumnPluginLoaderAdapter extends DataLoadTask {
        ColumnPluginLoaderAdapter(Context context) {
            super(context);
        }

        @Override
        protected Object loadInBackground() {
            // Runs on the background loader; it parses the plugin JSON last saved by
            // createRequest4's parser.
            String pluginInfo = ColumnPluginManager.getPluginInfo();
            return GsonUtils.fromJsonType(pluginInfo,new TypeToken<List<ColumnPluginModel>>(){});
        }
    }

}
