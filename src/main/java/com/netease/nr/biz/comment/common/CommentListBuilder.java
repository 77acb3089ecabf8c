/*
 * Turns comment data from the server or the local cache into the flat list of typed items that a
 * comment list shows, and keeps that list consistent after later changes. JSON or map input goes
 * through parseCommentsMapWithFlag or parseThreadCommentsMap into buildCommentList or
 * buildThreadComments. Each comma-separated chain of ids becomes either one standalone item or a
 * run of floor items, possibly with a folded spread marker, built by collectCommentSingles,
 * findCommentSingle and addCommentsWithSpread. Locally unliked comments are then removed.
 * groupComments, collectCommentPositions, removeUnlikedComments and updateBorderNums rework an
 * already-built list by item type. ParamsCommentsArgsBean is written through as shared state, and
 * the cache map is filled as comments are parsed.
 */
package com.netease.nr.biz.comment.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.cache.CommentUnlikeHelper;
import com.netease.nr.biz.comment.beans.CommentListBean;
import com.netease.nr.biz.comment.beans.CommentListData;
import com.netease.nr.biz.comment.beans.CommentPKBean;
import com.netease.nr.biz.comment.beans.CommentThreadInfoBean;
import com.netease.nr.biz.comment.beans.CommentUnlikeBean;
import com.netease.nr.biz.comment.beans.MilkNRCommentGroupBean;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentAdBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentSpreadBean;
import com.netease.nr.biz.comment.beans.NRHotRankBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.tie.commentbean.CommentLockBean;
import com.netease.nr.biz.tie.commentbean.CommentNewsOrigBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.netease.util.scheme.UrlRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表相关的工具类
 */
public class CommentListBuilder {

    /**
     * Rebuilds a built list into group buffers and drops items whose author's user id is in
     * defriendList. An item of type 301 or 302 opens a buffer, and flushGroupBeans moves that
     * buffer to the output. Items of types 304 to 308 collect in tempGroup until a type 305 item
     * closes the run, and the run is then kept, retyped or dropped. The input beans are reused,
     * not copied, except for the first spread bean of each run.
     */
    public static List<NRBaseCommentBean> groupComments(List<NRBaseCommentBean> commentList, ParamsCommentsArgsBean paramsCommentsArgsBean, List<String> defriendList) {
        List<NRBaseCommentBean> totalCommentList = new ArrayList<>();
        List<NRBaseCommentBean> tempCommentList = new ArrayList<>();

        if (commentList == null || commentList.isEmpty()) {
            return totalCommentList;
        }

        // Only flushGroupBeans writes this flag again, and only for a NEW group that is left with
        // its opening item alone, so every other case reports false.
        paramsCommentsArgsBean.setHasDefriend(false);

        boolean isGroup = false;

        // Per-run state: count is the number of visible comments in the current run. isInterF
        // records whether the run's 304 head is hidden. hasSpread records whether a spread marker
        // was already taken. groupHasDefriend and midHasDefriend record hidden floors, the second
        // one only for hidden 306 floors. isHot records any hidden item since the last group item.
        int count = 0;
        boolean isHot = false;
        List<NRBaseCommentBean> tempGroup = new ArrayList<>();
        boolean isInterF = false;
        boolean hasSpread = false;
        boolean groupHasDefriend = false;
        boolean midHasDefriend = false;
        for (int i = 0; i < commentList.size(); i++) {
            NRBaseCommentBean base = commentList.get(i);
            switch (base.getItemType()) {
                // A new group item flushes the previous buffer first, so each group's items reach
                // the output right after their own opening item. isHot restarts because it
                // describes only the current group.
                case 301:
                case 302:
                    if (!tempCommentList.isEmpty()) {
                        flushGroupBeans(totalCommentList, tempCommentList, isHot, paramsCommentsArgsBean);
                    }
                    tempCommentList.add(base);
                    isGroup = true;
                    isHot = false;
                    break;
                case 303:

                    // A standalone comment from a listed user is dropped. Only isHot remembers
                    // that it existed.
                    NRCommentBean commentBean = (NRCommentBean) base;
                    if (defriendList.contains(commentBean.getCommentSingleBean().getUser().getUserId())) {
                        isHot = true;
                    } else {
                        if (isGroup) {
                            tempCommentList.add(base);
                        } else {
                            totalCommentList.add(base);
                        }
                    }
                    break;
                case 307:
                    // Only the first spread item per run is kept. It is copied into a new bean
                    // because adjustGroupTypes later rewrites counts, borders and type on it, and
                    // the bean in the input list must stay untouched.
                    if (!hasSpread) {
                        NRCommentSpreadBean srcBean = (NRCommentSpreadBean) base;
                        NRCommentSpreadBean desBean = new NRCommentSpreadBean(srcBean.getCommentIds(), srcBean.getBeforeCount(), srcBean.getAfterCount());
                        desBean.setDocId(srcBean.getDocId());
                        desBean.setKind(srcBean.getKind());
                        desBean.setItemType(srcBean.getItemType());
                        desBean.setExpanding(srcBean.isExpanding());
                        desBean.setBorderNum(srcBean.getBorderNum());
                        desBean.setFloorFirst(srcBean.isFloorFirst());
                        desBean.setUseSmallLayout(srcBean.isUseSmallLayout());
                        tempGroup.add(desBean);
                        hasSpread = true;
                    }
                    break;
                case 308:
                    tempGroup.add(base);
                    break;
                case 306:
                    // A hidden middle floor sets all three hidden flags. midHasDefriend later
                    // tells adjustGroupTypes to insert a type 308 item when only two items remain.
                    NRCommentBean midBean = (NRCommentBean) base;
                    if (defriendList.contains(midBean.getCommentSingleBean().getUser().getUserId())) {
                        isHot = true;
                        groupHasDefriend = true;
                        midHasDefriend = true;
                    } else {
                        count++;
                        tempGroup.add(base);
                    }
                    break;
                case 304:
                    // isInterF stays set until the closing 305, so the tail is then skipped as
                    // well. The tail carries the same comment as the head, as
                    // addCommentsWithSpread builds it.
                    isInterF = defriendList.contains(((NRCommentBean) base).getCommentSingleBean().getUser().getUserId());
                    if (!isInterF) {
                        count++;
                        tempGroup.add(base);
                    } else {
                        isHot = true;
                        groupHasDefriend = true;
                    }
                    break;
                case 305:
                    // needAdjust stays true when the head was hidden. With a visible head it is
                    // true only if some floor in the run was hidden, so an untouched run is copied
                    // as it is.
                    boolean needAdjust = true;
                    if (!isInterF) {
                        count++;
                        tempGroup.add(base);
                        needAdjust = groupHasDefriend;
                    } else {
                        isHot = true;
                    }

                    // Runs that need adjusting and have no visible comment (count 0) are dropped
                    // entirely. Otherwise adjustGroupTypes may retype the run, add to it or empty
                    // it before it is appended.
                    if (isGroup) {
                        if (!needAdjust) {
                            tempCommentList.addAll(tempGroup);
                        } else {
                            if (count != 0) {
                                adjustGroupTypes(tempGroup, isInterF, hasSpread, midHasDefriend, paramsCommentsArgsBean);
                                if (!tempGroup.isEmpty()) {
                                    tempCommentList.addAll(tempGroup);
                                }
                            }
                        }
                    } else {
                        if (!needAdjust) {
                            totalCommentList.addAll(tempGroup);
                        } else {
                            if (count != 0) {
                                adjustGroupTypes(tempGroup, isInterF, hasSpread, midHasDefriend, paramsCommentsArgsBean);
                                if (!tempGroup.isEmpty()) {
                                    totalCommentList.addAll(tempGroup);
                                }
                            }

                        }
                    }

                    // The run state is cleared only here. Items after a 305 therefore start a
                    // fresh run, and a run with no closing 305 is never emitted.
                    tempGroup.clear();
                    isInterF = false;
                    hasSpread = false;
                    count = 0;
                    groupHasDefriend = false;
                    midHasDefriend = false;
                    break;
                case 309:
                case 322:
                case 325:
                    // These three types follow the current group. They go into the buffer while a
                    // group is open and straight to the output otherwise.
                    if (isGroup) {
                        tempCommentList.add(base);
                    } else {
                        totalCommentList.add(base);
                    }
                    break;
                default:
                    // Any other type goes straight to the output, even while a group is buffered,
                    // so it lands ahead of that group's buffered items.
                    totalCommentList.add(base);
                    break;
            }
        }
        // Flushes the last group. Without this step, items after the final group item would be
        // lost.
        if (isGroup && !tempCommentList.isEmpty()) {
            flushGroupBeans(totalCommentList, tempCommentList, isHot, paramsCommentsArgsBean);
        }
        return totalCommentList;
    }

