/*
 * Drives the motif detail screen. It builds the request for a motif, parses the reply into a
 * ReadExpertMotifBean and, on load, stores it in the activity-scoped MotifDetailVarScope, binds
 * tabs and notifies the view. The firstLoad flag splits the work: the first accepted load resolves
 * the target group, requests header palette colours, applies the initial tab and group selection
 * and reports a tab stat, while later loads skip these and the request carries 1 instead of 0.
 * Sharing goes through the rank interactor, palette colours through the motif interactor and
 * publishing through the router. The view supplies the rank helper and rank listener.
 */
package com.netease.nr.biz.reader.theme;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.newarch.base.cache.VariableProviderManager;
import com.netease.newsreader.newarch.base.exposure.RecyclerExposureManager;
import com.netease.newsreader.newarch.news.list.subsfeed.RecentlyViewedFollowManager;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseDataBean;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.comment.beans.HotRankItemData;
import com.netease.nr.biz.comment.beans.NRHotRankBean;
import com.netease.nr.biz.reader.PaletteUtils;
import com.netease.nr.biz.reader.theme.bean.GoMotifBean;
import com.netease.nr.biz.reader.theme.bean.MotifDetailVarScope;
import com.netease.nr.biz.reader.theme.bean.ReadExpertMotifBean;
import com.netease.nr.biz.reader.theme.hotrank.MotifRefreshHelper;
import com.netease.nr.biz.reader.theme.usecase.MotifInteractor;
import com.netease.nr.biz.reader.theme.view.ReadExpertMotifDetailFragment;

import java.util.Collection;

public class MotifDetailPresenter extends EmptyFragmentPresenter<ReadExpertMotifContract.MotifDetailView, InteractorProvider, MotifDetailRouter> implements ReadExpertMotifContract.Presenter {
    /**
     * Exposure tracker for the rank list, refreshed in refreshRank and handed to callers through
     * getRefreshHelper.
     */
    private RecyclerExposureManager refreshHelper = new RecyclerExposureManager();
    private MotifDetailVarScope motifScope;
    /**
     * Stays true until onMotifLoaded has fully handled a motif that has a detail. It selects the
     * request flag and gates the one-time setup.
     */
    private boolean firstLoad = true;

    /**
     * Set through setRankListener and called from the response parser with each motif parsed from
     * a reply that has a data object.
     */
    private MotifRefreshHelper.Callback<ReadExpertMotifBean> rankListener;


    public MotifDetailPresenter(ReadExpertMotifContract.MotifDetailView view, InteractorProvider interactor, MotifDetailRouter router, @NonNull GoMotifBean goParams) {
        super(view, interactor, router);
        // The scope is looked up per activity, so code that asks the same activity's manager for
        // MotifDetailVarScope sees the same motif data. The go params are stored there because
        // later steps read the group id, tab type, target index and sticky flag from it.
        motifScope = VariableProviderManager.getForActivity(view.getActivity()).getProvider(MotifDetailVarScope.class);
        motifScope.setGoParams(goParams);
    }

