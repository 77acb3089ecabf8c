/*
 * Records received push messages and whether each one should be shown, working on the greenDAO
 * push table plus one raw SQLite import path. savePush always inserts a row: state 1 if the
 * message ID is new, state 0 if it has been seen before, and its boolean result tells the caller
 * whether to display the message. queryPush finds a message by ID, preferring a state-1 row over a
 * state-2 row. updatePushState moves the matching rows to state 2. insertPushHistory writes IDs
 * kept in configuration straight into push_table through a given SQLiteDatabase.
 */
package com.netease.nr.base.db.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.PushDao;
import com.netease.newsreader.common.db.greendao.table.PushEntity;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.push.newpush.bean.BeanPush;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 推送表格管理
 */
public class PushStore {
    
    /**
     * This is the log tag shared by every debug message in this class.
     */
    public static final LogTagBuilder LOG = LogTagBuilder.create(NTTagCategory.DB_GREEN, "PushTableManager");
    
    /**
     * @param beanPush 接收消息体
     * @return 库中没有该消息时以状态1保存并返回true；已存在时以状态0保存并返回false
     */
    public synchronized static boolean savePush(BeanPush beanPush) {
        if (beanPush == null) {
            Logger.debug(LOG, "addBeanPush beanPush == null, show=" + false);
            return false;
        }
        
        boolean show = true;
        String messageId = beanPush.getMsgId();
        Property property = PushDao.Properties.MsgId;
        // The duplicate check matches on message ID alone, not platform. For example, message "m1"
        // arriving first from one platform returns true, and the same "m1" from a second platform
        // returns false.
        WhereCondition whereCondition = property.eq(messageId);
        List<PushEntity> listBeanPush = CommonManager.getInstance().getGreenDaoManager().query(PushEntity.class, whereCondition);
        if (UriFactory.isNotEmpty(listBeanPush)) {
            // A repeated message is still inserted as a new row, with state 0. The table therefore
            // keeps one row per arrival, not one row per message ID.
            beanPush.setState(0);
            PushEntity table = toPushTable(beanPush);
            CommonManager.getInstance().getGreenDaoManager().insert(table, PushEntity.Contract.uri);
            show = false;
            Logger.debug(LOG, "addBeanPush;STATE_RECEIVED;show:" + show + ";plat:" + beanPush.getPlatform() + ";msgId:" + beanPush.getMsgId());
        } else {
            beanPush.setState(1);
            PushEntity table = toPushTable(beanPush);
            CommonManager.getInstance().getGreenDaoManager().insert(table, PushEntity.Contract.uri);
            show = true;
            Logger.debug(LOG, "addBeanPush;STATE_SHOW;show:" + show + ";plat:" + beanPush.getPlatform() + ";msgId:" + beanPush.getMsgId());
        }
        
        return show;
    }
    
