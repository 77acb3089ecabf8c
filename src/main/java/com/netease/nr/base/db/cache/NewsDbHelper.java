/*
 * Converts news list items between NewsItemBean objects and NewsListTable rows in the greenDAO
 * store reached through CommonManager, keyed mainly by column id and docid. Reads query rows and
 * rebuild each one with toNewsItem. Writes go through saveNews or saveNewsWithOptions: they copy
 * the list and, on a background task, optionally clear the column or shift existing FlowModeOrder
 * values, then convert each bean with toDbEntity and insert the batch. The interest values "S" and
 * "XS" and the ListModeOrder/FlowModeOrder pair are row state that hideNewsInColumn, addToCount
 * and cleanupNews rewrite. toNewsItem and toDbEntity must stay mirrored, because many bean kinds
 * share the single ExtraContent column and are told apart on reading only by their runtime type.
 */
package com.netease.nr.base.db.cache;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.db.DbManager;
import com.netease.newsreader.common.db.converter.ClassConverter;
import com.netease.newsreader.common.db.converter.ObjectConverter;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.NewsDao;
import com.netease.newsreader.common.db.greendao.table.NewsListTable;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.bean.NewsListWeatherBean;
import com.netease.newsreader.newarch.bean.YuleRankBean;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.list.segment.SegmentVoteHelper;
import com.netease.newsreader.newarch.news.list.segment.bean.SegmentExtraData;
import com.netease.nr.base.db.converter.ActionEventListConverter;
import com.netease.nr.base.db.converter.ImagesListConverter;
import com.netease.nr.base.db.converter.MotifInfoConverter;
import com.netease.nr.base.db.converter.MotifInfoListConverter;
import com.netease.nr.base.db.converter.SubjectItemListConverter;
import com.netease.nr.base.db.tableManager.BeanVideoInfo;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.header.SportsMatchInfoBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 新闻列表的数据库管理
 */
public class NewsDbHelper {

    /**
     * Returns null for an empty column id but an empty list when no rows match. Rows are queried
     * by FlowModeOrder with the ordering flag false, and each is rebuilt by toNewsItem; rows that
     * convert to null are skipped.
     */
    public static List<NewsItemBean> loadNewsItems(String columnId) {
        if (TextUtils.isEmpty(columnId)) return null;
        List<NewsItemBean> result = new ArrayList<NewsItemBean>();

        WhereCondition where1 = NewsDao.Properties.ColumnId.eq(columnId);
        DbManager dbManager = CommonManager.getInstance().getGreenDaoManager();
        List<NewsListTable> tables = dbManager.query(NewsListTable.class, false, NewsDao.Properties.FlowModeOrder, -1, where1);
        if (UriFactory.isNotEmpty(tables)) {
            for (int i = 0, size = tables.size(); i < size; i++) {
                NewsItemBean bean = toNewsItem(tables.get(i));
                if (bean == null) continue;
                result.add(bean);
            }
        }
        return result;
    }


    /**
     * Deletes only rows that match both the column and the docid, so the same docid cached under
     * another column is kept. An empty value for either key makes the call a no-op.
     */
    public static void deleteByKeys(String columnId, String docidValue) {
        if (TextUtils.isEmpty(columnId) || TextUtils.isEmpty(docidValue)) {
            return;
        }
        WhereCondition where1 = NewsDao.Properties.ColumnId.eq(columnId);
        WhereCondition where2 = NewsDao.Properties.Docid.eq(docidValue);
        CommonManager.getInstance().getGreenDaoManager().delete(NewsListTable.class, NewsListTable.NewsListTableUri.uri, where1, where2);
    }

    /**
     * Removes every cached row of one column. saveNewsAsync calls this before inserting when
     * deleteColumn is true.
     */
    public static void deleteNewsByColumn(String columnId) {
        if (TextUtils.isEmpty(columnId)) return;
        WhereCondition where1 = NewsDao.Properties.ColumnId.eq(columnId);
        CommonManager.getInstance().getGreenDaoManager().delete(NewsListTable.class, NewsListTable.NewsListTableUri.uri, where1);
    }

