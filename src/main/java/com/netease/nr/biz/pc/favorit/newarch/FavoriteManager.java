/*
 * Holds the favorites screen's shared static state and sends favorites to the server. The state is
 * the state and sync listener lists, the currently selected beans, and a mode value (2 means
 * special). addFavorites splits beans into a comment batch request and an article gateway request.
 * On each success it calls updateFavCount with incr false for that group's size and deletes the
 * group through FavoriteHelper. checkRemoteInit reads the server's hasInited flag and either drops
 * the legacy collect_table at once or uploads its rows through syncFavorites. syncFavorites
 * deletes each uploaded type and drops the table once types 1, 2 and 3 are all empty.
 */
package com.netease.nr.biz.pc.favorit.newarch;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.constants.EnvKeys;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.data.JsonBodyRequest;
import com.netease.newsreader.support.request.util.ResponseUtils;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.cache.CollectManager;
import com.netease.nr.base.db.cache.FavoriteHelper;
import com.netease.nr.base.db.tableManager.BeanCollect;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.base.request.gateway.user.fav.FavoriteGateway;
import com.netease.router.function.AccountUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteManager {
    public static final String TAG = EnvKeys.primaryKey;
    private static List<StateListener> stateListeners = new ArrayList<>();
    private static List<SyncListener> syncListeners = new ArrayList<>();
    /**
     * Membership is decided by contains and remove, so it rests on FavoriteBean equality. A bean
     * equal to one already in the list toggles that entry off.
     */
    private static List<FavoriteBean> selectedFavorites = new ArrayList<>();
    /**
     * Starts at 1. isSpecialMode treats only 2 as special, and setMode accepts any value without
     * checking it.
     */
    private static int mode = 1;


    /**
     * A listener already in the list is not added again, so each listener is called once per
     * notify.
     */
    public static void addStateListener(StateListener l) {
        if (!stateListeners.contains(l)) {
            stateListeners.add(l);
        }
    }

    public static void removeStateListener(StateListener l) {
        stateListeners.remove(l);
    }

    public static void clearStateListeners() {
        stateListeners.clear();
    }

    /**
     * Listeners run in registration order on the caller's thread. A listener that adds or removes
     * listeners during the loop makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public static void notifyStateChanged(int mode) {
        for (StateListener l : stateListeners) {
            l.onStateChanged(mode);
        }
    }

    public static void addSyncListener(SyncListener l) {
        if (!syncListeners.contains(l)) {
            syncListeners.add(l);
        }
    }

    public static void removeSyncListener(SyncListener l) {
        syncListeners.remove(l);
    }

    public static void notifySyncListeners() {
        for (SyncListener l : syncListeners) {
            l.onSync();
        }
    }

    /**
     * Null is ignored. Otherwise the bean is added if absent and removed if present, so two calls
     * with the same bean cancel out.
     */
    public static void toggleSelection(FavoriteBean bean) {
        if (bean == null) {
            return;
        }
        if (selectedFavorites.contains(bean)) {
            selectedFavorites.remove(bean);
        } else {
            selectedFavorites.add(bean);
        }
    }

    public static boolean isSelected(FavoriteBean bean) {
        if (selectedFavorites == null || bean == null) {
            return false;
        }
        if (selectedFavorites.contains(bean)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the live list. toggleSelection changes it in place, but clearSelection installs a
     * new list, so a reference taken before clearing keeps its old entries.
     */
    public static List<FavoriteBean> getSelectedFavorites() {
        return selectedFavorites;
    }

    public static void clearSelection() {
        selectedFavorites = new ArrayList<>();
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int _mode) {
        mode = _mode;
    }

    public static boolean isSpecialMode() {
        return 2 == mode;
    }

    /**
     * 同步收藏(将原本存在本地数据库中的收藏上传)
     */
    public static void syncFavorites() {

        // Nothing is uploaded when the legacy table is absent. This check also returns false when
        // the database file itself does not exist.
        if (!hasLocalCollectTable()) {
            return;
        }

        // The first of two independent background jobs. It reads collect types 1 and 2, turns them
        // into doc and photoset beans, and uploads them together in one request.
        CoreContext.getThreadPool().submit(new Callable<List<FavoriteBean>>() {
            @Override
            public List<FavoriteBean> call() throws Exception {
                final List<BeanCollect> collects = CollectManager.getCollects(1);
                final List<BeanCollect> photoSets = CollectManager.getCollects(2);

                List<FavoriteBean> docBeans = toDocBeans(collects);
                List<FavoriteBean> photoSetBeans = toPhotoSetBeans(photoSets);

                final List<FavoriteBean> beans = new ArrayList<>();
                beans.addAll(docBeans);
                beans.addAll(photoSetBeans);
                return beans;
            }
        }).enqueue(new ResultCallback2<List<FavoriteBean>>() {
            @Override
            public void onSuccess(List<FavoriteBean> result) {
                handleFavorites(result);
            }

            /**
             * 上传文章收藏
             */
            public void handleFavorites(List<FavoriteBean> beans) {
                if (CollectionUtils.isEmpty(beans)) {
                    return;
                }

                Request2 request2 = RequestBuilder.buildFavoriteUploadRequest(beans);
                VolleyManager.add(new ConfigRequest(request2, new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String root) {
                        return parseCodeMsg(root);
                    }

                    public BaseCodeMsgBean parseCodeMsg(String root) {
                        BaseCodeMsgBean codeMsgBean = GsonUtils.fromJson2(root, BaseCodeMsgBean.class);
                        return codeMsgBean;
                    }
                }, new ResponseListener<BaseCodeMsgBean>() {
                    @Override
                    public void onResponse(int requestId, BaseCodeMsgBean bean) {
                        if (bean == null) {
                            return;
                        }
                        // Only code "1" counts as success. A null bean, a parse failure or any
                        // other code leaves the local rows in place for a later sync.
                        if (!"1".equals(bean.getCode())) {
                            return;
                        }

                        // Deletion runs off the callback thread. The whole table is dropped only
                        // when types 1, 2 and 3 are all empty, so comment rows still waiting for
                        // their own upload keep the table alive.
                        CoreContext.getThreadPool().post(new Runnable() {
                            @Override
                            public void run() {
                                CollectManager.deleteCollectsByType(1);
                                CollectManager.deleteCollectsByType(2);

                                List<BeanCollect> list = CollectManager.getCollects(1);
                                List<BeanCollect> siglist = CollectManager.getCollects(2);
                                List<BeanCollect> pllist = CollectManager.getCollects(3);
                                if ((list == null || list.isEmpty()) && (siglist == null || siglist.isEmpty()) && (pllist == null || pllist.isEmpty())) {
                                    dropLocalCollectTable();
                                }
                            }
                        }).start();
                    }

                    // Errors are ignored, and the rows stay in the table.
                    @Override
                    public void onError(int requestId, VolleyError volleyError) {

                    }
                }));
            }
        });

        // The second job uploads comment collects (type 3) separately, in batches of at most 20.
        CoreContext.getThreadPool().submit(new Callable<List<FavoriteBean>>() {
            @Override
            public List<FavoriteBean> call() throws Exception {
                final List<BeanCollect> comments = CollectManager.getCollects(3);
                final List<FavoriteBean> beans = new ArrayList<>();
                List<FavoriteBean> commentBeans = toCommentBeans(comments);
                beans.addAll(commentBeans);
                return beans;
            }
        }).enqueue(new ResultCallback2<List<FavoriteBean>>() {
            @Override
            public void onSuccess(List<FavoriteBean> result) {
                uploadInBatches(result);
            }

            // Counts batches still waiting for a successful response. It belongs to this callback
            // instance, so all batches of one run share it.
            private final AtomicInteger pendingBatches = new AtomicInteger();

            /**
             * 评论收藏分批上传
             */
            void uploadInBatches(List<FavoriteBean> commentBeans) {
                if (CollectionUtils.isEmpty(commentBeans)) {
                    return;
                }
                int total = commentBeans.size();
                // Ceiling division by 20. For example, 45 comments give (45 + 19) / 20 = 3 pending
                // batches, and exactly 20 give 1.
                pendingBatches.set((total + 19) / 20);
                //执行多次上传逻辑，每次上传20个
                if (total > 20) {
                    // With 45 items the loop sends index ranges 0–19, 20–39 and 40–44. Each
                    // subList is a view backed by the result list.
                    for (int i = 0; i * 20 < total; i++) {
                        int endIndex = Math.min(total, (i + 1) * 20);
                        List<FavoriteBean> subList = commentBeans.subList(i * 20, endIndex);
                        uploadBatch(subList);
                    }
                } else {
                    // For 20 or fewer items the whole list is one batch, which matches the counter
                    // value of 1.
                    uploadBatch(commentBeans);
                }
            }

            private void uploadBatch(final List<FavoriteBean> subList) {
                Request2 request2 = RequestBuilder.buildBatchFavoriteRequest(subList);
                VolleyManager.add(new ConfigRequest(request2, new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String root) {
                        return parseCodeMsg(root);
                    }

                    public BaseCodeMsgBean parseCodeMsg(String root) {
                        BaseCodeMsgBean codeMsgBean = GsonUtils.fromJson2(root, BaseCodeMsgBean.class);
                        return codeMsgBean;
                    }
                }, new ResponseListener<BaseCodeMsgBean>() {
                    @Override
                    public void onResponse(int requestId, BaseCodeMsgBean codeMsgBean) {
                        if (codeMsgBean == null || !"1".equals(codeMsgBean.getCode())) {
                            return;
                        }
                        // Only the last successful batch passes this point. If any batch fails,
                        // the counter never reaches zero and no type-3 rows are deleted in this
                        // run.
                        if (pendingBatches.decrementAndGet() > 0) {
                            return;
                        }
                        CoreContext.getThreadPool().post(new Runnable() {
                            @Override
                            public void run() {
                                // Deletes every type-3 row, not only the ones in this batch, then
                                // applies the same drop rule as the article job.
                                CollectManager.deleteCollectsByType(3);

                                List<BeanCollect> list = CollectManager.getCollects(1);
                                List<BeanCollect> siglist = CollectManager.getCollects(2);
                                List<BeanCollect> pllist = CollectManager.getCollects(3);
                                if ((list == null || list.isEmpty()) && (siglist == null || siglist.isEmpty()) && (pllist == null || pllist.isEmpty())) {
                                    dropLocalCollectTable();
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onError(int requestId, VolleyError volleyError) {

                    }
                }));
            }
        });
    }

    /**
     * Skips null rows and rows with an empty OBJID. The favorite time is createAt converted to
     * milliseconds and stored as a decimal string.
     */
    private static List<FavoriteBean> toDocBeans(List<BeanCollect> collects) {
        List<FavoriteBean> beans = new ArrayList<>();
        if (collects == null) {
            return beans;
        }
        for (BeanCollect collect : collects) {
            if (collect == null) {
                continue;
            }
            FavoriteBean bean = new FavoriteBean();
            String objid = collect.getOBJID();
            if (TextUtils.isEmpty(objid)) {
                continue;
            }
            bean.setDocId(objid);
            bean.setTitle(collect.getTitle());
            bean.setSkipType("doc");
            bean.setFavTime(String.valueOf(NewsDateUtils.parseToMillis(collect.getCreateAt())));
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Rows without an image set are dropped. skipId is the channel and set joined by a bar when a
     * channel exists: channel "c" with set "s" gives "c|s", and no channel gives just "s".
     */
    private static List<FavoriteBean> toPhotoSetBeans(List<BeanCollect> collects) {
        List<FavoriteBean> beans = new ArrayList<>();
        if (collects == null) {
            return beans;
        }
        for (BeanCollect collect : collects) {
            if (collect == null) {
                continue;
            }
            FavoriteBean bean = new FavoriteBean();
            String imageSet = collect.getImageSet();
            String imageChannel = collect.getImageChannel();
            if (TextUtils.isEmpty(imageSet)) {
                continue;
            }
            if (TextUtils.isEmpty(imageChannel)) {
                bean.setSkipId(imageSet);
            } else {
                bean.setSkipId(imageChannel + "|" + imageSet);
            }
            bean.setSkipType("photoset");
            bean.setTitle(collect.getTitle());
            bean.setFavTime(String.valueOf(NewsDateUtils.parseToMillis(collect.getCreateAt())));

            beans.add(bean);
        }
        return beans;
    }

    /**
     * The post id is split on underscores, and docId and skipId are set only when there are
     * exactly two parts. "a_b" gives docId "a" and skipId "b". "a_b_c" or an id with no underscore
     * leaves both unset, but the bean is still added.
     */
    private static List<FavoriteBean> toCommentBeans(List<BeanCollect> collects) {
        List<FavoriteBean> beans = new ArrayList<>();
        if (collects == null) {
            return beans;
        }
        for (BeanCollect collect : collects) {
            if (collect == null) {
                continue;
            }
            FavoriteBean bean = new FavoriteBean();
            String postId = collect.getCommentPostId();
            String[] ids = null;
            if (!TextUtils.isEmpty(postId) && postId.contains("_")) {
                ids = postId.split("_");
            }
            bean.setSkipType("comment");
            bean.setTitle(collect.getTitle());
            bean.setFavTime(String.valueOf(NewsDateUtils.parseToMillis(collect.getCreateAt())));
            if (ids != null && ids.length == 2) {
                bean.setDocId(ids[0]);
                bean.setSkipId(ids[1]);
            }
            beans.add(bean);
        }

        return beans;
    }

    /**
     * Wraps one bean so it goes through the same split and request path as a batch.
     */
    public static void addFavorite(final FavoriteBean bean) {
        if (bean == null) {
            return;
        }
        List<FavoriteBean> beans = new ArrayList<>(1);
        beans.add(bean);
        addFavorites(beans);
    }

    public static void addFavorites(final List<FavoriteBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }

        final List<FavoriteBean> commentList = new ArrayList();
        final List<FavoriteBean> articleList = new ArrayList();
        final List<String[]> articleCollectInfos = new ArrayList<>();

        // Elements must be non-null, since each one's skip type is read directly. Comments go to
        // the batch request. Every other type goes to the gateway as a pair of id and skip type,
        // where the id is skipId, or docId when skipId is empty.
        for (FavoriteBean bean : beans) {
            if ("comment".equals(bean.getSkipType())) {
                commentList.add(bean.copy());
            } else {
                articleList.add(bean.copy());
                articleCollectInfos.add(new String[]{TextUtils.isEmpty(bean.getSkipId()) ? bean.getDocId() : bean.getSkipId(), bean.getSkipType()});
            }
        }


        if (!commentList.isEmpty()) {
            ConfigRequest<BaseCodeMsgBean> commentCollect = new ConfigRequest<>(RequestBuilder.buildFavoriteBatchRequest(commentList), new ResponseParser() {
                @Override
                public Object parseNetworkResponse(String root) {
                    return parseCodeMsg(root);
                }

                public BaseCodeMsgBean parseCodeMsg(String root) {
                    BaseCodeMsgBean codeMsgBean = GsonUtils.fromJson2(root, BaseCodeMsgBean.class);
                    return codeMsgBean;
                }
            });
            commentCollect.setResponseListener(new ResponseListener<BaseCodeMsgBean>() {
                @Override
                public void onResponse(int requestId, BaseCodeMsgBean bean) {
                    if (bean == null) {
                        return;
                    }
                    if ("1".equals(bean.getCode())) {

                        // Changes the local profile count by this group's size with incr false, so
                        // the stored count drops by that many.
                        updateFavCount(false, commentList.size());

                        CoreContext.getThreadPool().post(new Runnable() {
                            @Override
                            public void run() {
                                // Deletion of the sent comment beans runs on a background thread,
                                // after the count update.
                                FavoriteHelper.deleteAll(commentList);
                            }
                        }).start();
                    }
                }

                @Override
                public void onError(int requestId, VolleyError volleyError) {

                }
            });
            VolleyManager.add(commentCollect);

        }

        if (CollectionUtils.isNotEmpty(articleCollectInfos)) {
            // The article group is sent as a JSON body built by the favorite gateway from the
            // id/type pairs. Success is judged by ResponseUtils rather than by code "1".
            new JsonBodyRequest.JsonBodyRequestCreator<>(
                    GatewayProvider.getInstance(FavoriteGateway.class).createRequest(articleCollectInfos))
                    .setParser(new ResponseParser() {
                        @Override
                        public Object parseNetworkResponse(String root) {
                            return parseBean(root);
                        }

                        protected NGBaseDataBean parseBean(String root) {
                            NGBaseDataBean data = GsonUtils.fromJson2(root, NGBaseDataBean.class);
                            return data;
                        }
                    })
                    .setListener(new ResponseListener<NGBaseDataBean>() {
                        @Override
                        public void onResponse(int i, NGBaseDataBean dataBean) {
                            if (dataBean == null) {
                                return;
                            }

                            if (ResponseUtils.isSuccess(dataBean)) {

                                updateFavCount(false, articleList.size());

                                CoreContext.getThreadPool().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        FavoriteHelper.deleteAll(articleList);
                                    }
                                }).start();
                            }
                        }

                        // Errors are ignored, so neither the count nor the local favorites change.
                        @Override
                        public void onError(int i, VolleyError volleyError) {

                        }
                    }).execute();
        }
    }

    /**
     * 更新收藏总数(本地更新)
     *
     * @param incr 是否增加总数
     * @param size 变化的数目
     */
    public static void updateFavCount(final boolean incr, final int size) {
        // The profile is updated through an AccountUpdater callback. incr true adds size and false
        // subtracts it, so a count of 10 updated with (false, 3) becomes 7. Nothing keeps the
        // result from going below zero.
        CommonManager.getInstance().getProfileManager().update(new AccountUpdater() {
            @Override
            public Object call(Object o) {
                return updateProfile((BeanProfile) o);
            }

            public BeanProfile updateProfile(BeanProfile bean) {
                int incrValue = incr ? size : -size;
                bean.setFavCount(bean.getFavCount() + incrValue);
                return bean;
            }
        });
    }


    public static void checkRemoteInit() {
        // Both the database file and the collect_table must exist before the server is asked
        // anything.
        if (!UriFactory.databaseExists(BaseApplication.getInstance(), "netease_news.db")) {
            return;
        }

        if (!hasLocalCollectTable()) {
            return;
        }

        // A null request from the builder ends the check without syncing.
        Request2 request2 = RequestBuilder.buildFavoriteBoardRequest();
        if (request2 == null) {
            return;
        }

        ConfigRequest<Boolean> request = new ConfigRequest<>(request2,
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String root) {
                        return parseInited(root);
                    }

                    // Reads hasInited from the response root. Only the text "true" counts, and a
                    // missing key or invalid JSON gives false.
                    public Boolean parseInited(String root) {
                        boolean hasInited = false;
                        try {
                            JSONObject jsonObject = new JSONObject(root);
                            hasInited = "true".equals(jsonObject.getString("hasInited"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return hasInited;
                    }

                });
        ResponseListener<Boolean> listener = new ResponseListener<Boolean>() {
            @Override
            public void onResponse(int i, Boolean aBoolean) {
                // If the server already has favorites, the local table is dropped without
                // uploading. Otherwise, and also on a network error, the local rows are uploaded.
                if (aBoolean) {
                    dropLocalCollectTable();
                } else {
                    syncFavorites();
                }
            }

            @Override
            public void onError(int i, VolleyError volleyError) {
                syncFavorites();
            }
        };
        request.setResponseListener(listener);
        VolleyManager.add(request);
    }

    /**
     * Queries sqlite_master for a table named collect_table. Each call opens a writable database
     * and closes the cursor and the database in finally, and any exception leaves the result
     * false.
     */
    public static boolean hasLocalCollectTable() {
        boolean hasCollectTable = false;
        if (UriFactory.databaseExists(BaseApplication.getInstance(), "netease_news.db")) {
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                database = CollectDbHelper.getInstance(BaseApplication.getInstance()).getWritableDatabase();
                String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='collect_table'";
                cursor = database.rawQuery(sql, null);
                if (cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0) {
                    hasCollectTable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
            }
        }
        return hasCollectTable;
    }

    /**
     * Synchronized on the class, so drops triggered by the two sync jobs run one at a time. IF
     * EXISTS lets a repeated drop succeed.
     */
    public static synchronized void dropLocalCollectTable() {
        if (UriFactory.databaseExists(BaseApplication.getInstance(), "netease_news.db")) {
            final SQLiteDatabase writableDatabase = CollectDbHelper.getInstance(BaseApplication.getInstance()).getWritableDatabase();
            writableDatabase.execSQL("DROP TABLE IF EXISTS collect_table");
            writableDatabase.close();
        }
    }

    public interface StateListener {
        void onStateChanged(int mode);
    }

    public interface SyncListener {
        void onSync();
    }

    /**
     * Opens netease_news.db at version 149 with empty onCreate and onUpgrade. It creates and
     * migrates nothing and only gives access to tables that already exist.
     */
    @Deprecated
    public static class CollectDbHelper extends SQLiteOpenHelper {

        private static volatile CollectDbHelper instance = null;

        /**
         * Double-checked locking on a volatile field builds one helper. The Context passed on the
         * first call is the one kept, and later contexts are ignored.
         */
        public static CollectDbHelper getInstance(Context context) {
            if (instance == null) {
                synchronized (CollectDbHelper.class) {
                    if (instance == null) {
                        instance = new CollectDbHelper(context, "netease_news.db");
                    }
                }
            }
            return instance;
        }

        private CollectDbHelper(Context context, String name) {
            super(context, name, null, 149);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
