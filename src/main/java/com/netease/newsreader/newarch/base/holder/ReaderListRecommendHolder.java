/*
 * Binds a feed card that shows a horizontal, pull-for-more list of recommended users (ReadAgent
 * items). The bound item is either a NewsItemBean or an NRCommentOtherBean whose extra payload is
 * a VideoRelativeSubsWrapBean. getStyleType derives one of three styles from it on each call, and
 * that style picks titles, fallback texts, click actions, profile-source labels, binder ids and
 * event reporting. bindItem first rebuilds recommendLoader from the item's primary and reserve
 * user lists, and the adapter and row holders read their data, ids and binders from that loader.
 * Pulls and some clicks go to the item listener with numeric action codes.
 */
package com.netease.newsreader.newarch.base.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.topic.HolderItem;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.video.detail.VideoDetailGalaxy;
import com.netease.newsreader.newarch.video.detail.content.entity.VideoRelativeSubsWrapBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.reader.follow.recommend.RecomFooter;
import com.netease.nr.biz.reader.follow.recommend.RecomLoader;
import com.netease.nr.biz.reader.follow.recommend.RecomManager;
import com.netease.nr.biz.reader.follow.recommend.accessor.ReadAgentAccessor;
import com.netease.nr.biz.reader.follow.recommend.fetcher.FollowDataFetcher;
import com.netease.nr.biz.reader.publish.view.HorizontalPullLayout;
import com.netease.util.scheme.SchemeUtils;

import java.util.List;

public class ReaderListRecommendHolder extends BaseCardHolder {

    /**
     * Derived by getStyleType from the bound data on each call; nothing sets it from outside.
     */
    public enum StyleType {
        NORMAL,                   // 普通列表样式
        VIDEO_DETAIL_LIST_TYPE,   // 视频详情页样式
        RECOM_SUBS_LIST_TYPE      // 关注列表推荐综合样式
    }

    /**
     * Rebuilt for every bound item in loadRecommendData; getItems, row ids and row binders all
     * read from it, so it must be loaded before any of them run.
     */
    private RecomManager recommendLoader;

    /**
     * Optional HolderItem set by setListener. It is recycled on each bind, gates subtitle clicks
     * on comment cards, and supplies the item type in the video-detail style.
     */
    private HolderItem listener;

    @Override
    public void setData(Object data) {
        bindItem((IListBean) data);
    }

    public ReaderListRecommendHolder(ImageManager manager, ViewGroup parent, ItemFieldProvider fieldProvider) {
        super(manager, parent, fieldProvider);

        // The card itself takes no clicks; the subtitle, the pull footer and the user rows carry
        // the actions.
        itemView.setOnClickListener(null);

        getLottieRecyclerView().setPadding(0, 0, 0, (int) DisplayUtils.dpToPx(11f));
    }

    @Override
    public void bindItem(IListBean item) {
        // The loader is rebuilt before super.bindItem, so any getItems call made during the base
        // bind reads this item's users rather than the previous item's.
        loadRecommendData(item);

        super.bindItem(item);

        if (listener != null) {
            listener.recycle();
        }

        // The adapter keeps the style and source key it was created with, so both are refreshed
        // here to match the new data.
        if (getAdapter() instanceof RecommendUserAdapter) {
            ((RecommendUserAdapter) getAdapter()).setStyleType(getStyleType());
            ((RecommendUserAdapter) getAdapter()).setSourceKey(getRecommendTitle());
        }
    }


