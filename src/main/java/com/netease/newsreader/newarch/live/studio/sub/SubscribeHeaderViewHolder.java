/*
 * Binds the header row of a subscription list: an icon, a title and a follow button, all taken
 * from the subscribe info of the header bean. setData returns early when the bean, its subscribe
 * info, the sourceId given to the constructor or the ename is missing. Otherwise it reads the
 * follow state from FollowModel and builds a circle-style FollowView around it. A callback swaps
 * the follow button for a second view once the status turns to a secondary type. applyTheme2
 * simply runs setData again with the current data.
 */
package com.netease.newsreader.newarch.live.studio.sub;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.subscribe.source.bean.SubsSourceHeaderInfoBean;

/**
 * 订阅号列表头部
 */

public class SubscribeHeaderViewHolder extends BaseViewHolder<CommonHeaderData<SubsSourceHeaderInfoBean>> implements Themeable {

    /**
     * Used as the document id in the follow parameters; setData binds nothing when it is empty.
     */
    private String sourceId;
    private String extraInfo;
    private String subscribeEname = "";

    public SubscribeHeaderViewHolder(ImageManager imageManager, ViewGroup parent, final View.OnClickListener listener, String sourceId, String extraInfo) {
        super(imageManager, parent, R.layout.fs);
        this.sourceId = sourceId;
        this.extraInfo = extraInfo;
        // Clicks on the whole row go to the listener given here; with a null listener a click does
        // nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setData(CommonHeaderData<SubsSourceHeaderInfoBean> data) {
        super.setData(data);
        SubsSourceHeaderInfoBean bean = data.getCustomHeaderData();
        if (bean == null || bean.getSubscribe_info() == null) {
            return;
        }
        String docId = sourceId;
        // The ename is stored before the emptiness checks, so it is updated even when binding
        // stops early.
        subscribeEname = bean.getSubscribe_info().getEname();
        String subTitle = bean.getSubscribe_info().getTname();
        String subTopic = bean.getSubscribe_info().getTopic_icons();

        if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(subscribeEname)) {
            return;
        }
        // Icon and title are set only when their values are non-empty; otherwise the views keep
        // whatever they showed before.
        if (!TextUtils.isEmpty(subTopic)) {
            NTESImageView2 icon = (NTESImageView2) findChildView(com.netease.vopen.R.id.icon);
            icon.loadImage(getImageLoader(), subTopic);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            TextView title = (TextView) findChildView(R.id.bht);
            title.setText(subTitle);
        }
        // The follow state at bind time is captured as 1 or 0, so the callback reacts only to a
        // status that differs from it.
        final int followed = FollowModel.isFollowed(subscribeEname) ? 1 : 0;
        final FollowView followView = (FollowView) findChildView(R.id.abq);
        FollowParams params = FollowModel.buildFollowParamsWithStatus(subscribeEname, docId, followed, "");
        StatusView.StatusCallback<FollowParams> callback = new StatusView.StatusCallback<FollowParams>() {
            @Override
            public void onDataUpdated(FollowParams followParams, boolean animation) {
                if(followParams == null){
                    return;
                }
                if (followed != followParams.getFollowStatus()) {
                    if (FollowTypeUtil.isSecondaryType(followParams.getFollowStatus())) {
                        ViewUtils.gone(followView);
                        ViewUtils.show(SubscribeHeaderViewHolder.this.findChildView(R.id.bc3));
                    }
                }
            }
        };
        new FollowView.Builder().withView(followView).withStyle("circle").withParams(params).withCallback(callback).build();
        // The second view starts hidden on every bind, and its image is set through the device
        // manager.
        ViewUtils.gone(findChildView(R.id.bc3));
        CommonManager.getInstance().getDeviceManager().setImageResource((ImageView) findChildView(R.id.bc3), R.drawable.ad5);
    }

    @Override
    public void applyTheme2() {
        setData(getData());
    }
}
