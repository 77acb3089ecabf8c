/*
 * Row for vote and PK content that binds fold text and a vote panel and sends its own click codes
 * for the share and function views. getLayoutRes returns 0, so the base stub is not inflated here;
 * a subclass such as MultiImageShowStyleHolder supplies the layout. A single IBasePkHelper is
 * created on the first vote bind and released and rebound on later ones.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.pc.account.ReaderTopInfoContainer;
import com.netease.nr.biz.vote.Presenter.IBasePkHelper;
import com.netease.nr.biz.vote.Presenter.ReaderPkHelper;

public class VoteShowStyleHolder extends BaseShowStyleHolder {
    /**
     * Null until the first bean with a vote id is bound; after that it is reused for every such
     * bind.
     */
    private IBasePkHelper pkHelper;

    public VoteShowStyleHolder(ImageManager imageManager, ViewGroup parent
            , ItemFieldProvider<IListBean> listener) {
        super(imageManager, parent, listener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aly:
                // Sharing requires non-empty share data and an ad status other than 2; in either
                // other case a toast is shown instead of sending code 1053.
                if (CollectionUtils.isNotEmpty(getItemListener2().getShareData(getDisplayBean())) && getItemListener2().getAdStatus(getDisplayBean()) != 2) {
                    getItemListener().onItemClick3(this, 1053);
                } else {
                    ToastHelper.showTextRes(getContext2(), R.string.xm);
                }
                break;
            case R.id.am1:
                // Sends code 8002 here, where the base handler sends 8001 for the same view.
                if (getItemListener() != null) {
                    getItemListener().onItemClick3(this, 8002);
                }
                break;
            default:
                super.onClick(v);
                break;

        }
    }

    @Override
    protected void bindContent(IListBean itemData) {
        // The aly listener is registered on every bind, because the base class only registers aiw.
        findChildView(R.id.aly).setOnClickListener(VoteShowStyleHolder.this);
        // The option menu is wired only when the xl view is a ReaderTopInfoContainer; for any
        // other view type this step is skipped.
        if (findChildView(R.id.xl) instanceof ReaderTopInfoContainer) {
            ReaderTopInfoContainer container = (ReaderTopInfoContainer) findChildView(R.id.xl);
            if (container != null && container.getOptionMenu() != null) {
                container.getOptionMenu().setOnClickListener(VoteShowStyleHolder.this);
            }
        }
        if (findChildView(R.id.am1) != null) {
            findChildView(R.id.am1).setOnClickListener(this);
        }
        if (findChildView(R.id.u5) != null) {
            // A clickable view consumes its own taps, so taps on u5 do not reach the row's parent
            // click handling.
            findChildView(R.id.u5).setClickable(true);
        }
        boolean isLongTextAnswer = false;
        if (getRawBean() instanceof NewsItemBean) {
            // The skip type is read from the raw bean, not the display bean, so an unwrapped
            // column link does not change this flag.
            isLongTextAnswer = "longtext_answer".equals(((NewsItemBean) getRawBean()).getSkipType());
        }
        ListItemBinder.bindFoldText(((TextView) findChildView(R.id.h7)), itemData, getItemListener2(), roundCorners, isLongTextAnswer);
        updateVote(itemData);
    }

    private void updateVote(IListBean data) {
        // Without a listener there is no vote info to read, so the vote panel keeps its previous
        // state.
        if (getItemListener2() == null) {
            return;
        }
        // A missing vote info or an empty vote id hides the aym panel and leaves any existing
        // helper untouched.
        if (getItemListener2().getVoteInfo(data) == null || !CollectionUtils.isNotEmpty(getItemListener2().getVoteInfo(data).getVoteid())) {
            ViewUtils.gone(findChildView(R.id.aym));
        } else if (pkHelper != null) {
            // Releasing before binding detaches the helper from the previous bean, since recycled
            // rows reuse this holder.
            pkHelper.release();
            pkHelper.bind(this);
        } else {
            // The false argument is passed to ReaderPkHelper.newInstance unchanged.
            pkHelper = ReaderPkHelper.newInstance(false);
            pkHelper.bind(this);
        }
    }

    @Override
    protected int getLayoutRes() {
        // Zero makes the base constructor skip the stub inflation.
        return 0;
    }
}
