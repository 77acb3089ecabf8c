/*
 * Recommended-video row built on the common news row: it binds a video item from the data and
 * serves as both an exposure key provider and a scroll-play item. A tap on the video area sends
 * event 1052, and a tap on the topic area opens a profile for the video's topic tid. A tap on the
 * recommended news area opens the child news built in setData and reports a list-item click. Every
 * click then falls through to the base handler. Exposure keys pair the parent item with its
 * recommended child.
 */
package com.netease.newsreader.newarch.base.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper.KeyProvider;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract.ScrollItem;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;

/**
 * Description: 相关推荐视频
 */

public class RecommendVideoHolder extends BaseNewsItemHolder implements View.OnClickListener, KeyProvider, ScrollItem {


    public RecommendVideoHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<NewsItemBean> listView) {
        super(imageManager, parent, listView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ip;
    }

    @Override
    public void setData(NewsItemBean data) {
        // The null check comes before super.setData, so null data leaves the whole previous
        // binding in place.
        if (data == null) {
            return;
        }
        super.setData(data);

        ShowStyleBinder.bindVideoItem(this, data, this);
    }

    @Override
    public IListBean getItemBean() {
        // The exposed bean is the recommend info's video, not the row's own news bean; it is null
        // when there is no recommend info.
        if (getData3() != null && getData3().getRecommendInfo() != null) {
            return getData3().getRecommendInfo().getVideoInfo();
        }
        return null;
    }

    @Override
    public View getItemView2() {
        return findChildView(R.id.brn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.brn:
                if (getItemListener() != null) {
                    getItemListener().onItemClick3(this, 1052);
                }
                break;
            case R.id.avp:
                NewsItemBean.RecommendInfo recommendInfo = getData3().getRecommendInfo();
                // Each step from recommend info to video, topic and tid is checked, so a missing
                // link just skips the profile jump.
                BaseVideoBean videoInfo = CollectionUtils.isValid(recommendInfo) ? recommendInfo.getVideoInfo() : null;
                String tid = null;
                BaseVideoBean.VideoTopicBean videoTopic = CollectionUtils.isValid(videoInfo) ? videoInfo.getVideoTopic() : null;
                if (CollectionUtils.isValid(videoTopic)) {
                    tid = videoTopic.getTid();
                }
                if (CollectionUtils.isValid(tid)) {
                    NewsJumper.openProfile(getContext2(), new ProfileArgs().id(tid).from("栏目列表"));
                }
                break;
            case R.id.b03:
                NewsItemBean recommendNews = getRecommendNews(getData3());
                if (CollectionUtils.isValid(recommendNews)) {
                    NewsJumper.openNews(getContext2(), recommendNews);

                    //打点
                    Object object = getItemView().getTag(R.id.fw);
                    if (object != null && object instanceof ListItemEventCell) {
                        GalaxyEventSender.sendListItemClick((ListItemEventCell) object);
                    }
                }
                break;
        }
        // This runs after the cases above, so ids that the base holder also handles still report
        // their events.
        super.onClick(v);
    }


    @Override
    public String getTitleKey() {
        // The title key is a constant and does not depend on the data.
        String parentType = "rec";
        String childType = "recvideo";
        return parentType + "|" + childType;
    }

    @Override
    public String getSourceKey() {
        String parentKey;
        NewsItemBean bean = getRecommendNews(getData3());
        if(bean != null) {
            // Each side uses its skipID and falls back to its docid when the skipID is empty. For
            // example, a parent with an empty skipID and docid D1 plus a child with skipID S2 give
            // D1|S2; with no recommended child the key is empty.
            String parentSkipId = TextUtils.isEmpty(getData3().getSkipID()) ? getData3().getDocid() : getData3().getSkipID();
            String childSkipId = TextUtils.isEmpty(bean.getSkipID()) ? bean.getDocid() : bean.getSkipID();
            parentKey = parentSkipId + "|" + childSkipId;
        } else {
            parentKey = "";
        }
        return parentKey;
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
        // Always reports the row as playable, whatever the data.
        return true;
    }
}
