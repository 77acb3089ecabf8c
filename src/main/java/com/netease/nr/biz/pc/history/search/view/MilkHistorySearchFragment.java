/*
 * Read-history search screen: a HistorySearchView above a result list backed by ReadHistoryQuery.
 * Every text change in the bar reaches onKeywordChanged trimmed. That method stores the keyword
 * and clears the list, and once initial loading has run it starts a fresh load. resetPaging then
 * sends load-more back to page 0 and drops pages still in flight for the old keyword. getData2
 * returns page 0 of the current matches, and loadPage returns later pages, both at 20 rows.
 * updateLoadState shows the empty view when a keyword is set and the adapter holds nothing.
 * Tapping a row opens that record through ReadHistoryManager.
 */
package com.netease.nr.biz.pc.history.search.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.base.db.tableManager.BeanNewsReaderCalendar;
import com.netease.nr.base.misc.ReadHistoryManager;
import com.netease.nr.biz.pc.history.read.ReadHistoryChildBean;
import com.netease.nr.biz.pc.history.search.adapter.ReadHistoryAdapter;
import com.netease.nr.biz.pc.history.search.query.ReadHistoryQuery;

import java.util.List;

public class MilkHistorySearchFragment extends MilkHistorySearchBaseListFragment implements HistorySearchView.SearchTextChangeCallback {

    private HistorySearchView searchView;
    private SearchListener listener;
    /**
     * Read from the arguments in onCreate. A value of 0 makes setupHint set a hint on the search
     * bar; other values leave the layout's own hint.
     */
    private int fromWhere;
    private String keyword;
    /**
     * True while the trimmed keyword is non-empty. It gates the empty view, so a blank search
     * never shows it.
     */
    private boolean hasKeyword;
    /**
     * Set once loadInitialData has run. Before that, keyword changes only store the keyword and
     * reset paging; they do not touch the adapter or start a load.
     */
    private boolean viewCreated3 = false;

    /**
     * Page 0 for the current keyword. A null or empty keyword makes the query return null.
     */
    @Override
    public Object getData2() {
        return getSearchResults();
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return new ReadHistoryAdapter(getImageLoader());
    }

    /**
     * Queries at a fixed 20 rows per page, so page 2 skips the first 40 matches.
     */
    @Override
    protected List<ReadHistoryChildBean> loadPage(int page, int pageSize) {
        return ReadHistoryQuery.searchHistory(page, 20, keyword);
    }

    public List<ReadHistoryChildBean> getSearchResults() {
        return ReadHistoryQuery.searchHistory(0, 20, keyword);
    }

    @Override
    protected void appendList(ListAdapter2<ReadHistoryChildBean, Void> adapter, List<ReadHistoryChildBean> data, boolean isRefresh, boolean isUsingCache) {
        super.appendList(adapter, data, isRefresh, isUsingCache);

    }

    /**
     * Load completion only refreshes the empty-view and back-button state from the adapter's
     * current contents.
     */
    @Override
    protected void onLoadFinished(boolean isRefreshing, boolean success, Object data) {
        updateLoadState(isRefreshing, (List<ReadHistoryChildBean>) data);
    }

    @Override
    protected boolean isValidData(List<ReadHistoryChildBean> data) {
        return data != null && !data.isEmpty();
    }

    @Override
    protected boolean hasContent(List<ReadHistoryChildBean> data) {
        return data != null && !data.isEmpty();
    }

    /**
     * True for a null or empty result, so an empty search counts as having no data.
     */
    @Override
    protected boolean hasNoData(Object loadResult) {
        return !isValidData((List<ReadHistoryChildBean>) loadResult);
    }

    @Override
    protected int getPageSize() {
        return 0;
    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object bean) {
        handleItemClick(holder, (ReadHistoryChildBean) bean);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.xs;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    /**
     * The flag is set after the base class's initial load, so keyword changes from then on start
     * their own loads.
     */
    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        viewCreated3 = true;
    }