    /**
     * Normalizes the whole table in two steps. It first drops every row whose ListModeOrder is
     * negative. It then reloads the remaining rows, copies ListModeOrder into FlowModeOrder, turns
     * "XS" interest back into "S" and writes all rows back in one update.
     */
    public static void cleanupNews() {
        CommonManager.getInstance()
                .getGreenDaoManager()
                .delete(NewsListTable.class, null, NewsDao.Properties.ListModeOrder.lt(0));

        // The reload runs after the delete, so the update cannot write back rows that were just
        // removed.
        List<NewsListTable> news = CommonManager.getInstance().getGreenDaoManager().queryAll(NewsListTable.class);
        if (UriFactory.isNotEmpty(news)) {
            for (int i = 0, size = news.size(); i < size; i++) {
                NewsListTable news1 = news.get(i);
                if (news1 == null) continue;
                // Example: a row with ListModeOrder 4 and FlowModeOrder 9 leaves with both values
                // at 4.
                news1.setFlowModeOrder(news1.getListModeOrder());
                if ("XS".equals(news1.getInterest())) {
                    news1.setInterest("S");
                }
            }
            CommonManager.getInstance().getGreenDaoManager().update(news, NewsListTable.NewsListTableUri.uri);
        }
    }

    /**
     * Retags a column's "S" rows as "XS"; rows with any other interest are left unchanged.
     * cleanupNews reverses this for all columns.
     */
    public static void hideNewsInColumn(String columnId) {
        if (TextUtils.isEmpty(columnId)) return;
        WhereCondition where1 = NewsDao.Properties.ColumnId.eq(columnId);
        WhereCondition where2 = NewsDao.Properties.Interest.eq("S");
        DbManager dbManager = CommonManager.getInstance().getGreenDaoManager();
        List<NewsListTable> tables = dbManager.query(NewsListTable.class, where1, where2);
        if (UriFactory.isNotEmpty(tables)) {
            for (int i = 0, size = tables.size(); i < size; i++) {
                NewsListTable news = tables.get(i);
                if (news == null) continue;
                news.setInterest("XS");
            }
            CommonManager.getInstance().getGreenDaoManager().update(tables, NewsListTable.NewsListTableUri.uri);
        }
    }

    /**
     * Adds count to the FlowModeOrder of every row in the column and saves them in one update.
     * Example: stored orders 0, 1, 2 with count 3 become 3, 4, 5. A negative count shifts the rows
     * down instead.
     */
    public static void addToCount(String columnId, int count) {
        if (TextUtils.isEmpty(columnId)) return;
        WhereCondition where1 = NewsDao.Properties.ColumnId.eq(columnId);
        DbManager dbManager = CommonManager.getInstance().getGreenDaoManager();
        List<NewsListTable> tables = dbManager.query(NewsListTable.class, where1);
        if (UriFactory.isNotEmpty(tables)) {
            for (int i = 0, size = tables.size(); i < size; i++) {
                NewsListTable table = tables.get(i);
                if (table == null) continue;
                table.setFlowModeOrder(table.getFlowModeOrder() + count);
            }
            CommonManager.getInstance().getGreenDaoManager().update(tables, NewsListTable.NewsListTableUri.uri);
        }
    }

    /**
     * Returns the FlowModeOrder of the first row the query yields; the ordering flag is true here,
     * while loadNewsItems passes false. It returns 0 for an empty id, for no rows and for a null
     * first row, so a caller cannot tell an empty column from one whose first order is 0.
     */
    public static int getFirstCount(String columnId) {
        if (TextUtils.isEmpty(columnId)) return 0;
        WhereCondition where1 = NewsDao.Properties.ColumnId.eq(columnId);
        List<NewsListTable> tables = CommonManager.getInstance().getGreenDaoManager().query(NewsListTable.class, true, NewsDao.Properties.FlowModeOrder, -1, where1);
        if (UriFactory.isNotEmpty(tables)) {
            NewsListTable table = tables.get(0);
            if (table == null) return 0;
            return table.getFlowModeOrder();
        } else return 0;
    }

    /**
     * Plain save with no shift of existing rows; it delegates with addToCount set to false.
     */
    public static void saveNews(final String columnId, List<NewsItemBean> newsItemBeans, boolean deleteColumn) {
        saveNewsWithOptions(columnId, newsItemBeans, deleteColumn, false);
    }

    /**
     * Both save entry points end in saveNewsAsync, so this returns before anything is written. A
     * read made right after may not see the new rows yet.
     */
    public static void saveNewsWithOptions(final String columnId, List<NewsItemBean> newsItemBeans, boolean deleteColumn, boolean addToCount) {
        saveNewsAsync(columnId, newsItemBeans, deleteColumn, addToCount);
    }

