/*
 * Reads and deletes favorite records in the collect_table SQLite table through the collect
 * database helper singleton. queryCollects builds a raw SQL query for one collect_type. The query
 * keeps one row per value of a type-specific column and sorts newest first. It then walks the
 * cursor and turns each row into a BeanCollect with toCollectBean, while getCollects turns any
 * exception that escapes queryCollects into null. Each method opens the database itself and closes
 * it before returning, so no connection is kept between calls.
 */
package com.netease.nr.base.db.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.tableManager.BeanCollect;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CollectManager {
    /**
     * 收藏夹本地存储的字段
     */
    static final String[] collectColumns = {"_id",
            "collect_path",
            "image_loacl",
            "image_channel",
            "image_set",
            "image_pic_num",
            "collect_icon_url",
            "collect_id",
            "collect_title",
            "collect_summary",
            "collect_comment_num",
            "collect_type",
            "create_at",
            "ischecked",
            "is_delete",
            "comment_boardid",
            "comment_postid"
    };


    /**
     * Removes every row of the given collect_type, whatever its is_delete value. The database is
     * closed in finally even if the delete throws.
     */
    public static void deleteCollectsByType(int collect_type) {
        com.netease.nr.biz.pc.favorit.newarch.FavoriteManager.CollectDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = com.netease.nr.biz.pc.favorit.newarch.FavoriteManager.CollectDbHelper.getInstance(BaseApplication.getInstance());
            db = dbHelper.getWritableDatabase();
            String where = "collect_type = " + collect_type;
            if (db != null) {
                db.delete("collect_table", where, null);
            }
        } finally {
            if (db != null)
                db.close();
        }
    }


    /**
     * Returns null, not an empty list, when queryCollects throws, for example while opening the
     * database. Failures while reading the cursor are caught inside queryCollects, which then
     * returns the rows read so far.
     */
    public static List<BeanCollect> getCollects(int type) {
        try {

            return queryCollects(type);

        } catch (Exception e) {
        }

        return null;
    }

    public static List<BeanCollect> queryCollects(int type) {
        List<BeanCollect> collects = new ArrayList<>();

        String groupBy = "";
        // Picks the column whose duplicate values collapse to one row: types 1 and 5 group by
        // collect_id, type 2 by image_channel and type 3 by collect_path.
        switch (type) {
            case 1:
                groupBy = "collect_id";
                break;
            case 2:
                groupBy = "image_channel";
                break;
            case 3:
                groupBy = "collect_path";
                break;
            case 5:
                groupBy = "collect_id";
                break;
            default:
                break;
        }

        // For type 2 this gives "select * from collect_table where (collect_type='2' and
        // is_delete!='true') group by image_channel order by create_at DESC". A row whose
        // is_delete is NULL also fails the != test under SQL rules and is left out.
        String sql = "select * from collect_table where " +
                "(collect_type='" + type + "' and is_delete!='true')" +
                " group by " + groupBy + " order by create_at DESC";
        com.netease.nr.biz.pc.favorit.newarch.FavoriteManager.CollectDbHelper dbHelper = com.netease.nr.biz.pc.favorit.newarch.FavoriteManager.CollectDbHelper.getInstance(BaseApplication.getInstance());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // If the helper returns no database, no query runs and the empty list is returned.
            if (db != null) {
                cursor = db.rawQuery(sql, null);
            }
            // The do/while runs only after moveToFirst succeeds, so an empty result gives an empty
            // list rather than a bean built from no row.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    BeanCollect bean = toCollectBean(cursor);
                    collects.add(bean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();

            if (db != null)
                db.close();
        }
        return collects;
    }

    /**
     * Builds one bean from the cursor's current row without moving the cursor, and returns null
     * for a null or closed cursor.
     */
    public static BeanCollect toCollectBean(Cursor cursor) {
        if (cursor == null || cursor.isClosed())
            return null;

        BeanCollect bean = new BeanCollect();

        // Columns are read by fixed position in the order of collectColumns, from 0 for _id to 16
        // for comment_postid, so the table's column order as returned by select * must match that
        // array.
        bean.setId(cursor.getLong(0));
        bean.setPath(cursor.getString(1));
        bean.setImageLocal(cursor.getString(2));
        bean.setImageChannel(cursor.getString(3));
        bean.setImageSet(cursor.getString(4));
        bean.setImagePicNum(cursor.getString(5));
        bean.setIconUrl(cursor.getString(6));
        bean.setOBJID(cursor.getString(7));
        bean.setTitle(cursor.getString(8));
        bean.setSummary(cursor.getString(9));
        bean.setCommentNum(cursor.getInt(10));
        bean.setType(cursor.getInt(11));
        bean.setCreateAt(cursor.getString(12));
        bean.setIsChecked(cursor.getString(13));
        bean.setIsDelete(cursor.getString(14));
        bean.setCommentBoardId(cursor.getString(15));
        bean.setCommentPostId(cursor.getString(16));

        return bean;
    }
}
