/*
 * Static helpers that read and change the column list and top-column list held by the
 * NewsColumnInfo singleton, and mirror the changes into SelectedColumnTable and NewsTopColumnTable
 * through writes queued on the core thread pool. Column lists come either from the bundled asset
 * default_columns.config, when the database is first built, or from a gateway request. Both paths
 * go through prepareColumnList, which drops invalid entries, remaps special ids through
 * ColumnIdMapper, restores hasAD and hashead from the database, sets new/hot flags and guide
 * state, and inserts missing default and headline columns. Per-column tag and refresh times live
 * in ConfigColumn under keys built from the tid.
 */
package com.netease.newsreader.newarch.news.column;

import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.netease.newsreader.framework.json.UrlUtils;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.newsconfig.ConfigColumn;
import com.netease.newsreader.common.newsconfig.ConfigNewColumnGuide;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.ListHeadlinePromptCfgItem;
import com.netease.newsreader.common.utils.version.AppVersionHelper;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumnPack;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumnPack$Porxy;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsTopColumn;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.data.DataRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.cache.NewsTopColumnTable;
import com.netease.nr.base.db.cache.SelectedColumnTable;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.gateway.news.column.NGNewsColumnResponse;
import com.netease.nr.base.request.gateway.news.column.NewsColumnRequest;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 栏目数据的读取及结构化数据的使用由NewsColumnInfo负责。
 */
public class NewsColumnModel {
    private static final String TAG = "NewarchNewsColumnModel";


    public static void clearColumnInfo(){
        NewsColumnInfo.getInstance().init();
    };

    public static void syncColumnInfo(){
        NewsColumnInfo.getInstance().resetNewsColumns();
    }

    /** 获取有效的顶部栏目列表 不满足栏目条件的过滤掉。 */
    public static List<BeanNewsColumn> getTopColumns() {
        List<BeanNewsColumn> columns = new ArrayList<BeanNewsColumn>();
        // The loop runs over a copy of the top list, so changes to NewsColumnInfo's list during
        // the loop do not disturb it. Each top entry is resolved by ename to a full column; a null
        // entry becomes the empty ename and is skipped.
        List<BeanNewsTopColumn> topColumns = new ArrayList<BeanNewsTopColumn>(NewsColumnInfo.getInstance().getTopColumns());

        if(CollectionUtils.isNotEmpty(topColumns)){
            for(BeanNewsTopColumn item:topColumns){
                BeanNewsColumn column = getColumnByEname(item == null?"":item.getEname());
                if(column == null || TextUtils.isEmpty(column.getTid())){
                    continue;
                }
                // Only columns of type "精选" are kept, and contains drops repeats, so the result
                // follows the top list's order without duplicates as judged by equals.
                if("精选".equals(column.getType()) && !columns.contains(column)){
                    columns.add(column);
                }
            }
        }
        Logger.debug(TAG, "getTopColumns orign size:"+topColumns.size() +";size:"+columns.size());
        return columns;
    }

    /** 获取不在顶部栏目中的精选栏目 */
    public static List<BeanNewsColumn> getSpecialColumns() {
        List<BeanNewsColumn> columns = new ArrayList<BeanNewsColumn>();
        List<BeanNewsColumn> cache = DataUtils.filterByClass(NewsColumnInfo.getInstance().getNewsColumns(), BeanNewsColumn.class);
        if(cache != null){
            for(BeanNewsColumn item:cache){
                if(item == null || TextUtils.isEmpty(item.getTid())){
                    continue;
                }
                // A column is excluded when its tid resolves to a column whose ename is in the top
                // list; see isTopColumn.
                if("精选".equals(item.getType()) && !columns.contains(item) && !isTopColumn(item.getTid())){
                    columns.add(item);
                }
            }
        }
        return columns;
    }

    public static BeanNewsColumn getColumnByTid(String tid){
        if(TextUtils.isEmpty(tid)){
            return null;
        }
        // This is a linear scan of the current columns in which the first tid match wins, so any
        // later duplicate is never returned.
        List<BeanNewsColumn> cache = DataUtils.filterByClass(NewsColumnInfo.getInstance().getNewsColumns(), BeanNewsColumn.class);
        if(cache != null){
            for(BeanNewsColumn item:cache){
                if(item!=null && tid.equals(item.getTid())){
                    return item;
                }
            }
        }
        return null;
    }

