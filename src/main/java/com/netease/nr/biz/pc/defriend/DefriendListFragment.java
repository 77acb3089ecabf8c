/*
 * Shows the signed-in user's blocked users as one list with no paging, and keeps the count in the
 * title in step with block changes. Data comes from an encrypted profile request whose parsed
 * response is also saved through AccountFlowUtils. The generic base-class hooks cast it to
 * BeanProfile and hand it to typed overloads. While the fragment lives, it listens for
 * "key_defriend_status_update" events to adjust the count. On resume it rebuilds the list from the
 * profile manager when DefriendManager.needRefresh is set. The registration in onCreate and the
 * unregistration in onDestroy must stay paired.
 */
package com.netease.nr.biz.pc.defriend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.anim.LoginRequests;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.flow.AccountFlowUtils;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.pc.defriend.adapter.DefriendViewHolder;

import java.util.List;

/**
 * 我的屏蔽用户列表页面
 */
public class DefriendListFragment extends BaseRequestListFragment {

    /**
     * 保存当前屏蔽的个数
     */
    private int defriendCount = 0;

    @Override
    protected void handleLoadResult(boolean isRefresh, boolean status, @Nullable Object data) {
        // The cast makes Java pick the BeanProfile overload below instead of calling this method
        // again; updateData, hasNoData, hasMoreData and onItemClick use the same pattern.
        handleLoadResult(isRefresh, status, (BeanProfile) data);
    }

    @Override
    protected void updateData(ListAdapter2 adapter, @Nullable Object data, boolean isRefresh, boolean loadFromCache) {
        loadList(adapter, (BeanProfile) data, isRefresh, loadFromCache);
    }

    @Override
    protected boolean hasNoData(@Nullable Object data) {
        // isDefriendHidden returns false in this class, so this hook reports data for every
        // response unless a subclass overrides it.
        return isDefriendHidden((BeanProfile) data);
    }

    @Override
    protected boolean hasMoreData(@Nullable Object data) {
        return isDefriendReadOnly((BeanProfile) data);
    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object itemData) {
        onItemClick(holder, (BeanProfile.DefriendUserBean) itemData);
    }

    @Override
    public Object getData2() {
        // Returns the profile held by the profile manager, the same object onResume reads its list
        // from.
        return getCachedProfile();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared here so that a flag set before this fragment was created does not trigger a
        // rebuild in onResume.
        DefriendManager.setNeedRefresh(false);
        // Subscribes to the event DefriendController sends after each successful block or unblock;
        // onEvent handles its Boolean payload.
        NRSupport.getInstance().getCache().register("key_defriend_status_update", this);
    }

    @Override
    protected VolleyRequest<BeanProfile> buildRequest(boolean isRefresh) {
        // Puts the current account token, encrypted, into the request and parses the body into
        // BeanProfile.
        ConfigTextRequest<BeanProfile> request = new ConfigTextRequest<>(
                LoginRequests.requestEncrypted(CommonManager.getInstance().getAccountManager().getData().getToken()),
                new ClassResponseParser<>(BeanProfile.class));
        request.setPostProcessor(new VolleyRequest.ResponseProcessor<BeanProfile>() {
            @Override
            public BeanProfile process(BeanProfile response) {
                // Stores the parsed profile through AccountFlowUtils before it is handed back to
                // the list.
                AccountFlowUtils.saveProfile(response);
                return response;
            }
        });
        return request;
    }

    protected void handleLoadResult(boolean isRefresh, boolean status, @Nullable BeanProfile data) {
        super.handleLoadResult(isRefresh, status, data);
        // Count and title change only when the response carries a list; a null response or null
        // list leaves the previous count in place.
        if (data != null && data.getDefriendUserList() != null) {
            defriendCount = data.getDefriendUserList().size();
            updateTitleCount();
        }
    }

    /**
     * 更新顶部标题中的屏蔽人数
     */
    private void updateTitleCount() {
        // Formats the title from the current count with 10 as the second argument; for example, 3
        // blocked users format R.string.ew with 3 and 10.
        getTopBar().setTitle(getString(R.string.ew, defriendCount, 10));
    }

