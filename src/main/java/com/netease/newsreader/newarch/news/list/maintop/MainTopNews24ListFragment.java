/*
 * Shows a news list under a MainTopCollapsingHeader, whose title follows the date of the first
 * visible item as the user scrolls. Incoming pages are marked with day boundaries: each new page
 * is joined to the last item already shown, and then each adjacent pair within the page is linked.
 * When opened with a target doc id, the fragment scrolls once to that item after data arrives,
 * leaving room for the header. The header's share button opens a share dialog whose arguments this
 * fragment builds per channel, and the back button sets the fragment's status. The header is
 * created lazily from the fragment view, and onViewCreated must run before its scroll and click
 * wiring exists.
 */
package com.netease.newsreader.newarch.news.list.maintop;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.ui.recyclerview.LinearLayoutManagerWithSmoothScroller;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategyFactory;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.maintop.adapter.MainTopNewsAdapter;
import com.netease.newsreader.newarch.news.list.maintop.util.MainTopHelper;
import com.netease.newsreader.newarch.view.BaseCollapsingHeader;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.share.ShareHelper;

import java.util.Date;
import java.util.List;

public class MainTopNews24ListFragment<HD extends CommonHeaderData> extends NewarchNewsListFragment implements SnsSelectFragment.ShareArgsProvider {