    private static void saveNewsAsync(final String columnId, List<NewsItemBean> newsItemBeans, final boolean deleteColumn, final boolean addToCount) {
        // A null or empty list, or an empty column id, returns before any task is created.
        if (TextUtils.isEmpty(columnId) || newsItemBeans == null || newsItemBeans.isEmpty()) return;
        // Snapshotting the list lets the caller keep changing its own list while the task runs.
        // The beans inside are shared references, not copies.
        final List<NewsItemBean> copy = new LinkedList<NewsItemBean>(newsItemBeans);
        CoreContext.getTaskManager().newTask(new Runnable() {
            @Override
            public void run() {
                // deleteColumn takes precedence over addToCount: when both are true, the column is
                // cleared and no shift happens. Example: addToCount with five beans first shifts
                // the existing rows by 5, then inserts the five.
                if (deleteColumn) {
                    deleteNewsByColumn(columnId);
                } else if (addToCount) {
                    addToCount(columnId, copy.size());
                }
                // The insert runs on the same task after the delete or shift, so these steps
                // happen in order for one call. Separate calls get separate tasks.
                saveNewsList(columnId, copy);
            }
        }).start();
    }


    private static void saveNewsList(String columnId, List<NewsItemBean> newsItemBeans) {
        // Each bean is converted with toDbEntity, null results are dropped, and the whole batch
        // goes to a single insert call.
        if (TextUtils.isEmpty(columnId) || newsItemBeans == null || newsItemBeans.isEmpty()) return;
        List<NewsListTable> news = new ArrayList<NewsListTable>();
        for (int i = 0, size = newsItemBeans.size(); i < size; i++) {
            NewsItemBean bean = newsItemBeans.get(i);
            NewsListTable table = toDbEntity(bean);
            if (table == null) continue;
            news.add(table);
        }
        CommonManager.getInstance().getGreenDaoManager().insert(news, NewsListTable.NewsListTableUri.uri);
    }

    /**
     * Finds the row in the column whose Docid equals the boardid argument and decodes its
     * SegmentExtraData with a ClassConverter. Only the first match is read. Returns null when
     * either key is empty, nothing matches, or the first row is null.
     */
    public static SegmentExtraData loadSegmentExtra(String columnId, String boardid) {
        if (TextUtils.isEmpty(columnId) || TextUtils.isEmpty(boardid)) return null;
        WhereCondition where1 = NewsDao.Properties.ColumnId.eq(columnId);
        WhereCondition where2 = NewsDao.Properties.Docid.eq(boardid);
        DbManager dbManager = CommonManager.getInstance().getGreenDaoManager();
        List<NewsListTable> tables = dbManager.query(NewsListTable.class, where1, where2);
        if (UriFactory.isNotEmpty(tables)) {
            NewsListTable news = tables.get(0);
            return news == null ? null : news.getSegmentExtraData(new ClassConverter<SegmentExtraData>(SegmentExtraData.class));
        }
        return null;
    }

    /**
     * Writes the same data into every matching row, not only the first, then saves them. Null data
     * or an empty key makes it a no-op, and no row is created when nothing matches.
     */
    public static void saveSegmentExtra(SegmentExtraData data, String columnId, String boardid) {
        if (TextUtils.isEmpty(columnId) || TextUtils.isEmpty(boardid) || data == null) return;
        WhereCondition where1 = NewsDao.Properties.ColumnId.eq(columnId);
        WhereCondition where2 = NewsDao.Properties.Docid.eq(boardid);
        DbManager dbManager = CommonManager.getInstance().getGreenDaoManager();
        List<NewsListTable> tables = dbManager.query(NewsListTable.class, where1, where2);
        if (UriFactory.isNotEmpty(tables)) {
            for (int i = 0, size = tables.size(); i < size; i++) {
                NewsListTable news = tables.get(i);
                if (news == null) continue;
                news.setSegmentExtraData(data, new ClassConverter<SegmentExtraData>(SegmentExtraData.class));
            }
            CommonManager.getInstance().getGreenDaoManager().update(tables, NewsListTable.NewsListTableUri.uri);
        }
    }

    /**
     * Drops rows whose LoadMore is "1", then runs cleanupNews, then syncs column info. cleanupNews
     * must come after the delete so that its reload sees the reduced table.
     */
    public static void clearAll() {
        WhereCondition where1 = NewsDao.Properties.LoadMore.eq("1");
        CommonManager.getInstance().getGreenDaoManager().delete(NewsListTable.class, null, where1);
        cleanupNews();//做一些数据的处理
        NewsColumnModel.syncColumnInfo();
    }