    public BeanProfile getCachedProfile() {
        return CommonManager.getInstance().getProfileManager().getData();
    }

    protected void loadList(ListAdapter2<BeanProfile.DefriendUserBean, Object> adapter, BeanProfile data, boolean isRefresh, boolean loadFromCache) {
        // A missing adapter or response leaves the list untouched; otherwise isRefresh is passed
        // through to updateItems unchanged.
        if (adapter == null || data == null) {
            return;
        }
        adapter.updateItems(data.getDefriendUserList(), isRefresh);
    }

    @Override
    protected ListAdapter2<BeanProfile.DefriendUserBean, Object> provideAdapter() {
        return new ListAdapter2<BeanProfile.DefriendUserBean, Object>(getImageLoader()) {
            @Override
            public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                // Each row gets the host activity as its context, which its DefriendController
                // needs before it can show dialogs.
                return new DefriendViewHolder(DefriendListFragment.this.getActivity(), imageManager, parent);
            }
        };
    }

    @Override
    protected boolean shouldLoadMore() {
        // No paging: the list is only what one profile response carries.
        return false;
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        // Pull-to-refresh is turned off after the base class starts the first load.
        setPullRefreshEnabled(false);
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub viewStub) {
        return new StateViewStub(viewStub, R.drawable.ap9, R.string.aej, 0, null);
    }

    public void onItemClick(BaseViewHolder<BeanProfile.DefriendUserBean> holder, BeanProfile.DefriendUserBean data) {
        super.onItemClick(holder, data);
        // Nothing opens when the fragment is detached or the item is null; otherwise the blocked
        // user's profile opens by user id.
        if (getActivity() == null || data == null) {
            return;
        }
        NewsJumper.openProfile(getContext(), new ProfileArgs().id(data.getUserId()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // This class only ever sets needRefresh to false, so a true value comes from elsewhere;
        // while it is false the shown list stays as it was.
        if (!DefriendManager.needRefresh) {
            return;
        }
        // Rebuilds from the profile manager's cached list rather than sending a new request, then
        // clears the flag so later resumes skip this work.
        List<BeanProfile.DefriendUserBean> defriendList = CommonManager.getInstance().getProfileManager().getData().getDefriendUserList();
        if (CollectionUtils.isEmpty(defriendList)) {
            defriendCount = 0;
            setEmptyViewVisible(true);
        } else {
            defriendCount = defriendList.size();
            setEmptyViewVisible(false);
        }
        getAdapter().updateItems(defriendList, true);
        DefriendManager.setNeedRefresh(false);
        updateTitleCount();
    }

    @Override
    public void onEvent(String s, int i, int i1, Object data) {
        super.onEvent(s, i, i1, data);
        // Any payload other than Boolean true counts as an unblock, so a null or non-Boolean
        // payload also lowers the count.
        if ((data instanceof Boolean) && (boolean) data) {
            defriendCount++;
        } else {
            defriendCount--;
        }
        // The count still changes while out of range; only the title is held. For example, at 10 a
        // block event makes 11 and the title keeps its old text, and a later unblock returns the
        // count to 10 and updates the title.
        if (defriendCount < 0 || defriendCount > 10) {// 人数超出范围时不更新标题
            return;
        }
        updateTitleCount();
    }

    @Override
    public void onDestroy() {
        NRSupport.getInstance().getCache().unregister("key_defriend_status_update", this);
        super.onDestroy();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // The first title shows 0 until a load result, a resume rebuild or an event sets the real
        // count.
        return TopBarFactoryKt.createTitleBar(this, getString(R.string.ew, 0, 10));
    }

    protected boolean isDefriendHidden(BeanProfile data) {
        return false;
    }

    /**
     * Both hooks here return false and feed hasNoData and hasMoreData; subclasses can override
     * them.
     */
    protected boolean isDefriendReadOnly(BeanProfile data) {
        return false;
    }

}