    public static BeanNewsColumn getColumnByEname(String ename){
        if(TextUtils.isEmpty(ename)){
            return null;
        }
        List<BeanNewsColumn> cache = DataUtils.filterByClass(NewsColumnInfo.getInstance().getNewsColumns(),BeanNewsColumn.class);

        if(cache != null){
            for(BeanNewsColumn item:cache){
                if(item != null && ename.equals(item.getEname())){
                    return item;
                }
            }
        }
        return null;
    }

    public static boolean isListMode(String tid){
        BeanNewsColumn item = getColumnByTid(tid);
        // An unknown or empty tid is treated as list mode.
        if(item==null){
            return true;
        }
        return item.isListMode();
    }

    public static String getColumnName(String tid){
        BeanNewsColumn item = getColumnByTid(tid);
        return item == null ? "" : item.getTname();
    }

    public static String getColumnTemplate(String tid){
        BeanNewsColumn column = getColumnByTid(tid);
        return column == null ? "" : column.getTemplate();
    }

    /** 是否拥有广告 */
    public static boolean hasAd(String tid){
        BeanNewsColumn item = getColumnByTid(tid);
        // The value is turned into a string and compared with "1", so any other value, including
        // 0, means no ad.
        return item != null && "1".equals(""+item.getHasAD());
    }

    /** 是否拥有Headlines */
    public static boolean hasHead(String tid){
        BeanNewsColumn item = getColumnByTid(tid);
        return item != null && "1".equals(""+item.getHashead());
    }

    public static int getRepeatSeconds(String tid){
        BeanNewsColumn item = getColumnByTid(tid);
        if(item!=null){
            return item.getRepeatSeconds();
        }
        // An unknown tid yields 0 seconds.
        return 0;
    }

    /** 更改广告的值 */
    public static void updateHasAd(final String tid,final String hasAd){
        if(TextUtils.isEmpty(tid) || TextUtils.isEmpty(hasAd)){
            return;
        }
        // This probe carries only the tid. list.indexOf finds the live entry through
        // BeanNewsColumn.equals, so only the first matching column is changed.
        final BeanNewsColumn column = new BeanNewsColumn();
        column.setTid(tid);

        // The database row is updated in the background whether or not the in-memory list holds
        // this tid.
        CoreContext.getThreadPool().wrap(new Runnable() {
            @Override
            public void run() {
                SelectedColumnTable.updateSelectedColumn(tid,"hasAd",hasAd);
            }
        }).enqueue();

        List<BeanNewsColumn> list = NewsColumnInfo.getInstance().getNewsColumns();
        // The lock is on the shared list object itself, so code that synchronizes on the same list
        // sees the lookup and the update as one step.
        synchronized (list){
            int position = list.indexOf(column);
            if(position!=-1){
                // A non-numeric hasAd string becomes 0 through parseIntOrZero.
                list.get(position).setHasAD(StringUtils.parseIntOrZero(hasAd));
            }
        }
    }

    /** 更改Headlines的值并缓存到数据库 */
    public static void persistHasHead(String tid,final String hasHead){
        // Same as updateHasHead with persist set to true.
        updateHasHead(tid,hasHead,true);
    }

    /** 更改广告Headlines的值 */
    public static void updateHasHead(String tid,final String hasHead,boolean persist){
        if(TextUtils.isEmpty(tid) || TextUtils.isEmpty(hasHead)){
            return;
        }
        final BeanNewsColumn column = new BeanNewsColumn();
        column.setTid(tid);

        // With persist false only the in-memory column changes. The stored row keeps its old
        // value, which prepareColumnList later copies back onto fetched columns.
        if(persist) {
            CoreContext.getThreadPool().wrap(new Runnable() {
                @Override
                public void run() {
                    SelectedColumnTable.updateSelectedColumn(tid, "hasHead", hasHead);
                }
            }).enqueue();
        }
        List<BeanNewsColumn> list = NewsColumnInfo.getInstance().getNewsColumns();
        synchronized (list){
            int position = list.indexOf(column);
            if(position != -1){
                list.get(position).setHashead(StringUtils.parseIntOrZero(hasHead));
            }
        }
    }

