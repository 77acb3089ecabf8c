/*
 * Drives list exposure reporting for one page through an ExposureHost, which supplies the
 * fragment, list adapter, RecyclerView and report keys. Scroll, pause and visibility callbacks
 * first ask isExposureAllowed. They then either pass the cells now tagged under R.id.u5 to the
 * ExposureCollector as appearing, or add the disappearing ones and flush them with the host's tab
 * id, page name and two extras. reportChildren and clearChildren act on a single child view: the
 * first queues its tagged cells, or a banner's per-item cells, and the second only restarts their
 * timing. Nothing is reported until createReporter runs, and nothing after release.
 */
package com.netease.newsreader.newarch.base.exposure;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.newarch.base.holder.BannerHolder2;
import com.netease.newsreader.newarch.live.studio.sub.ExtraSubscriptionListFragment;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.live.base.LiveListAdapter;
import com.netease.newsreader.newarch.news.list.live.biz.acme.LiveAcmeListFragment;
import com.netease.newsreader.newarch.news.list.live.biz.hot.LiveHotListFragment;
import com.netease.newsreader.newarch.news.list.maintop.MainTopNews24ListFragment;
import com.netease.newsreader.newarch.news.list.video.list.MainShortVideoListTabFragment;
import com.netease.newsreader.newarch.news.list.zhifou.NewarchZhiFouListFragment;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.AnswerListFragment;
import com.netease.newsreader.newarch.news.newspecial.NewSpecialFragment;
import com.netease.newsreader.newarch.news.special.topic.TopicSpecialNewsListContainerFragment;
import com.netease.newsreader.newarch.video.list.album.AlbumVideoListPresenter;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.newsreader.newarch.video.list.main.view.ViperVideoListFragment;
import com.netease.newsreader.newarch.video.list.rank.RankVideoPresenter;
import com.netease.newsreader.newarch.video.list.tag.TabVideoPresenter;
import com.netease.nr.biz.comment.CommentsVideoNewFragment;
import com.netease.nr.biz.info.base.BaseInfoFragment;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.plugin.searchnews.fragment.SearchMiddlePageFragment;
import com.netease.nr.biz.reader.MainReaderTabFragment;
import com.netease.nr.biz.reader.detail.ReaderDetailChildFragment;
import com.netease.nr.biz.reader.subject.HotSubjectListFragment;
import com.netease.nr.biz.reader.theme.view.ReadExpertMotifChildFragment;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs.news.TabInfoNewsListFragment;
import com.netease.nr.phone.main.MainLiveTabFragment;
import com.netease.nr.phone.main.MainNewsTabFragment;
import com.netease.nr.phone.main.MainVideoTabFragment;

import java.util.List;
import java.util.Map;

public class ExposureHelper {

    /**
     * Null until createReporter and again after release; every path that reports checks it and
     * does nothing while it is null.
     */
    private ExposureCollector reporter;

    /**
     * Never null-checked, so a host must always be given; EmptyExposureHost answers null for
     * everything.
     */
    private ExposureHost host;

    public ExposureHelper(ExposureHost host) {
        this.host = host;
    }

    /**
     * Replaces any existing collector, so events it held but had not flushed are no longer
     * reachable from here.
     */
    public void createReporter() {
        reporter = new ExposureCollector();
    }

    /**
     * Scrolling only refreshes the appearing set; nothing is flushed here.
     */
    public void reportOnScroll() {
        if (isExposureAllowed()) {
            reportAppear();
        }
    }

    /**
     * Flushes only while the page still passes isExposureAllowed; a page that stopped qualifying
     * before the pause is not flushed by this call.
     */
    public void reportOnPause() {
        if (isExposureAllowed()) {
            reportDisappear();
        }
    }


    /**
     * Drops the collector without flushing, so anything still queued in it is not sent.
     */
    public void release() {
        reporter = null;
    }

    /**
     * Returns the host's page name, the same value passed to flush.
     */
    public String getPageId() {
        return host.getPageName();
    }

