/*
 * Keeps a bounded log of comments the user marked as disliked, in the CommentUnlike table, and
 * reads it back per document. save checks the record, inserts one row, then calls trimToLimit.
 * trimToLimit cuts the table back to 100 rows by deleting the surplus, picked in unlikeDate order.
 * findByDocId returns beans in id order and returns every row when docid is empty.
 */
package com.netease.nr.base.db.cache;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.CommentUnlike;
import com.netease.newsreader.common.db.greendao.table.CommentUnlikeDao;
import com.netease.nr.biz.comment.beans.CommentUnlikeBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 跟跟帖不喜欢有关的helper类
 */
public class CommentUnlikeHelper {
    /**
     * 保存用户每次unlike的记录
     */
    public static void save(CommentUnlikeBean unlike){
        // A null bean, an empty docId, commentId 0 or a non-positive date is rejected, and nothing
        // is stored.
        if(unlike == null || TextUtils.isEmpty(unlike.getDocId())
                || unlike.getCommentId() == 0 || unlike.getUnlikeDate() <= 0){
            return;
        }

        CommonManager.getInstance().getGreenDaoManager().insert(toDbEntity(unlike), CommentUnlike.Contract.uri);
        // Trimming right after each insert stops the table from growing past 100 rows through
        // save.
        trimToLimit();
    }

    /**
     * 返回一篇文章上所有的unlike跟帖，docid为空时返回全部
     */
    public static List<CommentUnlikeBean> findByDocId(String docid){
        List<CommentUnlikeBean> temps = new ArrayList<>();

        // A null condition means no filter, so an empty docid returns all rows.
        WhereCondition condition = null;
        if(!TextUtils.isEmpty(docid)){
            condition = CommentUnlikeDao.Properties.docId.eq(docid);
        }

        // Rows come back ordered on the id column; -1 is passed where trimToLimit passes a row
        // count.
        List<CommentUnlike> cus = CommonManager.getInstance().getGreenDaoManager().queryOrdered(CommentUnlike.class,
                false, CommentUnlikeDao.Properties.id, -1, condition);

        if(UriFactory.isNotEmpty(cus)){
            for(int i = 0, len = cus.size(); i < len; i++){
                CommentUnlikeBean temp = toBeanEntity(cus.get(i));
                if(temp != null){
                    temps.add(temp);
                }
            }
        }

        return temps;
    }

    private static void trimToLimit(){
        // Counts all rows through the DAO directly; the cast to int assumes the count fits.
        int allCount = (int) CommonManager.getInstance().getGreenDaoManager().getDaoSession().getCommentUnlikeDao().count();
        if(allCount <= 100){
            return ;
        }

        // Asks for allCount-100 rows ordered on unlikeDate; with 103 rows that is 3 rows, which
        // the next call deletes.
        List<CommentUnlike> temps = CommonManager.getInstance().getGreenDaoManager().queryOrdered(CommentUnlike.class,
                false, CommentUnlikeDao.Properties.unlikeDate, allCount-100, null);

        // 超过100条时删除多出的记录
        CommonManager.getInstance().getGreenDaoManager().deleteEntities(temps, CommentUnlike.Contract.uri);
    }

    private static CommentUnlike toDbEntity(CommentUnlikeBean bean){
        if(bean == null){
            return null;
        }

        CommentUnlike temp = new CommentUnlike();

        // A null id lets the database assign the key, so each save adds a new row.
        temp.setId(null);
        temp.setDocId(bean.getDocId());
        temp.setCommentId(bean.getCommentId());
        temp.setUnlikeDate(bean.getUnlikeDate());

        return temp;
    }

    /**
     * The row id is not copied into the bean; only docId, commentId and unlikeDate come back.
     */
    private static CommentUnlikeBean toBeanEntity(CommentUnlike unlike){
        if(unlike == null){
            return null;
        }

        CommentUnlikeBean temp = new CommentUnlikeBean();

        temp.setDocId(unlike.getDocId());
        temp.setCommentId(unlike.getCommentId());
        temp.setUnlikeDate(unlike.getUnlikeDate());

        return temp;
    }

}
