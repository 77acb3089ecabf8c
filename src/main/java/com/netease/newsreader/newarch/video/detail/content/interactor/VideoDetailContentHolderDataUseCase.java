/*
 * Turns a video entity, related subscriptions, up to two ads and a recommendation list into a
 * position-keyed map of list items. Each value is a one-element list holding a typed
 * NRCommentOtherBean. Executing the use case runs loadContent, which copies the entity's
 * recommendations into recommendList without nulls. Only after that should buildContentItems be
 * called: it fills the map, passes it to onSuccess and returns the next free position. Called
 * earlier, it sees an empty or stale list.
 */
package com.netease.newsreader.newarch.video.detail.content.interactor;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.video.detail.content.entity.VideoRelativeSubsWrapBean;
import com.netease.newsreader.newarch.video.detail.content.view.holder.VideoCommentSupportHolder;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class VideoDetailContentHolderDataUseCase extends UseCase {
    /**
     * Filled by loadRecommendList and read by the inline-ad, recommendation and bottom-ad steps.
     * Both ad steps are skipped while this list is empty.
     */
    private List<BaseVideoBean> recommendList = new ArrayList<>();
    /**
     * Counts the items placed before the inline ad, that is the entity item and the subscriptions
     * item when each is present, so its value is 0, 1 or 2.
     */
    private int itemCount = 0;

    @Override
    protected void executeUseCase(Object requestValues) {
        loadContent((RequestValues) requestValues);
    }

    /**
     * 功能：复制推荐列表并过滤掉其中的空项
     */
    private void loadRecommendList(){
        recommendList.clear();
        // Returns with the list left empty when there is no video entity or its recommend list is
        // null or empty. The clear above ensures that no entries from an earlier call survive.
        if(!CollectionUtils.isNotNull(((RequestValues) getRequestValues()).getVideoEntity())
                || !CollectionUtils.isNotEmpty(((RequestValues) getRequestValues()).getVideoEntity().getRecommend())) {
            return;
        }

        recommendList.addAll(((RequestValues) getRequestValues()).getVideoEntity().getRecommend());
        for ( Iterator<BaseVideoBean> it = recommendList.iterator(); it.hasNext(); ) {
            BaseVideoBean bean = it.next();
            if (bean != null ) {
                continue;
            }
            it.remove();
        }
    }

    /**
     * Every item kind, including plain state objects, goes through this wrapper so the map holds a
     * single value type. The type number is what tells the items apart.
     */
    private <T> List<NRBaseCommentBean> wrapAsComment(T bean, int type) {
        NRCommentOtherBean<T> commentBean = new NRCommentOtherBean<T>();
        commentBean.setOther(bean);
        commentBean.setItemType(type);
        List<NRBaseCommentBean> rstList = new ArrayList<>();
        rstList.add(commentBean);
        return rstList;
    }

    public int buildContentItems(boolean showAll) {
        // The comparator sorts keys in ascending order, the same order in which positions are
        // handed out, so iterating the map yields the items in the order they were added.
        TreeMap<Integer, List<NRBaseCommentBean>> treeMap = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer obj1, Integer obj2) {
                return compareKeys(obj1, obj2);
            }

            public int compareKeys(Integer int1, Integer int2) {
                return int1 - int2;
            }
        });

        // Each step returns the next free position, so a skipped step leaves no gap. For example,
        // with an entity, subscriptions, an ad of style 3, ten recommendations, showAll false and
        // a bottom ad of style 10, the keys are: 0 entity, 1 subscriptions, 2 ad, 3 to 10 eight
        // recommendations, 11 support state, 12 bottom ad. The method then returns 13.
        int position = 0;
        position = addVideoEntity(treeMap, position);
        position = addRelativeSubs(treeMap, position);
        // 记录视频信息和相关订阅之后的位置
        itemCount = position;
        position = addAdItem(treeMap, position);
        position = addRecommendList(showAll, treeMap, position);
        position = addBottomAd(treeMap, position);
        getCallback().onSuccess(treeMap);
        return position;
    }

    public int getItemCount() {
        return itemCount;
    }

    private int addVideoEntity(Map<Integer, List<NRBaseCommentBean>> map, int position){
        if(!CollectionUtils.isNotNull(getRequestValues()) || !CollectionUtils.isNotNull(((RequestValues) getRequestValues()).getVideoEntity())){
            return position;
        }
        int itemViewType = ((RequestValues) getRequestValues()).getVideoEntity().isSegment() ? 312 : 311;
        map.put(position++, wrapAsComment(((RequestValues) getRequestValues()).getVideoEntity(), itemViewType));
        return position;
    }

    private int addRelativeSubs(Map<Integer,List<NRBaseCommentBean>> map, int position){
        if(!CollectionUtils.isNotNull(getRequestValues()) || !CollectionUtils.isNotEmpty(((RequestValues) getRequestValues()).getRelativeSubsList())){
            return position;
        }
        VideoRelativeSubsWrapBean bean = new VideoRelativeSubsWrapBean();
        bean.setRecomList(((RequestValues) getRequestValues()).getRelativeSubsList());
        bean.setRecomBackupList(((RequestValues) getRequestValues()).getRelativeSubsBackupList());
        map.put(position++, wrapAsComment(bean, 320));
        return position;
    }

    private int addAdItem(Map<Integer, List<NRBaseCommentBean>> map, int position){
        // The inline ad is added only when recommendations follow it. Only styles 3 and 20 produce
        // an item, as types 321 and 323; any other style leaves the position unchanged.
        if(!CollectionUtils.isNotNull(((RequestValues) getRequestValues()).getAdItemBean()) || !CollectionUtils.isNotEmpty(recommendList)){
            return position;
        }
        switch (((RequestValues) getRequestValues()).getAdItemBean().getNormalStyle()) {
            case 3:
                map.put(position++, wrapAsComment(((RequestValues) getRequestValues()).getAdItemBean(), 321));
                break;
            case 20:
                map.put(position++, wrapAsComment(((RequestValues) getRequestValues()).getAdItemBean(), 323));
                break;
            default:
        }
        return position;
    }

    private int addBottomAd(Map<Integer, List<NRBaseCommentBean>> map, int position) {
        // Only style 10 yields a bottom-ad item, as type 324, and like the inline ad it needs a
        // non-empty recommendation list.
        if (!CollectionUtils.isNotNull(((RequestValues) getRequestValues()).getBottomAdItemBean()) || !CollectionUtils.isNotEmpty(recommendList)) {
            return position;
        }

        switch (((RequestValues) getRequestValues()).getBottomAdItemBean().getNormalStyle()) {
            case 10:
                map.put(position++, wrapAsComment(((RequestValues) getRequestValues()).getBottomAdItemBean(), 324));
                break;
        }

        return position;
    }

    private int addRecommendList(boolean showAll, Map<Integer, List<NRBaseCommentBean>> map, int position) {

        if(!CollectionUtils.isNotEmpty(recommendList)){
            return position;
        }

        // Without showAll, at most 8 recommendations are added; with showAll, the cap is
        // Integer.MAX_VALUE, which in practice means the whole list.
        for (int i = 0; i < CollectionUtils.size(recommendList) && i < (showAll ? Integer.MAX_VALUE : 8); i++) {
            BaseVideoBean bean = recommendList.get(i);
            if (bean != null) {
                // Every shown item except the last one shown gets a divider. With ten items and
                // showAll false, items 0 to 6 get one and item 7 does not. With three items, items
                // 0 and 1 get one.
                bean.setHasDivider(i < CollectionUtils.size(recommendList) - 1 && (i < (showAll ? Integer.MAX_VALUE - 1 : 7)));
                map.put(position++, wrapAsComment(bean, 318));
            }
        }
        // The support item, type 319, follows any non-empty recommendation list. showBox is true
        // only when items were cut off. needMargin is false only when a style-10 bottom ad will
        // follow.
        boolean showBox = !showAll && CollectionUtils.size(recommendList) > 8;
        boolean needMargin = !CollectionUtils.isNotNull(((RequestValues) getRequestValues()).getBottomAdItemBean()) || ((RequestValues) getRequestValues()).getBottomAdItemBean().getNormalStyle() != 10;
        VideoCommentSupportHolder.SupportState spState = new VideoCommentSupportHolder.SupportState(showBox, needMargin);
        map.put(position++, wrapAsComment(spState, 319));
        return position;
    }

    /**
     * loadRecommendList reads the entity through getRequestValues rather than from this argument.
     */
    protected void loadContent(RequestValues values) {
        loadRecommendList();
    }

    /**
     * The entity and inline-ad setters return this so they can be chained, while the bottom-ad and
     * subscription-list setters are plain void methods.
     */
    public static class RequestValues implements UseCase.RequestValues{
        private BaseVideoBean videoEntity;
        private AdItemBean mAdItemBean;
        private AdItemBean mBottomAdItemBean;
        private List<NewsItemBean.ReadAgent> relativeSubsList;
        private List<NewsItemBean.ReadAgent> relativeSubsBackupList;

        public RequestValues setVideoEntity(BaseVideoBean entity){
            this.videoEntity = entity;
            return this;
        }

        public RequestValues setAdItemBean(AdItemBean adItemBean) {
            mAdItemBean = adItemBean;
            return this;
        }

        public AdItemBean getBottomAdItemBean() {
            return mBottomAdItemBean;
        }

        public void setBottomAdItemBean(AdItemBean mBottomAdItemBean) {
            this.mBottomAdItemBean = mBottomAdItemBean;
        }

        public AdItemBean getAdItemBean(){
            return mAdItemBean;
        }

        public BaseVideoBean getVideoEntity(){
            return videoEntity;
        }

        public List<NewsItemBean.ReadAgent> getRelativeSubsList() {
            return relativeSubsList;
        }

        public void setRelativeSubsList(List<NewsItemBean.ReadAgent> relativeSubsList) {
            this.relativeSubsList = relativeSubsList;
        }

        public List<NewsItemBean.ReadAgent> getRelativeSubsBackupList() {
            return relativeSubsBackupList;
        }

        public void setRelativeSubsBackupList(List<NewsItemBean.ReadAgent> relativeSubsBackupList) {
            this.relativeSubsBackupList = relativeSubsBackupList;
        }
    }
}
