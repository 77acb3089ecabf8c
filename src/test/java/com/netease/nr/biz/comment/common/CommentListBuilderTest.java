/*
 * Checks CommentListBuilder.parseCommentsJsonWithFlag and CommentMenuFactory against one fixed
 * response. The parse helper builds JSON in which comment 1 stands alone and comments 2 to 7 share
 * one commentIds entry, and every test starts from its result. The types and ids helpers flatten
 * the parsed rows into item types and comment ids, with -1 for rows that are not NRCommentBean, so
 * expectations read as whole sequences. parse also keeps the args bean it passes in, and a test
 * reads back flags the builder set on it.
 */
package com.netease.nr.biz.comment.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.news.lite.R;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentSpreadBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.ui.menu.CommentMenuFactory;
import com.netease.nr.biz.comment.ui.menu.MenuItem2;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** A comment list response becomes plain comments and folded floor buildings, with a menu per comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentListBuilderTest {

    @After
    public void tearDown() {
        // the manifest's BaseApplication installs Tinker once per process; let the next test's app install it again
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Written by each parse call and read afterwards for flags the builder sets on it, such as
     * isHasDefriend.
     */
    private ParamsCommentsArgsBean args;

    /** One plain comment "1" and a six-floor building "2".."7" (oldest first), as the list API sends them. */
    private List<NRBaseCommentBean> parse(List<String> blockList) {
        // Seven comments keyed "1" to "7", each with postId doc1_n, content cn and user un, so a
        // user id in the block list maps to one comment.
        StringBuilder comments = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            // A comma goes before every entry after the first, keeping the object valid JSON.
            comments.append(i > 1 ? "," : "").append("\"").append(i).append("\":{\"commentId\":\"").append(i)
                    .append("\",\"postId\":\"doc1_").append(i).append("\",\"content\":\"c").append(i)
                    .append("\",\"user\":{\"userId\":\"u").append(i).append("\",\"nickname\":\"n").append(i).append("\"}}");
        }
        // The second commentIds entry is the single comma-joined string 2 to 7, not six separate
        // ids.
        String json = "{\"commentIds\":[\"1\",\"2,3,4,5,6,7\"],\"comments\":{" + comments
                + "},\"threadInfo\":{\"docId\":\"doc1\",\"boardId\":\"b1\",\"productId\":\"a2869674571f77b5a0867c3d71db5856\",\"againstLock\":\"1\"}}";
        args = new ParamsCommentsArgsBean();
        args.setDocId("doc1");
        // The block list is passed straight through, and Kind.HOT becomes each row's kind, as the
        // first test checks.
        return CommentListBuilder.parseCommentsJsonWithFlag(json, CommentsConfigs.Kind.HOT, false, args,
                new HashMap<String, CommentSingleBean>(), blockList, false);
    }

    private static List<Integer> types(List<NRBaseCommentBean> list) {
        List<Integer> types = new ArrayList<>();
        for (NRBaseCommentBean bean : list) {
            types.add(bean.getItemType());
        }
        return types;
    }

    private static List<Long> ids(List<NRBaseCommentBean> list) {
        List<Long> ids = new ArrayList<>();
        for (NRBaseCommentBean bean : list) {
            // -1 marks rows that carry no comment id, such as the fold.
            ids.add(bean instanceof NRCommentBean ? ((NRCommentBean) bean).getCommentId() : -1L);
        }
        return ids;
    }

    @Test
    public void longBuildingIsFoldedBetweenItsFirstAndLastFloors() {
        List<NRBaseCommentBean> list = parse(Collections.<String>emptyList());

        // plain 303; building: head 304 (newest), floors 306, fold 307, floors 306, tail 305 (newest again)
        assertEquals(Arrays.asList(303, 304, 306, 306, 307, 306, 305), types(list));
        // Of floors 2 to 7, floors 2 and 3 show before the fold, 6 after it, and 7 as both head
        // and tail; 4 and 5 appear in no row.
        assertEquals(Arrays.asList(1L, 7L, 2L, 3L, -1L, 6L, 7L), ids(list));
        NRCommentSpreadBean fold = (NRCommentSpreadBean) list.get(4);
        assertEquals(2, fold.getBeforeCount());
        assertEquals(2, fold.getAfterCount());
        // The floor right under the head is flagged first, and the border numbers 4 and 1 on the
        // floors around the fold are asserted as given.
        assertTrue(((NRCommentBean) list.get(2)).isFloorFirst());
        assertEquals(4, ((NRCommentBean) list.get(2)).getBorderNum());
        assertEquals(1, ((NRCommentBean) list.get(5)).getBorderNum());
        assertEquals("doc1", list.get(0).getDocId());
        assertEquals(CommentsConfigs.Kind.HOT, list.get(0).getKind());
    }

    @Test
    public void blockedAuthorsAreDroppedAndTheBuildingMarked() {
        // Blocking u1 removes plain comment 1 and blocking u3 removes floor 3, yet the fold still
        // has the same rows on each side.
        List<NRBaseCommentBean> list = parse(Arrays.asList("u1", "u3"));

        assertEquals(Arrays.asList(304, 306, 307, 306, 305), types(list));
        assertEquals(Arrays.asList(7L, 2L, -1L, 6L, 7L), ids(list));
        // Comment 2, the first floor after the head, carries hasDefriend, and args records it too.
        assertTrue(((NRCommentBean) list.get(1)).hasDefriend());
        assertTrue(args.isHasDefriend());
    }

    @Test
    public void onlyOwnCommentsOfferDeleteAndOthersOfferLikeAndReport() {
        NRCommentBean comment = (NRCommentBean) parse(Collections.<String>emptyList()).get(0);

        // true as the second argument asks for the menu of the viewer's own comment; menu types
        // are compared as raw integers.
        List<Integer> own = menuTypes(CommentMenuFactory.buildMenu(comment, true, true, comment.getCommentLockBean()));
        assertTrue(own.contains(3));
        assertFalse(own.contains(5));
        assertFalse(own.contains(7));

        List<Integer> others = menuTypes(CommentMenuFactory.buildMenu(comment, false, true, comment.getCommentLockBean()));
        assertFalse(others.contains(3));
        // For another user's comment the exact order is 0, 1, 2, 5, 6, 7.
        assertEquals(Arrays.asList(0, 1, 2, 5, 6, 7), others);

        // Once the comment is marked deleted by its owner, the own-comment menu has no items at
        // all.
        comment.getCommentSingleBean().setDelByOwner(true);
        assertTrue(CommentMenuFactory.buildMenu(comment, true, true, comment.getCommentLockBean()).isEmpty());
    }

    @Test
    public void likeItemOfACommentNotSavedAsFavouriteShowsNotLiked() {
        NRCommentBean comment = (NRCommentBean) parse(Collections.<String>emptyList()).get(0);

        // Index 3 is the fourth item, which the order checked above puts at type 5.
        MenuItem2 like = CommentMenuFactory.buildMenu(comment, false, true, comment.getCommentLockBean()).get(3);
        assertEquals(5, like.getType());
        assertEquals(R.drawable.a59, like.getIconRes());
    }

    private static List<Integer> menuTypes(List<MenuItem2> items) {
        List<Integer> types = new ArrayList<>();
        for (MenuItem2 item : items) {
            types.add(item.getType());
        }
        return types;
    }

    @Test
    public void deletedCommentIsFoundBehindARowWithNoCommentBody() {
        List<NRBaseCommentBean> list = parse(Collections.<String>emptyList());
        // a row bean that carries no comment body comes first
        list.add(0, new NRCommentBean(0, "b1", null));

        // The comment now at index 1 is looked up; the second list must hold only index 1, so the
        // body-less row at index 0 is passed over without failing.
        Pair2<List<Integer>, List<Integer>> positions = CommentListBuilder.collectCommentPositions(list, list.get(1), true);

        assertEquals(Collections.singletonList(1), positions.second);
    }
}