    /**
     * Searches by docid across all columns, since there is no column filter, and returns the first
     * match's imgsrc. An empty id, no match or a null first row all give "".
     */
    public static String getImgsrcByKey(String docid) {
        if (TextUtils.isEmpty(docid)) return "";
        String result = "";
        WhereCondition where1 = NewsDao.Properties.Docid.eq(docid);
        DbManager dbManager = CommonManager.getInstance().getGreenDaoManager();
        List<NewsListTable> news = dbManager.query(NewsListTable.class, where1);
        if (UriFactory.isNotEmpty(news)) {
            NewsListTable table = news.get(0);
            result = table == null ? "" : table.getImgsrc();
        }
        return result;
    }

    /**
     * Rebuilds a bean from one row. Plain columns are copied field by field. Serialized columns
     * are decoded with the same converter types that toDbEntity uses to encode them.
     */
    private static NewsItemBean toNewsItem(NewsListTable table) {
        if (table == null) return null;
        table.getSkipType();

        NewsItemBean news = new NewsItemBean();
        news.setColumnId(table.getColumnId());
        news.setDocid(table.getDocid());
        news.setTitle(table.getTitle());
        news.setSubtitle(table.getSubtitle());
        news.setDigest(table.getDigest());
        news.setDisplay(table.getDisplay());
        news.setExtraLinkUrl(table.getExtraLinkUrl());
        news.setImgsrc(table.getImgsrc());
        // Narrows the stored long reply count to an int.
        news.setReplyCount((int) table.getReplyCount());
        news.setTAGS(table.getTags());
        news.setSkipID(table.getSkipId());
        news.setSkipType(table.getSkipType());
        news.setSpeciallogo(table.getSpeciallogo());
        news.setSpecialadlogo(table.getSpecialadlogo());
        news.setSpecialtip(table.getSpecialtip());
        news.setInterest(table.getInterest());
        news.setImgType(table.getImgType());
        news.setSource(table.getSource());
        news.setRecSource(table.getRecSource());
        news.setRecTime(table.getRecTime());
        news.setRecType(table.getRecType());
        news.setRecReason(table.getRecReason());
        news.setPtime(table.getPtime());
        news.setLmodify(table.getLmodify());
        news.setTimeConsuming(table.getTimeConsuming());
        news.setReplyid(table.getReplyId());
        news.setBoardid(table.getBoardId());
        news.setSegmentExtraData(table.getSegmentExtraData(new ClassConverter<SegmentExtraData>(SegmentExtraData.class)));
        // Runs after setSegmentExtraData, so the helper receives a bean that already holds the
        // decoded extra data.
        SegmentVoteHelper.copyFromExtraData(news);
        news.setLoadMore(table.getLoadMore());
        news.setImgsetUrls(table.getImgsetUrls());
        news.setExtra(table.getExtra());
        news.setListModeOrder(table.getListModeOrder());
        news.setFlowModeOrder(table.getFlowModeOrder());
        news.setRefreshId(table.getRefreshId());
        // toDbEntity stores MatchHeader as a JSON string via GsonUtils.toJson; it is parsed back
        // here into a SportsMatchInfoBean.
        news.setMatchHeaderBean(GsonUtils.fromJson2(table.getMatchHeader(), SportsMatchInfoBean.class));
        news.setImgsum(table.getImgsum());
        news.setStyle(table.getStyle());
        news.setShowStyle(table.getShowStyle());

        // The cast matches toDbEntity, which writes only a BaseVideoBean into this column.
        news.setVideoinfo((BaseVideoBean) table.getVideoInfo(new ObjectConverter()));

        // A LiveInfoBean is attached to every rebuilt item, live or not. Its user count comes from
        // the ReplyCount column, which toDbEntity fills with the live user count whenever the bean
        // had live info.
        NewsItemBean.LiveInfoBean liveInfo = new NewsItemBean.LiveInfoBean();
        liveInfo.setStart_time(table.getLiveStartTime());
        liveInfo.setEnd_time(table.getLiveEndTime());
        liveInfo.setUser_count(table.getReplyCount());
        news.setLive_info(liveInfo);
        news.setUnlikeReason(table.getUnlikeReason());
        // RecommendInfo has its own column. Any other decoded type, or null, leaves the field
        // unset.
        Object extra1 = table.getRecommendInfo(new ObjectConverter());
        if (extra1 instanceof NewsItemBean.RecommendInfo) {
            news.setRecommendInfo((NewsItemBean.RecommendInfo) extra1);
        }
        // ExtraContent holds a single object, and its runtime type picks the one bean field it
        // fills below. Because the tests are independent ifs, a value that matches none of them is
        // simply ignored.
        Object extra2 = new ObjectConverter().convertToEntityProperty(table.getExtraContent());
        if (extra2 instanceof CommentSingleBean) {
            news.setCommentInfo((CommentSingleBean) extra2);
        }
        if (extra2 instanceof NewsItemBean.ActivityInfoBean) {
            news.setActivityInfo((NewsItemBean.ActivityInfoBean) extra2);
        }
        if (extra2 instanceof NewsItemBean.DocsBean[]) {
            // toDbEntity stores lists as typed arrays; they are wrapped back into mutable
            // ArrayLists here.
            news.setDocs(new ArrayList<>(Arrays.asList((NewsItemBean.DocsBean[]) extra2)));
        }
        if (extra2 instanceof AdItemBean) {
            news.setSoftTextAdItemBean((AdItemBean) extra2);
        }
        // Example: a BeanVideoInfo of type "albums" fills videoAlbums, and one of type
        // "short_video" fills shortVideos. Any other type sets nothing.
        if (extra2 instanceof BeanVideoInfo) {
            BeanVideoInfo videoInfo = (BeanVideoInfo) extra2;
            if ("albums".equals(videoInfo.getType())) {
                news.setVideoAlbums(videoInfo.getVideoList());
            } else if ("short_video".equals(videoInfo.getType())) {
                news.setShortVideos(videoInfo.getVideoList());
            }
        }

        if (extra2 instanceof NewsItemBean.ReadAgent[]) {
            news.setRecomReadAgents(new ArrayList<>(Arrays.asList((NewsItemBean.ReadAgent[]) extra2)));
        }

        // A NewsItemBean array can hold either of two lists, so the show style decides. A DAOLIU
        // header type means column link articles; anything else means specialextra. This matches
        // the write side.
        if (extra2 instanceof NewsItemBean[]) {
            if (ShowStyleUtils.HeaderType.DAOLIU == ShowStyleUtils.parseHeaderType(news.getRawShowStyle())) {
                news.setColumnLinkArticles(new ArrayList<>(Arrays.asList((NewsItemBean[]) extra2)));
            } else {
                news.setSpecialextra(new ArrayList<>(Arrays.asList((NewsItemBean[]) extra2)));
            }
        }

        // Splits a SearchBean back into the entrance info and hot word list that toDbEntity packed
        // together for skipType "hotword".
        if (extra2 instanceof NewsItemBean.SearchBean) {
            NewsItemBean.SearchBean searchBean = (NewsItemBean.SearchBean) extra2;
            news.setSearchEntranceInfo(searchBean.getSearchEntrance());
            news.setSearchHotWordList(searchBean.getSearchHotWords());
        }

        if (extra2 instanceof YuleRankBean) {
            news.setYuleRankingPlugin((YuleRankBean) extra2);
        }

        if (extra2 instanceof NewsListWeatherBean) {
            news.setWeatherInfo((NewsListWeatherBean) extra2);
        }

        if (extra2 instanceof NewsItemBean.BookInfoBean) {
            news.setBookInfo((NewsItemBean.BookInfoBean) extra2);
        }

        if (extra2 instanceof NewsItemBean.ReadingCard) {
            news.setReadingCard((NewsItemBean.ReadingCard) extra2);
        }

        if (extra2 instanceof NewsItemBean.QuestionCard) {
            news.setQuestionCard((NewsItemBean.QuestionCard) extra2);
        }

        news.setShowNum(table.getShowNum());
        news.setShowType(table.getShowType());
        // Images, motif and list-valued columns are decoded with the converter classes that
        // toDbEntity uses for the same columns.
        news.setImages(table.getImages(new ImagesListConverter()));
        news.setUpTimes(table.getUpTimes());
        news.setTimestamp(table.getTimestamp());
        news.setTimeline(table.getTimeline());

        news.setMotif(table.getMotif(new MotifInfoConverter()));

        news.setSkipGuide(table.getSkipGuide());
        news.setUnfoldMode(table.getUnfoldMode());

        news.setHotMotifInfos(table.getHotMotifInfos(new SubjectItemListConverter()));
        news.setChoice(table.getChoice());
        news.setTname(table.getTname());
        news.setTopicBackground(table.getTopicBackground());

        news.setImgLineNum(table.getImgLineNum());
        news.setRecomfrom(table.getRecomfrom());
        news.setSubscribedMotifs(table.getSubscribedMotifs(new MotifInfoListConverter()));
        news.setRecomMotifs(table.getRecomMotifs(new MotifInfoListConverter()));
        news.setReserveRecomMotifs(table.getReserveRecomMotifs(new MotifInfoListConverter()));

        news.setHotCommentInfo(table.getHotCommentInfo(new ClassConverter<>(NewsItemBean.CommentInfo.class)));
        news.setPkInfo(table.getPkInfo(new ClassConverter<>(NewsItemBean.PKInfoBean.class)));
        news.setMoreActions(table.getMoreActions(new ActionEventListConverter()));

        news.setShowStartIndex(table.getShowStartIndex());

        String titleImg = table.getTitleImg();
        if (!TextUtils.isEmpty(titleImg)) {
            // TitleImg holds a JSON string array. When it is empty, the bean keeps its default
            // title image list.
            String[] mTitleImgs = GsonUtils.fromJson2(titleImg, String[].class);
            List<String> mTitleImgList = CollectionUtils.toList(mTitleImgs);
            news.setTitleImg(mTitleImgList);
        }

        news.setSwipeEnter(table.getSwipeEnter());
        news.setCommentStatus(table.getCommentStatus());

        // The two Zhifou columns are decoded directly with a ClassConverter, the reverse of the
        // convertToDatabaseValue calls in toDbEntity.
        news.setTriviaInfo(new ClassConverter<>(NewsItemBean.TriviaInfo.class).convertToEntityProperty(table.getZhifouExpertTag()));
        news.setHeadBanner(new ClassConverter<>(NewsItemBean.ZhiFouBannerInfo.class).convertToEntityProperty(table.getZhifouBanner()));
        return news;
    }