    private List<ListItemEventCell> buildExposureList(boolean isAppear) {
        // True only when the base fragment is a NewarchNewsListFragment whose NewsListAdapter
        // presenter is not merged, or a LiveHotListFragment, ViperVideoListFragment or
        // LiveAcmeListFragment whose non-null presenter reports isUnmerged. The first test wins
        // when it matches, and any other host gives false.
        boolean noMerge = host.getBaseFragment() instanceof NewarchNewsListFragment && host.getListPresenter() instanceof NewsListAdapter ?
                host.getListPresenter() != null && !((NewsListAdapter) host.getListPresenter()).isMerged() : (host.getBaseFragment() instanceof LiveHotListFragment ? host.getListPresenter() != null && host.getListPresenter().isUnmerged() : (host.getBaseFragment() instanceof ViperVideoListFragment ?
                host.getListPresenter() != null && host.getListPresenter().isUnmerged() : (host.getBaseFragment() instanceof LiveAcmeListFragment && host.getListPresenter() != null && host.getListPresenter().isUnmerged())));
        // Only cells tagged under R.id.u5 are collected here, while reportChildren and
        // clearChildren also read four other tag ids.
        return ExposureCollector.collectTags(host.getRecyclerView(), R.id.u5, isAppear, noMerge);
    }

    private void reportAppear() {
        if (reporter == null) {
            return;
        }
        // Appearing cells go to resetExposed rather than add; only reportDisappear and the child
        // methods queue cells.
        reporter.resetExposed(buildExposureList(true));
    }

    /**
     * Not gated by isExposureAllowed, unlike reportOnPause, so reportOnVisible and
     * onVisibilityChanged flush even for a page that is not allowed.
     */
    public void reportDisappear() {
        if (reporter == null) {
            return;
        }
        reporter.addAll(buildExposureList(false));
        // The disappearing cells must be added before flush so they go out in this same batch.
        reporter.flush(host.getTabId(), host.getPageName(), host.getExtraA(), host.getExtraB());
    }

    /**
     * Reports one child that is leaving; the view must be a child of the host's RecyclerView,
     * since getChildViewHolder is asked for its holder.
     */
    public void reportChildren(View view) {
        if (view == null || host.getRecyclerView() == null) {
            return;
        }
        RecyclerView.ViewHolder holder = host.getRecyclerView().getChildViewHolder(view);
        if (holder != null && holder instanceof BannerHolder2) {
            // A banner keeps one cell per inner item, keyed by from id. Each non-empty key that
            // has a cell is queued as copy(false), and the original, which stays in the map, then
            // has resetTiming called.
            Map<String, ListItemEventCell> map = ((BannerHolder2) holder).getDataAdapter().getItems();
            if (map != null) {
                for (String fromId : map.keySet()) {
                    if (TextUtils.isEmpty(fromId)) {
                        continue;
                    }
                    ListItemEventCell cell = map.get(fromId);
                    if (cell == null || reporter == null) {
                        continue;
                    }
                    reporter.add(cell.copy(false));
                    cell.resetTiming();
                }
            }
            // Banner holders return here, so their view tags are never read.
            return;
        }
        // Any other child is checked under five tag ids, and each id that holds a
        // ListItemEventCell is queued on its own.
        reportTagged(view, R.id.u5);
        reportTagged(view, R.id.fw);
        reportTagged(view, R.id.p9);
        reportTagged(view, R.id.a5u);
        reportTagged(view, R.id.bds);
    }

