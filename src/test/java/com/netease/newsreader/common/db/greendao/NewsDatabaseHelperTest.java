/*
 * Exercises NewsDatabaseHelper through its CommentUnlike table. setUp opens a writable database,
 * which builds the tables, and gets a DAO from a TableDaoMaster session. One test reruns table
 * creation, stores two rows (one with a null doc id) and reads one back through a fresh session.
 * The other calls onDowngrade from 32 to 31 and checks that the table comes back empty and still
 * accepts rows.
 */
package com.netease.newsreader.common.db.greendao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.db.greendao.table.CommentUnlike;
import com.netease.newsreader.common.db.greendao.table.CommentUnlikeDao;
import com.netease.newsreader.common.db.greendao.table.TableDaoMaster;

import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's greenDAO database: tables are built on first open and rebuilt (emptied) on downgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsDatabaseHelperTest {

    private NewsDatabaseHelper helper;
    private Database db;
    private CommentUnlikeDao dao;

    @Before
    public void setUp() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        helper = new NewsDatabaseHelper(RuntimeEnvironment.getApplication());
        db = helper.getWritableDb();
        dao = new TableDaoMaster(db).newSession().getCommentUnlikeDao();
    }

    /**
     * Returns the row id assigned on insert. The unlike date is fixed at 1000 because no test
     * reads it.
     */
    private long insert(String docId, long commentId) {
        CommentUnlike e = new CommentUnlike();
        e.setDocId(docId);
        e.setCommentId(commentId);
        e.setUnlikeDate(1000L);
        return dao.insert(e);
    }

    @Test
    public void createsTablesOnceAndRoundTripsRows() {
        // The true flag makes greenDAO create tables only if they do not exist, so existing tables
        // and rows are kept.
        TableDaoMaster.createAllTables(db, true); // rerun on a built database is harmless
        long id = insert("DOC1", 42L);
        // A null doc id is accepted, and the count of 2 below confirms that the row was stored.
        insert(null, 43L);

        // A new session has its own identity scope, so it cannot return the object that was
        // inserted, and the values are read from the database.
        CommentUnlike loaded = new TableDaoMaster(db).newSession().getCommentUnlikeDao().load(id);
        assertEquals("DOC1", loaded.getDocId());
        assertEquals(42L, loaded.getCommentId());
        assertEquals(2, dao.count());
    }

    @Test
    public void downgradeRebuildsEmptyTables() {
        insert("DOC1", 42L);
        // Only the drop in version matters here. The helper's underlying SQLiteDatabase is passed,
        // as onDowngrade expects.
        helper.onDowngrade(helper.getWritableDatabase(), 32, 31);
        assertEquals(0, dao.count());
        insert("DOC2", 1L); // table is usable again
        assertEquals(1, dao.count());
    }
}
