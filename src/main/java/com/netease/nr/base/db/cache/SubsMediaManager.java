/*
 * Stores the subscribed media list for an account in the greenDAO MediaColumnsTable, using the pid
 * field as the account key. insertSubs converts AddSubsListBean items with toSubsTable and saves
 * them in one batch. getSubs reads back the rows whose pid equals the account id and converts them
 * with toSubsBean, and deleteSubs removes all of that account's rows. The two converters copy the
 * same twelve fields in each direction and never carry a row id.
 */
package com.netease.nr.base.db.cache;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.MediaColumnsTable;
import com.netease.newsreader.common.db.greendao.table.NESubsMediaDao;
import com.netease.nr.biz.subscribe.add.bean.AddSubsListBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SubsMediaManager {

    /**
     * 存储订阅信息
     *
     * @param subs 订阅数据列表
     */
    public static void insertSubs(List<AddSubsListBean> subs) {
        // Empty input returns before any write; null items are skipped during conversion.
        if (!UriFactory.isNotEmpty(subs)) {
            return;
        }
        List<MediaColumnsTable> mediaColumnsTables = new ArrayList<>(subs.size());
        for (int i = 0, size = subs.size(); i < size; i++) {
            MediaColumnsTable mediaColumnsTable = toSubsTable(subs.get(i));
            if (mediaColumnsTable != null) {
                mediaColumnsTables.add(mediaColumnsTable);
            }
        }
        CommonManager.getInstance().getGreenDaoManager().save(mediaColumnsTables, MediaColumnsTable.MediaColumnsTableUri.URI);
    }

    /**
     * 获取所有关注列表的数据
     *
     * @param accountId 用户ID
     */
    public static List<AddSubsListBean> getSubs(String accountId) {
        // Always returns a list, empty when nothing matches. The account id goes into the
        // condition as given, with no empty check.
        List<AddSubsListBean> subs = new ArrayList<>();
        WhereCondition whereCondition = NESubsMediaDao.Properties.Pid.eq(accountId);
        List<MediaColumnsTable> mediaColumnsTables = CommonManager.getInstance().getGreenDaoManager().query(MediaColumnsTable.class, whereCondition);
        if (UriFactory.isNotEmpty(mediaColumnsTables)) {
            for (int i = 0, size = mediaColumnsTables.size(); i < size; i++) {
                AddSubsListBean subsItem = toSubsBean(mediaColumnsTables.get(i));
                if (subsItem != null) {
                    subs.add(subsItem);
                }
            }
        }
        return subs;
    }

    /**
     * 根据ID，删除关注的用户
     *
     * @param accountId 帐号ID
     */
    public static void deleteSubs(String accountId) {
        // Deletes every row whose pid equals the account id. Like getSubs, it does no empty check
        // before building the condition.
        WhereCondition whereCondition = NESubsMediaDao.Properties.Pid.eq(accountId);
        CommonManager.getInstance().getGreenDaoManager().delete(MediaColumnsTable.class, MediaColumnsTable.MediaColumnsTableUri.URI, whereCondition);
    }

    /**
     * 将bean数据转变成Table，对应数据库table的列
     */
    private static MediaColumnsTable toSubsTable(AddSubsListBean subsItem) {
        // The row's pid comes from the bean, so getSubs and deleteSubs find a row only if the
        // caller set pid to the account id before inserting.
        if (subsItem == null)
            return null;

        MediaColumnsTable subsTable = new MediaColumnsTable();
        subsTable.setPid(subsItem.getPid());
        subsTable.setCid(subsItem.getCid());
        subsTable.setCkey(subsItem.getcKey());
        subsTable.setCname(subsItem.getCname());
        subsTable.setTid(subsItem.getTid());
        subsTable.setTname(subsItem.getTname());
        subsTable.setEname(subsItem.getEname());
        subsTable.setIcon(subsItem.getIcon());
        subsTable.setUserCount(subsItem.getUserCount());
        subsTable.setHasIcon(subsItem.isHasIcon());
        subsTable.setPageIndex(subsItem.getPageIndex());
        subsTable.setCertificationImg(subsItem.getCertificationImg());
        return subsTable;
    }

    private static AddSubsListBean toSubsBean(MediaColumnsTable subsTable) {
        if (subsTable == null)
            return null;

        AddSubsListBean subsItem = new AddSubsListBean();
        subsItem.setPid(subsTable.getPid());
        subsItem.setCid(subsTable.getCid());
        subsItem.setcKey(subsTable.getCkey());
        subsItem.setCname(subsTable.getCname());
        subsItem.setTid(subsTable.getTid());
        subsItem.setTname(subsTable.getTname());
        subsItem.setEname(subsTable.getEname());
        subsItem.setIcon(subsTable.getIcon());
        subsItem.setUserCount(subsTable.getUserCount());
        subsItem.setHasIcon(subsTable.isHasIcon());
        subsItem.setPageIndex(subsTable.getPageIndex());
        subsItem.setCertificationImg(subsTable.getCertificationImg());
        return subsItem;
    }
}