    //预览的头图
    private MainTopCollapsingHeader header;
    //传递过来的需要跳转过去的docId
    private String targetDocId;
    //传递过来的需要跳转过去的docId的索引
    private int targetIndex = -1;

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean refresh, boolean reserved) {
        refreshListData(adapter, (List) data, refresh, reserved);
    }

    @Override
    public Object process(Object data) {
        return processResponse((List) data);
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    @Override
    protected ListStrategy createCacheStrategy(String dataKey) {
        return ListStrategyFactory.createListStrategy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The target id is read before super.onCreate, so it is already set if the base class
        // loads or restores data during creation; getArguments must not be null here.
        targetDocId = getArguments().getString("param_go_to_doc_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is off unless a subclass overrides isPullEnabled.
        setPullRefreshEnabled(isPullEnabled());
        initHeader();
    }

    /**
     * Lets code that runs before onViewCreated, such as a data callback, still reach the header;
     * it stays null if the fragment has no view yet.
     */
    protected MainTopCollapsingHeader getCollapsingHeader() {
        //header尚未初始化时，先调用initHeader()
        if (header == null) {
            initHeader();
        }
        return header;
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub stub) {
        ViewStub newStub = null;
        // The passed stub is not used; the fragment's own stub is looked up, and it is null when
        // there is no view yet.
        if (getView() != null) {
            newStub = (ViewStub) getView().findViewById(R.id.afb);
        }
        return new StateViewStub(newStub, R.drawable.alx,
                R.string.adc, 0, null);
    }

    @Override
    protected StateViewStub createErrorView(ViewStub stub) {
        ViewStub newStub = null;
        if (getView() != null) {
            newStub = (ViewStub) getView().findViewById(R.id.afc);
        }
        return new StateViewStub(newStub, R.drawable.alw,
                R.string.ad7, R.string.ad6, new StateViewStub.SimpleStateListener() {
            @Override
            public void onButtonClick(View view) {
                loadFromErrorRetry();
            }
        });
    }

    private void initHeader() {
        if (getView() == null) {
            return;
        }
        // The header is assigned before the getCollapsingHeader calls below, so those calls return
        // it directly instead of initializing again.
        header = (MainTopCollapsingHeader) getView().findViewById(R.id.af2);
        //设置header的高度
        getCollapsingHeader().getLayoutParams().height = MainTopHelper.getMainTopHeight();
        getCollapsingHeader().setActivity(getActivity());
        // Each scroll of the bound list recomputes the title from the first visible item.
        getCollapsingHeader().setEvents(new BaseCollapsingHeader.ScrollCallback() {
            @Override
            public void onScrollChanged(LinearLayoutManager layoutManager) {
                updateTitleForPosition(layoutManager);
            }
        });
        getCollapsingHeader().bindRecyclerView(getRecyclerView());
        getCollapsingHeader().setOnBackPressedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(1);
            }
        });
        getCollapsingHeader().setOnShareIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(v);
            }
        });
    }

    private void showShareDialog(View view) {
        // The activity must be non-null and a FragmentActivity for the cast in show to succeed.
        if (view == null || getActivity() == null) {
            return;
        }
        new SnsSelectFragment.ShareDialogBuilder() {

            @Override
            public Bundle provideArguments(DialogFragment dialog, String channel) {
                return MainTopNews24ListFragment.this.provideArguments(dialog, channel);
            }
        }.setTitle(getActivity().getString(R.string.y5))
                .setTargetFragment(this)
                .show((FragmentActivity) getActivity());
        GalaxyEventSender.sendEntrance("");
    }

    @Override
    public Bundle provideArguments(DialogFragment dialog, String shareChannel) {
        // share_content starts as the first list item's title; it is then overwritten for the
        // "more" and "email" channels. For QQ channels, the whole bundle is rebuilt from these
        // arguments.
        Bundle args = new Bundle();
        args.putString("share_title", getString(R.string.y2));
        args.putString("share_url_source", "today");
        args.putString("share_url_id", "");

        args.putString("sns_spare_sharelink", UrlConfig.IMPORTANT_NEWS_URL);
        args.putString("share_wap_url",
                ShareUrlUtils.buildShareUrlWithSource("", ""));
        args.putString("share_www_url", ShareUrlUtils.buildShareUrlWithSource("",
                "www"));
        // The item may be null when the list is empty, so every later use of bean is guarded.
        NewsItemBean bean = (NewsItemBean) getListAdapter().getItem(0);
        if (bean != null) {
            args.putString("share_content", bean.getTitle());
        }
        if ("more".equals(shareChannel)) {
            args.putString("share_content", ShareChannelManager.getShareMoreText(getContext(),
                    R.string.yl, getString(R.string.y2)));
        }
        if ("email".equals(shareChannel)) {
            args.putString("share_content", buildEmailBody(bean != null ? bean.getTitle() : null));
        }

        // The builder receives the current args and its return value replaces them, so any key it
        // drops is lost for QQ channels.
        if (SnsShareHelper.isQq(shareChannel)) {
            args = ShareBundleBuilder.buildPlatformShareBundle(getContext(), shareChannel, BaseApplication.getInstance().getString(
                    R.string.y2), bean != null ? bean.getTitle() : null, null, ShareUrlUtils.buildShareUrlWithSource("",
                    "www"), args);
        }
        // This runs every time arguments are requested, once for each channel the dialog asks
        // about.
        ShareHelper.share("", getListColumnId(), shareChannel);
        return args;
    }

    /**
     * Appends the title if there is one, then a space and closing markup, so a null title yields
     * just the space and the closing tags.
     */
    private String buildEmailBody(String content) {
        StringBuilder builder = new StringBuilder();
        if (content != null) {
            builder.append(content);
        }
        builder.append(" ").append("");
        //添加尾部信息
        builder.append("</div>").append("</body></html>");
        return builder.toString();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.gf;
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.MAIN_TOP_NEWS;
    }


    @Override
    protected void onApplyTheme(@NonNull ThemeApplier themeApplier, View view) {
        super.onApplyTheme(themeApplier, view);
        themeApplier.setViewBackgroundColor(view, R.color.hk);
    }

    @Override
    protected String getTopicUrl(String columnId, int pageIndex, int pageSize) {
        return super.getTopicUrl(columnId, pageIndex, pageSize, 1, 0L);
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<HD>> createListAdapter() {
        return new MainTopNewsAdapter<>(getImageLoader());
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    protected String readColumnDArg() {
        return "";
    }

    /**
     * For example, with the adapter holding [A, B] and a response of [C, D, E], the pairs passed
     * to markDayBoundaries are (B, C), (C, D) and (D, E); with an empty adapter, C is flagged as
     * the first item of its day instead of being paired.
     */
    @Override
    public List processResponse(List respData) {

        // A null or empty response is passed through without reaching the base class's processing.
        if (respData == null || respData.isEmpty()) {
            return respData;
        }

        // If there is no adapter, the seam with existing items is skipped and only the pairs
        // inside the response are marked.
        NewsListAdapter dataAdapter = getListAdapter();
        if (dataAdapter != null) {
            NewsItemBean newBean = (NewsItemBean) (respData).get(0);
            if (getListAdapter().getItems() == null || getListAdapter().getItems().isEmpty()) {
                newBean.setOneDayFirst(true);
            } else {
                NewsItemBean oldBean = (NewsItemBean) getListAdapter().getItems().get(getListAdapter().getItems().size() - 1);
                MainTopHelper.markDayBoundaries(oldBean, newBean);
            }
        }
        for (int i = 1; i < respData.size(); i++) {
            NewsItemBean oldBean = (NewsItemBean) (respData).get(i - 1);
            NewsItemBean newData = (NewsItemBean) (respData).get(i);
            MainTopHelper.markDayBoundaries(oldBean, newData);
        }
        return super.processResponse(respData);
    }

    @Override
    protected void refreshListData(ListAdapter2 mAdapter, List list, boolean isRefresh, boolean hasHead) {
        // The base update runs first so the adapter already holds the new list when the title and
        // target scroll are computed.
        super.refreshListData(mAdapter, list, isRefresh, hasHead);
        // A refresh that brings items clears this cached entry by storing null under its key.
        if (hasItems(list) && isRefresh) {
            NRSupport.getInstance().getCache().putCache("main_top_extra_bean", (Object) null);
        }

        // The title is set from the first item only on a non-empty refresh with a header; appended
        // pages leave the title to the scroll callback.
        if (isRefresh && hasHead && list != null && !list.isEmpty()) {
            NewsItemBean bean = (NewsItemBean) list.get(0);
            String date = MainTopHelper.formatDateAgainst(bean, titleDate);
            getCollapsingHeader().setActionBarTitle(date);
        }
        scrollToTargetDoc(list);
    }

    private void scrollToTargetDoc(List<NewsItemBean> rawList) {
        // Once targetDocId has been cleared after a jump, every later call returns here.
        if (TextUtils.isEmpty(targetDocId) || CollectionUtils.isEmpty(rawList)) {
            return;
        }

        for (int i = 0; i < rawList.size(); i++) {
            if (rawList.get(i) == null) {
                continue;
            }
            // The targetIndex check keeps the first matching position if the id occurs more than
            // once.
            if (targetIndex == -1 && TextUtils.equals(rawList.get(i).getDocid(), targetDocId)) {
                targetIndex = i;
            }
        }

        if (targetIndex > -1) {
            // A new smooth-scrolling layout manager replaces the current one before the jump. The
            // offset equal to the header's height keeps the target item from sitting under the
            // header.
            getRecyclerView().setLayoutManager(new LinearLayoutManagerWithSmoothScroller(getContext()));
            //需要预留header的高度
            ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(targetIndex, getCollapsingHeader().getHeight());
            //跳转过一次，就置空，防止又往列表中追加数据的时候重复跳转;
            targetDocId = "";
            targetIndex = -1;
        }
    }

    @Override
    public void onDestroyView() {
        // Sent before super.onDestroyView, while the base class's timer is still available.
        GalaxyEventSender.sendTopNewsDuration(getStatTimer());
        super.onDestroyView();
    }

    /**
     * This is fixed when the fragment instance is created and serves as the reference date for
     * every title formatted by MainTopHelper.formatDateAgainst.
     */
    private Date titleDate = new Date();

    /**
     * 依据当前所在的position来更新title，滑动的过程中就会调用
     */
    private void updateTitleForPosition(LinearLayoutManager layoutManager) {
        // An empty adapter is skipped, so getItem is only called when there are items to read.
        if (layoutManager == null || getListAdapter() == null ||
                getListAdapter().getItems() == null || getListAdapter().getItems().isEmpty()) {
            return;
        }
        NewsItemBean bean = (NewsItemBean) getListAdapter().getItem(layoutManager.findFirstVisibleItemPosition());
        String date = MainTopHelper.formatDateAgainst(bean, titleDate);
        getCollapsingHeader().setActionBarTitle(date);
    }

    /**
     * 是否开启下拉刷新
     */
    protected boolean isPullEnabled() {
        // Pull-to-refresh stays off here; onViewCreated reads this method, so a subclass turns
        // pull-to-refresh on by overriding it.
        return false;
    }
}