    @Override
    public VolleyRequest createRequest(String motifId, boolean refresh) {
        // The second build argument is 0 for every request made before the first accepted load and
        // 1 for every request made after it.
        return new ConfigRequest<>(RequestBuilder.buildMotifRequest(motifId, !firstLoad ? 1 : 0), new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String strResponse) {
                return parseMotif(strResponse);
            }

            public ReadExpertMotifBean parseMotif(String strResponse) {
                // Parses the envelope first with a generic JsonObject payload, then maps only the
                // data object to the bean. A missing envelope or missing data returns null and
                // leaves the rank listener uncalled.
                BaseDataBean beandata = GsonUtils.fromJsonType(strResponse, new TypeToken<BaseDataBean<JsonObject>>() {
                });
                if (beandata != null && beandata.getData() != null) {
                    JsonObject data = (JsonObject) beandata.getData();
                    if (data == null) {
                        return null;
                    }
                    ReadExpertMotifBean motif = GsonUtils.fromJsonElement(data, ReadExpertMotifBean.class);
                    // The listener is notified here during parsing, so it also receives motifs
                    // whose detail is null, which onMotifLoaded ignores.
                    if (rankListener != null) {
                        rankListener.onResult(motif);
                    }
                    return motif;
                }
                return null;
            }
        });
    }


    @Override
    public void share(final FragmentActivity activity) {
        // Share does nothing until the scope holds a motif id.
        if (CollectionUtils.isEmpty(motifScope.getMotifId())) {
            return;
        }

        // The rank interactor builds a share dialog from the motif info. On success the dialog is
        // shown without email, with a string-resource title, and with the detail fragment as
        // target, so the view must be a ReadExpertMotifDetailFragment for the cast.
        getInteractor().getRankInteractor().setRequestValues(motifScope.getMotifInfo()).setCallback(new UseCase.Callback<SnsSelectFragment.ShareDialogBuilder>() {
            @Override
            public void onSuccess(SnsSelectFragment.ShareDialogBuilder result) {
                result.useTypesWithoutEmail()
                        .setTitle(BaseApplication.getInstance().getString(R.string.y5))
                        .setTargetFragment((ReadExpertMotifDetailFragment) getView())
                        .show(activity);
            }

            @Override
            public void onComplete() {

            }
        }).execute();
    }


    @Override
    public void onMotifLoaded(ReadExpertMotifBean motif) {
        // A null motif, a motif without detail, or a detached view returns with no state change.
        // firstLoad stays true, so the next load still runs the one-time setup.
        if (motif == null || motif.getMotifDetail() == null || getView() == null) {
            return;
        }
        motifScope.setNetData(motif);
        // Tabs are bound only when both the sub tabs and the group tabs are non-empty.
        if (!CollectionUtils.isEmpty(motifScope.getSubTabs()) && !CollectionUtils.isEmpty(motifScope.getGroupTabs())) {
            getView().bindTabs();
        }

        // Runs on every accepted load, so each refresh gives the rank items a new id.
        stampRefreshId(motif);

        // applyGroupTarget must run before initTabSelection, because it writes the target index
        // that initTabSelection reads.
        if (firstLoad) {
            applyGroupTarget();
            applyPalette();
        }

        RecentlyViewedFollowManager.getInstance().addMotif(motifScope.getMotifInfo());

        // The view is told after the scope and the recently viewed list are updated, and before
        // the initial selection on the first load.
        getView().onMotifLoaded();

        // firstLoad is cleared only after initial selection, so applyGroupTarget's own firstLoad
        // check still passes during this call.
        if (firstLoad) {
            initTabSelection();
            firstLoad = false;
        }
    }

    private void applyGroupTarget() {//firstLoad外不在外面调用，无用
        // The method returns early unless this is the first load, a group id was requested and
        // group tabs exist. Otherwise the first group tab whose packet id equals the requested id
        // sets the target index; for example, with packet ids A, B and C and a request for B, the
        // target index becomes 1. With no match the target index is left unchanged.
        if (!firstLoad || CollectionUtils.isEmpty(getMotifScope().getGoParams().getGroupId()) || CollectionUtils.isEmpty(getMotifScope().getGroupTabs())) {
            return;
        }

        for (int i = 0; i < getMotifScope().getGroupTabs().size(); i++) {
            if (TextUtils.equals(getMotifScope().getGroupTabs().get(i).getPacketId(), getMotifScope().getGoParams().getGroupId())) {
                getMotifScope().getGoParams().setTargetIndex(i);
                break;
            }
        }
    }

    /**
     * Gives every comment-rank doc of one load the same refresh id, the current time in
     * milliseconds as a string. A missing rank or an empty doc list leaves the docs unstamped.
     */
    private void stampRefreshId(ReadExpertMotifBean motif) {
        NRHotRankBean commentRank = motif.getCommentRank();
        if (commentRank == null || CollectionUtils.isEmpty((Collection) commentRank.getCmtDocs())) {
            return;
        }
        String latestDocsRefreshId = String.valueOf(System.currentTimeMillis());
        for (HotRankItemData rankItemData : commentRank.getCmtDocs()) {
            rankItemData.setRefreshId(latestDocsRefreshId);
        }
    }

    private void initTabSelection() {
        GoMotifBean goParams = getMotifScope().getGoParams();
        // A tab type of "newest" selects sub tab 1; any other value, including null, selects sub
        // tab 0.
        int selectTabIndex = TextUtils.equals(goParams.getTabType(), "newest") ? 1 : 0;
        selectTab(selectTabIndex);
        // The group index is applied only when the scope has groups. selectGroup ignores a
        // negative target index.
        if (getMotifScope().hasGroup()) {
            selectGroup(goParams.getTargetIndex());
        }
        // Pinning to the top happens after selection, so it applies to the chosen page.
        if (motifScope.getGoParams().isSticky()) {
            getView().stickToTop();
        }
        reportTabStat(selectTabIndex, goParams.getTargetIndex());
    }


    private void reportTabStat(int subTabIndex, int groupIndex) {
        // The group tab is reported when the target index is within the group tabs; otherwise the
        // sub tab is reported; if both indices are out of range, nothing is sent. For example,
        // with no group tabs and two sub tabs, sub tab index 1 sends sub tab 1's type and name.
        if (groupIndex >= 0 && groupIndex < getMotifScope().getGroupTabs().size()) {
            GalaxyEventSender.sendPageTabX(getMotifScope().getGroupTabs().get(groupIndex).getPacketId(), "motif", getMotifScope().getGroupTabs().get(groupIndex).getPacketName());
        } else if (subTabIndex >= 0 && subTabIndex < getMotifScope().getSubTabs().size()) {
            GalaxyEventSender.sendPageTabX(getMotifScope().getSubTabs().get(subTabIndex).getTabType(), "motif", getMotifScope().getSubTabs().get(subTabIndex).getTabName());
        }
    }

    private void applyPalette() {
        // The palette is requested from the motif icon with NORMAL adjustment. On success the
        // colours and the fallback flag go to the view's scroll holder, unless the view is gone by
        // then.
        getInteractor().getMotifInteractor().setRequestValues(new MotifInteractor.PaletteRequest(motifScope.getMotifInfo().getIcon(), PaletteUtils.AdjustColorType.NORMAL))
                .setCallback(new UseCase.Callback<MotifInteractor.PaletteResult>() {
                    @Override
                    public void onSuccess(MotifInteractor.PaletteResult result) {
                        if (getView() == null) {
                            return;
                        }
                        getView().getScrollHolder().onOffsetsChanged(result.getColors(), result.isFallback());
                    }

                    @Override
                    public void onComplete() {

                    }
                })
                .execute();
    }


    @Override
    public void selectTab(int index) {
        // A negative index or the current index is a no-op, so repeated calls do not re-select.
        // Otherwise the scope, the tab control and the page selector are updated in that order.
        if (index < 0 || motifScope.getCurrentTabIndex() == index) {
            return;
        }

        motifScope.setCurrentTabIndex(index);
        getView().getTabControl().setTabIndex(index);
        getView().getPageSelector().selectPage(index);
    }

    @Override
    public void selectGroup(int index) {
        // Same guard and order as selectTab, applied to the group index.
        if (index < 0 || motifScope.getCurrentGroupIndex() == index) {
            return;
        }

        motifScope.setCurrentGroupIndex(index);
        getView().getTabControl().setGroupIndex(index);
        getView().getPageSelector().selectPage(index);
    }


    /**
     * The view sets this through setRankView. Until then refreshRank does nothing, and
     * MotifPagerAdapter.setPrimaryItem calls straight into it.
     */
    private MotifRefreshHelper hotRankView;

    @Override
    public MotifRefreshHelper getRankView() {
        return hotRankView;
    }

    @Override
    public void setRankView(MotifRefreshHelper view) {
        hotRankView = view;
    }

    @Override
    public void refreshRank(boolean airborne) {
        // When a rank helper is present, this triggers its refresh with true and then refreshes
        // exposure tracking.
        if (hotRankView != null) {
            hotRankView.triggerRefresh2(true);
            refreshHelper.refreshExposure();
        }
    }

    @Override
    public void setRankListener(MotifRefreshHelper.Callback<ReadExpertMotifBean> listener) {
        rankListener = listener;
    }

    @Override
    public void bindMotifInfo() {
        // Passes the motif info and the sub tabs; the router itself handles null info and a
        // logged-out user.
        getRouter().publishMotif(motifScope.getMotifInfo(), motifScope.getSubTabs());
    }

    @Override
    public boolean isFirstLoad() {
        return firstLoad;
    }

    @Override
    public RecyclerExposureManager getRefreshHelper() {
        return refreshHelper;
    }

    @Override
    public MotifDetailVarScope getMotifScope() {
        return motifScope;
    }
}
