/*
 * Stores per-set picture data in the greenDAO database, keyed by a set ID. The set ID is the only
 * key used for deleting and querying. Saves go row by row through toPicShowTable, and reads come
 * back through toBeanPics. The two mappers convert the numeric ID in opposite directions, so a
 * bean ID of 0 and a table ID of null stand for the same thing.
 */
package com.netease.nr.base.db.cache;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.PicShowDao;
import com.netease.newsreader.common.db.greendao.table.PicTable;
import com.netease.nr.base.db.tableManager.BeanPics;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class PicShowStore {

    /**
     * An empty or null setId returns without deleting anything, so an empty key can never match a
     * whole group of rows.
     */
    public static void deletePicShows(String setId) {
        if (TextUtils.isEmpty(setId)) {
            return;
        }
        Property setIdProperty = PicShowDao.Properties.SetId;
        WhereCondition whereCondition = setIdProperty.eq(setId);
        CommonManager.getInstance().getGreenDaoManager().delete(PicTable.class, PicTable.UriConstants.uri, whereCondition);
    }

    /**
     * 从缓存中获取图片列表
     */
    public static List<BeanPics> queryPicShows(String setId) {
        // An empty setId returns null. A valid setId with no rows returns an empty list, so
        // callers must handle both results.
        if (TextUtils.isEmpty(setId)) {
            return null;
        }

        List<BeanPics> listPicsTable = new ArrayList<>();
        Property setIdProperty = PicShowDao.Properties.SetId;
        WhereCondition whereCondition = setIdProperty.eq(setId);

        List<PicTable> result = CommonManager.getInstance().getGreenDaoManager().query(PicTable.class, whereCondition);
        if (UriFactory.isNotEmpty(result)) {
            int size = result.size();
            for (int i = 0; i < size; ++i) {
                BeanPics beanPics = toBeanPics(result.get(i));
                if (beanPics != null) {
                    listPicsTable.add(beanPics);
                }
            }
        }
        return listPicsTable;
    }

    /**
     * 保存图片数据
     */
    public static void savePicShow(BeanPics picsBean) {
        // A null bean produces a null table and is silently dropped. Otherwise the row is inserted
        // with a plain insert, so saving the same set twice adds a second row.
        PicTable table = toPicShowTable(picsBean);
        if (table != null) {
            CommonManager.getInstance().getGreenDaoManager().insert(table, PicTable.UriConstants.uri);
        }
    }
    
    private static BeanPics toBeanPics(PicTable picShowTable) {
        if (picShowTable == null) {
            return null;
        }
        
        BeanPics beanPics = new BeanPics();
        // A table ID of null becomes 0 in the bean, because the bean uses 0 for "no ID".
        beanPics.setID((picShowTable.getId() == null ? 0 : picShowTable.getId()));
        beanPics.setSetId(picShowTable.getSetId());
        beanPics.setChannel(picShowTable.getChannel());
        beanPics.setJSON(picShowTable.getJson());
        beanPics.setDate(picShowTable.getDate());
        beanPics.setBoardId(picShowTable.getBoardId());
        beanPics.setDocId(picShowTable.getDocId());
        beanPics.setSetName(picShowTable.getSetName());
        beanPics.setCover(picShowTable.getCover());
        beanPics.setMcClientAdUrl(picShowTable.getMcClientAdUrl());
        beanPics.setHideAd(picShowTable.getHideAd());
        beanPics.setSourceInfo(picShowTable.getSourceInfo());
        return beanPics;
    }

    private static PicTable toPicShowTable(BeanPics beanPics) {
        if (beanPics == null) {
            return null;
        }
        
        PicTable table = new PicTable();
        // This is the reverse of the conversion in toBeanPics: a bean ID of 0 is written as null.
        // A bean built from scratch therefore reaches insert with no explicit ID. A bean read back
        // from the table keeps its stored ID.
        table.setId(beanPics.getID() == 0 ? null : beanPics.getID());
        table.setSetId(beanPics.getSetId());
        table.setChannel(beanPics.getChannel());
        table.setJson(beanPics.getJSON());
        table.setDate(beanPics.getDate());
        table.setBoardId(beanPics.getBoardId());
        table.setDocId(beanPics.getDocId());
        table.setSetName(beanPics.getSetName());
        table.setCover(beanPics.getCover());
        table.setMcClientAdUrl(beanPics.getMcClientAdUrl());
        table.setHideAd(beanPics.isHideAd());
        table.setSourceInfo(beanPics.getSourceInfo());
        return table;
    }
}
