/*
 * Static helpers that read and change per-article state: the read flag and read time, up and down
 * votes, and three media vote kinds, each flagged with STATUS_ON or STATUS_OFF. Queries find the
 * article by docId in ReadStatusStore's shared in-memory list. Each setter builds a ReadStatusBean
 * and dispatches a background task that inserts or updates the row in ReadStatusCache. It also
 * edits the shared list immediately under its lock, so queries see the change before the database
 * write finishes. initFromDb should run early so the first query does not load on the calling
 * thread.
 */
package com.netease.nr.base.read;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.db.cache.ReadStatusCache;
import com.netease.nr.base.read.bean.ReadStatusBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ReadStatusUtils {

    /**
     * Checks compare against STATUS_ON with equals, so null or any other string counts as not set.
     */
    public static final String STATUS_ON = "1";
    public static final String STATUS_OFF = "0";

    /**
     * 检测文章是否已阅读
     *
     * @param docId 文章ID
     * @return true 表示已阅读
     */
    public static boolean isRead(String docId) {
        return isReadSince(docId, null);
    }

    /**
     * Returns true only when the read flag is STATUS_ON and, if timeFlag is non-empty, the read
     * date is positive and not earlier than timeFlag. For example, read date 5000 against a parsed
     * flag of 4000 gives 4000 - 5000 = -1000, so the article counts as read. A read date of 0
     * counts as unread whenever a timeFlag is given.
     */
    public static boolean isReadSince(String docId, String timeFlag) {
        ReadStatusBean status = findStatus(docId);
        // 没有阅读状态标识
        if (status == null) {
            return false;
        }

        // 本地缓存未阅读: 直接返回
        boolean read = STATUS_ON.equals(status.getReadStatus());
        if (!read) {
            return false;
        }

        boolean justCheckIsRead = TextUtils.isEmpty(timeFlag);
        // 本地缓存阅读了，但是消息没有阅读时间: 旧版本阅读状态
        boolean oldStatus = status.getReadDate() <= 0;
        // 用某一时间作为基准，判断上次阅读时间是否不早于该时间
        // 如果未明确指定基准时间，那么只要阅读即可
        long timeFlagStamp = NewsDateUtils.parseWithFormat(timeFlag, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        // With an empty timeFlag this branch returns true whatever the read date is; the parsed
        // timestamp is used only below.
        if ((justCheckIsRead && !oldStatus) || justCheckIsRead) {
            // 直接返回阅读标记
            return read;
        } else if (!oldStatus && timeFlagStamp - status.getReadDate() <= 0) {
            // 阅读时间不早于给定基准时间，认为已经阅读了
            return true;
        }

        // 其他情况未阅读
        return false;
    }

    /**
     * 检测文章是否点赞
     *
     * @param docId 文章ID
     * @return true 表示点了赞
     */
    public static boolean isUpVoted(String docId) {
        ReadStatusBean status = findStatus(docId);
        return status != null && STATUS_ON.equals(status.getUpStatus());
    }

    /**
     * 获取文章的点赞状态
     *
     * @param docId 文章ID
     * @return 点赞状态，没有记录时为null
     */
    public static String getUpStatus(String docId) {
        ReadStatusBean status = findStatus(docId);
        return status != null ? status.getUpStatus() : null;
    }

    /**
     * 检测文章是否点踩
     *
     * @param docId 文章ID
     * @return true 表示点了踩
     */
    public static boolean isDownVoted(String docId) {
        ReadStatusBean status = findStatus(docId);
        return status != null && STATUS_ON.equals(status.getDownStatus());
    }

    /**
     * 获取文章的点踩状态
     *
     * @param docId 文章ID
     * @return 点踩状态，没有记录时为null
     */
    public static String getDownStatus(String docId) {
        ReadStatusBean status = findStatus(docId);
        return status != null ? status.getDownStatus() : null;
    }

    /**
     * These read the media vote fields written by setVoteStatus; a missing record or any value
     * other than STATUS_ON counts as not voted.
     */
    public static boolean isBoringVoted(String docId) {
        ReadStatusBean status = findStatus(docId);
        String iStatus = status == null ? null : status.getBoringVoteStatus();
        return status != null && STATUS_ON.equals(iStatus);
    }

    public static boolean isLaughVoted(String docId) {
        ReadStatusBean status = findStatus(docId);
        String iStatus = status == null ? null : status.getLaughVoteStatus();
        return status != null && STATUS_ON.equals(iStatus);
    }

    public static boolean isLikeVoted(String docId) {
        ReadStatusBean status = findStatus(docId);
        String iStatus = status == null ? null : status.getLikeVoteStatus();
        return status != null && STATUS_ON.equals(iStatus);
    }

    /**
     * 重置阅读状态，并重新从数据库加载
     */
    public static void resetReadStatus() {
        // On a dispatcher thread, pending statuses are reset in the database first, then
        // refreshFromDb replaces the in-memory list with one reloaded from the database.
        CoreContext.getTaskDispatcher().create(new Runnable() {
            @Override
            public void run() {
                ReadStatusCache.resetPendingStatuses();
                ReadStatusStore.getInstance().refreshFromDb();
            }
        }).start();
    }

    /**
     * 标记文章为已阅读
     *
     * @param docId 文章ID
     */
    public static void markRead(final String docId) {
        // An empty or null docId is ignored here, as in every setter and in findStatus.
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        final ReadStatusBean readBean = new ReadStatusBean();
        readBean.setDocid(docId);
        readBean.setReadStatus(STATUS_ON);
        // Device time in milliseconds, which isReadSince later compares with the parsed timeFlag.
        readBean.setReadDate(System.currentTimeMillis());

        // Asynchronous database write that updates or inserts depending on whether a row already
        // exists for docId.
        CoreContext.getTaskDispatcher().create(new Runnable() {
            @Override
            public void run() {
                if (ReadStatusCache.hasReadStatus(docId)) {
                    ReadStatusCache.updateReadStatus(readBean);
                } else {
                    ReadStatusCache.saveReadStatus(readBean);
                }
            }
        }).start();

        // indexOf matches an existing entry through ReadStatusBean.equals; that entry takes the
        // new flag and date, otherwise the new bean is appended.
        List<ReadStatusBean> list = ReadStatusStore.getInstance().getStatusList();
        synchronized (list) {
            int index = list.indexOf(readBean);
            if (index != -1) {
                ReadStatusBean ori = list.get(index);
                ori.setReadStatus(readBean.getReadStatus());
                ori.setReadDate(readBean.getReadDate());
            } else {
                list.add(readBean);
            }
        }

        NRSupport.getInstance().getCache().put("key_read_action", readBean);


    }

    /**
     * 取消点赞
     *
     * @param docId 文章ID
     */
    public static void unmarkUp(String docId) {
        // Calls setUpStatus only when the article is currently up-voted, so on any other article
        // it does nothing instead of recording an up vote.
        boolean ret = isUpVoted(docId);
        if (ret) {
            setUpStatus(docId, true);
        }
    }

    /**
     * 取消点踩
     *
     * @param docId 文章ID
     */
    public static void unmarkDown(String docId) {
        // Same guard for down votes; without it setDownStatus would record a new down vote.
        boolean ret = isDownVoted(docId);
        if (ret) {
            setDownStatus(docId, true);
        }
    }

    /**
     * @param docId      文章ID
     * @param isCancelUp 如果已点赞，是否取消掉点赞状态
     */
    public static void setUpStatus(final String docId, final boolean isCancelUp) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        // The bean starts as an up vote; the database task and the in-memory edit each decide from
        // their own copy of the record whether it becomes a cancellation.
        final ReadStatusBean readBean = new ReadStatusBean();
        readBean.setDocid(docId);
        readBean.setUpStatus(STATUS_ON);

        CoreContext.getTaskDispatcher().create(new Runnable() {
            @Override
            public void run() {
                // If no row exists, the bean is inserted as an up vote even when isCancelUp is
                // true.
                ReadStatusBean ori = ReadStatusCache.findReadStatus(docId);
                if (ori != null) {
                    // 同时若已点踩，则取消点踩状态
                    if (STATUS_ON.equals(ori.getDownStatus())) {
                        readBean.setDownStatus(STATUS_OFF);
                    }
                    // 如果原来状态是点赞并且isCancelUp为true，那么取消点赞
                    if (isCancelUp && STATUS_ON.equals(ori.getUpStatus())) {
                        readBean.setUpStatus(STATUS_OFF);
                    }
                    ReadStatusCache.updateReadStatus(readBean);
                } else {
                    ReadStatusCache.saveReadStatus(readBean);
                }
            }
        }).start();

        // Example: an entry with up 1, down 0 and isCancelUp true ends with up 0. An entry with up
        // 0, down 1 ends with up 1, down 0. A docId with no entry gets the bean appended as
        // up-voted.
        List<ReadStatusBean> list = ReadStatusStore.getInstance().getStatusList();
        synchronized (list) {
            int index = list.indexOf(readBean);
            if (index != -1) {
                ReadStatusBean ori = list.get(index);
                if (isCancelUp && STATUS_ON.equals(ori.getUpStatus())) {
                    ori.setUpStatus(STATUS_OFF);
                } else {
                    ori.setUpStatus(readBean.getUpStatus());
                    // 同时若已点踩，则取消点踩状态
                    if (STATUS_ON.equals(ori.getDownStatus())) {
                        ori.setDownStatus(STATUS_OFF);
                    }
                }
            } else {
                list.add(readBean);
            }
        }
    }

    /**
     * 标记已点赞
     *
     * @param docId 文章ID
     */
    public static void markUp(String docId) {
        setUpStatus(docId, false);
    }

    /**
     * @param docId        文章ID
     * @param isCancelDown 如果已点踩，是否取消掉点踩状态
     */
    public static void setDownStatus(final String docId, final boolean isCancelDown) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        // Mirror of setUpStatus with up and down swapped: a down vote clears an existing up vote,
        // and isCancelDown only withdraws an existing down vote.
        final ReadStatusBean readBean = new ReadStatusBean();
        readBean.setDocid(docId);
        readBean.setDownStatus(STATUS_ON);

        CoreContext.getTaskDispatcher().create(new Runnable() {
            @Override
            public void run() {
                ReadStatusBean ori = ReadStatusCache.findReadStatus(docId);
                if (ori != null) {
                    // 同时若已点赞，则取消点赞状态
                    if (STATUS_ON.equals(ori.getUpStatus())) {
                        readBean.setUpStatus(STATUS_OFF);
                    }
                    if (isCancelDown && STATUS_ON.equals(ori.getDownStatus())) {
                        readBean.setDownStatus(STATUS_OFF);
                    }
                    ReadStatusCache.updateReadStatus(readBean);
                } else {
                    ReadStatusCache.saveReadStatus(readBean);
                }
            }
        }).start();

        // Example: up 1, down 0 with isCancelDown false ends as down 1, up 0; down 1 with
        // isCancelDown true ends as down 0 with up unchanged.
        List<ReadStatusBean> list = ReadStatusStore.getInstance().getStatusList();
        synchronized (list) {
            int index = list.indexOf(readBean);
            if (index != -1) {
                ReadStatusBean ori = list.get(index);
                if (isCancelDown && STATUS_ON.equals(ori.getDownStatus())) {
                    ori.setDownStatus(STATUS_OFF);
                } else {
                    ori.setDownStatus(readBean.getDownStatus());
                    // 同时若已点赞，则取消点赞状态
                    if (STATUS_ON.equals(ori.getUpStatus())) {
                        ori.setUpStatus(STATUS_OFF);
                    }
                }
            } else {
                list.add(readBean);
            }
        }
    }

    /**
     * 标记已点踩
     *
     * @param docId 文章ID
     */
    public static void markDown(String docId) {
        setDownStatus(docId, false);
    }

    /**
     * 保存投票的状态
     *
     * @param docId    文章id
     * @param hasVoted 代表投票的选项 用户是否已投票
     * @param voteType 媒体投票的种类
     *                 取值 1-搞笑,2-喜欢,3-无聊
     */
    public static void setVoteStatus(final String docId, final boolean hasVoted, final int voteType) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        final ReadStatusBean readBean = new ReadStatusBean();
        readBean.setDocid(docId);
        // A voteType other than 1, 2 or 3 sets no field, so an existing row and entry stay as they
        // were and a missing one is added with no vote field.
        if (voteType == 3) {
            readBean.setBoringVoteStatus(hasVoted ? STATUS_ON : STATUS_OFF);
        } else if (voteType == 1) {
            readBean.setLaughVoteStatus(hasVoted ? STATUS_ON : STATUS_OFF);
        } else if (voteType == 2) {
            readBean.setLikeVoteStatus(hasVoted ? STATUS_ON : STATUS_OFF);
        }

        CoreContext.getTaskDispatcher().create(new Runnable() {
            @Override
            public void run() {
                ReadStatusBean ori = ReadStatusCache.findReadStatus(docId);

                // An existing record takes hasVoted through copyVoteStatus, as a new record and
                // the in-memory entry do.
                if (ori != null) {
                    copyVoteStatus(readBean, ori, voteType);
                    // Only the chosen vote field changes on the loaded row, so its read and
                    // up/down fields are written back as they were.
                    ReadStatusCache.updateReadStatus(ori);
                } else {
                    ReadStatusCache.saveReadStatus(readBean);
                }
            }
        }).start();

        List<ReadStatusBean> list = ReadStatusStore.getInstance().getStatusList();
        synchronized (list) {
            int index = list.indexOf(readBean);
            // Only the matching vote field of an existing entry is overwritten; a new docId gets
            // the whole bean appended.
            if (index != -1) {
                ReadStatusBean ori = list.get(index);
                if (voteType == 3) {
                    ori.setBoringVoteStatus(readBean.getBoringVoteStatus());
                } else if (voteType == 1) {
                    ori.setLaughVoteStatus(readBean.getLaughVoteStatus());
                } else if (voteType == 2) {
                    ori.setLikeVoteStatus(readBean.getLikeVoteStatus());
                }

            } else {
                list.add(readBean);
            }
        }
    }

    /**
     * Copies source's vote field of the given type onto target.
     */
    private static void copyVoteStatus(ReadStatusBean source, ReadStatusBean target, int voteType) {
        // Uses the same voteType codes as setVoteStatus; any other code copies nothing.
        if (voteType == 3) {
            target.setBoringVoteStatus(source.getBoringVoteStatus());
        } else if (voteType == 1) {
            target.setLaughVoteStatus(source.getLaughVoteStatus());
        } else if (voteType == 2) {
            target.setLikeVoteStatus(source.getLikeVoteStatus());
        }
    }

    /**
     * 应用启动时尽早执行此方法
     */
    public static void initFromDb() {
        // Loads only on the first call; later calls leave the current list, including edits made
        // since, untouched.
        ReadStatusStore.getInstance().loadFromDb();
    }

    private static ReadStatusBean findStatus(String docId) {
        if (TextUtils.isEmpty(docId)) {
            return null;
        }
        ReadStatusBean target = null;
        // Iterates over a copy of the store's list rather than the shared list itself. The first
        // non-null entry whose docId equals the argument is returned, and it is the shared
        // instance, so setters can change it in place.
        List<ReadStatusBean> tmpList = new ArrayList<>(ReadStatusStore.getInstance().getStatusList());
        for (final ReadStatusBean status : tmpList) {
            if (status != null && docId.equals(status.getDocid())) {
                target = status;
                break;
            }
        }
        return target;
    }
}
