/*
 * Shows saved offline articles grouped by channel and drives the offline download flow around
 * them. Loading goes from getData2 to loadGroupBeans, which builds one header, articles and footer
 * group per channel and flattens them. updateData hands the result to applyList, which on Wi-Fi
 * opens the download popup when the list is empty or the last download is at least a day old.
 * Between onCreate and onDestroy the fragment is an OfflineNotifier state listener:
 * onDownloadStart may ask for confirmation, and onProgress reloads the list and closes the popup.
 */
package com.netease.nr.biz.offline.newarch.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.list.ListDataLoader;
import com.netease.newsreader.common.base.list.ListGroupFlattener;
import com.netease.newsreader.common.base.list.group.GroupBean;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.utils.net.NetUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.OfflineNewsTable;
import com.netease.nr.biz.offline.newarch.OfflineBaseFragment;
import com.netease.nr.biz.offline.newarch.OfflineController;
import com.netease.nr.biz.offline.newarch.OfflineNotifier;
import com.netease.nr.biz.offline.newarch.detail.OfflineDetailFragment;
import com.netease.nr.biz.offline.newarch.repo.OfflineNewsBean;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线文章频道列表页的Fragment
 */
public class OfflineFragment extends OfflineBaseFragment implements OfflineNotifier.OfflineStateListener {

    /**
     * Created lazily by getPopup and reused for every later show, so one fragment holds at most
     * one popup.
     */
    private OfflinePopup popup;
    /**
     * Only written in the confirm dialog's positive-button handler.
     */
    private boolean hasConfirmedDownload;
    /**
     * Set in onDestroy before super.onDestroy; showPopup checks it so that no popup opens for a
     * destroyed fragment.
     */
    private boolean destroyed;