    /**
     * 需要和{@link #toNewsItem(NewsListTable)}保存同步
     */
    private static NewsListTable toDbEntity(NewsItemBean bean) {
        // A null bean gives null, which saveNewsList skips. Every field that toNewsItem reads must
        // be written here under the same column and type, or it will not survive a round trip.
        if (bean == null) return null;
        NewsListTable table = new NewsListTable();
        table.setColumnId(bean.getColumnId());
        table.setDocid(bean.getDocid());
        table.setTitle(bean.getTitle());
        table.setSubtitle(bean.getSubtitle());
        table.setDigest(bean.getDigest());
        table.setDisplay(bean.getDisplay());
        table.setExtraLinkUrl(bean.getExtraLinkUrl());
        table.setImgsrc(bean.getImgsrc());
        // When the bean has live info, this value is replaced further down by the live user count.
        table.setReplyCount((long) bean.getReplyCount());

        table.setTags(bean.getTAGS());
        table.setSkipId(bean.getSkipID());
        table.setSkipType(bean.getSkipType());
        table.setSpeciallogo(bean.getSpeciallogo());
        table.setSpecialadlogo(bean.getSpecialadlogo());
        table.setSpecialtip(bean.getSpecialtip());
        table.setInterest(bean.getInterest());
        table.setImgType(bean.getImgType());
        table.setSource(bean.getSource());
        table.setRecSource(bean.getRecSource());
        table.setRecTime(bean.getRecTime());
        table.setRecType(bean.getRecType());
        table.setRecReason(bean.getRecReason());
        table.setPtime(bean.getPtime());
        table.setLmodify(bean.getLmodify());
        table.setTimeConsuming(bean.getTimeConsuming());
        table.setSegmentExtraData(bean.getSegmentExtraData(), new ClassConverter<SegmentExtraData>(SegmentExtraData.class));
        table.setBoardId(bean.getBoardid());
        table.setReplyId(bean.getReplyid());

        table.setImgsetUrls(bean.getImgsetUrls());
        table.setExtra(bean.getExtra());
        table.setLoadMore(bean.getLoadMore());
        table.setListModeOrder(bean.getListModeOrder());
        table.setFlowModeOrder(bean.getFlowModeOrder());
        table.setRefreshId(bean.getRefreshId());

        // Serialized to JSON so that toNewsItem can parse it back with GsonUtils.fromJson2.
        table.setMatchHeader(GsonUtils.toJson(bean.getMatchHeaderBean()));
        table.setImgsum(bean.getImgsum());
        table.setUpTimes(bean.getUpTimes());
        table.setStyle(bean.getStyle());
        table.setShowStyle(bean.getRawShowStyle());
        table.setSwipeEnter(bean.getSwipeEnter());
        table.setCommentStatus(bean.getCommentStatus());
        BaseVideoBean videoinfo = bean.getVideoinfo();
        // A null video info leaves the column unwritten.
        if (videoinfo != null) {
            table.setVideoInfo(videoinfo, new ObjectConverter());
        }
        NewsItemBean.LiveInfoBean live_info = bean.getLive_info();
        // Start and end times are written only when non-empty, but the user count always replaces
        // ReplyCount. Example: replyCount 12 with a live user_count of 300 stores 300, and
        // toNewsItem then reads 300 back as both the reply count and the user count.
        if (live_info != null) {
            String start_time = live_info.getStart_time();
            if (!TextUtils.isEmpty(start_time)) {
                table.setLiveStartTime(start_time);
            }
            String end_time = live_info.getEnd_time();
            if (!TextUtils.isEmpty(end_time)) {
                table.setLiveEndTime(end_time);
            }
            table.setReplyCount(live_info.getUser_count());
        }
        table.setUnlikeReason(GsonUtils.toJson(bean.getUnlikeReason()));
        // Each later setExtraContent call replaces the earlier value, so when a bean carries
        // several of these objects, the last one written below wins. For example, a bean with both
        // comment info and a reading card stores only the reading card.
        CommentSingleBean commentSingleBean = bean.getCommentInfo();
        if (commentSingleBean != null) {
            table.setExtraContent(new ObjectConverter().convertToDatabaseValue(commentSingleBean));
        }
        NewsItemBean.ActivityInfoBean activityInfoBean = bean.getActivityInfo();
        if (activityInfoBean != null) {
            table.setExtraContent(new ObjectConverter().convertToDatabaseValue(activityInfoBean));
        }
        List<NewsItemBean.DocsBean> defaultDocs = bean.getDocs();
        if (!CollectionUtils.isEmpty(defaultDocs)) {
            // Written as a DocsBean array because toNewsItem recognizes the docs list by that
            // array type.
            table.setExtraContent(new ObjectConverter().convertToDatabaseValue(defaultDocs.toArray(new NewsItemBean.DocsBean[defaultDocs.size()])));
        }

        AdItemBean softTextAdItemBean = bean.getSoftTextAdItemBean();
        if (softTextAdItemBean != null) {
            table.setExtraContent(new ObjectConverter().convertToDatabaseValue(softTextAdItemBean));
        }

        List<BaseVideoBean> videoAlbums = bean.getVideoAlbums();
        if (!CollectionUtils.isEmpty(videoAlbums)) {
            // The "albums" tag lets toNewsItem route the list. If shortVideos is also non-empty,
            // the next block replaces it.
            BeanVideoInfo beanVideoInfo = new BeanVideoInfo("albums", videoAlbums);
            table.setExtraContent(new ObjectConverter().convertToDatabaseValue(beanVideoInfo));
        }

        List<BaseVideoBean> shortVideos = bean.getShortVideos();
        if (!CollectionUtils.isEmpty(shortVideos)) {
            BeanVideoInfo beanVideoInfo = new BeanVideoInfo("short_video", shortVideos);
            table.setExtraContent(new ObjectConverter().convertToDatabaseValue(beanVideoInfo));
        }

        NewsItemBean.RecommendInfo recommendInfo = bean.getRecommendInfo();
        // Stored in its own column, so it does not compete for ExtraContent.
        if (recommendInfo != null) {
            table.setRecommendInfo(recommendInfo, new ObjectConverter());
        }

        List<NewsItemBean.ReadAgent> recomReadAgents = bean.getRecomReadAgents();
        if (CollectionUtils.isNotEmpty(recomReadAgents)) {
            // Written as a ReadAgent array, which is the array type toNewsItem checks for.
            table.setExtraContent(new ObjectConverter().convertToDatabaseValue(recomReadAgents.toArray(new NewsItemBean.ReadAgent[recomReadAgents.size()])));
        }

        table.setShowNum(bean.getShowNum());
        table.setShowType(bean.getShowType());
        table.setImages(bean.getImages(), new ImagesListConverter());

        table.setTimestamp(bean.getTimestamp());
        table.setTimeline(bean.getTimeline());

        table.setMotif(bean.getMotif(), new MotifInfoConverter());

        // specialextra is stored only when skipType is "columnLink", unfoldMode is 1 or 2, or the
        // raw show style yields extra types. Otherwise the list is not persisted.
        List<NewsItemBean> list = bean.getSpecialextra();
        String skipType = bean.getSkipType();
        if (CollectionUtils.isNotEmpty(list)) {
            if ("columnLink".equals(skipType) || bean.getUnfoldMode() == 1 || bean.getUnfoldMode() == 2 || CollectionUtils.isNotEmpty(ShowStyleUtils.parseExtraType(bean.getRawShowStyle()))) {
                table.setExtraContent(new ObjectConverter().convertToDatabaseValue(list.toArray(new NewsItemBean[list.size()])));
            }
        }

        // This write comes after specialextra. A columnLink item with a DAOLIU header therefore
        // stores its column link articles in place of specialextra, and toNewsItem reads that same
        // array back into columnLinkArticles.
        List<NewsItemBean> columnLinkArticles = bean.getColumnLinkArticles();
        if (CollectionUtils.isNotEmpty(columnLinkArticles) && "columnLink".equals(skipType)) {
            if (ShowStyleUtils.HeaderType.DAOLIU == ShowStyleUtils.parseHeaderType(bean.getRawShowStyle())) {
                table.setExtraContent(new ObjectConverter().convertToDatabaseValue(columnLinkArticles.toArray(new NewsItemBean[columnLinkArticles.size()])));
            }
        }

        table.setSkipGuide(bean.getSkipGuide());
        table.setUnfoldMode(bean.getUnfoldMode());
        // These list columns are written as strings from the converter's toJson, not through a
        // setter that takes a converter.
        table.setHotMotifInfos(new SubjectItemListConverter().toJson(bean.getHotMotifInfos()));
        table.setChoice(bean.getChoice());
        table.setTname(bean.getTname());
        table.setTopicBackground(bean.getTopicBackground());

        // The SearchBean packs the two search fields so they fit in the single ExtraContent
        // column. It is written only when skipType is "hotword".
        if (TextUtils.equals("hotword", bean.getSkipType())) {
            NewsItemBean.SearchBean searchBean =
                    new NewsItemBean.SearchBean(bean.getSearchEntranceInfo(), bean.getSearchHotWordList());
            table.setExtraContent(new ObjectConverter().convertToDatabaseValue(searchBean));
        }

        // The ranking plugin is stored only when its star list is non-empty, not merely when the
        // plugin is non-null.
        if (bean.getYuleRankingPlugin() != null && CollectionUtils.isNotEmpty(bean.getYuleRankingPlugin().getStar())) {
            table.setExtraContent(new ObjectConverter().convertToDatabaseValue(bean.getYuleRankingPlugin()));
        }

        table.setImgLineNum(bean.getImgLineNum());
        table.setRecomfrom(bean.getRecomfrom());

        // The weather info is written whenever skipType is "weather", replacing any earlier
        // ExtraContent value.
        if (TextUtils.equals("weather", bean.getSkipType())) {
            table.setExtraContent(new ObjectConverter().convertToDatabaseValue(bean.getWeatherInfo()));
        }

        table.setSubscribedMotifs(new MotifInfoListConverter().toJson(bean.getSubscribedMotifs()));
        table.setRecomMotifs(new MotifInfoListConverter().toJson(bean.getRecomMotifs()));
        table.setReserveRecomMotifs(new MotifInfoListConverter().toJson(bean.getReserveRecomMotifs()));
        table.setHotCommentInfo(bean.getHotCommentInfo(), new ClassConverter<>(NewsItemBean.CommentInfo.class));
        table.setPkInfo(bean.getPkInfo(), new ClassConverter<>(NewsItemBean.PKInfoBean.class));
        table.setMoreActions(bean.getMoreActions(), new ActionEventListConverter());

        table.setShowStartIndex(bean.getShowStartIndex());


        List<String> titleImgs = bean.getTitleImg();
        // An empty list, or an empty JSON result, leaves TitleImg unset; toNewsItem treats that as
        // no title images.
        if (CollectionUtils.isNotEmpty(titleImgs)) {
            String json = GsonUtils.toJson(titleImgs);
            if (!TextUtils.isEmpty(json)) {
                table.setTitleImg(json);
            }
        }

        // The book info is chosen by skipType "book", like the hotword and weather cases.
        if ("book".equals(bean.getSkipType())) {
            table.setExtraContent(new ObjectConverter().convertToDatabaseValue(bean.getBookInfo()));
        }

        // Both Zhifou objects go through a ClassConverter into their own columns, outside
        // ExtraContent.
        table.setZhifouExpertTag(new ClassConverter<>(NewsItemBean.TriviaInfo.class).convertToDatabaseValue(bean.getTriviaInfo()));
        table.setZhifouBanner(new ClassConverter<>(NewsItemBean.ZhiFouBannerInfo.class).convertToDatabaseValue(bean.getHeadBanner()));

        // The question card is chosen by ShowStyleUtils.isWenda rather than by skipType.
        if (ShowStyleUtils.isWenda(bean)) {
            table.setExtraContent(new ObjectConverter().convertToDatabaseValue(bean.getQuestionCard()));
        }

        // This is the last ExtraContent write, so a non-null reading card replaces any value set
        // above it.
        if(bean.getReadingCard()!=null){
            table.setExtraContent(new ObjectConverter().convertToDatabaseValue(bean.getReadingCard()));
        }


        return table;
    }
}