    /**
     * 根据推送消息的id从DB中查找是否存在消息
     *
     * @param msgId 消息id
     */
    public synchronized static BeanPush queryPush(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return null;
        }
        Property propertyMsgId = PushDao.Properties.MsgId;
        WhereCondition whereConditionMsgId = propertyMsgId.eq(msgId);
        Property propertyState = PushDao.Properties.State;
        // Only state 1 is checked first. If that fails, state 2 is tried. A message whose rows are
        // all in state 0 returns null.
        WhereCondition whereConditionState = propertyState.eq(1);
        //查找是否是状态1(显示)的消息
        List<PushEntity> listBeanPush = CommonManager.getInstance().getGreenDaoManager().query(PushEntity.class, whereConditionMsgId, whereConditionState);
        if (UriFactory.isNotEmpty(listBeanPush)) {
            return toBeanPush(listBeanPush.get(0));
        } else {
            //查找是否是状态2的消息
            WhereCondition whereConditionStateReceived = propertyState.eq(2);
            List<PushEntity> listBeanPushReceived = CommonManager.getInstance().getGreenDaoManager().query(PushEntity.class, whereConditionMsgId, whereConditionStateReceived);
            if (UriFactory.isNotEmpty(listBeanPushReceived)) {
                return toBeanPush(listBeanPushReceived.get(0));
            }
            
        }
        return null;
    }
    
    /**
     * 将库中相同msgId和platform的消息状态更新为2，并同步到beanPush
     *
     * @param beanPush
     */
    public static void updatePushState(BeanPush beanPush) {
        if (beanPush == null) {
            return;
        }
        String messageId = beanPush.getMsgId();
        String platform = beanPush.getPlatform();
        // Both the message ID and the platform are required, because the update below matches on
        // the two together.
        if (TextUtils.isEmpty(messageId) || TextUtils.isEmpty(platform)) {
            return;
        }
        
        Property propertyMsgId = PushDao.Properties.MsgId;
        WhereCondition whereConditionMsgId = propertyMsgId.eq(beanPush.getMsgId());
        Property propertyPlatform = PushDao.Properties.Platform;
        WhereCondition whereConditionPlatform = propertyPlatform.eq(beanPush.getPlatform());
        // Unlike savePush, this query narrows by platform as well. Rows for the same message ID on
        // other platforms keep their current state.
        List<PushEntity> listBeanPush = CommonManager.getInstance().getGreenDaoManager().query(PushEntity.class, whereConditionMsgId, whereConditionPlatform);
        if (UriFactory.isNotEmpty(listBeanPush)) {
            int size = listBeanPush.size();
            for (int i = 0; i < size; ++i) {
                PushEntity push = listBeanPush.get(i);
                if (push != null) {
                    push.setState(2);
                    // Each matching row is updated on its own call instead of in a batch.
                    CommonManager.getInstance().getGreenDaoManager().update(push, PushEntity.Contract.uri);
                }
                // The caller's bean is set to state 2 only when at least one row matched.
                // Otherwise it keeps the state it came in with.
                beanPush.setState(2);
            }
        }
    }
    
    /**
     * 将配置中记录的历史推送id以状态1写入push_table
     *
     * @param db
     */
    public static void insertPushHistory(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        String historyArrayStr = ConfigDefault.getPushMsgIdHistory("");
        if (TextUtils.isEmpty(historyArrayStr)) {
            return;
        }
        // The stored history is one string with IDs separated by '^'. For example, "a^b^c"
        // produces three rows.
        String[] idArray = historyArrayStr.split("\\^");
        int size = idArray.length;
        // This guard matters for a string made only of separators. For example, "^^" splits to a
        // zero-length array, because String.split drops trailing empty strings.
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; ++i) {
            ContentValues values = new ContentValues();
            // The database handle here is raw SQLite, not the greenDAO manager, so the table and
            // column names are written as literal strings. They must match the push table's real
            // schema.
            values.put("msg_id", idArray[i]);
            values.put("state", 1);
            db.insert("push_table", null, values);
        }
    }

    private static PushEntity toPushTable(BeanPush beanPush) {
        if (beanPush == null) {
            return null;
        }
        PushEntity table = new PushEntity();
        table.setMsgId(beanPush.getMsgId());
        table.setPlatform(beanPush.getPlatform());
        table.setTime(beanPush.getTime());
        table.setState(beanPush.getState());
        table.setType(beanPush.getType());
        table.setShowType(beanPush.getShowType());
        table.setSkipType(beanPush.getSkipType());
        table.setSkipId(beanPush.getSkipId());
        table.setBoardid(beanPush.getBoardid());
        table.setInterest(beanPush.getInterest());
        table.setPackageName(beanPush.getPackageName());
        table.setSchemeUrl(beanPush.getSchemeUrl());
        table.setWebUrl(beanPush.getWebUrl());
        return table;
    }
    
    private static BeanPush toBeanPush(PushEntity pushTable) {
        if (pushTable == null) {
            return null;
        }
        BeanPush beanPush = new BeanPush();
        beanPush.setMsgId(pushTable.getMsgId());
        beanPush.setPlatform(pushTable.getPlatform());
        beanPush.setTime(pushTable.getTime());
        beanPush.setState(pushTable.getState());
        beanPush.setType(pushTable.getType());
        beanPush.setShowType(pushTable.getShowType());
        beanPush.setSkipType(pushTable.getSkipType());
        beanPush.setSkipId(pushTable.getSkipId());
        beanPush.setBoardid(pushTable.getBoardid());
        beanPush.setInterest(pushTable.getInterest());
        beanPush.setPackageName(pushTable.getPackageName());
        beanPush.setSchemeUrl(pushTable.getSchemeUrl());
        beanPush.setWebUrl(pushTable.getWebUrl());
        return beanPush;
    }
    
}
