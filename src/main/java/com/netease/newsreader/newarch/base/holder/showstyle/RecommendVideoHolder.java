/*
 * Shows a recommended video item, supplies exposure keys, and hands a video bean and view to the
 * scroll player. onClick branches on the view id: avp opens the profile of the video's topic, brn
 * raises item click 1052, and b03 opens the converted recommendation. Every branch then reaches
 * super.onClick. getItemBean returns the recommend info's video bean, and getItemView2 returns the
 * same brn view.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;

public class RecommendVideoHolder extends VoteShowStyleHolder implements ExposureHelper.KeyProvider, ScrollPlayerContract.ScrollItem {

    public RecommendVideoHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider) {
        super(imageManager, parent, fieldProvider);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avp:
                BaseVideoBean videoBean = null;
                // Each link of recommend info, video bean, topic bean and tid is checked with
                // CollectionUtils.isNotEmpty. A missing link at any level leaves tid null, so no
                // profile opens.
                NewsItemBean.RecommendInfo recommendInfo = getFieldProvider().getRecommendInfo(getDisplayBean());
                if (CollectionUtils.isNotEmpty(recommendInfo)) {
                    videoBean = recommendInfo.getVideoInfo();
                }
                String tid = null;
                BaseVideoBean.VideoTopicBean videoTopicBean = null;
                if (CollectionUtils.isNotEmpty(videoBean)) {
                    videoTopicBean = videoBean.getVideoTopic();
                }
                if (CollectionUtils.isNotEmpty(videoTopicBean)) {
                    tid = videoTopicBean.getTid();
                }
                if (CollectionUtils.isNotEmpty(tid))
                    NewsJumper.openProfile(getContext2(), new ProfileArgs().id(tid).from("栏目列表"));
                break;
            case R.id.brn:
                if (getItemListener() != null) {
                    // brn is also the view returned by getItemView2 for the scroll player.
                    getItemListener().onItemClick3(this, 1052);
                }
                break;
            case R.id.b03:
                NewsItemBean target = convertRecommend((NewsItemBean) getDisplayBean());
                if (CollectionUtils.isNotEmpty(target)) {
                    NewsJumper.openNews(getContext2(), target);

                    Object tag = getItemView().getTag(R.id.fw);
                    if (tag != null && tag instanceof ListItemEventCell) {
                        GalaxyEventSender.sendListItemClick((ListItemEventCell) tag);
                    }
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void bindContent(IListBean data) {
        super.bindContent(data);
        ListItemBinder.setRoundStyle(((NTESImageView2) findChildView(R.id.atg)), roundCorners);
        // With roundCorners off, setCornerType receives null instead of CornerType.ALL.
        ListItemBinder.setCornerType(((NTESImageView2) findChildView(R.id.brn)), roundCorners ? RoundedCornersTransformation.CornerType.ALL : null);

        ShowStyleBinder.bindVideoItem(this, data, this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.wo;
    }


    @Override
    public IListBean getItemBean() {
        // Returns null when there is no display bean or no recommend info; getRecommendInfo is
        // called twice on the way.
        if(getDisplayBean() != null && getFieldProvider().getRecommendInfo(getDisplayBean()) != null){
            return getFieldProvider().getRecommendInfo(getDisplayBean()).getVideoInfo();
        }
        return null;
    }

    @Override
    public View getItemView2() {
        return findChildView(R.id.brn);
    }

    @Override
    public String getTitleKey() {
        NewsItemBean target = convertRecommend((NewsItemBean) getDisplayBean());
        if (target != null) {
            String refId = !TextUtils.isEmpty(getFieldProvider().getNewsId(getRawBean())) ? getFieldProvider().getNewsId(getRawBean()) : "rec";
            // The type part is fixed, so a raw bean with no news id yields "rec|recvideo".
            String type = "recvideo";
            return refId + "|" + type;
        } else {
            return "";
        }
    }

    @Override
    public String getSourceKey() {
        NewsItemBean target = convertRecommend((NewsItemBean) getDisplayBean());
        if (target != null) {
            // The parent id is the subscribe id, or the board id when that is empty. The child id
            // is the target's skip id, or its docid when that is empty; e.g. empty subscribe id,
            // board id B, empty skip id and docid D give "B|D".
            String parentId = TextUtils.isEmpty(getFieldProvider().getSubscribeId(getRawBean()))? getFieldProvider().getBoardId(getRawBean()) : getFieldProvider().getSubscribeId(getRawBean());
            String childSkipId = TextUtils.isEmpty(target.getSkipID()) ?  target.getDocid(): target.getSkipID();
            return parentId + "|" + childSkipId;
        } else {
            return "";
        }
    }

    @Override
    public int getTopOffset() {
        return 14;
    }

    @Override
    public int getBottomOffset() {
        return 3;
    }

    @Override
    public boolean isPlayable() {
        // Unlike SingleImageHolder, this item reports itself as playable.
        return true;
    }
}