    @Override
    protected RecomFooter getItemConfig(IListBean item) {
        // No pull footer for comment-based items, or when fewer than four users are recommended: 3
        // users give null, while 4 or more give a footer whose pull fires onTriggered. The
        // video-detail style only arises from comment beans, so that style never reaches the
        // switch below.
        return (item instanceof NRCommentOtherBean || !CollectionUtils.isValid(getRecommendAgents(item)) || getRecommendAgents(item).size() < 4) ? null :
                new RecomFooter.PullRefreshConfigBuilder(false)
                        .setPullListener(new HorizontalPullLayout.PullListenerAdapter() {
                            @Override
                            public void onTriggered() {
                                // The style is read again when the pull fires, so it follows
                                // whatever data is bound then. Both handled styles send the same
                                // entrance event and differ only in the action code, 6011 or 6012;
                                // without an item listener nothing happens.
                                switch (getStyleType()){
                                    case RECOM_SUBS_LIST_TYPE:
                                        if(getItemListener() != null){
                                            getItemListener().onItemClick3(ReaderListRecommendHolder.this, 6011);
                                            GalaxyEventSender.sendEntrance("推荐用户-右侧-查看更多");
                                        }
                                        break;
                                    case NORMAL:
                                        if(getItemListener() != null){
                                            getItemListener().onItemClick3(ReaderListRecommendHolder.this, 6012);
                                            GalaxyEventSender.sendEntrance("推荐用户-右侧-查看更多");
                                        }
                                        break;
                                }
                            }
                        }).build();
    }

    private void loadRecommendData(IListBean item) {
        ReadAgentAccessor dataAccessor = new ReadAgentAccessor();
        // The reserve list is passed alongside the primary one and read through a
        // ReadAgentAccessor; the returned manager replaces the previous item's.
        recommendLoader = new RecomLoader<NewsItemBean.ReadAgent>(new FollowDataFetcher())
                .load(getRecommendAgents(item), getReserveRecommendAgents(item), dataAccessor, getRecommendManager());

        getRecommendManager().setAnimFactor(2.0F);
    }



    @Override
    protected void applyTextColors(final IListBean item) {
        super.applyTextColors(item);

        final StyleType type = getStyleType();

        if(item instanceof NewsItemBean){
            bindNewsItem((NewsItemBean) item, type);
        }

        // Comment-based cards also report action 5006 to the item listener each time colors are
        // applied.
        if(item instanceof NRCommentOtherBean){
            bindCommentBean((NRCommentOtherBean) item);
            getItemListener().onItemClick3(this, 5006);
        }
    }