    @Override
    public Object getData2() {
        return getGroupBeans();
    }

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean andPut, boolean isRefresh) {
        // Unchecked cast: data is expected to be the List<IGroupBean> produced by getData2.
        applyList(adapter, (List<IGroupBean>)data, andPut, isRefresh);
    }

    @Override
    public void onItemClick(BaseViewHolder buz, Object data) {
        // Delegates to bindGroupItem, which calls super.onItemClick itself, so the base click
        // handling still runs.
        bindGroupItem(buz, (IGroupBean) data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OfflineNotifier.addStateListener(this);
    }

    @Override
    public void onDestroy() {
        OfflineNotifier.removeStateListener(this);

        destroyed = true;
        super.onDestroy();
    }

    protected void applyList(ListAdapter2 ad_, List<IGroupBean> response, boolean andPut, boolean isRefresh) {
        // Calls the base updateData directly rather than the override above, which would loop back
        // into applyList.
        super.updateData(ad_, response, andPut, isRefresh);

        Logger.debug("NR-----Offline----", "OfflineFragment ----------- updateAdapterData()--------- response size --------:" + response);
        // Off Wi-Fi the popup never opens by itself; the user must tap retry, which asks for
        // confirmation on other networks.
        if (!NetUtils.isWifi(getContext())) {
            return;
        }

        // A null list, an empty list or a stale download opens the popup, and showing the popup
        // starts OfflineService.
        if (response == null || response.isEmpty() || isOfflineStale()) {
            showPopup();
        }
    }

    @Override
    protected ListAdapter2<IGroupBean, Void> provideAdapter() {
        return new OfflineAdapter(getImageLoader());
    }

    // 寻找到分组关系，并将原始bean转化为IGroupBean
    public List<IGroupBean> getGroupBeans() {
        return loadGroupBeans();
    }

    public void bindGroupItem(BaseViewHolder<IGroupBean> holder, IGroupBean groupBean) {
        // Base click handling runs first, then the bean type picks the destination; header beans
        // get only the base handling.
        super.onItemClick(holder, groupBean);

        if (OfflineNewsBean.class.isInstance(groupBean)) {
            // 跳转离线文章详情页
            Context context = getContext();
            OfflineNewsBean newsBean = (OfflineNewsBean) groupBean;
            OfflineController.openDetail(context, newsBean.getDocId(), newsBean.getColumnId());
        } else if (OfflineFooterBean.class.isInstance(groupBean)) {
            // 跳转离线文章频道详情页
            String columnId = ((OfflineFooterBean) groupBean).getFooterInfo().getColumnId();

            Bundle bundle = new Bundle();
            // OfflineDetailFragment receives the channel's column id under this key, taken from
            // the footer bean built in loadGroupBeans.
            bundle.putString("ARGS_KEY_COLUMN_ID", columnId);

            Intent intent = FragmentLauncher.createIntent(
                    getContext(), 
                    OfflineDetailFragment.class.getName(), 
                    "OfflineDetailFragment", bundle);
            getContext().startActivity(intent);
        }
    }

    private boolean isOfflineStale() {
        long lastTimestamp = ConfigDefault.getOfflineLastDownloadTime(0l);
        long diff = (System.currentTimeMillis() - lastTimestamp) / 1000;
        // Seconds are divided by 86,400 to get whole days. For example, a download 25 hours ago
        // gives 90,000 s, which is 1 day, so the data is stale; 23 hours ago gives 82,800 s, which
        // is 0 days, so it is not stale. A last time of 0 always counts as stale.
        return diff / (24 * 3600) >= 1;
    }

    private void onRetryClick() {
        // With no network at all only a toast is shown and nothing starts.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showTextRes(getContext(), R.string.acs);
            return;
        }

        // On Wi-Fi the popup opens directly; on any other network the user must confirm first.
        if (NetUtils.isWifi(getContext())) {
            showPopup();
        } else {
            showDownloadConfirm();
        }
    }

    private void showPopup() {
        if (getActivity() == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        // All of these must hold because the popup adds its mask to the decor view and anchors to
        // the fragment's root view.
        if (decor == null
                || getView() == null
                || getActivity() == null
                || !isAdded()
                || isDetached()
                || destroyed) {
            return;
        }

        getPopup().show(decor, getView());
    }

    private OfflinePopup getPopup() {
        if (popup == null) {
            popup = new OfflinePopup(getContext());
        }
        return popup;
    }

    /**
     * Confirming sets hasConfirmedDownload, which stops onDownloadStart from asking again for this
     * fragment instance.
     */
    private void showDownloadConfirm() {
        DialogFactory.createSimpleDialog()
                .setTitle((CharSequence) getString(R.string.ph))
                .setPositiveText(getString(R.string.pg))
                .setDialogListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
                        hasConfirmedDownload = true;
                        // Confirming opens the popup, which starts the download service; the
                        // negative button does nothing.
                        showPopup();
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
                        return false;
                    }
                }).show(getActivity());
    }

    private List<IGroupBean> loadGroupBeans() {
        List<String> channelIds = OfflineController.getChannelIds();
        List groupBeans = new ArrayList<>();

        for (String columnId : channelIds) {
            OfflineHeaderBean headerBean;
            List<OfflineNewsBean> childBeans;
            OfflineFooterBean footerBean;

            // At most 10 saved articles per channel are loaded for the list.
            childBeans = OfflineNewsTable.loadOfflineNews(columnId, 10);
            // Channels with no saved articles are skipped, so every group has at least one article
            // and childBeans.get(0) below is valid.
            if (childBeans.isEmpty()) {
                continue;
            }
            // The header's update time comes from the first article loaded for that channel.
            headerBean = new OfflineHeaderBean(OfflineController.getChannelName(columnId), childBeans.get(0).getUpdateTime());
            footerBean = new OfflineFooterBean(columnId);
            // Groups keep the order of the channel id list.
            groupBeans.add(new GroupBean(headerBean, childBeans, footerBean));
        }

        // 折叠成一个平级的列表
        return (List<IGroupBean>) ListGroupFlattener.flatten(groupBeans);
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub viewStub) {
        return new StateViewStub(
                viewStub,
                R.drawable.aly,
                R.string.adb,
                R.string.ada,
                new StateViewStub.SimpleStateListener() {
                    @Override
                    public void onButtonClick(View view) {
                        // The empty view's button goes through the same retry path as the top bar
                        // button.
                        onRetryClick();
                    }
                });
    }

    @Override
    protected boolean handleBackPressed() {
        // 浮层显示时拦截事件并取消下载
        if (getPopup().isShowing()) {
            // getPopup creates a popup if none exists yet; a new popup is not showing, so Back
            // then falls through to the base handling.
            OfflineNotifier.notifyCancel();
            return true;
        } else {
            return super.handleBackPressed();
        }
    }

    @Override
    public void onDownloadStart() {
        if (!hasConfirmedDownload) {
            showDownloadConfirm();
        }
    }

    @Override
    public void onProgress(final int count) {
        // A positive count reloads the list and shows the count as a message only after the new
        // data arrives; zero or less shows a toast instead.
        if (count > 0) {
            // 刷新列表
            loadData(new ListDataLoader.ResultCallback2<List<IGroupBean>>() {
                @Override
                public void onResult(List<IGroupBean> data) {
                    onShowMessage(getString(R.string.pa, count));
                }
            });
        } else {
            ToastHelper.showTextRes(getContext(), R.string.p_);
        }

        // The popup is closed in both cases, and its onDismiss then removes its mask and
        // listeners.
        if (getPopup().isShowing()) {
            getPopup().dismiss();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // The top bar's download button also goes through onRetryClick.
        return TopBarFactoryKt.createDownloadBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetryClick();
            }
        });
    }
}
