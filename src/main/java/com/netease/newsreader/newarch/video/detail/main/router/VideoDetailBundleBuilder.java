/*
 * Carries the video detail page's launch parameters in both directions. Each setter stores its
 * value in a field and writes the same value into one shared Bundle, which build hands to the
 * launcher. convert does the reverse on the receiving side: it reads every key back into the
 * fields and parses the soft ad from JSON. It then attaches that ad to the video bean.
 */
package com.netease.newsreader.newarch.video.detail.main.router;

import android.os.Bundle;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.builder.INRBundleBuilder;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.framework.network.GsonUtils;

/**
 * 视频详情页路由参数
 */
public class VideoDetailBundleBuilder implements INRBundleBuilder {
    private static final String PARAM_VID = "param_vid";
    private static final String PARAM_IS_SEGMENT = "param_is_segment";
    private static final String PARAM_SCROLL_TO_COMMENT = "param_scroll_to_comment";
    private static final String PARAM_DATA = "param_data";
    private static final String PARAM_ANIM_START_Y = "param_anim_start_y";
    private static final String PARAM_RECOMMEND_ID = "param_recommend_id";
    private static final String PARAM_SOFT_AD_INFO = "param_soft_ad_info";

    private String vid;  //	视频ID
    private boolean isSegment;	//  是否是多段视频的其中一段
    private boolean scrollToComment;//	是否需要滚动到评论区
    private BaseVideoBean data;	//	初始化数据
    private int animStartY; //  转场动画的起始y坐标
    private String recommendId; //  视频推荐的id
    private AdItemBean softAdInfo;  //植入广告

    /**
     * build returns this same Bundle instance, so setters called after build still change what it
     * holds.
     */
    private Bundle bundle;

    public VideoDetailBundleBuilder() {
        bundle = new Bundle();
    }

    @Override
    public Bundle build() {
        return bundle;
    }

    @Override
    public VideoDetailBundleBuilder convert(Bundle bundle) {
        // Keys missing from the bundle fall back to null, false or 0; a bundle holding only a vid
        // yields isSegment false and animStartY 0.
        vid = bundle.getString(PARAM_VID);
        isSegment = bundle.getBoolean(PARAM_IS_SEGMENT);
        scrollToComment = bundle.getBoolean(PARAM_SCROLL_TO_COMMENT);
        data = (BaseVideoBean) bundle.getSerializable(PARAM_DATA);
        animStartY = bundle.getInt(PARAM_ANIM_START_Y);
        recommendId = bundle.getString(PARAM_RECOMMEND_ID);
        // The soft ad arrives as a JSON string and is parsed here, then set on the video bean so
        // code reading data also sees it.
        softAdInfo = GsonUtils.fromJson2(bundle.getString(PARAM_SOFT_AD_INFO), AdItemBean.class);
        if (data != null) {
            data.setSoftAdInfo(softAdInfo);
        }
        return this;
    }

    public String getVid() {
        return vid;
    }

    public boolean getIsSegment() {
        return isSegment;
    }

    public boolean getScrollToComment() {
        return scrollToComment;
    }

    public BaseVideoBean getData() {
        return data;
    }

    public int getAnimStartY() {
        return animStartY;
    }
    public String getRecommendId() {
        return recommendId;
    }

    /**
     * Only convert assigns this field, because softAdInfo(String) writes the bundle alone; on a
     * builder that has only been set up, this returns null.
     */
    public AdItemBean getSoftAdInfo(){
        return softAdInfo;
    }

    public VideoDetailBundleBuilder vid(String vid) {
        this.vid = vid;
        bundle.putString(PARAM_VID, vid);
        return this;
    }

    public VideoDetailBundleBuilder isSegment(boolean isSegment) {
        this.isSegment = isSegment;
        bundle.putBoolean(PARAM_IS_SEGMENT, isSegment);
        return this;
    }

    public VideoDetailBundleBuilder scrollToComment(boolean scrollToComment) {
        this.scrollToComment = scrollToComment;
        bundle.putBoolean(PARAM_SCROLL_TO_COMMENT, scrollToComment);
        return this;
    }

    public VideoDetailBundleBuilder data(BaseVideoBean data) {
        this.data = data;
        // A null bean writes nothing, so an entry put by an earlier call stays in the bundle. The
        // bundle receives the result of copy() rather than the caller's bean.
        if (data != null) {
            bundle.putSerializable(PARAM_DATA, data.copy());
        }
        return this;
    }

    public VideoDetailBundleBuilder animStartY(int animStartY) {
        this.animStartY = animStartY;
        bundle.putInt(PARAM_ANIM_START_Y, animStartY);
        return this;
    }

    public VideoDetailBundleBuilder recommendId(String recommendId) {
        this.recommendId = recommendId;
        bundle.putString(PARAM_RECOMMEND_ID, recommendId);
        return this;
    }

    /**
     * Expects the ad already serialized as JSON, which convert later parses into AdItemBean; the
     * softAdInfo field is left untouched.
     */
    public VideoDetailBundleBuilder softAdInfo(String info){
        bundle.putString(PARAM_SOFT_AD_INFO, info);
        return this;
    }
}
