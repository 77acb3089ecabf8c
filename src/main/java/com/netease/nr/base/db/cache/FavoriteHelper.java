/*
 * Stores the user's favourites in FavoriteTable through GreenDaoManager, turning FavoriteBean into
 * rows and back, with the attached CommentBean kept as a JSON string. A favourite is identified by
 * docId when its skipType is "doc" and by skipId for every other type. delete, deleteAll and
 * findFavorite all branch on that rule. saveAll and save insert rows, clearAll removes every row,
 * and the delete methods remove rows that match by id.
 */
package com.netease.nr.base.db.cache;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.FavoriteDao;
import com.netease.newsreader.common.db.greendao.table.FavoriteTable;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteBean;
import com.netease.nr.biz.tie.commentbean.CommentBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.WhereCondition;

public class FavoriteHelper {
    /**
     * 批量保存favorite
     */
    public static void saveAll(List<FavoriteBean> favorites){
        // Returns before any database work when there is nothing to save.
        if(!UriFactory.isNotEmpty(favorites)){
            return;
        }

        List<FavoriteTable> des = new ArrayList<>(favorites.size());

        for(int i = 0, len = favorites.size(); i < len; i++){

            // toDbEntity gives null only for a null bean, so null entries are dropped from the
            // batch.
            FavoriteTable favorite = toDbEntity(favorites.get(i));

            if(favorite != null){
                des.add(favorite);
            }
        }

        // One insertAll call for the whole batch.
        CommonManager.getInstance().getGreenDaoManager().insertAll(des, FavoriteTable.FavoriteTableUri.uri);
    }

    /**
     * 保存单个favorite到greendao
     */
    public static void save(FavoriteBean bean){
        if(bean == null){
            return;
        }

        // No check for an existing favourite is made here; the row is inserted as built.
        FavoriteTable des = toDbEntity(bean);

        CommonManager.getInstance().getGreenDaoManager().insert(des, FavoriteTable.FavoriteTableUri.uri);
    }

    /**
     * 清楚所有的我的收藏相关数据
     */
    public static void clearAll(){
        CommonManager.getInstance().getGreenDaoManager().deleteAll(FavoriteTable.class, FavoriteTable.FavoriteTableUri.uri);
    }

    /**
     * 删除单个favorite
     */
    public static void delete(FavoriteBean bean){
        if(bean == null){
            return;
        }

        // The bean is converted only to read skipType, docId and skipId for the delete filter.
        FavoriteTable favorite = toDbEntity(bean);

        if(favorite == null){
            return;
        }

        WhereCondition condition = null;
        // Identity rule: "doc" entries match on docId, all other types match on skipId; skipType
        // itself is not part of this filter.
        if("doc".equals(favorite.getSkipType())){
            condition = FavoriteDao.Properties.docId.eq(favorite.getDocId());
        }else{
            condition = FavoriteDao.Properties.skipId.eq(favorite.getSkipId());
        }

        CommonManager.getInstance().getGreenDaoManager().delete(FavoriteTable.class, FavoriteTable.FavoriteTableUri.uri, condition);
    }

    /**
     * 删除多个favorite
     */
    public static void deleteAll(List<FavoriteBean> deletes){
        if(!UriFactory.isNotEmpty(deletes)){
            return;
        }

        // The sets remove duplicate ids and split the batch by the same doc or non-doc rule used
        // in delete.
        Set<String> docs = new HashSet<>();
        Set<String> skipIds = new HashSet<>();

        for(int i = 0, len = deletes.size(); i < len; i++){
            FavoriteBean temp = deletes.get(i);
            if(temp == null){
                continue;
            }

            if("doc".equals(temp.getSkipType())){
                docs.add(temp.getDocId());
            }else{
                skipIds.add(temp.getSkipId());
            }
        }

        // Each delete below pairs a skipType filter with its id set, so doc ids are matched only
        // against doc rows and skip ids only against the rest.
        WhereCondition inDoc = FavoriteDao.Properties.skipType.eq("doc");
        WhereCondition notInDoc = FavoriteDao.Properties.skipType.notEq("doc");

        WhereCondition inCondition = FavoriteDao.Properties.docId.in(docs);
        WhereCondition notInCondition = FavoriteDao.Properties.skipId.in(skipIds);

        // The doc group is deleted with no uri passed; only the second call passes FavoriteTable's
        // uri.
        CommonManager.getInstance().getGreenDaoManager().delete(FavoriteTable.class, null, inDoc, inCondition);
        CommonManager.getInstance().getGreenDaoManager().delete(FavoriteTable.class, FavoriteTable.FavoriteTableUri.uri, notInDoc, notInCondition);
    }

    /**
     * 根据docid/skipId + skiptype查询favorite
     */
    public static FavoriteBean findFavorite(String id, String skipType){

        // Returns null only when both arguments are empty; if just one is empty the query still
        // runs with it.
        if(TextUtils.isEmpty(id) && TextUtils.isEmpty(skipType)){
            return null;
        }

        // skipType must match exactly, and the id is compared to docId or skipId by the same doc
        // rule.
        WhereCondition skipCondition = FavoriteDao.Properties.skipType.eq(skipType);
        WhereCondition condition = null;
        if("doc".equals(skipType)){
            condition = FavoriteDao.Properties.docId.eq(id);
        }else{
            condition = FavoriteDao.Properties.skipId.eq(id);
        }

        List<FavoriteTable> fts = CommonManager.getInstance().getGreenDaoManager().query(FavoriteTable.class, skipCondition, condition);
        // The first matching row is returned when several exist.
        if(!UriFactory.isNotEmpty(fts)){
            return null;
        }

        return toBeanFavorite(fts.get(0));
    }

    private static FavoriteTable toDbEntity(FavoriteBean favorite){
        if(favorite == null){
            return null;
        }
        FavoriteTable favoriteTable = new FavoriteTable();

        // A null id lets the database assign the key on insert.
        favoriteTable.setId(null);
        favoriteTable.setDocId(favorite.getDocId());
        favoriteTable.setTitle(favorite.getTitle());
        favoriteTable.setPassport(favorite.getPassport());
        favoriteTable.setSkipId(favorite.getSkipId());
        favoriteTable.setSkipType(favorite.getSkipType());
        favoriteTable.setSpecialPush(favorite.isSpecialPush());
        favoriteTable.setFavTime(favorite.getFavTime());
        favoriteTable.setWebUrl(favorite.getWebUrl());
        // The CommentBean is stored as a JSON string in commentJson, since the table holds it as
        // one text column.
        favoriteTable.setCommentJson(GsonUtils.toJson(favorite.getCommentBean()));

        return favoriteTable;
    }

    private static FavoriteBean toBeanFavorite(FavoriteTable table){
        if(table == null){
            return null;
        }

        FavoriteBean bean = new FavoriteBean();

        bean.setDocId(table.getDocId());
        bean.setTitle(table.getTitle());
        bean.setPassport(table.getPassport());
        bean.setSkipType(table.getSkipType());
        bean.setSkipId(table.getSkipId());
        bean.setSpecialPush(table.isSpecialPush());
        bean.setFavTime(table.getFavTime());
        bean.setWebUrl(table.getWebUrl());
        // commentJson is parsed back into a CommentBean with GsonUtils.fromJson2, reversing
        // toDbEntity.
        bean.setCommentBean(GsonUtils.fromJson2(table.getCommentJson(), CommentBean.class));

        return bean;
    }
}