    /**
     * The tagged cell itself is queued, and a copy(true) then replaces it on the view, so the view
     * no longer holds the queued instance. When reporter is null the tag is left as it was.
     */
    private void reportTagged(View view, int tagId) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag(tagId);
        if (tag instanceof ListItemEventCell && reporter != null) {
            ListItemEventCell cell = (ListItemEventCell) tag;
            reporter.add(cell);
            view.setTag(tagId, cell.copy(true));
        }
    }

    /**
     * Counterpart of reportChildren that reports nothing and only restarts timing on the child's
     * cells.
     */
    public void clearChildren(View view) {
        if (view == null || host.getRecyclerView() == null) {
            return;
        }
        RecyclerView.ViewHolder holder = host.getRecyclerView().getChildViewHolder(view);
        if (holder != null && holder instanceof BannerHolder2) {
            BannerHolder2 banner = (BannerHolder2) holder;
            Map<String, ListItemEventCell> map = banner.getDataAdapter().getItems();
            if (map != null) {
                for (String fromId : map.keySet()) {
                    // Only the banner entry whose key equals the adapter's getLastKey is touched;
                    // all other entries keep their timing.
                    if (TextUtils.isEmpty(fromId) || !fromId.equals(banner.getDataAdapter().getLastKey())) {
                        continue;
                    }
                    ListItemEventCell cell = map.get(fromId);
                    if (cell == null || host.getListPresenter() == null) {
                        continue;
                    }
                    // Timing restarts only for a NewsListAdapter that is not merged or a
                    // LiveListAdapter that reports isUnmerged; any other presenter type leaves the
                    // cell unchanged.
                    if (host.getListPresenter() instanceof NewsListAdapter) {
                        if (!((NewsListAdapter) host.getListPresenter()).isMerged()) {
                            cell.restartTiming(false);
                        }
                    } else if (host.getListPresenter() instanceof LiveListAdapter) {
                        if (host.getListPresenter().isUnmerged()) {
                            cell.restartTiming(false);
                        }
                    }
                }
            }
            return;
        }
        clearTagged(view, R.id.u5);
        clearTagged(view, R.id.fw);
        clearTagged(view, R.id.p9);
        clearTagged(view, R.id.a5u);
        clearTagged(view, R.id.bds);
    }

    private void clearTagged(View view, int tagId) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag(tagId);
        if (tag instanceof ListItemEventCell) {
            ListItemEventCell cell = (ListItemEventCell) tag;
            // Restarts timing on the tagged cell in place; unlike reportTagged it needs no
            // reporter and leaves the tag as it is.
            cell.restartTiming(false);
        }
    }

    /**
     * The five navigation tab fragments are allowed only as the selected column:
     * ColumnState.getExtraValue() must equal that tab's navigation title, and the host's key must
     * match the current column. For example, a MainVideoTabFragment host whose channel id equals
     * ColumnState.getColumnName() is allowed only while the extra value equals the title for
     * navi_video.
     */
    public boolean isExposureAllowed() {
        String columnFollow = NavigationModel.getTitle("navi_home");
        String columnLive = NavigationModel.getTitle("navi_live");
        String columnVideo = NavigationModel.getTitle("navi_video");
        String columnPerson = NavigationModel.getTitle("navi_discovery");
        String columnVShort = NavigationModel.getTitle("navi_short_video");
        String columnState = ColumnState.getExtraValue();
        Fragment fragment = host.getFragment();
        if (fragment instanceof MainNewsTabFragment && !TextUtils.isEmpty(columnState) && columnState.equals(columnFollow)) {
            // The news tab compares page key with the column id, while the other four tabs compare
            // channel id with the column name.
            if (!TextUtils.isEmpty(host.getPageKey()) && host.getPageKey().equals(ColumnState.getColumnId())) {
                return true;
            }
        } else if (fragment instanceof MainLiveTabFragment && !TextUtils.isEmpty(columnState) && columnState.equals(columnLive)) {
            if (!TextUtils.isEmpty(host.getChannelId()) && host.getChannelId().equals(ColumnState.getColumnName())) {
                return true;
            }
        } else if (fragment instanceof MainVideoTabFragment && !TextUtils.isEmpty(columnState) && columnState.equals(columnVideo)) {
            if (!TextUtils.isEmpty(host.getChannelId()) && host.getChannelId().equals(ColumnState.getColumnName())) {
                return true;
            }
        } else if (fragment instanceof MainReaderTabFragment && !TextUtils.isEmpty(columnState) && columnState.equals(columnPerson)) {
            if (!TextUtils.isEmpty(host.getChannelId()) && host.getChannelId().equals(ColumnState.getColumnName())) {
                return true;
            }
        } else if (fragment instanceof MainShortVideoListTabFragment && !TextUtils.isEmpty(columnState) && columnState.equals(columnVShort)) {
            if (!TextUtils.isEmpty(host.getChannelId()) && host.getChannelId().equals(ColumnState.getColumnName())) {
                return true;
            }
        } else {
            // Reached whenever no tab test above matched, including a tab fragment whose column is
            // not selected. A tab whose column is selected but whose key differs skips this list
            // and returns false. BaseInfoFragment is checked against getFragment and the rest
            // against getBaseFragment.
            if (fragment instanceof BaseInfoFragment) {
                return true;
            } else if (host.getBaseFragment() instanceof MainTopNews24ListFragment) {
                return true;
            } else if (host.getBaseFragment() instanceof NewSpecialFragment) {
                return true;
            } else if (host.getBaseFragment() instanceof ExtraSubscriptionListFragment) {
                return true;
            } else if (host.getBaseFragment() instanceof TabInfoNewsListFragment) {
                return true;
            } else if (host.getBaseFragment() instanceof ReadExpertMotifChildFragment) {
                return true;
            } else if (host.getBaseFragment() instanceof CommentsVideoNewFragment) {
                return true;
            } else if (host.getBaseFragment() instanceof ViperVideoListFragment) {
                // A ViperVideoListFragment counts only with an album, rank or tab presenter; any
                // other presenter ends at false.
                VideoListContract.VideoListPresenterView presenterView = ((ViperVideoListFragment) host.getBaseFragment()).getPresenter();
                if (presenterView instanceof AlbumVideoListPresenter) {
                    return true;
                } else if (presenterView instanceof RankVideoPresenter) {
                    return true;
                } else if (presenterView instanceof TabVideoPresenter) {
                    return true;
                }
            } else if (host.getBaseFragment() instanceof HotSubjectListFragment) {
                return true;
            } else if (host.getBaseFragment() instanceof TopicSpecialNewsListContainerFragment) {
                return true;
            } else if (host.getBaseFragment() instanceof SearchMiddlePageFragment) {
                return true;
            } else if (host.getBaseFragment() instanceof ReaderDetailChildFragment) {
                return true;
            } else if (host.getBaseFragment() instanceof NewarchZhiFouListFragment) {
                return true;
            } else if (host.getBaseFragment() instanceof AnswerListFragment) {
                return true;
            }
        }
        return false;
    }

    /**
     * On becoming visible, an allowed page refreshes its appearing set and any other page flushes
     * what it holds.
     */
    public void reportOnVisible() {
        if (isExposureAllowed()) {
            reportAppear();
        } else {
            reportDisappear();
        }
    }

    /**
     * Skips isExposureAllowed entirely: hiding flushes and showing refreshes whenever a reporter
     * exists.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            reportDisappear();
        } else {
            reportAppear();
        }
    }

    public interface KeyProvider {
        String getTitleKey();

        String getSourceKey();
    }


    /**
     * Every getter returns null. With this host isExposureAllowed is false, reportChildren and
     * clearChildren return at once, and getPageId is null.
     */
    public static class EmptyExposureHost implements ExposureHost {

        @Override
        public BaseFragment getBaseFragment() {
            return null;
        }

        @Override
        public Fragment getFragment() {
            return null;
        }

        @Override
        public ListAdapter2 getListPresenter() {
            return null;
        }

        @Override
        public RecyclerView getRecyclerView() {
            return null;
        }

        @Override
        public String getPageKey() {
            return null;
        }

        @Override
        public String getChannelId() {
            return null;
        }

        @Override
        public String getTabId() {
            return null;
        }

        @Override
        public String getPageName() {
            return null;
        }

        @Override
        public String getExtraA() {
            return null;
        }

        @Override
        public String getExtraB() {
            return null;
        }
    }

    /**
     * getFragment feeds the main-tab checks and getBaseFragment the list-type checks. getPageKey
     * and getChannelId are compared with ColumnState, and getTabId, getPageName, getExtraA and
     * getExtraB are passed to flush in that order.
     */
    public interface ExposureHost {
        BaseFragment getBaseFragment();

        Fragment getFragment();

        ListAdapter2 getListPresenter();

        RecyclerView getRecyclerView();

        String getPageKey();

        String getChannelId();

        String getTabId();

        String getPageName();

        String getExtraA();

        String getExtraB();
    }

}
