/*
 * Represents one news-list entry as a flat set of fields with plain accessors, plus static nested
 * types for the sub-objects an entry can carry, such as polls, recommendations, reader cards,
 * banners and book info. Most accessors store or return a field unchanged. The exception is the
 * show style, which resolves a locally set override ahead of the server value. A block of
 * transient flags holds per-item view state that callers set and read while laying out the list.
 * Several nested types point back to NewsItemBean, through RecommendInfo and the article lists, so
 * item graphs can nest to any depth.
 */
package com.netease.newsreader.newarch.bean;

import android.text.TextUtils;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.bean.UserLabelBean;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.base.holder.showstyle.chips.model.ChipContent;
import com.netease.newsreader.newarch.news.list.segment.bean.SegmentExtraData;
import com.netease.newsreader.newarch.news.list.subsfeed.bean.RecentlyViewedProvider;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;
import com.netease.nr.biz.reader.theme.bean.MotifGroupBean;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.header.SportsMatchInfoBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.List;

/**
 * 新闻列表条目，由列表接口的JSON经gson解析而来，也由NewsDbHelper从本地缓存还原。
 * 字段名与接口JSON的键一致；transient字段只在本地使用，不参与解析和缓存。
 */
public class NewsItemBean implements IListBean {

    /**
     * Plain data field. Like every non-transient field here, it is null, or 0 for numbers, until
     * something assigns it. Accessors return fields unchanged, with no defaults or checks, except
     * getShowStyle.
     */
    private String columnId;
    private String docid;
    private String title;
    /**
     * ltitle and replaceName have getters but no setters, so code outside this class cannot change
     * them after the item is built.
     */
    private String ltitle;
    private String replaceName;
    private String subtitle;
    private String digest;
    private String display;
    private String extraLinkUrl;
    private String imgsrc;
    /**
     * Held as an int, so an absent value reads as 0 and cannot be told apart from a real count of
     * zero.
     */
    private int replyCount;
    private String TAGS;
    private String skipID;
    private String skipType;
    private String speciallogo;
    private String specialadlogo;
    private String specialtip;
    private String interest;
    private int imgType;
    private String source;
    private String recSource;
    private long recTime;
    private int recType;
    private String recReason;
    /**
     * ptime and lmodify are kept as raw strings, while recTime and timestamp are longs. Nothing in
     * this class parses or compares the string times, so any formatting or ordering by them
     * happens in callers.
     */
    private String ptime;
    private String lmodify;
    private String timeConsuming;
    private String replyid;
    private String boardid;
    private SegmentExtraData segmentExtraData;
    private String loadMore;
    private String imgsetUrls;
    private String extra;
    /**
     * Two independent ordering values. Setting one never touches the other, and both read 0 until
     * set.
     */
    private int listModeOrder;
    private int flowModeOrder;
    private String refreshId;
    private SportsMatchInfoBean matchHeaderBean;
    private int imgsum;
    private int style;
    private BaseVideoBean videoinfo;
    private LiveInfoBean live_info;
    private String unlikeReason;
    private RecommendInfo recommendInfo;
    private CommentSingleBean commentInfo;
    private ActivityInfoBean activityInfo;
    /**
     * Collection getters in this class return the stored list itself, not a copy. Adding to or
     * removing from a returned list changes this item. A list that was never assigned reads as
     * null, not empty, so callers must check for null before iterating.
     */
    private List<DocsBean> docs;
    private AdItemBean softTextAdItemBean;
    private List<BaseVideoBean> videoAlbums;
    private List<BaseVideoBean> shortVideos;
    /**
     * recomReadAgents has a setter, but reserveRecomReadAgents only has a getter. Only the first
     * of the pair can be replaced after the item is built.
     */
    private List<ReadAgent> recomReadAgents;
    private List<ReadAgent> reserveRecomReadAgents;
    /**
     * These three lists hold further NewsItemBean instances, so items nest inside items. Code that
     * walks them recursively must expect several levels. Each nested item has its own transient
     * flags, so setting clicked on the parent leaves its children unchanged. localSpecialExtra has
     * only a getter.
     */
    private List<NewsItemBean> columnLinkArticles;
    private List<NewsItemBean> specialextra;
    private List<NewsItemBean> localSpecialExtra;
    private NewsListSearchEntranceBean searchEntranceInfo;
    private List<NewsListSearchHotWordBean> searchHotWordList;
    private YuleRankBean yuleRankingPlugin;
    private NewsListWeatherBean weatherInfo;
    private BookInfoBean bookInfo;
    private ReadingCard readingCard;
    private QuestionCard questionCard;
    /**
     * showNum and showType are ints that read 0 until set; nothing here limits their range.
     */
    private int showNum;
    private int showType;
    private List<ImagesBean> images;
    /**
     * upTimes and downTimes are int counters, but pixel, laugh, enjoy and bored are strings. Any
     * numeric use of the string values needs parsing that copes with null or non-numeric text.
     */
    private int upTimes;
    private int downTimes;
    private String pixel;
    private String laugh;
    private String enjoy;
    private String bored;
    private long timestamp;
    private int timeline;
    private MotifInfo motif;
    private String skipGuide;
    private int unfoldMode;
    /**
     * hotMotifInfos uses SubjectItemBean from another package, while the motif lists below use the
     * nested MotifInfo type. The two kinds of list cannot be swapped for each other.
     */
    private List<SubjectItemBean> hotMotifInfos;
    private String choice;
    private String tname;
    private String topicBackground;
    private int imgLineNum;
    private String recomfrom;
    /**
     * All three MotifInfo lists have setters, unlike the read-agent pair above, where the reserve
     * list is getter-only.
     */
    private List<MotifInfo> subscribedMotifs;
    private List<MotifInfo> recomMotifs;
    private List<MotifInfo> reserveRecomMotifs;
    private CommentInfo hotCommentInfo;
    private PKInfoBean pkInfo;
    private List<ActionEvent> moreActions;
    /**
     * A plain int with no bounds check against any list in this item. A caller using it as an
     * index must check it against the list size itself.
     */
    private int showStartIndex;
    private List<String> titleImg;
    private int swipeEnter;
    private int commentStatus;
    private TriviaInfo triviaInfo;
    private ZhiFouBannerInfo headBanner;
    /**
     * ad and ads are separate lists of the same element type. Only ads has a setter, so ad keeps
     * the value the item was built with.
     */
    private List<NewsHeaderFillerItemBean> ad;
    private List<NewsHeaderFillerItemBean> ads;
    /**
     * hasAD, hasHead and cityType are getter-only ints that read 0 when never assigned.
     */
    private int hasAD;
    private int hasHead;
    private int cityType;
    /**
     * program, recprog, freshkey, prompt, reqId and questionId are getter-only strings, left null
     * when never assigned.
     */
    private String program;
    private String recprog;
    private String freshkey;
    private String prompt;
    private String reqId;
    private String questionId;
    private String pageSource;
    private PicInfo picInfo;
    private OpenLinkBean openLink;
    private List<WapPortalEntity> wap_pluginfo;
    private List<ImgextraBean> imgextra;
    private List<ImgextraBean> imgnewextra;
    /**
     * Server-side style value. getShowStyle returns it only when no non-empty local style is set,
     * while getRawShowStyle always returns it.
     */
    private String showStyle;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLtitle() {
        return ltitle;
    }

