/*
 * Base for the favorites tabs. It stays registered with FavoriteManager for sync and state
 * callbacks from onCreate to onDestroy, and it routes taps by the shared mode. In mode 1 a tap
 * opens the favorite by its skipType. In mode 2 a tap toggles the selection and the row checkbox,
 * copies the check into the bean's deleted flag and refreshes the parent's delete bar. Deletions
 * from the long-press dialog or the parent's delete bar end in removeDeletedItems, which rebuilds
 * the adapter without flagged beans.
 */
package com.netease.nr.biz.pc.favorit.newarch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.MyCheckBox;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的收藏列表Fragment
 */
public abstract class FavoriteListFragment<HD> extends BaseRequestListFragment<FavoriteBean, HD, Void> implements FavoriteManager.SyncListener, FavoriteManager.StateListener {

    /**
     * Read from the arguments and used to pick the empty-view text: 1 and 2 have their own
     * strings, and any other value gets the default.
     */
    private int listType;

    @Override
    public void onItemClick(BaseViewHolder<FavoriteBean> holder, final FavoriteBean favorite) {
        bindFavoriteItem(holder, favorite);
    }

    @Override
    public boolean onItemLongClick(BaseViewHolder<FavoriteBean> holder, final FavoriteBean favorite) {
        return interceptItemClick(holder, favorite);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FavoriteManager.addSyncListener(this);
        FavoriteManager.addStateListener(this);
        if (getArguments() != null) {
            listType = getArguments().getInt(ARG_KEY_LIST_TYPE, 0);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is off while FavoriteManager reports special mode; onStateChanged
        // applies this again on each mode change.
        setPullRefreshEnabled(!FavoriteManager.isSpecialMode());
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so FavoriteManager keeps no destroyed fragment.
        FavoriteManager.removeSyncListener(this);
        FavoriteManager.removeStateListener(this);
        super.onDestroy();
    }

    @Override
    protected void updateData(ListAdapter2<FavoriteBean, Void> adapter, HD data, boolean append, boolean hasMore) {
        // Only the visible tab inside FavoriteFragment updates the edit button, and only when
        // appending; hasMoreData reports whether the page had items.
        if (getParentFragment() != null && getParentFragment() instanceof FavoriteFragment && getUserVisibleHint() && append) {
            ((FavoriteFragment) getParentFragment()).updateTopBarEdit(hasMoreData(data));
        }
    }

    private void removeDeletedItems() {
        // Works on a copy of the adapter's rows, so the iterator's removals do not touch the
        // adapter's own list before setData.
        List<FavoriteBean> list = new ArrayList<>(getAdapter().getData());
        Iterator<FavoriteBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            FavoriteBean bean = iterator.next();
            if (bean.isDeleted()) {
                iterator.remove();
            }
        }
        getAdapter().setData(list, true);
        // An emptied list shows the empty view, which also disables the parent's edit button.
        setEmptyViewVisible(getAdapter().isEmpty());
    }

    @Override
    protected void setEmptyViewVisible(boolean visible) {
        super.setEmptyViewVisible(visible);
        if (visible && getParentFragment() != null && getParentFragment() instanceof FavoriteFragment && getUserVisibleHint()) {
            ((FavoriteFragment) getParentFragment()).updateTopBarEdit(false);
        }
    }

    @Override
    public void onSync() {
        // Both checks cover a sync that arrives before the adapter exists or has data.
        if (getAdapter() == null) {
            return;
        }
        if (getAdapter().getData() == null) {
            return;
        }
        removeDeletedItems();
    }

    @Override
    public void onStateChanged(int state) {
        setPullRefreshEnabled(!FavoriteManager.isSpecialMode());
    }

    @Override
    protected ListAdapter2<FavoriteBean, Void> provideAdapter() {
        return new FavoriteListAdapter(getImageLoader());
    }

    public void bindFavoriteItem(BaseViewHolder<FavoriteBean> holder, FavoriteBean favorite) {
        super.onItemClick(holder, favorite);
        // Mode 1 opens the item, mode 2 toggles its selection, and any other mode runs only the
        // base click handling.
        switch (FavoriteManager.getMode()) {
            case 1:
                openFavorite(favorite);
                break;
            case 2:
                FavoriteManager.toggleSelection(favorite);
                MyCheckBox checkBox = (MyCheckBox) holder.findChildView(R.id.b6q);
                if (checkBox != null) {
                    // The deleted flag follows the new checkbox state, so unchecking a row clears
                    // it again; if no checkbox is found, the flag is unchanged.
                    checkBox.setChecked(!checkBox.isChecked());
                    favorite.setDeleted(checkBox.isChecked());
                }
                if (FavoriteFragment.class.isInstance(getParentFragment())) {
                    FavoriteFragment parentFragment = (FavoriteFragment) getParentFragment();
                    parentFragment.updateDeleteBar();
                }
                break;
        }
    }

    public boolean interceptItemClick(BaseViewHolder<FavoriteBean> holder, final FavoriteBean favorite) {
        // In special mode the dialog is skipped and only the base long-press handling runs.
        if (FavoriteManager.isSpecialMode()) {
            return super.onItemLongClick(holder, favorite);
        }
        showDeleteDialog(favorite);
        return super.onItemLongClick(holder, favorite);
    }

    private void showDeleteDialog(final FavoriteBean favorite) {
        DialogFactory.createSimpleDialog()
                .setTitle("确认删除这条收藏吗")
                .setTargetFragment(this, 0)
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate dialoDelegate) {
                        // Flags the bean, passes it to FavoriteManager.addFavorite and removes it
                        // from this list right away, without waiting for a sync.
                        favorite.setDeleted(true);
                        FavoriteManager.addFavorite(favorite);
                        removeDeletedItems();
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate dialogDelegate) {
                        return false;
                    }
                })
                .show(getActivity());
    }

    protected static final String ARG_KEY_LIST_TYPE = "ARG_KEY_LIST_TYPE";

    @Override
    protected StateViewStub createEmptyView(ViewStub viewStub) {
        int descRes;
        switch (listType) {
            case 1:
                descRes = R.string.ael;
                break;
            case 2:
                descRes = R.string.aem;
                break;
            default:
                descRes = R.string.aek;
                break;
        }
        return new StateViewStub(viewStub, R.drawable.apb, descRes, -1, null);
    }

    /**
     * Doc favorites open the news page by docId. Comment favorites open the comment page with
     * docId, skipId and title. Other types try openIntentByType and fall back to webUrl when it
     * returns false.
     */
    private void openFavorite(FavoriteBean favorite) {
        if (favorite == null) {
            return;
        }
        String skipType = favorite.getSkipType();
        if ("doc".equals(skipType)) {
            NewsJumper.openNewsPage(getContext(), favorite.getDocId());
        } else if ("comment".equals(skipType)) {
            NewsJumper.openComment(getContext(), null, favorite.getDocId(), favorite.getSkipId(), favorite.getTitle(), null, null, true);
        } else if (!NewsJumper.openIntentByType(getContext(), favorite.getDocId(), favorite.getSkipType(), favorite.getSkipId())) {
            NewsJumper.openUrl(getContext(), favorite.getWebUrl());
        }
    }
}
