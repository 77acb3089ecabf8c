/*
 * Records up and down votes on segment items and keeps their counts in step. A vote checks the
 * doc's stored vote mark, adjusts the counts in a SegmentExtraData, saves it on a background task,
 * sets the vote mark (sending a network vote when none was stored) and posts an
 * UpDownStatusChangeData on "key_segments_action" for the list. voteUp and voteDown load the extra
 * data from the database first; the WithData variants take it from the caller. copyToExtraData and
 * copyFromExtraData move counts between a NewsItemBean's own fields and its extra data.
 */
package com.netease.newsreader.newarch.news.list.segment;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.segment.bean.SegmentExtraData;
import com.netease.newsreader.newarch.news.list.segment.bean.UpDownStatusChangeData;
import com.netease.newsreader.newarch.request.UserTokenRequest;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.db.cache.NewsDbHelper;
import com.netease.nr.base.read.ReadStatusUtils;

/**
 * 段子 数据处理及保存
 */

public class SegmentVoteHelper {
    public static boolean voteUp(String column, String docId) {
        if (TextUtils.isEmpty(docId)) {
            return false;
        }
        //读库
        SegmentExtraData extraData = NewsDbHelper.loadSegmentExtra(column, docId);
        return voteUpWithData(column, docId, extraData);
    }

    /**
     * Returns false and changes nothing for an empty doc id or an existing up-vote. Switching from
     * a down-vote moves one count across: up 10, down 3 becomes up 11, down 2, and down never
     * drops below 0. A null extra skips the counts but still saves, marks and posts.
     */
    public static boolean voteUpWithData(final String column, final String docId, SegmentExtraData extra) {
        if (TextUtils.isEmpty(docId)) {
            return false;
        }
        if (ReadStatusUtils.isUpVoted(docId)) {// 只能顶一次
            return false;
        }
        if (extra != null) {
            extra.setUpTimes(extra.getUpTimes() + 1);
            if (ReadStatusUtils.isDownVoted(docId)) {// 已踩过则踩数减一
                extra.setDownTimes(extra.getDownTimes() > 0 ? extra.getDownTimes() - 1 : 0);
            }
        }
        //保存数据
        saveVoteAsync(extra, column, docId);
        // The mark is set before the event is posted, so listeners that check vote status see the
        // new vote.
        updateVoteStatus(docId, true);
        //通知列表
        NRSupport.getInstance().getCache()
                .post("key_segments_action", new UpDownStatusChangeData(column, docId, true, false, extra));
        return true;
    }


    private static void saveVoteAsync(final SegmentExtraData extra, final String column, final String docId) {
        // The database write runs on the core executor, so it may finish after the vote method has
        // returned.
        CoreContext.getExecutor().newTask(new Runnable() {
            @Override
            public void run() {
                NewsDbHelper.saveSegmentExtra(extra, column, docId);
            }
        }).enqueue();
    }

    public static boolean voteDown(String column, String docId) {
        if (TextUtils.isEmpty(docId)) {
            return false;
        }
        SegmentExtraData extraData = NewsDbHelper.loadSegmentExtra(column, docId);
        return voteDownWithData(column, docId, extraData);
    }

    /**
     * Mirror of voteUpWithData: with a prior up-vote, up 5, down 0 becomes up 4, down 1, and up
     * never drops below 0.
     */
    public static boolean voteDownWithData(final String column, final String docId, SegmentExtraData extra) {
        if (TextUtils.isEmpty(docId)) {
            return false;
        }
        if (ReadStatusUtils.isDownVoted(docId)) {// 只能踩一次
            return false;
        }
        if (extra != null) {
            extra.setDownTimes(extra.getDownTimes() + 1);
            if (ReadStatusUtils.isUpVoted(docId)) {// 已顶过则顶数减一
                extra.setUpTimes(extra.getUpTimes() > 0 ? extra.getUpTimes() - 1 : 0);
            }
        }
        //保存数据
        saveVoteAsync(extra, column, docId);
        updateVoteStatus(docId, false);
        NRSupport.getInstance().getCache()
                .post("key_segments_action", new UpDownStatusChangeData(column, docId, false, true, extra));
        return true;
    }

    public static boolean updateVoteStatus(String docId, boolean up) {
        if (TextUtils.isEmpty(docId)) {
            return false;
        }
        // The network vote is sent only when no status is stored for that direction; the mark is
        // then always set, so a repeat call for the same direction sends no request. Returns false
        // only for an empty doc id.
        String mark = up ? ReadStatusUtils.getUpStatus(docId) : ReadStatusUtils.getDownStatus(docId);
        if (TextUtils.isEmpty(mark)) {
            requestVoteSync(docId, up);
        }
        if (up) {
            ReadStatusUtils.markUp(docId);
        } else {
            ReadStatusUtils.markDown(docId);
        }
        return true;
    }

    private static void requestVoteSync(String docId, boolean up) {
        // When the network is unavailable nothing is sent and nothing is queued for later.
        if (!NetworkUtils2.isNetworkAvailable() || TextUtils.isEmpty(docId)) {
            return;
        }
        VolleyManager.add((Request) new UserTokenRequest(up, docId));
    }

    /**
     * 把分辨率、顶/踩统计、表情累计存入 SegmentExtraData
     */
    public static void copyToExtraData(NewsItemBean resp) {
        if (resp == null) {
            return;
        }
        // Any extra data already on the bean is replaced by a new object built from the bean's own
        // fields.
        SegmentExtraData extra = new SegmentExtraData();
        extra.setPixel(resp.getPixel());
        extra.setUpTimes(resp.getUpTimes());
        extra.setDownTimes(resp.getDownTimes());
        extra.setLaughNum(resp.getLaugh());
        extra.setEnjoyNum(resp.getEnjoy());
        extra.setBoredNum(resp.getBored());
        resp.setSegmentExtraData(extra);
    }

    public static void copyFromExtraData(NewsItemBean bean) {
        if (bean == null) {
            return;
        }
        // A bean without extra data keeps its fields unchanged.
        SegmentExtraData extra = bean.getSegmentExtraData();
        if (extra != null) {
            bean.setPixel(extra.getPixel());
            bean.setUpTimes(extra.getUpTimes());
            bean.setDownTimes(extra.getDownTimes());
            bean.setLaugh(extra.getLaughNum());
            bean.setEnjoy(extra.getEnjoyNum());
            bean.setBored(extra.getBoredNum());
        }
    }

    public static String[] splitString(String revisedPixel) {
        if (!TextUtils.isEmpty(revisedPixel)) {
            return revisedPixel.split("");
        }
        return null;
    }


    public static int parseUpTimes(String[] data) {
        // Reads element 0 as an int; a null array, a missing element or a non-numeric value yields
        // 0, with the exception printed.
        int upTimes = 0;
        if (data != null && data.length > 0) {
            try {
                upTimes = Integer.valueOf(data[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return upTimes;
    }

    public static int parseDownTimes(String[] data) {
        // Same as parseUpTimes, but reads element 1, so an array of length 1 yields 0.
        int downTimes = 0;
        if (data != null && data.length > 1) {
            try {
                downTimes = Integer.valueOf(data[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return downTimes;
    }

    public static String normalizeText(String text) {
        if ("".equals(text)) {
            text = "";
        } else if ("".equals(text)) {
            text = "";
        }
        return text;
    }


}