    /** 更改栏目模式 */
    public static void setListMode2(String tid,boolean listMode){
        if(TextUtils.isEmpty(tid)){
            return;
        }
        final BeanNewsColumn column = new BeanNewsColumn();
        column.setTid(tid);
        // Only memory changes; list mode is not written to SelectedColumnTable here.
        List<BeanNewsColumn> list = NewsColumnInfo.getInstance().getNewsColumns();
        synchronized (list){
            int position = list.indexOf(column);
            if(position != -1){
                list.get(position).setListMode(listMode);
            }
        }
    }

    /** 是否拥有Column */
    public static boolean hasColumn(String tid){
        return getColumnByTid(tid)!=null;
    }

    /** 是否拥有Column */
    public static boolean hasColumnByEname(String ename){
        return getColumnByEname(ename) != null;
    }

    /** 判断Tid的栏目是否为顶部栏目 */
    public static boolean isTopColumn(String tid){
        // Top columns are matched by ename, so the tid is first resolved to its column; a tid that
        // is not in the column list is never reported as a top column.
        BeanNewsColumn column = getColumnByTid(tid);
        String ename = column == null ? "" : column.getEname();
        return isTopColumnByEname(ename);
    }

    public static boolean isTopColumnByEname(String ename){
        if(TextUtils.isEmpty(ename)){
            return false;
        }
        // This probe carries only the ename, so contains relies on BeanNewsTopColumn.equals to
        // match it.
        BeanNewsTopColumn column =  new BeanNewsTopColumn();
        column.setEname(ename);
        List<BeanNewsTopColumn> topeColumnList = DataUtils.filterByClass(NewsColumnInfo.getInstance().getTopColumns(),BeanNewsTopColumn.class);

        return topeColumnList.contains(column);
    }

    public static void setTopColumns(List<BeanNewsColumn> columns){
        // Null or empty input leaves the top list untouched rather than clearing it.
        if(!CollectionUtils.isNotEmpty(columns)){
            return ;
        }
        List<BeanNewsTopColumn> topColumns = new ArrayList<BeanNewsTopColumn>();

        for (BeanNewsColumn item:columns) {
            // Columns without a tid or an ename are skipped. The new top entries carry only the
            // ename and are deduplicated through contains.
            if(item == null || TextUtils.isEmpty(item.getTid()) || TextUtils.isEmpty(item.getEname())){
                continue;
            }
            BeanNewsTopColumn obj = new BeanNewsTopColumn();
            obj.setEname(item.getEname());
            if(!topColumns.contains(obj)){
                topColumns.add(obj);
            }
        }

        // The list is saved with persist false, but the table write inside saveTopColumns happens
        // anyway.
        saveTopColumns(topColumns,false);
    }

