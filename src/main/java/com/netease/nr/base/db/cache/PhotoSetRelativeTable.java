/*
 * Caches the related-photo-set list of a primary photo set as PhotoRelativeListTable rows through
 * the shared greenDAO manager. Loading queries by primarySetId and converts each row to a bean.
 * Saving prunes the primary set's rows whose setId is absent from the new list, then saves the new
 * list. Two converters copy the same fourteen fields in opposite directions.
 */
package com.netease.nr.base.db.cache;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.PhotoRelativeListTable;
import com.netease.newsreader.common.db.greendao.table.PhotoSetRelativeDao;
import com.netease.nr.base.db.tableManager.BeanphotoRelative;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class PhotoSetRelativeTable {

    public static List<BeanphotoRelative> loadPhotoRelatives(String primarySetId) {
        // Returns null for a blank id but an empty list when nothing is stored, so callers have to
        // handle both cases.
        if (TextUtils.isEmpty(primarySetId)) {
            return null;
        }

        List<BeanphotoRelative> lstRelative = new ArrayList<>();

        WhereCondition condition = PhotoSetRelativeDao.Properties.primarySetId.eq(primarySetId);

        List<PhotoRelativeListTable> tables = CommonManager.getInstance().getGreenDaoManager().queryWhere(PhotoRelativeListTable.class, condition);
        if (UriFactory.hasItems(tables)) {
            for (int i = 0, size = tables.size(); i < size; i++) {
                BeanphotoRelative entity = toBeanphotoRelative(tables.get(i));
                if (entity != null) {
                    lstRelative.add(entity);
                }
            }
        }

        return lstRelative;
    }

    public static void savePhotoRelatives(String primarySetId, List<BeanphotoRelative> list) {
        if (!UriFactory.hasItems(list) || TextUtils.isEmpty(primarySetId)) {
            return;
        }

        final int size = list.size();
        List<String> ids = new ArrayList<>(size);
        List<PhotoRelativeListTable> lst = new ArrayList<>(size);

        // Null beans are skipped for both lists, which keeps the ids and the entities in step.
        for (int i = 0; i < size; i++) {
            BeanphotoRelative bean = list.get(i);
            if (bean != null) {
                ids.add(bean.getSetID());
                lst.add(toPhotoSetRelativeEntity(bean));
            }
        }

        //删除id列表以外的图集数据
        WhereCondition condition1 = PhotoSetRelativeDao.Properties.primarySetId.eq(primarySetId);
        // Example: stored setIds A, B, C and a new list B, D cause A and C to be deleted, after
        // which B and D are saved.
        WhereCondition condition2 = PhotoSetRelativeDao.Properties.setId.notIn(ids);

        // The delete is scoped by the primarySetId parameter and passes a null URI, while the
        // saved rows carry each bean's own primarySetId.
        CommonManager.getInstance().getGreenDaoManager().deleteWhere(PhotoRelativeListTable.class, null, condition1, condition2);

        //保存指定图集数据
        CommonManager.getInstance().getGreenDaoManager().saveAll(lst, PhotoRelativeListTable.UriConstants.CONTENT_URI);
    }

    /**
     * Copies every stored field into a new bean; a null row gives null, which the loading loop
     * skips.
     */
    private static BeanphotoRelative toBeanphotoRelative(PhotoRelativeListTable dao) {
        if (dao == null) {
            return null;
        }

        BeanphotoRelative entity = new BeanphotoRelative();

        entity.setColumn(dao.getColumn());
        entity.setSetID(dao.getSetId());
        entity.setClientCover(dao.getClientCover());
        entity.setClientCoverNew(dao.getClientCoverNew());
        entity.setSetName(dao.getSetName());
        entity.setImgSum(dao.getImgSum());
        entity.setDate(dao.getDate());
        entity.setReplyNum(dao.getReplyNum());
        entity.setIsLoadMoreTag(dao.getIsLoadMoreTag());
        entity.setPrimarySetId(dao.getPrimarySetId());
        entity.setLastTime(dao.getLastTime());
        entity.setPvCount(dao.getPvCount());
        entity.setVideoid(dao.getVideoid());
        entity.setType(dao.getType());

        return entity;
    }

    private static PhotoRelativeListTable toPhotoSetRelativeEntity(BeanphotoRelative bean) {
        if (bean == null) {
            return null;
        }

        PhotoRelativeListTable dao = new PhotoRelativeListTable();

        dao.setColumn(bean.getColumn());
        dao.setSetId(bean.getSetID());
        dao.setClientCover(bean.getClientCover());
        dao.setClientCoverNew(bean.getClientCoverNew());
        dao.setSetName(bean.getSetName());
        dao.setImgSum(bean.getImgSum());
        dao.setDate(bean.getDate());
        dao.setReplyNum(bean.getReplyNum());
        dao.setIsLoadMoreTag(bean.getIsLoadMoreTag());
        dao.setPrimarySetId(bean.getPrimarySetId());
        dao.setLastTime(bean.getLastTime());
        dao.setPvCount(bean.getPvCount());
        dao.setVideoid(bean.getVideoid());
        dao.setType(bean.getType());

        return dao;
    }
}