    /**
     * <p>删除评论后，查找评论所在位置</p>
     */
    public static Pair2<List<Integer>, List<Integer>> collectCommentPositions(List<NRBaseCommentBean> beans, NRBaseCommentBean deleteComment, boolean delByOwner) {
        // Returns null unless the list is non-empty and the deleted item is a comment bean.
        // Otherwise it returns the update positions first and the delete positions second, both as
        // indexes into beans. Type 306 floors that match are kept and only flagged, not deleted.
        if (CollectionUtils.isNotEmpty(beans) && deleteComment instanceof NRCommentBean) {
            List<Integer> deletePositions = new ArrayList<>();
            List<Integer> updatePositions = new ArrayList<>();
            NRCommentBean deleteCommentBean = (NRCommentBean) deleteComment;
            int i = 0;
            boolean isInterF = false;
            for (NRBaseCommentBean base : beans) {
                if (base instanceof NRCommentBean) {
                    NRCommentBean comment = (NRCommentBean) base;
                    // Comments without a single bean are skipped, but the index still advances so
                    // later positions stay aligned with beans.
                    if (comment.getCommentSingleBean() == null) {
                        i++;
                        continue;
                    }
                    switch (comment.getItemType()) {
                        case 303:
                            if (comment.getCommentId() == deleteCommentBean.getCommentId()) {
                                deletePositions.add(i);
                            }
                            break;
                        // Deleting a run head switches isInterF on. Every following 306, 308 and
                        // spread item is then deleted until the 305 tail with the same id switches
                        // it off.
                        case 304:
                            if (comment.getCommentId() == deleteCommentBean.getCommentId()) {
                                deletePositions.add(i);
                                isInterF = true;
                            }
                            break;
                        case 305:
                            if (comment.getCommentId() == deleteCommentBean.getCommentId()) {
                                deletePositions.add(i);
                                isInterF = false;
                            }
                            break;
                        case 306:
                            // Inside a deleted run every floor goes. Outside one, a matching floor
                            // is kept and marked as removed by its owner or as unliked, and its
                            // position is reported for redraw.
                            if (isInterF) {
                                deletePositions.add(i);
                            } else {
                                if (comment.getCommentId() == deleteCommentBean.getCommentId()) {
                                    if (delByOwner) {
                                        comment.getCommentSingleBean().setDelByOwner(true);
                                    } else {
                                        comment.getCommentSingleBean().setUnlike(true);
                                    }
                                    updatePositions.add(i);
                                }
                            }
                            break;
                        case 308:
                            if (isInterF) {
                                deletePositions.add(i);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (base instanceof NRCommentSpreadBean && isInterF) {
                    deletePositions.add(i);
                }
                i++;
            }
            // Second pass: a group item with no surviving item after it is deleted too. isLastOne
            // turns false at each group item and turns true again at the first later item not
            // being deleted. Example: [301, 303 deleted, 302, 303] deletes index 0 when index 2 is
            // reached.
            boolean isLastOne = true;
            int firstGroupIndex = -1;
            for (int j = 0; j < beans.size(); j++) {
                NRBaseCommentBean base = beans.get(j);
                if (base.getItemType() == 301 || base.getItemType() == 302) {
                    if (!isLastOne) {
                        deletePositions.add(firstGroupIndex);
                    }
                    firstGroupIndex = j;
                    isLastOne = false;
                } else {
                    // A type 325 item ends the current group's range: an empty group before it is
                    // deleted, and the item itself counts as content.
                    if (base.getItemType() == 325) {
                        if (!isLastOne) {
                            deletePositions.add(firstGroupIndex);
                        }
                        isLastOne = true;
                    }
                    if (!deletePositions.contains(j)) {
                        isLastOne = true;
                    }
                }
            }
            // Handles an empty group at the very end of the list.
            if (!isLastOne) {
                deletePositions.add(firstGroupIndex);
            }
            // 第一个未被删除的分组标题加入更新列表
            for (int k = 0; k < beans.size(); k++) {
                // The first surviving group item is put at the front of the update list so its
                // text can be refreshed, for example when the group below it has changed.
                NRBaseCommentBean base = beans.get(k);
                if (!deletePositions.contains(k) &&
                        (base.getItemType() == 301
                                || base.getItemType() == 302)) {
                    updatePositions.add(0, k);
                    break;
                }
            }
            // Descending order lets the caller remove positions one by one without shifting the
            // indexes that are still pending. Duplicate indexes are not merged.
            Collections.sort(deletePositions, new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    return compareDesc(o1, o2);
                }

                public int compareDesc(Integer o1, Integer o2) {
                    if (o1 < o2) {
                        return 1;
                    } else if (o1 > o2) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            return new Pair2<>(updatePositions, deletePositions);
        }
        return null;
    }

    /**
     * 从元素为逗号分隔的评论id字符串的列表构建评论列表
     */
    public static List<NRBaseCommentBean> buildCommentList(List<String> commentIdList, Map<String, Object> commentMap, Map<String, Object> newsOrig, CommentsConfigs.Kind kind, boolean isRefresh, ParamsCommentsArgsBean paramsCommentsArgsBean, Map<String, CommentSingleBean> cacheMap, List<String> blockList) {
        // The thread info is parsed and stored on the args bean before any emptiness check. A
        // response with no comments still updates the origin, open type and lock state.
        CommentNewsOrigBean origBean = buildOrigBean(newsOrig);
        paramsCommentsArgsBean.setOrigBean(origBean);

        // Because of operator precedence this reads as (HOT and scheme) or TOP. TOP lists apply
        // the open type even when they were not opened from a scheme.
        if (CommentsConfigs.Kind.HOT.equals(kind) && paramsCommentsArgsBean.isScheme() || CommentsConfigs.Kind.TOP.equals(kind)) {
            applyOpenType(origBean, paramsCommentsArgsBean);
        }

        CommentLockBean lockBean = null;
        // Lock info is only read when thread info exists. Otherwise lockBean stays null and the
        // emoji setting is left as it was.
        if (newsOrig != null && !newsOrig.isEmpty()) {
            lockBean = buildLockBean(newsOrig);
            paramsCommentsArgsBean.setLockBean(lockBean);
            paramsCommentsArgsBean.getParams().setEmojiEnable(CommentUtils.isLocked(lockBean));
        }
        // Both early returns give null, not an empty list, so callers must handle null.
        if (commentIdList == null || commentIdList.isEmpty()) {
            return null;
        }

        if (commentMap == null || commentMap.isEmpty()) {
            return null;
        }

        List<NRBaseCommentBean> resultList = new ArrayList<>();
        List<String> freshList = new ArrayList<>();
        for (String commentId : commentIdList) {
            if (TextUtils.isEmpty(commentId)) {
                continue;
            }

            // Each entry is one chain of comment ids, such as "11,12,13", which gives three
            // floors. The last id is the one recorded for fake-comment cleanup.
            String[] commentIds = commentId.split(",");
            int totalFloorNum = commentIds.length;
            if (!isRefresh) {
                freshList.add(commentIds[totalFloorNum - 1]);
            }
            // A chain of one id becomes a single type 303 item. If the comment is missing or its
            // author is blocked, nothing is added.
            if (totalFloorNum == 1) {
                CommentSingleBean singleBean = findCommentSingle(cacheMap, blockList, commentIds[0], "", commentMap, 0, null, paramsCommentsArgsBean);
                addSingleComment(resultList, singleBean, commentIds, kind, origBean, lockBean, paramsCommentsArgsBean, false, true);
            } else {
                // Folding applies only to loads that are not refreshes, and only to chains longer
                // than displayInitNum. showFlag further needs the chain to exceed
                // displayBeforeNum. It selects the border formula based on displayInitNum in
                // addCommentsWithSpread.
                boolean showRemove = !isRefresh && totalFloorNum > paramsCommentsArgsBean.getDisplayInitNum();
                boolean showFlag = showRemove && totalFloorNum > paramsCommentsArgsBean.getDisplayBeforeNum();
                List<String> list = new ArrayList<>();
                Map<String, CommentSingleBean> actorMap = collectCommentSingles(cacheMap, blockList, commentIds, "", list, commentMap, null, showRemove, paramsCommentsArgsBean);
                // removePlaceholder runs while the arguments are evaluated, before the call. So
                // addCommentsWithSpread receives the list with its NO_ID marker already gone, and
                // the result says whether a floor was missing.
                addCommentsWithSpread(resultList, actorMap, commentIds, list, kind, origBean, lockBean, showFlag, paramsCommentsArgsBean, false, true, removePlaceholder(list));
            }
        }
        // Fake comments for this doc are cleaned up against the last ids of the chains just
        // loaded, and only on a full load, not on a refresh.
        if (!isRefresh) {
            FakeCommentCache.cleanFakeComments(paramsCommentsArgsBean.getDocId(), System.currentTimeMillis(), freshList);
        }
        return removeUnlikedComments(resultList, paramsCommentsArgsBean.getDocId());
    }

    public static List<NRBaseCommentBean> parseCommentsJsonWithFlag(String jsonString, CommentsConfigs.Kind kind, boolean isRefresh, ParamsCommentsArgsBean paramsCommentsArgsBean, Map<String, CommentSingleBean> cacheMap, List<String> blockList, boolean checkLock) {
        // Malformed JSON only prints the stack trace. The null map is then passed on, and the map
        // method's validity check decides the result.
        if (!TextUtils.isEmpty(jsonString)) {
            Map<String, Object> dataMap = null;
            try {
                JSONObject jo = new JSONObject(jsonString);
                dataMap = BundleUtils.jsonToMap(jo, true, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return parseCommentsMapWithFlag(dataMap, kind, isRefresh, paramsCommentsArgsBean, cacheMap, blockList, checkLock);
        }
        return null;
    }

    public static List<NRBaseCommentBean> parseCommentsMapWithFlag(Map<String, Object> dataMap, CommentsConfigs.Kind kind, boolean isRefresh, ParamsCommentsArgsBean paramsCommentsArgsBean, Map<String, CommentSingleBean> cacheMap, List<String> blockList, boolean checkLock) {
        if (CollectionUtils.isValid(dataMap)) {
            // When the response code check passes and checkLock is set, the list is marked closed
            // with an against-lock of "1", emoji is disabled, and null is returned without
            // building any item.
            if (CommentUtils.isCodeSuccess(dataMap) && checkLock) {
                paramsCommentsArgsBean.setClosed(true);
                CommentLockBean bean = new CommentLockBean();
                bean.setAgainstLock("1");
                paramsCommentsArgsBean.setLockBean(bean);
                paramsCommentsArgsBean.getParams().setEmojiEnable(false);
                return null;
            }
            // The expected response keys are "commentIds" (list of chains), "comments" (comment
            // bodies by id) and "threadInfo" (article origin and lock data).
            List<String> commentIds = BundleUtils.getStringList(dataMap, "commentIds");
            Map<String, Object> commentMap = BundleUtils.getMap(dataMap, "comments");
            Map<String, Object> newsOrig = BundleUtils.getMap(dataMap, "threadInfo");
            return buildCommentList(commentIds, commentMap, newsOrig, kind, isRefresh, paramsCommentsArgsBean, cacheMap, blockList);
        }
        return null;
    }

    private static void flushGroupBeans(List<NRBaseCommentBean> totalCommentList, List<NRBaseCommentBean> tempCommentList, boolean isHot, ParamsCommentsArgsBean paramsCommentsArgsBean) {
        // A buffer that does not start with a group bean is left untouched and not moved. Each
        // case below checks whether the group is left with its opening item alone (size 1).
        if (tempCommentList.isEmpty() || !(tempCommentList.get(0) instanceof MilkNRCommentGroupBean)) {
            return;
        }
        MilkNRCommentGroupBean groupBean = null;
        switch (tempCommentList.get(0).getKind()) {
            // A lone HOT group item gets replacement text from a string resource. A small HOT
            // group of at most 7 items loses a trailing ad bean. For example, [group, c1, c2, ad]
            // becomes [group, c1, c2].
            case HOT:
                if (tempCommentList.size() == 1) {
                    groupBean = (MilkNRCommentGroupBean) tempCommentList.get(0);
                    groupBean.setContent(BaseApplication.getInstance().getString(R.string.a2a));
                } else {
                    if (tempCommentList.size() <= 7 && tempCommentList.get(tempCommentList.size() - 1) instanceof NRCommentAdBean) {
                        tempCommentList.remove(tempCommentList.size() - 1);
                    }
                }
                break;
            case NEW:
                // A lone NEW group item reports through setHasDefriend whether blocked items were
                // hidden. It gets replacement text only when nothing was hidden.
                if (tempCommentList.size() == 1) {
                    groupBean = (MilkNRCommentGroupBean) tempCommentList.get(0);
                    paramsCommentsArgsBean.setHasDefriend(isHot);
                    if (!isHot) {
                        groupBean.setContent(BaseApplication.getInstance().getString(R.string.a2_));
                    }
                }
                break;
            case TOP:
            case TOWER:
                // TOP and TOWER groups with nothing left under them are dropped, group item
                // included.
                if (tempCommentList.size() == 1) {
                    tempCommentList.clear();
                }
                break;
            default:
                break;
        }
        // The buffer is emptied after moving, so the caller can keep adding to the same list.
        if (!tempCommentList.isEmpty()) {
            totalCommentList.addAll(tempCommentList);
            tempCommentList.clear();
        }
    }

    private static void adjustGroupTypes(List<NRBaseCommentBean> tempGroup, boolean isInterF, boolean hasTrue, boolean isHot, ParamsCommentsArgsBean paramsCommentsArgsBean) {
        NRCommentBean cmtBean = null;
        // Retypes a run that lost floors. A single comment left becomes a standalone 303 with no
        // border. A single non-comment left (a spread or 308 item) makes the run empty. The isHot
        // parameter receives midHasDefriend from groupComments, and hasTrue receives hasSpread.
        if (tempGroup.size() == 1) {
            NRBaseCommentBean base = tempGroup.get(0);
            if (base instanceof NRCommentBean) {
                base.setItemType(303);
                cmtBean = (NRCommentBean) base;
                cmtBean.setFloorFirst(false);
                cmtBean.setBorderNum(0);
            } else {
                tempGroup.clear();
            }
        } else if (tempGroup.size() == 2 && isHot) {
            NRBaseCommentBean base = new NRBaseCommentBean();
            base.setItemType(308);
            tempGroup.add(1, base);
        } else {
            NRBaseCommentBean lastBean = tempGroup.get(tempGroup.size() - 1);
            // A hidden head or a run ending in a spread marker cannot be rebuilt, so the whole run
            // is dropped. Otherwise the items are retyped by position: first 304, last 305,
            // comments in between 306.
            if (isInterF || lastBean instanceof NRCommentSpreadBean) {
                tempGroup.clear();
                return;
            }
            int begin = 0, end = tempGroup.size() - 1;
            int length = tempGroup.size();
            boolean hasShowManyTxt = false;
            for (int l = 0; l < length; l++) {
                NRBaseCommentBean base = tempGroup.get(l);
                if (base instanceof NRCommentBean) {
                    if (l == begin) {
                        base.setItemType(304);
                        cmtBean = (NRCommentBean) base;
                        cmtBean.setFloorFirst(false);
                        cmtBean.setBorderNum(0);
                    } else if (l == end) {
                        base.setItemType(305);
                        cmtBean = (NRCommentBean) base;
                        cmtBean.setFloorFirst(false);
                        cmtBean.setBorderNum(0);
                    } else {
                        base.setItemType(306);
                        cmtBean = (NRCommentBean) base;

                        // Only the second item is marked as the first floor. It also carries the
                        // hidden-floor flag, and it makes a later spread marker count one item
                        // fewer before it.
                        cmtBean.setFloorFirst(l == 1);
                        if (l == 1) {
                            cmtBean.setHasDefriend(isHot);
                            hasShowManyTxt = true;
                        }
                        int borderNum;
                        // Before any spread marker the border follows displayInitNum, and after it
                        // the border counts the distance to the end. Example: five items [304,
                        // 306, 307, 306, 305], displayInitNum 6. Index 1 gets 6-1-1=4. The spread
                        // at 2 gets before 1, after 2, border 2. Index 3 gets 4-3=1. All values
                        // are capped at borderMaxNum.
                        if (hasTrue) {
                            borderNum = paramsCommentsArgsBean.getDisplayInitNum() - 1 - l;
                        } else {
                            borderNum = end - l;
                        }
                        cmtBean.setBorderNum(Math.min(borderNum, paramsCommentsArgsBean.getBorderMaxNum()));
                    }
                } else if (base instanceof NRCommentSpreadBean) {
                    base.setItemType(307);
                    int beforeCount = hasShowManyTxt ? l - 1 : l;
                    int afterCount = length - l - 1;
                    NRCommentSpreadBean spreadBean = (NRCommentSpreadBean) base;
                    spreadBean.setBeforeCount(beforeCount);
                    spreadBean.setAfterCount(afterCount);
                    spreadBean.setFloorFirst(l == 1);
                    spreadBean.setBorderNum(Math.min((end - l), paramsCommentsArgsBean.getBorderMaxNum()));
                    // Clearing hasTrue switches every later middle floor to the end-distance
                    // border.
                    hasTrue = false;
                }
            }
        }
    }

    /*========================================评论列表组装工具==========================================*/

    public static List<NRBaseCommentBean> parseThreadCommentsJson(String jsonString, CommentsConfigs.Kind kind, boolean isRefresh, ParamsCommentsArgsBean paramsCommentsArgsBean, Map<String, CommentSingleBean> cacheMap, List<String> blockList) {
        // Same JSON path as parseCommentsJsonWithFlag, but for lists that mix comments from
        // several articles.
        if (!TextUtils.isEmpty(jsonString)) {
            Map<String, Object> dataMap = null;
            try {
                JSONObject jo = new JSONObject(jsonString);
                dataMap = BundleUtils.jsonToMap(jo, true, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return parseThreadCommentsMap(dataMap, kind, isRefresh, paramsCommentsArgsBean, cacheMap, blockList);
        }
        return null;
    }

    public static List<NRBaseCommentBean> parseThreadCommentsMap(Map<String, Object> dataMap, CommentsConfigs.Kind kind, boolean isRefresh, ParamsCommentsArgsBean paramsCommentsArgsBean, Map<String, CommentSingleBean> cacheMap, List<String> blockList) {
        if (CollectionUtils.isValid(dataMap)) {
            // The expected keys are "commentIdsAndDocId" (entries holding a chain and its doc id),
            // "comments" (bodies keyed by doc id, an underscore and comment id) and "threads"
            // (origin info per doc id).
            List<Map<String, Object>> commentsList = BundleUtils.getMapList(dataMap, "commentIdsAndDocId");
            Map<String, Object> commentsContent = BundleUtils.getMap(dataMap, "comments");
            Map<String, Object> threadInfo = BundleUtils.getMap(dataMap, "threads");
            return buildThreadComments(commentsList, commentsContent, threadInfo, kind, isRefresh, paramsCommentsArgsBean, cacheMap, blockList);
        }
        return null;
    }

    // 按文章构建多篇文章的评论列表
    private static List<NRBaseCommentBean> buildThreadComments(List<Map<String, Object>> commentsList, Map<String, Object> commentsContent, Map<String, Object> threadInfo, CommentsConfigs.Kind kind, boolean isRefresh, ParamsCommentsArgsBean paramsCommentsArgsBean, Map<String, CommentSingleBean> cacheMap, List<String> blockList) {
        // All three parts are required. If any is missing or empty, no list is built and null is
        // returned.
        if (commentsList == null || commentsList.isEmpty()) {
            return null;
        }
        if (commentsContent == null || commentsContent.isEmpty()) {
            return null;
        }
        if (threadInfo == null || threadInfo.isEmpty()) {
            return null;
        }
        ArrayList<NRBaseCommentBean> resultList = new ArrayList<>();
        List<String> freshList = new ArrayList<String>();
        List<String> docIds = new ArrayList<String>();
        // The first unReadNumber entries are marked unread. Example: 2 marks entries 0 and 1
        // unread. The count drops before the empty-field check, so skipped entries still use up
        // the unread budget.
        int unReadNum = paramsCommentsArgsBean.getUnReadNumber();

        for (Map<String, Object> map : commentsList) {
            // 未读取标识
            boolean isRead = true;
            if (unReadNum > 0) {
                isRead = false;
                unReadNum--;
            }
            String commentsIds = BundleUtils.getString(map, "commentIds");
            String docId = BundleUtils.getString(map, "docId");
            if (TextUtils.isEmpty(commentsIds) || TextUtils.isEmpty(docId)) {
                continue;
            }
            String[] commentIds = commentsIds.split(",");
            int totalFloorNum = commentIds.length;

            if (!isRefresh) {
                docIds.add(docId);
                freshList.add(commentIds[totalFloorNum - 1]);
            }

            // Comment bodies are looked up under the doc-id prefix, but the cache still stores and
            // finds them by bare comment id. Each doc also gets its own origin bean from the
            // thread map.
            String prefix = docId + "_";
            Map<String, Object> newsOrigMap = BundleUtils.getMap(threadInfo, docId);
            CommentNewsOrigBean origBean = buildOrigBean(newsOrigMap);

            if (totalFloorNum == 1) {
                CommentSingleBean singleBean = findCommentSingle(cacheMap, blockList, commentIds[0], prefix, commentsContent, 0, null, paramsCommentsArgsBean);
                // Entries from several articles carry no lock bean, unlike buildCommentList.
                addSingleComment(resultList, singleBean, commentIds, kind, origBean, null, paramsCommentsArgsBean, false, isRead);
            } else {
                boolean showRemove = !isRefresh && totalFloorNum > paramsCommentsArgsBean.getDisplayInitNum();
                boolean showFlag = showRemove && totalFloorNum > paramsCommentsArgsBean.getDisplayBeforeNum();

                List<String> list = new ArrayList<>();
                Map<String, CommentSingleBean> actorMap = collectCommentSingles(cacheMap, blockList, commentIds, prefix, list, commentsContent, null, showRemove, paramsCommentsArgsBean);
                addCommentsWithSpread(resultList, actorMap, commentIds, list, kind, origBean, null, showFlag, paramsCommentsArgsBean, false, isRead, removePlaceholder(list));
            }
        }
        // docIds and freshList are filled in step, one pair per entry that was not skipped.
        if (!isRefresh) {
            FakeCommentCache.cleanFakeComments(docIds, System.currentTimeMillis(), freshList);
        }
        // Unliked comments are filtered with the args bean's doc id for every entry, not with each
        // entry's own doc id.
        return removeUnlikedComments(resultList, paramsCommentsArgsBean.getDocId());
    }

    public static List<NRBaseCommentBean> buildGroupComments(NRCommentBean commentBean, List<CommentSingleBean> singleReverseList, CommentsConfigs.Kind kind, CommentNewsOrigBean origBean, CommentLockBean lockBean, ParamsCommentsArgsBean paramsCommentsArgsBean, Map<String, CommentSingleBean> cacheMap, List<String> blockList) {
        ArrayList<NRBaseCommentBean> resultList = new ArrayList<>();

        // Builds items from beans already at hand instead of a server map, and marks them fake.
        // singleReverseList must be non-empty, because its first element supplies the root id.
        int totalFloorNum = singleReverseList.size();
        String rootId = singleReverseList.get(0).getCommentId();
        String[] commentIds = {singleReverseList.get(0).getCommentId()};

        if (totalFloorNum == 1) {
            // With no content map, findCommentSingle falls back to the list element at index 0
            // unless the cache already holds that id.
            CommentSingleBean singleBean = findCommentSingle(cacheMap, blockList, rootId, "", null, 0, singleReverseList, paramsCommentsArgsBean);
            addSingleComment(resultList, singleBean, commentIds, kind, origBean, lockBean, paramsCommentsArgsBean, true, true);
        } else {
            String[] ids = new String[totalFloorNum];
            for (int i = 0; i < totalFloorNum; i++) {
                ids[i] = singleReverseList.get(i).getCommentId();
            }
            // Unlike the server paths, folding here does not depend on a refresh flag.
            boolean showRemove = totalFloorNum > paramsCommentsArgsBean.getDisplayInitNum();
            boolean showFlag = showRemove && totalFloorNum > paramsCommentsArgsBean.getDisplayBeforeNum();
            List<String> list = new ArrayList<>();
            Map<String, CommentSingleBean> actorMap = collectCommentSingles(cacheMap, blockList, ids, "", list, null, singleReverseList, showRemove, paramsCommentsArgsBean);
            addCommentsWithSpread(resultList, actorMap, ids, list, kind, origBean, lockBean, showFlag, paramsCommentsArgsBean, true, true, removePlaceholder(list));
        }
        return removeUnlikedComments(resultList, paramsCommentsArgsBean.getDocId());
    }

    /**
     * 一条评论的评论列表
     */
    private static void addSingleComment(List<NRBaseCommentBean> resultList, CommentSingleBean singleBean, String[] commentIds,
                                         CommentsConfigs.Kind kind, CommentNewsOrigBean origBean, CommentLockBean lockBean, ParamsCommentsArgsBean paramsCommentsArgsBean, boolean isFake, boolean isRead) {

        // A null bean, either missing or blocked, adds nothing. The item takes the first id and
        // keeps the whole chain as its related id list.
        if (singleBean != null) {
            List<String> list = Arrays.asList(commentIds);
            NRCommentBean commentBean = createCommentBean(commentIds[0], list, singleBean, 0, 303, false, isFake, isRead, kind, origBean, lockBean, paramsCommentsArgsBean);
            resultList.add(commentBean);
        }
    }

    /**
     * Removes only the first NO_ID marker and reports whether one was found. collectCommentSingles
     * leaves at most one, and it marks that at least one floor in the chain could not be shown.
     */
    private static boolean removePlaceholder(List<String> placeholderList) {
        if (CollectionUtils.isEmpty(placeholderList)) {
            return false;
        }

        for (Iterator<String> iterator = placeholderList.iterator(); iterator.hasNext(); ) {
            String id = iterator.next();
            if (CommentsConfigs.NO_ID.equals(id)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * 多条评论的评论列表
     */
    private static void addCommentsWithSpread(List<NRBaseCommentBean> resultList, Map<String, CommentSingleBean> actorMap, String[] commentIds, List<String> placeholderList,
                                              CommentsConfigs.Kind kind, CommentNewsOrigBean origBean, CommentLockBean lockBean, boolean showFlag, ParamsCommentsArgsBean paramsCommentsArgsBean, boolean isFake, boolean isRead, boolean hasDefriend) {
        // An empty map means the chain has nothing to show, or collectCommentSingles rejected it
        // because it ended in a fold marker.
        if (actorMap.isEmpty()) {
            return;
        }

        List<String> list = Arrays.asList(commentIds);
        int length = placeholderList.size();
        int index = length - 1;

        // The last placeholder is always a found id. collectCommentSingles removes a trailing
        // NO_ID and rejects a trailing fold marker, and removePlaceholder has already removed the
        // other NO_ID.
        String lastId = placeholderList.get(index);
        CommentSingleBean actor = actorMap.get(lastId);

        // A chain reduced to one visible comment with nothing hidden collapses to a plain 303
        // item.
        if (!hasDefriend && placeholderList.size() == 1) {
            NRCommentBean commentBean = createCommentBean(lastId, list, actor, 0, 303, false, isFake, isRead, kind, origBean, lockBean, paramsCommentsArgsBean);
            resultList.add(commentBean);
            return;
        }

        // The last comment is emitted twice: first here as the 304 head, and again as the 305 tail
        // in the loop below. Other code depends on head and tail sharing one comment id. Without
        // showFlag the expression yields a border of 0.
        if (actor != null) {
            int borderNum = showFlag
                    ? paramsCommentsArgsBean.getDisplayInitNum() - 1 - index
                    : index - index;
            NRCommentBean commentBean = createCommentBean(lastId, list, actor, borderNum, 304, false, isFake, isRead, kind, origBean, lockBean, paramsCommentsArgsBean);
            resultList.add(commentBean);
        }

        // Index of the first item after the head, used below to attach the hidden-floor marker or
        // flag.
        int resultFirstIndex = resultList.size();

        int before = 0;
        for (int i = 0; i < length; i++) {
            String neighborId = placeholderList.get(i);
            // The fold marker becomes a spread item that records how many floors lie before and
            // after it. Example: [a, b, fold, e, f] gives index 4, before 2, after 2, border 2.
            // Later floors switch to end-distance borders.
            if (CommentsConfigs.DELETED_ID.equals(neighborId)) {
                before = i;
                NRCommentSpreadBean spreadBean = createSpreadBean(list, index - before, before, length - before - 1, (i == 0), isRead, kind, origBean, paramsCommentsArgsBean);
                resultList.add(spreadBean);
                showFlag = false;
            } else {
                // An id that is neither the fold marker nor found in the map adds nothing at its
                // position.
                CommentSingleBean neighbor = actorMap.get(neighborId);
                if (neighbor == null) {
                    continue;
                }
                int type = i == index ? 305 : 306;
                boolean floorFirst = i == 0;
                // Example with placeholders [a, b, fold, e, f], showFlag set and displayInitNum 6:
                // the head gets 1, a gets 5, b gets 4, then after the fold e gets 1 and the tail f
                // gets 0. createCommentBean caps each value at borderMaxNum.
                int borderNum = (showFlag)
                        ? paramsCommentsArgsBean.getDisplayInitNum() - 1 - i
                        : index - i;
                NRCommentBean commentBean = createCommentBean(neighborId, list, neighbor, borderNum, type, floorFirst, isFake, isRead, kind, origBean, lockBean, paramsCommentsArgsBean);
                resultList.add(commentBean);
            }
        }

        if (!CollectionUtils.isEmpty(resultList)) {
            // When a run shows only its tail floor because others were hidden, a type 308 item is
            // inserted after the head. Otherwise the first floor carries the hidden flag.
            if (placeholderList.size() == 1) {
                if (hasDefriend) {
                    NRBaseCommentBean header = new NRBaseCommentBean();
                    header.setItemType(308);
                    resultList.add(resultFirstIndex, header);
                }
            } else {
                // 标记该楼中是否有被拉黑用户的评论
                if (resultList.get(resultFirstIndex) instanceof NRCommentBean) {
                    ((NRCommentBean) resultList.get(resultFirstIndex)).setHasDefriend(hasDefriend);
                }
            }
        }
    }

    /**
     * 收集评论的关联关系。
     */
    private static Map<String, CommentSingleBean> collectCommentSingles(Map<String, CommentSingleBean> napnapCache, List<String> blockList, String[] commentIds, String preFix,
                                                                        List<String> placeholderList, Map<String, Object> commentsContent, List<CommentSingleBean> singleReperseList,
                                                                        boolean needRemove, ParamsCommentsArgsBean paramsCommentsArgsBean) {
        // Fills placeholderList with the ids to show, in chain order, and returns the found beans
        // keyed by id. With needRemove set, the middle of long chains is replaced by one fold
        // marker.
        Map<String, CommentSingleBean> actorMap = new HashMap<>();
        int length = commentIds.length;
        String neighborId;
        for (int i = 0; i < length; i++) {
            // Example: 10 ids, displayBeforeNum 3, displayAfterNum 2. Ids 0 to 2 are kept, the
            // fold marker is added at i=3, and i jumps to 8, so ids 8 and 9 follow. The id at the
            // jump target is processed in this same iteration.
            if (needRemove && i == paramsCommentsArgsBean.getDisplayBeforeNum()) {
                // 中间插入一个折叠标记
                neighborId = CommentsConfigs.DELETED_ID;
                placeholderList.add(neighborId);
                if (length - paramsCommentsArgsBean.getDisplayAfterNum() > i) {
                    i = length - paramsCommentsArgsBean.getDisplayAfterNum();
                }
            }
            // 找出实际打印的，后面需要构造之间关系
            neighborId = commentIds[i];
            CommentSingleBean neighbor = findCommentSingle(napnapCache, blockList, neighborId, preFix, commentsContent, i, singleReperseList, paramsCommentsArgsBean);
            // A missing or blocked comment leaves a ROOT_ID marker so its position is known for
            // the cleanup below.
            if (neighbor != null) {
                placeholderList.add(neighborId);
                actorMap.put(neighborId, neighbor);
            } else {
                // 没找到实体时先放入占位标记
                placeholderList.add(CommentsConfigs.ROOT_ID);
            }
        }

        // Nothing found means nothing to show. The placeholders are left unprocessed in that case.
        if (actorMap.isEmpty()) {
            return actorMap;
        }

        // 第一个占位标记替换为另一标记，其余占位标记移除
        int index = placeholderList.indexOf(CommentsConfigs.ROOT_ID);
        // Only the first gap is kept, as NO_ID, and the other gaps are removed. Example: [a, gap,
        // c] becomes [a, NO_ID, c], and removePlaceholder later turns it into [a, c] and returns
        // true.
        if (index != -1) {
            placeholderList.set(index, CommentsConfigs.NO_ID);
        }

        for (Iterator<String> iterator = placeholderList.iterator(); iterator.hasNext(); ) {
            neighborId = iterator.next();
            if (CommentsConfigs.ROOT_ID.equals(neighborId)) {
                iterator.remove();
            }
        }

        // A gap at the end is removed, so the last placeholder is a real comment and the chain
        // ends at the last visible floor.
        if (placeholderList.indexOf(CommentsConfigs.NO_ID) == placeholderList.size() - 1) {
            placeholderList.remove(CommentsConfigs.NO_ID);
        }
        // A chain whose visible floors all come before the fold marker is rejected by emptying the
        // map. addCommentsWithSpread then adds nothing for it.
        if (placeholderList.indexOf(CommentsConfigs.DELETED_ID) == placeholderList.size() - 1) {
            actorMap.clear();
        }
        return actorMap;
    }

    private static CommentSingleBean findCommentSingle(Map<String, CommentSingleBean> napnapCache, List<String> blockList, String commentId, String preFix, Map<String, Object> commentsContent, int index, List<CommentSingleBean> singleReperseList, ParamsCommentsArgsBean paramsCommentsArgsBean) {
        // Lookup order: cache by bare id, then the response content under prefix plus id (stored
        // in the cache for later calls), then the given bean list at index. A blocked author turns
        // the result into null and sets the args bean's hidden flag. The blocked bean stays in the
        // cache.
        CommentSingleBean single = napnapCache.get(commentId);
        if (single == null && commentsContent != null && !commentsContent.isEmpty()) { //从本次请求构造，然后放入缓存，以便下次请求
            Map<String, Object> map = BundleUtils.getMap(commentsContent, preFix + commentId);
            if (map != null && !map.isEmpty()) {
                single = com.netease.nr.biz.tie.comment.common.CommentUtils.parseSingleComment(map);
                napnapCache.put(commentId, single);
            }
        }
        // index must be valid for singleReperseList. Callers pass the chain position, which
        // matches the list order in buildGroupComments.
        if (single == null && singleReperseList != null && !singleReperseList.isEmpty()) {
            single = singleReperseList.get(index);
        }
        if (single != null && single.getUser() != null) {
            String userId = single.getUser().getUserId();
            // A user id equal to the ROOT_ID marker is never treated as blocked.
            if (!CommentsConfigs.ROOT_ID.equals(userId)) {
                //去掉拉黑的用户
                if (blockList.contains(userId)) {
                    paramsCommentsArgsBean.setHasDefriend(true);
                    single = null;
                }
            }
        }
        return single;
    }

    private static NRCommentBean createCommentBean(String commentId, List<String> commentIds,
                                                   CommentSingleBean singleBean, int borderNum,
                                                   int itemType, boolean floorFirst, boolean isFake,
                                                   boolean isRead, CommentsConfigs.Kind kind,
                                                   CommentNewsOrigBean origBean, CommentLockBean lockBean,
                                                   ParamsCommentsArgsBean paramsCommentsArgsBean) {

        // The string id is converted with UrlUtils.parseLong, and the item keeps the whole chain
        // as its related ids.
        NRCommentBean commentBean = new NRCommentBean(UrlUtils.parseLong(commentId), paramsCommentsArgsBean.getBoardId(), commentIds);
        commentBean.setCommentSingleBean(singleBean);
        commentBean.setFloorFirst(floorFirst);
        commentBean.setCommentOrigBean(origBean);
        commentBean.setCommentLockBean(lockBean);
        commentBean.setBorderNum(Math.min(borderNum, paramsCommentsArgsBean.getBorderMaxNum()));
        commentBean.setFake(isFake);
        commentBean.setRead(isRead);
        // Doc and board ids come from the article origin when it has them, and otherwise from the
        // args bean, so items from several articles keep their own ids.
        commentBean.setDocId((origBean == null || TextUtils.isEmpty(origBean.getDocId())) ? paramsCommentsArgsBean.getDocId() : origBean.getDocId());
        commentBean.setBoardId((origBean == null || TextUtils.isEmpty(origBean.getBoardId())) ? paramsCommentsArgsBean.getBoardId() : origBean.getBoardId());
        commentBean.setKind(kind);
        commentBean.setItemType(itemType);
        return commentBean;
    }

    private static NRCommentSpreadBean createSpreadBean(List<String> commentIds,
                                                        int borderNum, int beforeCount, int afterCount,
                                                        boolean floorFirst, boolean isRead, CommentsConfigs.Kind kind,
                                                        CommentNewsOrigBean origBean, ParamsCommentsArgsBean paramsCommentsArgsBean) {
        // A spread item always gets type 307. Its layout size comes from the args bean, and its
        // border is capped like that of comment items.
        NRCommentSpreadBean spreadBean = new NRCommentSpreadBean(commentIds, beforeCount, afterCount);
        spreadBean.setUseSmallLayout(paramsCommentsArgsBean.isUseSmallSpreadView());
        spreadBean.setFloorFirst(floorFirst);
        spreadBean.setBorderNum(Math.min(borderNum, paramsCommentsArgsBean.getBorderMaxNum()));
        spreadBean.setRead(isRead);
        spreadBean.setDocId((origBean == null || TextUtils.isEmpty(origBean.getDocId())) ? paramsCommentsArgsBean.getDocId() : origBean.getDocId());
        spreadBean.setBoardId((origBean == null || TextUtils.isEmpty(origBean.getBoardId())) ? paramsCommentsArgsBean.getBoardId() : origBean.getBoardId());
        spreadBean.setKind(kind);
        spreadBean.setItemType(307);
        return spreadBean;
    }

    private static CommentNewsOrigBean buildOrigBean(Map<String, Object> newsOrig) {
        return com.netease.nr.biz.tie.comment.common.CommentUtils.parseNewsOrigBean(newsOrig);
    }

    private static CommentLockBean buildLockBean(Map<String, Object> newsOrig) {
        return com.netease.nr.biz.tie.comment.common.CommentUtils.parseLockBean(newsOrig);
    }

    private static void applyOpenType(CommentNewsOrigBean origBean, ParamsCommentsArgsBean argsBean) {
        // Nothing changes when the origin has no URL or when the routed open type equals the one
        // already stored. A different type is stored and flagged as changed.
        if (origBean != null) {
            String url = origBean.getUrl();
            if (!TextUtils.isEmpty(url)) {
                String openType = UrlRouter.getUrlType(url);
                String oldType = argsBean.getOpenType();
                if (!TextUtils.isEmpty(oldType) && oldType.equals(openType)) {
                    return;
                }
                argsBean.setOpenType(openType);
                argsBean.setOpenTypeChanged(true);
                // Only photo-set and video-detail types carry extra ids, read from the routed
                // URL's parameters.
                Bundle bundle = UrlRouter.parseUrlBundle(url);
                if ("type_photo_set".equals(openType)) {
                    argsBean.setSetChannel(bundle.getString("photo_set_channel"));
                    argsBean.setSetId(bundle.getString("photo_set_id"));
                } else if ("type_video_detail".equals(openType)) {
                    argsBean.setVideoId(bundle.getString("video_id"));
                }
            }
        }
    }

    @Deprecated
    public static CommentListBean parseCommentList(String jsonString) {
        // Returns null for empty input or on any parse error. It returns a bean with only code and
        // message when "data" is absent, and otherwise the fully parsed comment map, id lists,
        // thread info, ranking and pk list.
        try {
            if (TextUtils.isEmpty(jsonString)) {
                return null;
            }
            JSONObject origJo = new JSONObject(jsonString);
            CommentListBean commentBean = new CommentListBean();
            commentBean.setCode(origJo.optString("code"));
            commentBean.setMsg(origJo.optString("message"));
            JSONObject data = origJo.optJSONObject("data");
            if (data == null) {
                return commentBean;
            }
            CommentListData commentListData = new CommentListData();
            commentListData.setCursor(data.optString("cursor"));
            commentListData.setComments(toMap(data.optJSONObject("comments")));
            commentListData.setNewListCommentIds(toStringList(data.optJSONArray("newListCommentIds")));
            commentListData.setHotListCommentIds(toStringList(data.optJSONArray("hotListCommentIds")));
            commentListData.setWonderfulBuildingListCommentIds(toStringList(data.optJSONArray("wonderfulBuildingListCommentIds")));
            commentListData.setWonderfulCommentIds(toStringList(data.optJSONArray("wonderfulCommentIds")));
            JSONObject joThreadInfo = data.optJSONObject("threadInfo");
            if (joThreadInfo != null) {
                commentListData.setThreadInfo(GsonUtils.fromJson2(joThreadInfo.toString(), CommentThreadInfoBean.class));
            }
            JSONObject joRaking = data.optJSONObject("rankingList");
            if (joRaking != null) {
                commentListData.setRankingList(GsonUtils.fromJson2(joRaking.toString(), NRHotRankBean.class));
            }
            commentListData.setPkList(parsePkList(data.optJSONArray("pkList")));
            commentBean.setData(commentListData);
            return commentBean;
        } catch (Exception e) {

        }
        return null;
    }

    private static List<String> toStringList(JSONArray array) {
        // A missing array gives null, not an empty list. Each element is read with optString, so
        // no element is skipped.
        if (array == null) {
            return null;
        }

        List<String> list = new ArrayList<>(array.length());

        for (int i = 0; i < array.length(); i++) {
            String value = array.optString(i);
            list.add(value);
        }
        return list;
    }

    private static List<CommentPKBean.CommentPKItemData> parsePkList(JSONArray array) {
        // Elements that are not JSON objects are skipped, so the result can be shorter than the
        // array.
        if (array == null) {
            return null;
        }

        List<CommentPKBean.CommentPKItemData> list = new ArrayList<>(array.length());

        for (int i = 0; i < array.length(); i++) {
            JSONObject value = array.optJSONObject(i);
            if (value != null) {
                CommentPKBean.CommentPKItemData data = GsonUtils.fromJson2(value.toString(), CommentPKBean.CommentPKItemData.class);
                list.add(data);
            }
        }
        return list;
    }

    private static Map<String, Object> toMap(JSONObject jo) {
        // Only entries whose value is a JSON object are kept, each converted into a nested map
        // keyed as in the source.
        if (jo == null) {
            return null;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        Iterator<String> iterator = jo.keys();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            JSONObject value = jo.optJSONObject(key);
            if (value != null) {
                Map<String, Object> map = BundleUtils.jsonToMap(value, true, false);
                data.put(key, map);
            }
        }
        return data;
    }

    /**
     * 去除已经点击不在显示的评论
     */
    public static List<NRBaseCommentBean> removeUnlikedComments(List<NRBaseCommentBean> resultList, String docId) {
        // Reads the stored unliked comments for the doc. With none, the list is returned as it is.
        // Otherwise the list is changed in place and the same instance is returned.
        List<CommentUnlikeBean> list = CommentUnlikeHelper.findByDocId(docId);
        if (!CollectionUtils.isNotEmpty(list)) {
            return resultList;
        }
        List<Long> ids = new ArrayList<>();
        for (CommentUnlikeBean bean : list) {
            ids.add(bean.getCommentId());
        }

        boolean isInterF = false;
        // Same run logic as collectCommentPositions. An unliked 304 head removes its whole run up
        // to the 305 tail with the same id, and an unliked standalone 303 is removed.
        for (Iterator<NRBaseCommentBean> iterator = resultList.iterator(); iterator.hasNext(); ) {
            NRBaseCommentBean base = iterator.next();
            NRCommentBean comment = null;
            // Items that are not comments keep id 0 and so are matched only through the run flag.
            long commentId = 0;
            if (base instanceof NRCommentBean) {
                comment = (NRCommentBean) base;
                commentId = comment.getCommentId();
            }
            switch (base.getItemType()) {
                case 303:
                    if (ids.contains(commentId)) {
                        iterator.remove();
                    }
                    break;
                case 304:
                    if (ids.contains(commentId)) {
                        iterator.remove();
                        isInterF = true;
                    }
                    break;
                // Outside a removed run, an unliked floor stays in place and is only flagged, so
                // the run keeps its structure.
                case 306:
                    if (isInterF) {
                        iterator.remove();
                    } else {
                        if (ids.contains(commentId) && comment != null && comment.getCommentSingleBean() != null) {
                            comment.getCommentSingleBean().setUnlike(true);
                        }
                    }
                    break;
                case 305:
                    if (ids.contains(commentId)) {
                        iterator.remove();
                        isInterF = false;
                    }
                    break;
                // Spread and type 308 items have no id of their own and are removed only inside a
                // removed run.
                case 307:
                case 308:
                    if (isInterF) {
                        iterator.remove();
                    }
                    break;
                default:
                    break;
            }
        }
        return resultList;
    }

    /**
     * 重新计算盖楼中各条评论的边框层数
     */
    public static void updateBorderNums(List<NRBaseCommentBean> datas, ParamsCommentsArgsBean params) {
        // Walks backward, so each 305 tail resets the count and the floors above it get increasing
        // numbers. Example: [304, 306, 306, 307, 306, 305] gives 1, 2 (spread, counted but not
        // set), 3 and 4 going up, each capped at borderMaxNum.
        int borderNum = 0;
        for (int i = datas.size() - 1; i >= 0; i--) {
            NRBaseCommentBean bean = datas.get(i);
            switch (bean.getItemType()) {
                case 307:
                case 306:
                    borderNum = borderNum + 1;
                    if (bean instanceof NRCommentBean) {
                        ((NRCommentBean) bean).setBorderNum(Math.min(borderNum, params.getBorderMaxNum()));
                    }
                    break;
                // A tail resets the count, so each run is numbered on its own, and the head 304
                // keeps its border unchanged.
                case 305:
                    borderNum = 0;
                    break;
                default:
                    break;
            }
        }
    }
}