    /**
     * Comment cards use a fixed title string and forward subtitle clicks as action 2026 only once
     * a HolderItem has been set. The stub text gets color os, the same color bindAdapter uses for
     * this card's background.
     */
    private void bindCommentBean(NRCommentOtherBean item) {
        if(CollectionUtils.isValid(getTitleView())){
            getTitleView().setText(R.string.a3l);
        }

        if(CollectionUtils.isValid(getSubtitleView())){
            CommonManager.getInstance().getDeviceManager().setCompoundDrawable(getSubtitleView(), 6, 0, 0, R.drawable.ag2, 0);
            getSubtitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CollectionUtils.isValid(listener)){
                        getItemListener().onItemClick3(ReaderListRecommendHolder.this, 2026);
                    }
                }
            });
        }

        CommonManager.getInstance().getDeviceManager().applyTextColor(getStubView(), R.color.os);
    }

    /**
     * Stub clicks are cleared so a listener from an earlier bind does not linger. The subtitle
     * action is fixed by the style captured at bind time: subscription-style and normal cards open
     * the extra link, checked with CollectionUtils.isValid or TextUtils.isEmpty respectively,
     * while video-detail cards do nothing.
     */
    private void bindNewsItem(final NewsItemBean bean, final StyleType type) {
        if (CollectionUtils.isValid(getStubView())) {
            getStubView().setOnClickListener(null);
        }
        CommonManager.getInstance().getDeviceManager().applyTextColor(getStubView(), R.color.sx);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawable(getSubtitleView(), 6, 0, 0, R.drawable.adf, 0);

        bindTitle(bean, type);

        bindSpecialTip(bean, type);

        if (CollectionUtils.isValid(getSubtitleView())) {
            getSubtitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case RECOM_SUBS_LIST_TYPE:
                            openExtraLink(bean);
                            break;
                        case NORMAL:
                            openExtraLinkChecked(bean);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Skips when the field provider or the title view is missing. Subscription style shows the
     * bean's own title and normal style the field provider's title text; each falls back to a
     * fixed string when empty. Video-detail style leaves the title untouched.
     */
    private void bindTitle(NewsItemBean bean, StyleType type) {
        if (!CollectionUtils.isValid(getFieldProvider()) || !CollectionUtils.isValid(getTitleView())) {
            return;
        }

        switch (type) {
            case RECOM_SUBS_LIST_TYPE:
                if (TextUtils.isEmpty(bean.getTitle())) {
                    getTitleView().setText(R.string.m3);
                } else {
                    getTitleView().setText(bean.getTitle());
                }
                break;
            case NORMAL:
                if (TextUtils.isEmpty(getFieldProvider().getTitleText(bean))) {
                    getTitleView().setText(R.string.lz);
                } else {
                    getTitleView().setText(getFieldProvider().getTitleText(bean));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Subscription style shows the special tip, recoloured t5 only when present, else a fixed
     * string, then re-applies the adf drawable. Normal style shows the field provider's
     * description or a fixed fallback. Video-detail style sets nothing here.
     */
    private void bindSpecialTip(NewsItemBean bean, StyleType type) {
        if (!CollectionUtils.isValid(getFieldProvider()) || !CollectionUtils.isValid(getSubtitleView())) {
            return;
        }

        String text = "";
        switch (type) {
            case RECOM_SUBS_LIST_TYPE:
                if (getSubtitleView() != null) {
                    if (TextUtils.isEmpty(bean.getSpecialtip())) {
                        getSubtitleView().setText(R.string.adj);
                    } else {
                        getSubtitleView().setText(bean.getSpecialtip());
                        CommonManager.getInstance().getDeviceManager().setTextColor(getSubtitleView(), R.color.t5);
                    }
                }
                CommonManager.getInstance().getDeviceManager().setCompoundDrawable(getSubtitleView(), 6, 0, 0, R.drawable.adf, 0);
                break;
            case NORMAL:
                text = getFieldProvider().getDescText(bean);
                if (TextUtils.isEmpty(text)) {
                    getSubtitleView().setText(R.string.ly);
                } else {
                    getSubtitleView().setText(text);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void bindAdapter(IListBean item) {
        super.bindAdapter(item);
        // The al4 background matches the stub text color set in applyTextColors: os for comment
        // cards, sx otherwise.
        if(item instanceof NRCommentOtherBean){
            CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.al4), R.color.os);
        }else{
            CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.al4), R.color.sx);
        }
    }

    @Override
    protected void bindExtraView(IListBean item) {
        // Hidden before the base bind, so super.bindExtraView has the last word on whether it
        // shows.
        View extraView = findChildView(R.id.ai0);
        extraView.setVisibility(View.GONE);
        super.bindExtraView(item);
    }

    public void setListener(HolderItem listener) {
        this.listener = listener;
    }

    /**
     * Comment beans must carry a VideoRelativeSubsWrapBean in getOther, or the cast throws. Any
     * other item type yields null, which getItemConfig treats as no footer.
     */
    private List<NewsItemBean.ReadAgent> getRecommendAgents(IListBean item) {
        if(item instanceof NewsItemBean){
            return   ((NewsItemBean) item).getRecomReadAgents();
        }

        if(item instanceof NRCommentOtherBean){
            return ((VideoRelativeSubsWrapBean) ((NRCommentOtherBean) item).getOther()).getRecomList();
        }

        return  null;
    }

    /**
     * Same source rules as getRecommendAgents, for the backup list handed to the loader as
     * reserve.
     */
    private List<NewsItemBean.ReadAgent> getReserveRecommendAgents(IListBean item) {
        if(item instanceof NewsItemBean){
            return   ((NewsItemBean) item).getReserveRecomReadAgents();
        }

        if(item instanceof NRCommentOtherBean){
            return ((VideoRelativeSubsWrapBean) ((NRCommentOtherBean) item).getOther()).getRecomBackupList();
        }

        return  null;
    }

    private void openExtraLink(NewsItemBean bean) {
        if (CollectionUtils.isValid(bean.getExtraLinkUrl())) {
            Uri uri = Uri.parse(bean.getExtraLinkUrl());
            SchemeUtils.open(getContext2(), uri);
            GalaxyEventSender.sendEntrance("推荐用户-右上角-查看更多");
        }
    }

    private void openExtraLinkChecked(NewsItemBean bean) {
        if (!TextUtils.isEmpty(bean.getExtraLinkUrl())) {
            Uri uri = Uri.parse(bean.getExtraLinkUrl());
            SchemeUtils.open(getContext2(), uri);
            GalaxyEventSender.sendEntrance("推荐用户-右上角-查看更多");
        }
    }

    /**
     * Ignores the argument and returns whatever recommendLoader currently holds.
     */
    @Override
    protected List<NewsItemBean.ReadAgent> getItems(IListBean item) {
        return recommendLoader.getDataSource().getItems();
    }

    /**
     * Takes title and style as they are at creation; bindItem refreshes both later.
     */
    @Override
    protected BaseCardHolder<IListBean, NewsItemBean.ReadAgent>.ItemAdapter createAdapter(String refreshId) {
        return new RecommendUserAdapter(refreshId, getRecommendTitle(), getStyleType());
    }

    /**
     * Example: a NewsItemBean with skip type "NeteaseRss" gives RECOM_SUBS_LIST_TYPE, while the
     * same bean with any other skip type, or data of any other class, falls to NORMAL.
     */
    private StyleType getStyleType() {
        if(getData3() instanceof NRCommentOtherBean){
            return StyleType.VIDEO_DETAIL_LIST_TYPE;
        }else if(getData3() instanceof NewsItemBean && "NeteaseRss".equals(((NewsItemBean) getData3()).getSkipType())){
            return StyleType.RECOM_SUBS_LIST_TYPE;
        }else{
            return StyleType.NORMAL;
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new EdgeSpaceDecoration(7);
    }

    /**
     * Keeps its own style and source key, set at creation and refreshed by bindItem; they select
     * binder ids, row item types, profile-source labels and event routing.
     */
    private class RecommendUserAdapter extends BaseCardHolder<IListBean, NewsItemBean.ReadAgent>.ItemAdapter {
        private String sourceKey;

        private StyleType styleType;

        /**
         * viewType is ignored; every row uses the layout of the binder for the current source type
         * id.
         */
        @Override
        public BaseCardHolder<IListBean, NewsItemBean.ReadAgent>.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public RecommendUserAdapter(String refreshId, String sourceKey, StyleType type) {
            super(refreshId);
            this.sourceKey = sourceKey;
            styleType = type;
        }

        public BaseCardHolder<IListBean, NewsItemBean.ReadAgent>.ItemHolder createItemHolder(ViewGroup parent, int layoutId) {
            return new RecommendUserViewHolder(getImageLoader(), parent, recommendLoader.getBinderProvider().getBinder(getSourceTypeId()).getLayoutId(), sourceKey, getSourceTypeId());
        }

        /**
         * The profile-source label depends on the style; the video-detail style opens the profile
         * without one.
         */
        @Override
        protected void onItemClick(NewsItemBean.ReadAgent item, int position) {
            String userId = recommendLoader.getDataSource().getAccessor().getId(item);
            switch (styleType){
                case RECOM_SUBS_LIST_TYPE:
                    NewsJumper.openProfile(getContext2(), new ProfileArgs().id(userId).from("推荐"));
                    break;
                case NORMAL:
                    NewsJumper.openProfile(getContext2(), new ProfileArgs().id(userId).from("热门列表推荐人模块"));
                    break;
                case VIDEO_DETAIL_LIST_TYPE:
                    NewsJumper.openProfile(getContext2(), new ProfileArgs().id(userId));
                    break;
            }
        }

        @Override
        protected String getItemId(NewsItemBean.ReadAgent item) {
            return recommendLoader.getDataSource().getAccessor().getId(item);
        }

        @Override
        protected String getItemType(NewsItemBean.ReadAgent item) {
            switch (styleType) {
                case RECOM_SUBS_LIST_TYPE:
                    return "NeteaseRss";
                case VIDEO_DETAIL_LIST_TYPE:
                    return "author";
                default:
                    return "ReadAgentRss";
            }
        }

        @Override
        protected void reportGalaxy(String refer, String eventId, String pos, ListItemEventCell eventData) {
            // Video-detail rows report through VideoDetailGalaxy, which is not given the refer;
            // other styles use the base reporter.
            switch (styleType) {
                case VIDEO_DETAIL_LIST_TYPE:
                    VideoDetailGalaxy.reportListItem(eventId, pos, eventData);
                    break;
                default:
                    super.reportGalaxy(refer, eventId, pos, eventData);
                    break;
            }
        }

        /**
         * Binder key: 901 for video detail, 900 for the other two styles; it selects both the row
         * layout and the row binding.
         */
        private int getSourceTypeId() {

            switch (styleType){
                case VIDEO_DETAIL_LIST_TYPE:
                    return 901;
                default:
                    return 900;
            }
        }

        public void setStyleType(StyleType styleType) {
            this.styleType = styleType;
        }

        public void setSourceKey(String sourceKey) {
            this.sourceKey = sourceKey;
        }
    }

    /**
     * skipType holds the adapter's sourceKey, that is the recommend title, and sourceType the
     * binder key; bindItem hands both to the binder after the base bind.
     */
    private class RecommendUserViewHolder extends BaseCardHolder<IListBean, NewsItemBean.ReadAgent>.ItemHolder {
        private String skipType;
        private int sourceType;

        public RecommendUserViewHolder(ImageManager iml, ViewGroup parent, int layoutId, String skipType, int sourceType) {
            super(iml, parent, layoutId);
            this.skipType = skipType;
            this.sourceType = sourceType;
        }

        @Override
        public void bindItem(NewsItemBean.ReadAgent data) {
            super.bindItem(data);
            recommendLoader.getBinderProvider().getBinder(sourceType).bind(this, data, recommendLoader.getDataSource().getAccessor(), skipType);
        }
    }

    /**
     * Becomes the adapter's source key: the fixed "推荐" for video detail, the field-provider title
     * for normal, the bean title for subscription style, and "" if none applies.
     */
    private String getRecommendTitle(){
        if (getStyleType() == StyleType.VIDEO_DETAIL_LIST_TYPE) {
            return "推荐";
        }else if(getStyleType() == StyleType.NORMAL){
            return getFieldProvider().getTitleText(getData3());
        }

        if(getData3() instanceof NewsItemBean){
            return ((NewsItemBean) getData3()).getTitle();
        }

        return "";
    }

    @Override
    public String getRefreshId2() {
        return getRecommendSourceName();
    }

    /**
     * Used as the refresh id. Video detail gets a fixed name; the other styles use their title and
     * fall back to "关注网易号" when it is empty. The cast in the subscription branch holds because
     * that style is only derived from a NewsItemBean.
     */
    private String getRecommendSourceName() {
        StyleType type = getStyleType();
        String name;
        if (type == StyleType.VIDEO_DETAIL_LIST_TYPE) {
            name = "详情页网易号";
        }else  if(type == StyleType.RECOM_SUBS_LIST_TYPE){
            name = !TextUtils.isEmpty(((NewsItemBean) getData3()).getTitle()) ? ((NewsItemBean) getData3()).getTitle() : "关注网易号";
        }else{
            name = !TextUtils.isEmpty(getFieldProvider().getTitleText(getData3())) ? getFieldProvider().getTitleText(getData3()) : "关注网易号";
        }
        return name;
    }

    @Override
    protected String getDocId(IListBean item) {
        // For video detail, the doc id is the video's topic tid, or "" when the video or its topic
        // is missing. If getOther is not a VideoRelativeSubsWrapBean, the base doc id is used.
        if (getStyleType() == StyleType.VIDEO_DETAIL_LIST_TYPE) {
            NRCommentOtherBean bean = (NRCommentOtherBean) item;
            if(bean.getOther() instanceof VideoRelativeSubsWrapBean){
                BaseVideoBean videoBean = (((VideoRelativeSubsWrapBean) bean.getOther()).getVideoEntity());
                String topicId = CollectionUtils.isValid(videoBean)
                        && CollectionUtils.isValid(videoBean.getVideoTopic()) ? videoBean.getVideoTopic().getTid() : "";
                return topicId;
            }
        }
        return super.getDocId(item);
    }

    @Override
    public String getItemType() {
        // Video-detail cards take the item type from the HolderItem name, or "" if none has been
        // set.
        if (getStyleType() == StyleType.VIDEO_DETAIL_LIST_TYPE) {
            return listener != null ? listener.getName() : "";
        }
        return super.getItemType();
    }

    @Override
    protected boolean shouldShowHeader(IListBean item) {
        return true;
    }

    @Override
    protected String getExtraText(IListBean item) {
        return "";
    }
}