    public String getReplaceName() {
        return replaceName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getExtraLinkUrl() {
        return extraLinkUrl;
    }

    public void setExtraLinkUrl(String extraLinkUrl) {
        this.extraLinkUrl = extraLinkUrl;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getTAGS() {
        return TAGS;
    }

    public void setTAGS(String TAGS) {
        this.TAGS = TAGS;
    }

    public String getSkipID() {
        return skipID;
    }

    public void setSkipID(String skipID) {
        this.skipID = skipID;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getSpeciallogo() {
        return speciallogo;
    }

    public void setSpeciallogo(String speciallogo) {
        this.speciallogo = speciallogo;
    }

    public String getSpecialadlogo() {
        return specialadlogo;
    }

    public void setSpecialadlogo(String specialadlogo) {
        this.specialadlogo = specialadlogo;
    }

    public String getSpecialtip() {
        return specialtip;
    }

    public void setSpecialtip(String specialtip) {
        this.specialtip = specialtip;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRecSource() {
        return recSource;
    }

    public void setRecSource(String recSource) {
        this.recSource = recSource;
    }

    public long getRecTime() {
        return recTime;
    }

    public void setRecTime(long recTime) {
        this.recTime = recTime;
    }

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getLmodify() {
        return lmodify;
    }

    public void setLmodify(String lmodify) {
        this.lmodify = lmodify;
    }

    public String getTimeConsuming() {
        return timeConsuming;
    }

    public void setTimeConsuming(String timeConsuming) {
        this.timeConsuming = timeConsuming;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getBoardid() {
        return boardid;
    }

    public void setBoardid(String boardid) {
        this.boardid = boardid;
    }

    public SegmentExtraData getSegmentExtraData() {
        return segmentExtraData;
    }

    public void setSegmentExtraData(SegmentExtraData segmentExtraData) {
        this.segmentExtraData = segmentExtraData;
    }

    public String getLoadMore() {
        return loadMore;
    }

    public void setLoadMore(String loadMore) {
        this.loadMore = loadMore;
    }

    public String getImgsetUrls() {
        return imgsetUrls;
    }

    public void setImgsetUrls(String imgsetUrls) {
        this.imgsetUrls = imgsetUrls;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getListModeOrder() {
        return listModeOrder;
    }

    public void setListModeOrder(int listModeOrder) {
        this.listModeOrder = listModeOrder;
    }

    public int getFlowModeOrder() {
        return flowModeOrder;
    }

    public void setFlowModeOrder(int flowModeOrder) {
        this.flowModeOrder = flowModeOrder;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public SportsMatchInfoBean getMatchHeaderBean() {
        return matchHeaderBean;
    }

    public void setMatchHeaderBean(SportsMatchInfoBean matchHeaderBean) {
        this.matchHeaderBean = matchHeaderBean;
    }

    public int getImgsum() {
        return imgsum;
    }

    public void setImgsum(int imgsum) {
        this.imgsum = imgsum;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public BaseVideoBean getVideoinfo() {
        return videoinfo;
    }

    public void setVideoinfo(BaseVideoBean videoinfo) {
        this.videoinfo = videoinfo;
    }

    public LiveInfoBean getLive_info() {
        return live_info;
    }

    public void setLive_info(LiveInfoBean live_info) {
        this.live_info = live_info;
    }

    public String getUnlikeReason() {
        return unlikeReason;
    }

    public void setUnlikeReason(String unlikeReason) {
        this.unlikeReason = unlikeReason;
    }

    public RecommendInfo getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(RecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public CommentSingleBean getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentSingleBean commentInfo) {
        this.commentInfo = commentInfo;
    }

    public ActivityInfoBean getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfoBean activityInfo) {
        this.activityInfo = activityInfo;
    }

    public List<DocsBean> getDocs() {
        return docs;
    }

    public void setDocs(List<DocsBean> docs) {
        this.docs = docs;
    }

    public AdItemBean getSoftTextAdItemBean() {
        return softTextAdItemBean;
    }

    public void setSoftTextAdItemBean(AdItemBean softTextAdItemBean) {
        this.softTextAdItemBean = softTextAdItemBean;
    }

    public List<BaseVideoBean> getVideoAlbums() {
        return videoAlbums;
    }

    public void setVideoAlbums(List<BaseVideoBean> videoAlbums) {
        this.videoAlbums = videoAlbums;
    }

    public List<BaseVideoBean> getShortVideos() {
        return shortVideos;
    }

    public void setShortVideos(List<BaseVideoBean> shortVideos) {
        this.shortVideos = shortVideos;
    }

    public List<ReadAgent> getRecomReadAgents() {
        return recomReadAgents;
    }

    public void setRecomReadAgents(List<ReadAgent> recomReadAgents) {
        this.recomReadAgents = recomReadAgents;
    }

    public List<ReadAgent> getReserveRecomReadAgents() {
        return reserveRecomReadAgents;
    }

    public List<NewsItemBean> getColumnLinkArticles() {
        return columnLinkArticles;
    }

    public void setColumnLinkArticles(List<NewsItemBean> columnLinkArticles) {
        this.columnLinkArticles = columnLinkArticles;
    }

    public List<NewsItemBean> getSpecialextra() {
        return specialextra;
    }

    public void setSpecialextra(List<NewsItemBean> specialextra) {
        this.specialextra = specialextra;
    }

    public List<NewsItemBean> getLocalSpecialExtra() {
        return localSpecialExtra;
    }

    public NewsListSearchEntranceBean getSearchEntranceInfo() {
        return searchEntranceInfo;
    }

    public void setSearchEntranceInfo(NewsListSearchEntranceBean searchEntranceInfo) {
        this.searchEntranceInfo = searchEntranceInfo;
    }

    public List<NewsListSearchHotWordBean> getSearchHotWordList() {
        return searchHotWordList;
    }

    public void setSearchHotWordList(List<NewsListSearchHotWordBean> searchHotWordList) {
        this.searchHotWordList = searchHotWordList;
    }

    public YuleRankBean getYuleRankingPlugin() {
        return yuleRankingPlugin;
    }

    public void setYuleRankingPlugin(YuleRankBean yuleRankingPlugin) {
        this.yuleRankingPlugin = yuleRankingPlugin;
    }

    public NewsListWeatherBean getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(NewsListWeatherBean weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    public BookInfoBean getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfoBean bookInfo) {
        this.bookInfo = bookInfo;
    }

    public ReadingCard getReadingCard() {
        return readingCard;
    }

    public void setReadingCard(ReadingCard readingCard) {
        this.readingCard = readingCard;
    }

    public QuestionCard getQuestionCard() {
        return questionCard;
    }

    public void setQuestionCard(QuestionCard questionCard) {
        this.questionCard = questionCard;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public int getUpTimes() {
        return upTimes;
    }

    public void setUpTimes(int upTimes) {
        this.upTimes = upTimes;
    }

    public int getDownTimes() {
        return downTimes;
    }

    public void setDownTimes(int downTimes) {
        this.downTimes = downTimes;
    }

    public String getPixel() {
        return pixel;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }

    public String getLaugh() {
        return laugh;
    }

    public void setLaugh(String laugh) {
        this.laugh = laugh;
    }

    public String getEnjoy() {
        return enjoy;
    }

    public void setEnjoy(String enjoy) {
        this.enjoy = enjoy;
    }

    public String getBored() {
        return bored;
    }

    public void setBored(String bored) {
        this.bored = bored;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTimeline() {
        return timeline;
    }

    public void setTimeline(int timeline) {
        this.timeline = timeline;
    }

    public MotifInfo getMotif() {
        return motif;
    }

    public void setMotif(MotifInfo motif) {
        this.motif = motif;
    }

    public String getSkipGuide() {
        return skipGuide;
    }

    public void setSkipGuide(String skipGuide) {
        this.skipGuide = skipGuide;
    }

    public int getUnfoldMode() {
        return unfoldMode;
    }

    public void setUnfoldMode(int unfoldMode) {
        this.unfoldMode = unfoldMode;
    }

    public List<SubjectItemBean> getHotMotifInfos() {
        return hotMotifInfos;
    }

    public void setHotMotifInfos(List<SubjectItemBean> hotMotifInfos) {
        this.hotMotifInfos = hotMotifInfos;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getTopicBackground() {
        return topicBackground;
    }

    public void setTopicBackground(String topicBackground) {
        this.topicBackground = topicBackground;
    }

    public int getImgLineNum() {
        return imgLineNum;
    }

    public void setImgLineNum(int imgLineNum) {
        this.imgLineNum = imgLineNum;
    }

    public String getRecomfrom() {
        return recomfrom;
    }

    public void setRecomfrom(String recomfrom) {
        this.recomfrom = recomfrom;
    }

    public List<MotifInfo> getSubscribedMotifs() {
        return subscribedMotifs;
    }

    public void setSubscribedMotifs(List<MotifInfo> subscribedMotifs) {
        this.subscribedMotifs = subscribedMotifs;
    }

    public List<MotifInfo> getRecomMotifs() {
        return recomMotifs;
    }

    public void setRecomMotifs(List<MotifInfo> recomMotifs) {
        this.recomMotifs = recomMotifs;
    }

    public List<MotifInfo> getReserveRecomMotifs() {
        return reserveRecomMotifs;
    }

    public void setReserveRecomMotifs(List<MotifInfo> reserveRecomMotifs) {
        this.reserveRecomMotifs = reserveRecomMotifs;
    }

    public CommentInfo getHotCommentInfo() {
        return hotCommentInfo;
    }

    public void setHotCommentInfo(CommentInfo hotCommentInfo) {
        this.hotCommentInfo = hotCommentInfo;
    }

    public PKInfoBean getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(PKInfoBean pkInfo) {
        this.pkInfo = pkInfo;
    }

    public List<ActionEvent> getMoreActions() {
        return moreActions;
    }

    public void setMoreActions(List<ActionEvent> moreActions) {
        this.moreActions = moreActions;
    }

    public int getShowStartIndex() {
        return showStartIndex;
    }

    public void setShowStartIndex(int showStartIndex) {
        this.showStartIndex = showStartIndex;
    }

    public List<String> getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(List<String> titleImg) {
        this.titleImg = titleImg;
    }

    public int getSwipeEnter() {
        return swipeEnter;
    }

    public void setSwipeEnter(int swipeEnter) {
        this.swipeEnter = swipeEnter;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public TriviaInfo getTriviaInfo() {
        return triviaInfo;
    }

    public void setTriviaInfo(TriviaInfo triviaInfo) {
        this.triviaInfo = triviaInfo;
    }

    public ZhiFouBannerInfo getHeadBanner() {
        return headBanner;
    }

    public void setHeadBanner(ZhiFouBannerInfo headBanner) {
        this.headBanner = headBanner;
    }

    public List<NewsHeaderFillerItemBean> getAd() {
        return ad;
    }

    public List<NewsHeaderFillerItemBean> getAds() {
        return ads;
    }

    public void setAds(List<NewsHeaderFillerItemBean> ads) {
        this.ads = ads;
    }

    public int getHasAD() {
        return hasAD;
    }

    public int getHasHead() {
        return hasHead;
    }

    public int getCityType() {
        return cityType;
    }

    public String getProgram() {
        return program;
    }

    public String getRecprog() {
        return recprog;
    }

    public String getFreshkey() {
        return freshkey;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getReqId() {
        return reqId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public PicInfo getPicInfo() {
        return picInfo;
    }

    public OpenLinkBean getOpenLink() {
        return openLink;
    }

    public List<WapPortalEntity> getWap_pluginfo() {
        return wap_pluginfo;
    }

    public List<ImgextraBean> getImgextra() {
        return imgextra;
    }

    public List<ImgextraBean> getImgnewextra() {
        return imgnewextra;
    }

    /**
     * Replaces the server value, but getShowStyle keeps returning a non-empty local style if one
     * is set. For this value to show through, first clear the override with
     * setLocalShowStyle(null) or an empty string.
     */
    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    /**
     * Skips the local override. For example, with server style "a" and local style "b",
     * getShowStyle returns "b" and this returns "a".
     */
    public String getRawShowStyle() {
        return showStyle;
    }
    
    /**
     * 本地转换出的样式优先于服务端下发的样式
     */
    public String getShowStyle() {
        // TextUtils.isEmpty treats null and "" alike. With local "" and server "x" the result is
        // "x", and with both null it is null. An empty local value therefore cannot blank out the
        // server style.
        return TextUtils.isEmpty(localShowStyle) ? showStyle : localShowStyle;
    }
    
    /**
     * The override lives in a transient field, so it is lost whenever the item is rebuilt. Passing
     * null or "" makes getShowStyle fall back to the server value again.
     */
    public void setLocalShowStyle(String localShowStyle) {
        this.localShowStyle = localShowStyle;
    }
    
    /**
     * Declaring these after the accessors has no effect in Java. Each starts as null or false on a
     * newly built item, so view state such as clicked or expanded is lost on rebuild and must be
     * set again.
     */
    private transient String localShowStyle;
    private transient boolean clicked;
    private transient boolean expanded;
    /**
     * diffYear, oneDayFirst, oneDayLastest and todayLastest are never derived here from ptime or
     * any other field. They hold whatever the last setter call stored, and read false until then.
     */
    private transient boolean diffYear;
    private transient boolean oneDayFirst;
    private transient boolean oneDayLastest;
    private transient boolean todayLastest;
    private transient boolean hideMotifGroupInfo;
    /**
     * A stored flag only. It does not change what getShowStyle returns; only localShowStyle does
     * that.
     */
    private transient boolean milkHolderConvertToShowStyle;
    
    public boolean isClicked() {
        return clicked;
    }
    
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
    
    /**
     * A boolean accessor with a get prefix, so callers use getExpanded rather than isExpanded.
     */
    public boolean getExpanded() {
        return expanded;
    }
    
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
    
    public boolean isDiffYear() {
        return diffYear;
    }
    
    public void setDiffYear(boolean diffYear) {
        this.diffYear = diffYear;
    }
    
    public boolean isOneDayFirst() {
        return oneDayFirst;
    }
    
    public void setOneDayFirst(boolean oneDayFirst) {
        this.oneDayFirst = oneDayFirst;
    }
    
    public boolean isOneDayLastest() {
        return oneDayLastest;
    }
    
    public void setOneDayLastest(boolean oneDayLastest) {
        this.oneDayLastest = oneDayLastest;
    }
    
    public boolean isTodayLastest() {
        return todayLastest;
    }
    
    public void setTodayLastest(boolean todayLastest) {
        this.todayLastest = todayLastest;
    }
    
    public boolean isHideMotifGroupInfo() {
        return hideMotifGroupInfo;
    }
    
    public void setHideMotifGroupInfo(boolean hideMotifGroupInfo) {
        this.hideMotifGroupInfo = hideMotifGroupInfo;
    }
    
    public boolean isMilkHolderConvertToShowStyle() {
        return milkHolderConvertToShowStyle;
    }
    
    public void setMilkHolderConvertToShowStyle(boolean milkHolderConvertToShowStyle) {
        this.milkHolderConvertToShowStyle = milkHolderConvertToShowStyle;
    }

    /**
     * Can be shown as a list item in its own right, and reports its recently-viewed type through a
     * constant.
     */
    public static class ReadAgent implements IGsonBean, IPatchBean, IListBean, RecentlyViewedProvider {
        private String userId;
        private String nick;
        private String head;
        private String readerCert;
        private String passport;
        private int userType;
        private int favNum;
        /**
         * Getter-only int that reads 0 when never assigned. MotifInfo has a field with the same
         * name and behavior.
         */
        private int slot;
        private String gFrom;
        private BeanProfile.DyUserInfo dyUserInfo;
        private List<BeanProfile.AuthBean> incentiveInfoList;
        private List<UserLabelBean> userLabelList;
        /**
         * Getter-only. MotifInfo.contentList uses the same element type, SimpleContentBean.
         */
        private List<SimpleContentBean> simpleContents;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getReaderCert() {
            return readerCert;
        }

        public void setReaderCert(String readerCert) {
            this.readerCert = readerCert;
        }

        public String getPassport() {
            return passport;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getFavNum() {
            return favNum;
        }

        public void setFavNum(int favNum) {
            this.favNum = favNum;
        }

        public int getSlot() {
            return slot;
        }

        public String getGFrom() {
            return gFrom;
        }

        public void setGFrom(String gFrom) {
            this.gFrom = gFrom;
        }

        public BeanProfile.DyUserInfo getDyUserInfo() {
            return dyUserInfo;
        }

        public void setDyUserInfo(BeanProfile.DyUserInfo dyUserInfo) {
            this.dyUserInfo = dyUserInfo;
        }

        public List<BeanProfile.AuthBean> getIncentiveInfoList() {
            return incentiveInfoList;
        }

        public void setIncentiveInfoList(List<BeanProfile.AuthBean> incentiveInfoList) {
            this.incentiveInfoList = incentiveInfoList;
        }

        public List<UserLabelBean> getUserLabelList() {
            return userLabelList;
        }

        public void setUserLabelList(List<UserLabelBean> userLabelList) {
            this.userLabelList = userLabelList;
        }

        public List<SimpleContentBean> getSimpleContents() {
            return simpleContents;
        }

        @Override
        public int getRecentlyViewedType() {
            // Constant, whatever the fields hold. Within this class ReadAgent reports 0 and
            // MotifInfo reports 1, which lets a RecentlyViewedProvider consumer tell them apart.
            return 0;
        }

    }

    /**
     * Like ReadAgent, it serves both as a list item and as a recently-viewed provider. Unlike
     * ReadAgent, it does not implement IGsonBean or IPatchBean.
     */
    public static class MotifInfo implements IListBean, RecentlyViewedProvider {
        private String id;
        private String name;
        private String icon;
        private String introduction;
        private int favNum;
        /**
         * joinCount, userJoin and slot have getters only and read 0 when never assigned.
         */
        private int joinCount;
        private int userJoin;
        private int slot;
        private String firstCustomText;
        /**
         * firstCustomText and rotationText are stored separately. Nothing here merges them or
         * checks one against the other.
         */
        private List<String> rotationText;
        private List<SimpleContentBean> contentList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getFavNum() {
            return favNum;
        }

        public void setFavNum(int favNum) {
            this.favNum = favNum;
        }

        public int getJoinCount() {
            return joinCount;
        }

        public int getUserJoin() {
            return userJoin;
        }

        public int getSlot() {
            return slot;
        }

        public String getFirstCustomText() {
            return firstCustomText;
        }

        public List<String> getRotationText() {
            return rotationText;
        }

        public List<SimpleContentBean> getContentList() {
            return contentList;
        }

        @Override
        public int getRecentlyViewedType() {
            // Constant 1, as opposed to the 0 from ReadAgent, no matter what the motif's fields
            // contain.
            return 1;
        }

    }

    /**
     * The entrance interface is backed by the same title and url fields as the ordinary getters.
     * setTitle and setUrl therefore also change what getEntranceTitle and getEntranceUrl report.
     */
    public static class WapPortalEntity implements IGsonBean, IPatchBean, com.netease.newsreader.support.IdInterface.IEntranceBean {
        private String title;
        private String subtitle;
        private String url;
        private String imgsrc;
        /**
         * Getter-only, alongside imgsrc, which also has no setter.
         */
        private String animation_icon;

        /**
         * Returns the same field as getTitle, so the two always agree.
         */
        @Override
        public String getEntranceTitle() {
            return title;
        }

        @Override
        public String getEntranceUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgsrc() {
            return imgsrc;
        }

        public String getAnimation_icon() {
            return animation_icon;
        }

        /**
         * Transient, so it reads 0 until setImgResId is called and returns to 0 whenever the
         * object is rebuilt.
         */
        private transient int imgResId;
        
        public int getImgResId() {
            return imgResId;
        }
        
        public void setImgResId(int imgResId) {
            this.imgResId = imgResId;
        }
    }

    /**
     * voteid, sumnum and voteitem have setters, while question and the times are read-only. No
     * code here recomputes sumnum from the num values in voteitem, so a caller that changes one
     * must keep the other in step.
     */
    public static class PKInfoBean implements IGsonBean, IPatchBean {
        private String voteid;
        private String question;
        /**
         * beginTime and endTime are raw strings. Nothing here parses them or checks that one comes
         * before the other.
         */
        private String beginTime;
        private String endTime;
        private int sumnum;
        private List<VoteItemBean> voteitem;
        /**
         * Page with all the votes of this PK.
         */
        private String moreVotesUrl;

        public String getMoreVotesUrl() {
            return moreVotesUrl;
        }

        public String getVoteid() {
            return voteid;
        }

        public void setVoteid(String voteid) {
            this.voteid = voteid;
        }

        public String getQuestion() {
            return question;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getSumnum() {
            return sumnum;
        }

        public void setSumnum(int sumnum) {
            this.sumnum = sumnum;
        }

        public List<VoteItemBean> getVoteitem() {
            return voteitem;
        }

        public void setVoteitem(List<VoteItemBean> voteitem) {
            this.voteitem = voteitem;
        }

    }

    /**
     * num and id can be updated locally, but name and voteDesc keep the values the item was built
     * with.
     */
    public static class VoteItemBean implements IGsonBean, IPatchBean {
        private String id;
        private String name;
        private int num;
        private String voteDesc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getVoteDesc() {
            return voteDesc;
        }

    }

    /**
     * Holds several optional payloads side by side: a read agent, video info, packet info and a
     * nested news item. Nothing here chooses among them, so callers check which ones are non-null.
     */
    public static class RecommendInfo implements IGsonBean, IPatchBean {
        private String docid;
        private String title;
        private String imgsrc;
        private String ptime;
        private String lmodify;
        private String skipID;
        private String skipType;
        /**
         * Plain int counts that read 0 when absent. reyibangInfo, by contrast, is kept as a
         * string.
         */
        private int praiseCount;
        private int commentCount;
        private String reyibangInfo;
        private ReadAgent readAgent;
        private BaseVideoBean videoInfo;
        private MotifGroupBean packetInfo;
        /**
         * The only settable field in this class. Because it is a NewsItemBean, which can itself
         * hold a RecommendInfo, the types allow nesting with no fixed depth.
         */
        private NewsItemBean newsItem;

        public String getDocid() {
            return docid;
        }

        public String getTitle() {
            return title;
        }

        public String getImgsrc() {
            return imgsrc;
        }

        public String getPtime() {
            return ptime;
        }

        public String getLmodify() {
            return lmodify;
        }

        public String getSkipID() {
            return skipID;
        }

        public String getSkipType() {
            return skipType;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public String getReyibangInfo() {
            return reyibangInfo;
        }

        public ReadAgent getReadAgent() {
            return readAgent;
        }

        public BaseVideoBean getVideoInfo() {
            return videoInfo;
        }

        public MotifGroupBean getPacketInfo() {
            return packetInfo;
        }

        public NewsItemBean getNewsItem() {
            return newsItem;
        }

        public void setNewsItem(NewsItemBean newsItem) {
            this.newsItem = newsItem;
        }

    }

    /**
     * width and height read 0 when absent. A ratio such as width/height, for example 0/0 or 640/0,
     * must be guarded against a zero height before dividing.
     */
    public static class ImagesBean implements IGsonBean, IPatchBean {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

    }

    /**
     * Read-only once built: eventId, eventDesc and icon have getters only.
     */
    public static class ActionEvent implements IGsonBean, IPatchBean {
        private String eventId;
        private String eventDesc;
        private String icon;

        public String getEventId() {
            return eventId;
        }

        public String getEventDesc() {
            return eventDesc;
        }

        public String getIcon() {
            return icon;
        }

    }

    /**
     * Read-only summary of a linked document. ptime is a raw string, as in the outer item.
     */
    public static class DocsBean implements IGsonBean, IPatchBean {
        private String docid;
        private String title;
        private String ptime;

        public String getDocid() {
            return docid;
        }

        public String getTitle() {
            return title;
        }

        public String getPtime() {
            return ptime;
        }

    }

    /**
     * Returns the int and the four image URLs as stored. Choosing between big and small, or day
     * and night, is left to callers.
     */
    public static class ZhiFouBannerInfo implements IGsonBean, IPatchBean {
        private int showBigOrSmall;
        private String bigDayImg;
        private String bigNightImg;
        private String smallDayImg;
        private String smallNightImg;

        public int getShowBigOrSmall() {
            return showBigOrSmall;
        }

        public String getBigDayImg() {
            return bigDayImg;
        }

        public String getBigNightImg() {
            return bigNightImg;
        }

        public String getSmallDayImg() {
            return smallDayImg;
        }

        public String getSmallNightImg() {
            return smallNightImg;
        }

    }

    /**
     * Start and end times are unparsed strings. user_count is a long, unlike the int counters
     * elsewhere in this class.
     */
    public static class LiveInfoBean implements IGsonBean, IPatchBean {
        private String start_time;
        private String end_time;
        private long user_count;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public long getUser_count() {
            return user_count;
        }

        public void setUser_count(long user_count) {
            this.user_count = user_count;
        }

    }

    /**
     * The only nested type with an explicit constructor, so it has no no-arg constructor. Its two
     * fields can only be set through that constructor.
     */
    public static class SearchBean implements IGsonBean, IPatchBean {
        private NewsListSearchEntranceBean searchEntrance;
        private List<NewsListSearchHotWordBean> searchHotWords;

        public NewsListSearchEntranceBean getSearchEntrance() {
            return searchEntrance;
        }

        public List<NewsListSearchHotWordBean> getSearchHotWords() {
            return searchHotWords;
        }

        /**
         * Stores the references as given, with no null check or copy. Built from an item's search
         * entrance and hot-word list, it shares the same list object, so later edits to that list
         * show through both.
         */
        public SearchBean(NewsListSearchEntranceBean searchEntrance, List<NewsListSearchHotWordBean> searchHotWords) {
            this.searchEntrance = searchEntrance;
            this.searchHotWords = searchHotWords;
        }
    }

    /**
     * joinCountInfo is held as text, not a number. answerInfo may be null when absent, so it needs
     * a check before its getters are used.
     */
    public static class QuestionCard implements IGsonBean, IPatchBean {
        private String questionId;
        private String name;
        private String joinCountInfo;
        private AnswerInfo answerInfo;

        public String getQuestionId() {
            return questionId;
        }

        public String getName() {
            return name;
        }

        public String getJoinCountInfo() {
            return joinCountInfo;
        }

        public AnswerInfo getAnswerInfo() {
            return answerInfo;
        }

    }

    public static class AnswerInfo implements IGsonBean, IPatchBean {
        private String docid;
        private String title;
        private String imgsrc;
        private String userNick;
        /**
         * Reads false when absent, the same as an explicit false.
         */
        private boolean showVideoIcon;

        public String getDocid() {
            return docid;
        }

        public String getTitle() {
            return title;
        }

        public String getImgsrc() {
            return imgsrc;
        }

        public String getUserNick() {
            return userNick;
        }

        public boolean isShowVideoIcon() {
            return showVideoIcon;
        }

    }

    /**
     * Read-only comment summary. NewsItemBean uses this type for hotCommentInfo but
     * CommentSingleBean for commentInfo, so the two comment fields are not interchangeable.
     */
    public static class CommentInfo implements IGsonBean, IPatchBean {
        private String commentId;
        private String docid;
        private String content;

        public String getCommentId() {
            return commentId;
        }

        public String getDocid() {
            return docid;
        }

        public String getContent() {
            return content;
        }

    }

    /**
     * Has no fields, so an instance carries nothing but the fact that it is present.
     */
    public static class ActivityInfoBean implements IGsonBean, IPatchBean {

    }

    /**
     * Read-only pair of strings. Nothing here requires the icon when the text is present, or the
     * other way round.
     */
    public static class TriviaInfo implements IGsonBean, IPatchBean {
        private String triviaVerifyText;
        private String triviaVerifyIcon;

        public String getTriviaVerifyText() {
            return triviaVerifyText;
        }

        public String getTriviaVerifyIcon() {
            return triviaVerifyIcon;
        }

    }

    /**
     * Keeps separate day and night logo URLs. Choosing which to show is left to callers, as is
     * handling a null topic list.
     */
    public static class ReadingCard implements IGsonBean, IPatchBean {
        private String desc;
        private String logoSrcDay;
        private String logoSrcNight;
        private List<ReadingCardTopic> readingCardTopics;

        public String getDesc() {
            return desc;
        }

        public String getLogoSrcDay() {
            return logoSrcDay;
        }

        public String getLogoSrcNight() {
            return logoSrcNight;
        }

        public List<ReadingCardTopic> getReadingCardTopics() {
            return readingCardTopics;
        }

    }

    /**
     * Implements ChipContent.TopicItem, so topics can be passed to code that works with that
     * interface. articleTitles may be null when absent.
     */
    public static class ReadingCardTopic implements ChipContent.TopicItem, IGsonBean, IPatchBean {
        private String url;
        private String topicName;
        private List<String> articleTitles;

        public String getUrl() {
            return url;
        }

        public String getTopicName() {
            return topicName;
        }

        public List<String> getArticleTitles() {
            return articleTitles;
        }

    }

    /**
     * Element type shared by both the imgextra and imgnewextra lists of NewsItemBean.
     */
    public static class ImgextraBean implements IGsonBean, IPatchBean {
        private String imgsrc;

        public String getImgsrc() {
            return imgsrc;
        }

    }

    /**
     * Every field is a string, including clickCount, so any numeric use needs parsing.
     */
    public static class BookInfoBean implements IGsonBean, IPatchBean {
        private String title;
        private String author;
        private String category;
        private String clickCount;
        private String content;
        private String contentUrl;
        private String cover;
        private String recentUrlPattern;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getCategory() {
            return category;
        }

        public String getClickCount() {
            return clickCount;
        }

        public String getContent() {
            return content;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getCover() {
            return cover;
        }

        public String getRecentUrlPattern() {
            return recentUrlPattern;
        }

    }

    /**
     * scheme and url are stored separately and are not combined or checked here.
     */
    public static class OpenLinkBean implements IGsonBean, IPatchBean {
        private String scheme;
        private String url;

        public String getScheme() {
            return scheme;
        }

        public String getUrl() {
            return url;
        }

    }

    /**
     * Holds a single image URL string, which is null when absent.
     */
    public static class PicInfo implements IGsonBean, IPatchBean {
        private String firstImage;

        public String getFirstImage() {
            return firstImage;
        }

    }
}
