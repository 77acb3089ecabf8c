/*
 * Checks that publishing a comment builds a CommentBean and stores it as a JSON array under its
 * document id, which the test reads back through ConfigFake. A reply copies the parent's chain,
 * adds one entry and raises the level by one, while the parent's own list stays as it was. Reads
 * poll until the stored string appears. The cache is cleared before each test, and Tinker's static
 * install state is reset after it.
 */
package com.netease.nr.biz.tie.comment.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.netease.newsreader.common.newsconfig.ConfigFake;
import com.netease.nr.biz.tie.commentbean.CommentBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.tencent.tinker.lib.tinker.Tinker;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** A sent comment or reply is kept locally per document until the server list shows it. */
@RunWith(RobolectricTestRunner.class)
public class LocalCommentManagerTest {

    @After
    public void tearDown() {
        // the manifest's BaseApplication installs Tinker once per process; let the next test's app install it again
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }


    @Before
    public void setUp() {
        // LocalCommentManager keeps static state, so it is cleared to keep each test's stored
        // arrays free of earlier tests' comments.
        LocalCommentManager.clearCache();
    }

    private static JSONArray stored(String docId) throws Exception {
        // Polls up to 100 times at 20 ms (about 2 s) for the document's JSON string, then fails
        // with the doc id if none was stored; the array holds one object per kept comment.
        for (int i = 0; i < 100 && ConfigFake.getStringByDocId(docId, null) == null; i++) {
            Thread.sleep(20);
        }
        String s = ConfigFake.getStringByDocId(docId, null);
        assertNotNull("nothing stored for " + docId, s);
        return new JSONArray(s);
    }

    private static CommentSingleBean single(String postId, String content) {
        CommentSingleBean bean = new CommentSingleBean();
        bean.setPostId(postId);
        // The comment id is the part of the post id after the underscore, e.g. "doc1_12" gives
        // "12", the same rule publishComment applies to its own entry.
        bean.setCommentId(CommentUtils.getSecondPart(postId));
        bean.setContent(content);
        return bean;
    }

    @Test
    public void replyExtendsTheParentChainAndIsStoredForItsDocument() throws Exception {
        CommentBean parent = new CommentBean();
        List<CommentSingleBean> chain = new ArrayList<>();
        chain.add(single("doc1_11", "first"));
        chain.add(single("doc1_12", "second"));
        parent.setCommentList(chain);
        // A level-2 parent with a two-entry chain, so the reply must come back at level 3 with
        // three entries, its own last.
        parent.setLevelNum(2);

        CommentBean reply = LocalCommentManager.publishComment("doc1", "my reply", parent, null, "doc1_13");

        assertEquals(3, reply.getLevelNum());
        assertEquals(3, reply.getCommentList().size());
        CommentSingleBean mine = reply.getCommentList().get(2);
        assertEquals("my reply", mine.getContent());
        assertEquals("doc1_13", mine.getPostId());
        assertEquals("13", mine.getCommentId());
        // The parent still has two entries, so the reply got a new list rather than appending to
        // the parent's.
        assertEquals(2, parent.getCommentList().size());

        // A second, top-level post on the same document; the array is polled again until both are
        // stored, and index 0 holding level 3 shows entries keep publish order.
        LocalCommentManager.publishComment("doc1", "second post", null, null, null);
        JSONArray array = stored("doc1");
        for (int i = 0; i < 100 && array.length() < 2; i++) {
            Thread.sleep(20);
            array = stored("doc1");
        }
        assertEquals(2, array.length());
        assertEquals(array.toString(), 3, array.getJSONObject(0).getInt("mLevelNum"));
    }

    @Test
    public void newCommentWithoutPostIdGetsAPlaceholderAndEmptyDocIsRefused() throws Exception {
        CommentBean comment = LocalCommentManager.publishComment("doc2", "hello", null, null, null);

        assertEquals(1, comment.getLevelNum());
        // Without a post id the entry gets the doc id joined to "-999", and its comment id follows
        // the same after-underscore rule.
        assertEquals("doc2_-999", comment.getCommentList().get(0).getPostId());
        assertEquals("-999", comment.getCommentList().get(0).getCommentId());
        assertEquals(1, stored("doc2").length());

        // An empty doc id returns null rather than a bean.
        assertNull(LocalCommentManager.publishComment("", "hello", null, null, null));
    }
}