    public static void saveTopColumns(final List<BeanNewsTopColumn> topColumns,boolean persist){
        if(!CollectionUtils.isNotEmpty(topColumns)){
            return ;
        }
        // The persist flag only reaches updateTopColumns. The queued task below always rewrites
        // the table from getAllTopColumns, which it reads when the task runs.
        NewsColumnInfo.getInstance().updateTopColumns(topColumns,persist);
        CoreContext.getThreadPool().wrap(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG,"TopNewsColumnList update to DB.");
                NewsTopColumnTable.saveTopColumns(NewsColumnInfo.getInstance().getAllTopColumns());
            }
        }).enqueue();
    }

    public static boolean setTopColumn(BeanNewsColumn info, final boolean add, boolean force) {
        if(info == null || TextUtils.isEmpty(info.getTid()) || TextUtils.isEmpty(info.getEname())) {
            return false;
        }

        final BeanNewsTopColumn topColumn = new BeanNewsTopColumn();
        topColumn.setEname(info.getEname());
        topColumn.setTid(info.getTid());
        // The table write is queued whether or not addOrRemoveTopColumn reports success; with add
        // false the row is deleted by ename.
        boolean result = NewsColumnInfo.getInstance().addOrRemoveTopColumn(topColumn,add,force);

        CoreContext.getThreadPool().wrap(new Runnable() {
            @Override
            public void run() {
                if(add){
                    NewsTopColumnTable.saveTopColumn(topColumn);
                }else{
                    NewsTopColumnTable.deleteTopColumn(topColumn.getEname());
                }
            }
        }).enqueue();
        return result;
    }

    /**
     * 初始化Databasetable
     */
    public static void initColumnDatabase(SQLiteDatabase db){
        // The asset list is prepared without guide checks and written through the given database
        // handle. A null list returns early in prepareColumnList and is passed to
        // writeSelectedColumns as is.
        List<BeanNewsColumn> columns = getDefaultColumns();
        prepareColumnList(columns, false);
        SelectedColumnTable.writeSelectedColumns(db, columns);
    }

    /**
     * 读取默认栏目
     */
    public static List<BeanNewsColumn> getDefaultColumns(){
        AssetFileDescriptor fd = null;
        BeanNewsColumnPack$Porxy porxy = null;
        try {
            // The bundled asset is opened and parsed straight from the descriptor, and the finally
            // block closes the descriptor on every path.
            fd = CoreContext.getContext().getAssets().openFd("default_columns.config");
            porxy = NRSupport.getInstance().getSerializer().parse(fd, BeanNewsColumnPack$Porxy.class);
            if (porxy!= null) {
                BeanNewsColumnPack pack = porxy.as();
                // Null is returned when the asset cannot be read, when the parser returns nothing,
                // or when the pack is null.
                return pack != null ?  pack.defaultNewsColumnList : null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    public static void requestColumns() {
        // The request comes from the gateway provider; the parser, processor and listener below
        // carry it from JSON to stored columns.
        Request2 request = GatewayProvider.getInstance(NewsColumnRequest.class).createColumnRequest();

        VolleyManager.add(new DataRequest.DataRequestCreator(request)
                .setParser(new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String json) {
                        return parseColumnResponse(json);
                    }

                    public NGNewsColumnResponse parseColumnResponse(String json) {
                        return GsonUtils.fromJson2(json, NGNewsColumnResponse.class);
                    }
                })
                .setCacheListener(new VolleyRequest.ResponseProcessor() {
                    @Override
                    public Object process(Object data) {
                        return processResponse((NGNewsColumnResponse) data);
                    }

                    // Runs prepareColumnList with checkRenewTid true on the parsed list in place,
                    // so the same response object that is returned carries the filtered and
                    // remapped columns.
                    public NGNewsColumnResponse processResponse(NGNewsColumnResponse ng) {
                        if (ng == null || ng.getData() == null) {
                            return ng;
                        }
                        prepareColumnList(ng.getData().getColumnList(), true);
                        return ng;
                    }
                })
                .setListener(new ResponseListener<NGNewsColumnResponse>() {
            @Override
            public void onResponse(int i, NGNewsColumnResponse response) {
                if (response == null || response.getData() == null) {
                    return;
                }

                final List<BeanNewsColumn> columns = response.getData().getColumnList();
                if (columns == null || columns.isEmpty()) {
                    return;
                }

                // In-memory columns are replaced first, then the same list is written to
                // SelectedColumnTable in the background; a missing or empty list changes nothing.
                NewsColumnInfo.getInstance().updateNewsColumns(columns);

                CoreContext.getThreadPool().wrap(new Runnable() {
                    @Override
                    public void run() {
                        SelectedColumnTable.saveSelectedColumns(columns);
                    }
                }).enqueue();
            }

            // Network errors are ignored and the current columns stay as they are.
            @Override
            public void onError(int i, VolleyError volleyError) {

            }
        }).build());

    }

    /**
     * 栏目数据的预处理
     * 1、去掉无效栏目，映射特殊栏目的id
     * 2、同步数据库中的广告与Headlines值，处理new/hot标记和新栏目引导
     * 3、缺少时补充默认栏目和要闻栏目
     */
    private static void prepareColumnList(List<BeanNewsColumn> columns, boolean checkRenewTid) {
        // Null or empty input returns early, so no default columns are added to it.
        if (columns == null || columns.isEmpty()) {
            return;
        }
        boolean hasFix = false;
        boolean hasHeadline = false;
        // An explicit iterator is used because invalid entries are removed from the caller's list
        // during the walk.
        for (Iterator<BeanNewsColumn> iterator = columns.iterator(); iterator.hasNext(); ) {
            BeanNewsColumn column = iterator.next();
            String tid = column != null ? column.getTid() : null;
            if (TextUtils.isEmpty(tid)) {
                iterator.remove();
                continue;
            }
            // A special column survives only if ColumnIdMapper has a forward entry for its tid,
            // and its tid is then replaced. For example, T1419316284722 continues as
            // DUANZI00000000, while a special tid absent from the map is dropped.
            if (column.getSpecial() == 1) {
                if (!ColumnIdMapper.hasNewIdMapping(tid)) {
                    iterator.remove();
                    continue;
                } else {
                    String tidNew = ColumnIdMapper.mapToNewId(tid);
                    if (!tid.equals(tidNew)) {
                        tid = tidNew;
                        column.setTid(tid);
                    }
                }
            }
            // These presence checks use the mapped tid; after the loop they decide whether the
            // default and headline columns must be inserted.
            if ("T1348647909107".equals(tid)) {
                hasFix = true;
            }
            if ("T1467284926140".equals(tid)) {
                hasHeadline = true;
            }
            column.setType("精选");

            // When a stored row exists its ad and headline flags replace the fetched ones, so
            // values written by updateHasAd or persistHasHead win over the incoming list.
            BeanNewsColumn saved = SelectedColumnTable.loadSelectedColumnByTid(column.getTid());
            if (saved != null) {
                column.setHasAD(saved.getHasAD());
                column.setHashead(saved.getHashead());
            }

            if (TextUtils.isEmpty(column.getTagDate())) {
                column.setIsNew(0);
                column.setIsHot(0);
            } else {
                // The tag date is read as yyyy-MM-dd HH:mm:ss in GMT+8. If parsing fails,
                // newTagTime stays 0; 0 is never later than the stored refresh time (default 0),
                // so both flags are cleared.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                TimeZone tz = TimeZone.getTimeZone("GMT+8");
                formatter.setTimeZone(tz);
                long newTagTime = 0L;
                try {
                    newTagTime = formatter.parse(column.getTagDate()).getTime();
                } catch (ParseException e) {
                    Logger.error(TAG, e);
                }
                // Flags are kept only when the tag time is later than the column's last refresh
                // time. For example, tag 1000 ms with last refresh 2000 ms clears both, while tag
                // 3000 ms keeps them.
                if (isBeforeLastTime(newTagTime, tid)) {
                    column.setIsNew(0);
                    column.setIsHot(0);
                } else if (column.getIsNew() == 1 && column.getIsHot() == 1) {
                    // 同时被设置为new和hot时，new视为无效
                    column.setIsNew(0);
                }
                boolean isNewUser = AppVersionHelper.getNewUserFirstStart();
                // hasNewTagDate compares against the tag time stored by the previous pass, so it
                // must run before saveTagDate overwrites it. As a result the dot is raised only
                // once per new tag time. isTopColumn reads NewsColumnInfo's current lists, not the
                // list being prepared.
                if (!isNewUser && column.getIsNew() == 1 && !isTopColumn(tid) && hasNewTagDate(newTagTime, tid)) {
                    ConfigNewColumnGuide.setNewColumnGuideRedDotShow(true);
                }
                saveTagDate(tid, newTagTime);
            }

            // Only the network path handles guide text. Whenever the text or tid differs from the
            // saved pair, the dialog and star flags are set to the opposite of the first-start
            // flag, and the new pair is saved so the same text does not trigger again.
            if (checkRenewTid) {
                String animatinText = "";
                String animatinTid = "";
                if (!TextUtils.isEmpty(column.getAnimationText())) {
                    animatinText = column.getAnimationText();
                    animatinTid = column.getTid();
                }
                if (!TextUtils.isEmpty(animatinText)) {
                    if (!ConfigNewColumnGuide.getNewColumnGuideColumnId().equals(animatinTid)
                            || !ConfigNewColumnGuide.getNewColumnGuideMessage().equals(animatinText)) {
                        ConfigNewColumnGuide.setNewColumnGuideDialogShow(!AppVersionHelper.getNewUserFirstStart());
                        ConfigNewColumnGuide.setNewColumnGuideStarShow(!AppVersionHelper.getNewUserFirstStart());
                        ConfigNewColumnGuide.saveNewColumnGuideMessage(animatinText);
                        ConfigNewColumnGuide.saveNewColumnGuideColumnId(animatinTid);
                    }
                }
            }
        }
        // The default column is inserted at index 0 with stored flags restored. If the headline
        // column is also inserted below, it takes index 0 and pushes this one to index 1.
        if (!hasFix) {
            BeanNewsColumn fixColumn = buildDefaultColumn();
            BeanNewsColumn savedFix = SelectedColumnTable.loadSelectedColumnByTid(fixColumn.getTid());
            if (savedFix != null) {
                fixColumn.setHasAD(savedFix.getHasAD());
                fixColumn.setHashead(savedFix.getHashead());
            }
            columns.add(0, fixColumn);
        }
        // The headline column is added only while the list-headline config level is above 0.
        if (isListHeadlineEnabled() && !hasHeadline) {
            BeanNewsColumn headlineColumn = buildYaowenColumn();
            BeanNewsColumn savedHeadline = SelectedColumnTable.loadSelectedColumnByTid(headlineColumn.getTid());
            if (savedHeadline != null) {
                headlineColumn.setHasAD(savedHeadline.getHasAD());
                headlineColumn.setHashead(savedHeadline.getHashead());
            }
            columns.add(0, headlineColumn);
        }
    }

    /**
     * 栏目最后更新的时间
     */
    private static void saveTagDate(String tid, long time) {
        // The default column's tid never gets tag or refresh times stored, and the readers below
        // treat it as never newer than its last refresh. The key for tid X is X_tagdate_time.
        if (TextUtils.isEmpty(tid) || "T1348647909107".equals(tid)) {
            return;
        }
        ConfigColumn.setColumn(tid + "_tagdate_time", time);
    }

    /**
     * 保存最后刷新的时间
     */
    public static void saveLastTime(String tid) {
        if (TextUtils.isEmpty(tid) || "T1348647909107".equals(tid)) {
            return;
        }
        // The refresh time is stored under tid plus "_last_time"; isBeforeLastTime compares tag
        // times against it, and clearExpiredTimes removes it after a day.
        ConfigColumn.setColumn(tid + "_last_time", System.currentTimeMillis());
    }

    /**
     * 如果栏目最后的更新时间晚于上次，那么这个栏目是红点位的
     */
    public static boolean hasNewTagDate(long time, String tid) {
        if (TextUtils.isEmpty(tid) || "T1348647909107".equals(tid)) {
            return false;
        }
        // A time strictly later than the stored tag time counts as new. With nothing stored, the
        // default 0 makes any positive time new.
        return ConfigColumn.getColumn(tid + "_tagdate_time", 0L) < time;
    }

    /**
     * 已保存的栏目更新时间是否不晚于上次刷新时间
     */
    public static boolean shouldRefresh(String tid) {
        // Compares the stored tag time with the stored refresh time; a column with neither stored
        // gives 0 <= 0 and so returns true.
        return isBeforeLastTime(ConfigColumn.getColumn(tid + "_tagdate_time", 0L), tid);
    }

    /**
     * 判断栏目的最后更新时间是否早于上次刷新时间
     */
    public static boolean isBeforeLastTime(long time, String tid) {
        if (TextUtils.isEmpty(tid) || "T1348647909107".equals(tid)) {
            return true;
        }
        // Equal times count as before, so a tag time that equals the last refresh is not treated
        // as new.
        return time <= ConfigColumn.getColumn(tid + "_last_time", 0L);
    }

    /**
     * 一天以前的刷新时间就是过期数据，清理掉
     */
    public static void clearExpiredTimes() {
        Map<String, ?> prefs = ConfigColumn.getAll();
        Iterator iterator = prefs.entrySet().iterator();
        // Each _last_time entry at least 24 hours (86,400,000 ms) old is removed; for example, a
        // value of 1,000 ms is removed once the clock reaches 86,401,000 ms. A removed entry then
        // reads as 0, so any later tag time counts as newer.
        long expiredBeyond = System.currentTimeMillis();
        while (iterator.hasNext()) {
            Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iterator.next();
            String key = entry.getKey();
            if (!TextUtils.isEmpty(key) && key.endsWith("_last_time")) {
                if (expiredBeyond >= (Long) entry.getValue() + 24 * 60 * 60 * 1000L) {
                    ConfigColumn.removeColumn(key);
                }
            }
        }
    }

    /**
     * 判断列表要闻权限是否开启
     */
    public static boolean isListHeadlineEnabled() {
        ListHeadlinePromptCfgItem.ListHeadlinePrompt headlinePrompt = ServerConfigManager2.getInstance().getListHeadlinePrompt();
        // A missing config is treated as level 0, which disables the list headline.
        int level = headlinePrompt != null ? headlinePrompt.getLevel() : 0;
        return level > 0;
    }

    /**
     * 获取当前情况下固定展示的栏目id
     */
    public static String getHeadlineFixedColumn() {
        ListHeadlinePromptCfgItem.ListHeadlinePrompt headlinePrompt = ServerConfigManager2.getInstance().getListHeadlinePrompt();
        // The fixed column is returned only at level 0, exactly when isListHeadlineEnabled is
        // false; a positive level or a missing config gives null.
        if (headlinePrompt != null && headlinePrompt.getLevel() == 0) {
            return headlinePrompt.getFixed_column();
        }
        return null;
    }

    /**
     * 判断要闻栏目id
     */

    public static String getHeadlineColumnId() {
        // When the headline is enabled this is the tid that buildYaowenColumn uses, otherwise the
        // tid that buildDefaultColumn uses.
        return isListHeadlineEnabled() ? "T1467284926140" : "T1348647909107";
    }

    /**
     * 获取要闻栏目名字
     */
    public static String getHeadlineColumnName() {
        BeanNewsColumn column = getColumnByTid(getHeadlineColumnId());
        // When the column is not in the list, this falls back to the R.string.k7 text, the same
        // name buildDefaultColumn gives its column.
        return column != null ? column.getTname() : BaseApplication.getInstance().getString(R.string.k7);
    }

    /**
     * prepareColumnList inserts this column when the list lacks its tid, so the tid must match the
     * one checked there and in the time helpers.
     */
    private static BeanNewsColumn buildDefaultColumn() {
        BeanNewsColumn column = new BeanNewsColumn();
        column.setTid("T1348647909107");
        column.setTname(BaseApplication.getInstance().getString(R.string.k7));
        column.setEname("androidnews");
        column.setType("精选");
        return column;
    }

    /**
     * Inserted by prepareColumnList only while the list headline is enabled and the list lacks
     * this tid.
     */
    private static BeanNewsColumn buildYaowenColumn() {
        BeanNewsColumn column = new BeanNewsColumn();
        column.setTid("T1467284926140");
        column.setTname(BaseApplication.getInstance().getString(R.string.k_));
        column.setEname("yaowenspecial");
        column.setType("精选");
        return column;
    }

    /**
     * 要闻栏目是否展示在顶部：与列表要闻权限一致
     */
    public static boolean isYaowenColumnEnabled() {
        return isListHeadlineEnabled();
    }

    /**
     * 固定展示的栏目不是网址时，即为额外置顶栏目的ename；否则没有
     */
    public static String getExtraTopColumnEname() {
        String fixed = getHeadlineFixedColumn();
        // A fixed value that is empty or a valid URL yields null; any other string is returned as
        // an ename.
        return TextUtils.isEmpty(fixed) || UrlUtils.isValidUrl(fixed) ? null : fixed;
    }

    /**
     * 栏目列表中有该栏目时，可置顶
     */
    public static boolean isTopColumnEnabled(String tid) {
        return hasColumn(tid);
    }

    /**
     * 栏目列表中仍有该ename的栏目
     */
    public static boolean isSupportedColumn(String ename) {
        return hasColumnByEname(ename);
    }

    public static boolean isFixedColumnId(String tid) {
        // Both ids appear as values in ColumnIdMapper's forward map.
        return "DUANZI00000000".equals(tid) || "T1456112438822".equals(tid);
    }

    public static boolean isDuanziColumn(String colmnId) {
        return "DUANZI00000000".equals(colmnId);
    }
}
