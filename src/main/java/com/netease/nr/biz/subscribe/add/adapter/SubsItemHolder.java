/*
 * Binds one subscription entry to its row: icon with certification badge, name, follower count and
 * a circle-style follow button. Each bind reads the current follow state from FollowModel and
 * stores it on the bean as 1 or 0. When the follow button reports a different status, the callback
 * writes it to the bean and calls updateUserCount. updateUserCount moves the count through
 * SubscribeHelper.adjustCount and redraws the count text, so the bean and the text change
 * together.
 */
package com.netease.nr.biz.subscribe.add.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.subscribe.add.bean.AddSubsListBean;
import com.netease.nr.biz.subscribe.base.view.IconAreaView;
import com.netease.nr.biz.subscribe.util.SubscribeHelper;

/**
 * Subscription item ViewHolder
 */
public class SubsItemHolder extends BaseViewHolder<AddSubsListBean> {

    public SubsItemHolder(ImageManager manager, ViewGroup parent) {
        super(manager, parent, R.layout.kr);
    }

    @Override
    public void setData(final AddSubsListBean bean) {
        super.setData(bean);
        // Reset on every bind so a recycled holder never keeps another entry's state; the callback
        // below compares against this value.
        bean.setFollowStatus(FollowModel.isFollowed(bean.getEname()) ? 1 : 0);

        IconAreaView iconView = findChildView(com.netease.vopen.R.id.icon);
        iconView.setPlaceholderSrc(R.drawable.w0);
        iconView.loadImage(bean.getIcon());
        iconView.loadSubImage(bean.getCertificationImg());
        NameAuthView nameAuthView = findChildView(R.id.akh);
        // The name view gets only the name; no other auth fields are set on the params.
        nameAuthView.bind(this, new NameAuthView
                .NameAuthParams().name(bean.getTname()));
        TextView userCount = findChildView(R.id.bbd);
        // The count is turned into a string before it is formatted into the count resource.
        userCount.setText(getContext().getString(R.string.rt, "" + bean.getUserCount()));
        CommonManager.getInstance().getDeviceManager().setTextColor(userCount, R.color.kn);

        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.u5), R.color.ki);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(com.netease.vopen.R.id.root), R.drawable.b3);
        FollowView followView = findChildView(R.id.lk);
        // Read again from FollowModel so the button starts from the same state just stored on the
        // bean.
        int status = FollowModel.isFollowed(bean.getEname()) ? 1 : 0;
        FollowParams params = FollowModel.buildFollowParamsWithStatus(bean.getEname(), bean.getTid(), status, "源列表");
        new FollowView.Builder()
                .withView(followView)
                .withStyle("circle")
                .withParams(params)
                .withCallback(new StatusView.StatusCallback<FollowParams>() {
                    @Override
                    public void onDataUpdated(FollowParams params, boolean byUserAction) {
                        if (params == null) {
                            return;
                        }
                        // A report of the status the bean already holds is ignored, so the count
                        // shifts only on a real change and is not adjusted twice.
                        if (params.getFollowStatus() == bean.getFollowStatus()) {
                            return;
                        }
                        bean.setFollowStatus(params.getFollowStatus());
                        // The new status counts as followed when FollowTypeUtil treats it as a
                        // secondary type; that flag sets whether the count goes up or down.
                        boolean isFollowed = FollowTypeUtil.isSecondaryType(bean.getFollowStatus());
                        updateUserCount(isFollowed);
                    }
                })
                .build();
    }

    /**
     * Works on the bound bean, so it must run after setData. A new count is stored only when it is
     * non-empty and differs from the old one, but the text is always redrawn from whatever the
     * bean holds afterwards.
     */
    public void updateUserCount(boolean isFollowed) {
        String oldCount = getData().getUserCount();
        String newCount = SubscribeHelper.adjustCount("" + oldCount, isFollowed);
        if (!TextUtils.isEmpty(newCount) && !newCount.equals(oldCount)) {
            getData().setUserCount(newCount);
        }
        TextView userCount = findChildView(R.id.bbd);
        userCount.setText(getContext().getString(R.string.rt, "" + getData().getUserCount()));
    }
}