    public void onKeywordChanged(String keyWord) {
        // The empty view is hidden first, so an earlier empty state is not shown while the new
        // search runs.
        setEmptyViewVisible(false);
        this.keyword = keyWord;
        // Example: typing "a" clears the list and loads its matches. Deleting it again clears the
        // list and sets hasKeyword to false, with no query.
        if (!TextUtils.isEmpty(keyword)) {
            hasKeyword = true;
            if (viewCreated3) {
                getAdapter().updateItems(null, true);
                loadData(null);
            }
        } else {
            hasKeyword = false;
            if (viewCreated3) {
                getAdapter().updateItems(null, true);
            }
        }
        // Paging is reset in both branches, after any load has been started. A load-more queued
        // for the previous keyword then fails the generation check.
        resetPaging();
    }

    public static MilkHistorySearchFragment newInstance(int fromWhere) {
        Bundle bundle = new Bundle();
        MilkHistorySearchFragment fragment = new MilkHistorySearchFragment();
        bundle.putInt("search_from_where", fromWhere);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments to be set, as newInstance does. Without them, getArguments returns
        // null and this line throws.
        this.fromWhere = getArguments().getInt("search_from_where");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view);
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        searchView = (HistorySearchView) view.findViewById(R.id.b64);
        searchView.setSearchTextChangeCallback(this);
        setupHint();
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub emptyViewStub) {
        // The stub is looked up by id in the fragment's own view, not taken from the parameter. If
        // getView is null, StateViewStub receives a null stub.
        final ViewStub viewStub = getView() != null ? (ViewStub) getView().findViewById(R.id.abc) : null;
        return new StateViewStub(viewStub, R.drawable.apz, R.string.ae2, 0, null);
    }

    private void setupHint() {
        if (fromWhere == 0) {
            // The hint is the string resource followed by "...".
            searchView.setSearchTextHint(getResources().getString(R.string.af5) + "...");
        }
        // The keyboard is shown whatever fromWhere is, so the field is ready for input once the
        // view is set up.
        showKeyboard();
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View contentView) {
        super.onApplyTheme(applier, contentView);

        // Without a content view nothing more is themed. searchView is also checked, since it is
        // null until onViewReady has run.
        if (contentView == null) {
            return;
        }
        if (searchView != null) {
            searchView.applyTheme(applier);
        }
    }


    @Override
    public void onTextChanged2(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged2(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged2(Editable s) {
        // Trimmed, so surrounding spaces never reach the query: " abc " searches for abc.
        onKeywordChanged(s.toString().trim());
    }

    /**
     * By now the search view has already emptied the field, so onKeywordChanged has already run
     * with an empty keyword.
     */
    @Override
    public void onSearchCancel() {
        if (listener != null) {
            listener.onSearchClear();
        }
    }

    @Override
    public boolean handleEvent(int eventId, IEventData data) {
        switch (eventId) {
            // Event 50001 resets the search. Clearing the bar fires the watcher; the keyword, flag
            // and list are then cleared here directly, and the keyboard is hidden. Event 50002
            // only shows the keyboard.
            case 50001:
                if (searchView != null) {
                    searchView.clearText();
                }
                keyword = "";
                hasKeyword = false;
                getAdapter().updateItems(null, true);
                hideKeyboard();
                break;
            case 50002:
                showKeyboard();
                break;
        }

        // Every event, whether handled here or not, is passed to the base class, and its result is
        // returned.
        return super.handleEvent(eventId, data);
    }

    private void showKeyboard() {
        if (searchView != null) {
            searchView.showInput();
        }
    }

    private void hideKeyboard() {
        if (searchView != null) {
            searchView.hideInput();
        }
    }

    protected void updateLoadState(boolean isRefreshing, List<ReadHistoryChildBean> data) {
        if (getAdapter() != null) {
            // The empty view needs both an empty adapter and a keyword. The back button is hidden
            // on every call while an adapter exists.
            setEmptyViewVisible(getAdapter().isEmpty() && hasKeyword);
            setBackVisible(false);
        }
    }

    public interface SearchListener {
        void onSearchClear();
    }

    public void handleItemClick(BaseViewHolder<ReadHistoryChildBean> holder, ReadHistoryChildBean reaCalendarBean) {
        // The base item click runs first. For a non-null bean, the keyboard is hidden before the
        // record is opened from its calendar entry.
        super.onItemClick(holder, reaCalendarBean);
        if (reaCalendarBean != null) {
            hideKeyboard();
            BeanNewsReaderCalendar beanReaderCalendar = reaCalendarBean.getBeanReaderCalendar();
            ReadHistoryManager.openRecord(getContext(), beanReaderCalendar);
        }
    }

}
