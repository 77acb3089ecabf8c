/*
 * Caches photo-set list entries in the greenDAO database, grouped under a caller-supplied cacheId
 * that is matched against the photoColumn property. queryPhotoSets reads every row for a cacheId
 * and maps each one back to a PhotoSetBean. savePhotoSets does its writing on a background
 * executor. A full refresh first deletes that cacheId's rows and then inserts the new batch. A
 * load-more save appends rows tagged with loadMore "1", and clearPhotoSets later removes all such
 * rows across every cacheId. The two private mappers copy the same ten fields in opposite
 * directions, so a field added to one must be added to the other.
 */
package com.netease.nr.base.db.cache;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.PhotoListTable;
import com.netease.newsreader.common.db.greendao.table.PhotoSetDao;
import com.netease.newsreader.newarch.bean.PhotoSetBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * <p>图集,缓存的图集Table，将图集的信息缓存到本地<p/>
 */

public class PhotoSetStore {
    
    /**
     * 根据cacheId查询缓存的图集
     */
    public static List<PhotoSetBean> queryPhotoSets(String cacheId) {

        // The list is created up front, so a cacheId with no rows yields an empty list rather than
        // null.
        List<PhotoSetBean> listBeanPhotoSet = new ArrayList<>();

        Property photoColumn = PhotoSetDao.Properties.photoColumn;
        // A null or empty cacheId is not rejected here; it goes straight into the equality
        // condition.
        WhereCondition whereCondition = photoColumn.eq(cacheId);
        List<PhotoListTable> result = CommonManager.getInstance().getGreenDaoManager().query(PhotoListTable.class, whereCondition);
        if (UriFactory.isNotEmpty(result)) {
            int size = result.size();
            for (int i = 0; i < size; ++i) {
                // Rows that map to null are skipped, so the result can be shorter than the query
                // result.
                PhotoSetBean beanPhotoSet = toBeanPhotoSet(result.get(i));
                if (beanPhotoSet != null) {
                    listBeanPhotoSet.add(beanPhotoSet);
                }
            }
        }
        return listBeanPhotoSet;
    }
    
    /**
     * 异步保存图集缓存，非加载更多时先清空旧的缓存<br/>
     */
    public static void savePhotoSets(final String cacheId, final List<PhotoSetBean> photoSets, final boolean isLoadMore) {
        // A call with nothing to store returns before any task is queued. Such a call also skips
        // the delete, so an empty refresh leaves the old cache in place.
        if (TextUtils.isEmpty(cacheId) || photoSets == null || photoSets.isEmpty()) {
            return;
        }
        // The query, delete and insert all run off the calling thread. A queryPhotoSets call made
        // right after savePhotoSets may therefore still see the old rows.
        CoreContext.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // One timestamp is taken per save and stamped on every bean in the batch. For
                // example, a batch of 20 saved at 1700000000000 gets that same refreshId on all 20
                // rows, which marks them as one refresh.
                String refreshId = String.valueOf(System.currentTimeMillis());
                if (UriFactory.isNotEmpty(photoSets)) {
                    List<PhotoListTable> photoSetTables = new ArrayList<>(photoSets.size());
                    int size = photoSets.size();
                    for (int i = 0; i < size; ++i) {
                        PhotoListTable photoSetTable = null;
                        PhotoSetBean photoSet = photoSets.get(i);
                        if (photoSet != null) {
                            // setRefreshId changes the caller's bean objects as well as the rows,
                            // because the bean is updated before it is copied.
                            photoSet.setRefreshId(refreshId);
                            photoSetTable = toPhotoSetTable(photoSet);
                            // photoSet was checked for null above, so toPhotoSetTable returns a
                            // table object here and this setter is reached only with a non-null
                            // table.
                            photoSetTable.setCacheId(cacheId);
                            if (isLoadMore) {
                                // The "1" tag is the value that clearPhotoSets matches later. Rows
                                // from a full refresh keep whatever loadMore value the bean
                                // already carried.
                                photoSetTable.setLoadMore("1");
                            }
                        }
                        photoSetTables.add(photoSetTable);
                    }
                    // The delete is limited to this cacheId, so a full refresh drops only the rows
                    // cached for this feed. It runs before the insert in the
                    // same task, so the new batch is never removed by it.
                    if (!isLoadMore) {
                        WhereCondition cacheCondition = PhotoSetDao.Properties.photoColumn.eq(cacheId);
                        CommonManager.getInstance().getGreenDaoManager().delete(PhotoListTable.class, PhotoListTable.UriConstants.uri, cacheCondition);
                    }
                    // The whole batch goes in with a single insertAll call, after the optional
                    // delete for this cacheId.
                    CommonManager.getInstance().getGreenDaoManager().insertAll(photoSetTables, PhotoListTable.UriConstants.uri);
                }
            }
        }).start();
    }
    
    /**
     * 删除加载更多时缓存的图集
     */
    public static void clearPhotoSets() {
        // This removes every row tagged as load-more, whatever its cacheId. It runs synchronously
        // on the caller's thread, unlike savePhotoSets.
        deletePhotoSetsByState("1");
    }
    
    private static void deletePhotoSetsByState(String state) {
        Property loadMore = PhotoSetDao.Properties.loadMore;
        WhereCondition whereCondition = loadMore.eq(state);
        CommonManager.getInstance().getGreenDaoManager().delete(PhotoListTable.class, PhotoListTable.UriConstants.uri, whereCondition);
    }
    
    private static PhotoSetBean toBeanPhotoSet(PhotoListTable photoSetTable) {
        if (photoSetTable == null) {
            return null;
        }
        PhotoSetBean photoSet = new PhotoSetBean();
        photoSet.setClientcover(photoSetTable.getClientcover());
        photoSet.setClientcover1(photoSetTable.getClientcover1());
        photoSet.setSetid(photoSetTable.getSetid());
        photoSet.setImgsum(photoSetTable.getImgsum());
        photoSet.setSetname(photoSetTable.getSetname());
        photoSet.setDatetime(photoSetTable.getDatetime());
        photoSet.setReplynum(photoSetTable.getReplynum());
        photoSet.setPics(photoSetTable.getPics());
        photoSet.setRefreshId(photoSetTable.getRefreshId());
        photoSet.setLoadMore(photoSetTable.getLoadMore());
        return photoSet;
    }
    
    /**
     * The mapping is field-for-field, including refreshId and loadMore, so these two values
     * survive a round trip through the table.
     */
    private static PhotoListTable toPhotoSetTable(PhotoSetBean photoSet) {
        if (photoSet == null) {
            return null;
        }
        PhotoListTable photoSetTable = new PhotoListTable();
        photoSetTable.setClientcover(photoSet.getClientcover());
        photoSetTable.setClientcover1(photoSet.getClientcover1());
        photoSetTable.setSetid(photoSet.getSetid());
        photoSetTable.setImgsum(photoSet.getImgsum());
        photoSetTable.setSetname(photoSet.getSetname());
        photoSetTable.setDatetime(photoSet.getDatetime());
        photoSetTable.setReplynum(photoSet.getReplynum());
        photoSetTable.setPics(photoSet.getPics());
        photoSetTable.setRefreshId(photoSet.getRefreshId());
        photoSetTable.setLoadMore(photoSet.getLoadMore());
        return photoSetTable;
    }
}
