package com.netease.newsreader.newarch.news.column;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.table.NewsSelectedColumnTable;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsTopColumn;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.activity.StartupEvent;
import com.netease.nr.base.db.cache.SelectedColumnTable;
import com.netease.nr.phone.main.column.ColumnTopEditFragment;
import com.netease.nr.phone.main.column.adapter.BaseColumnAdapter;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job: column management, opened with the real app as the column bar's editor button opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class ColumnEditorTest {

    @After
    public void tearDown() {
        // the manifest's BaseApplication installs Tinker once per process; let the next test's app install it again
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void editorMovesAColumnAndSavesTheOrder() throws Exception {
        // The start reads the stored columns on a task thread (StartupPreloader); wait until it is done, as the launch
        // screen does, so it does not store them while the test changes them.
        for (int i = 0; i < 100 && EventBus.getDefault().getStickyEvent(StartupEvent.class) == null; i++) {
            Thread.sleep(50);
        }
        // The server's column list has arrived and the user's column bar holds four of its columns.
        List<BeanNewsColumn> columns = new ArrayList<>();
        String[][] given = {{"T1348647909107", "toutiao"}, {"T1348648517839", "yule"}, {"T1348649079062", "tiyu"}, {"T1348648756099", "caijing"}};
        for (String[] c : given) {
            BeanNewsColumn column = new BeanNewsColumn();
            column.setTid(c[0]);
            column.setEname(c[1]);
            column.setTname(c[1]);
            column.setType("精选");
            columns.add(column);
        }
        NewsColumnInfo.getInstance().updateNewsColumns(columns);
        NewsColumnModel.setTopColumns(columns);

        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString("current_column_id", "T1348647909107");
        Activity editor = NewsScreensTest.open(FragmentLauncher.createIntent(app, ColumnTopEditFragment.class.getName(), "ColumnTopEditFragment", args));
        NewsScreensTest.shown(editor, ColumnTopEditFragment.class);
        BaseColumnAdapter<?> top = (BaseColumnAdapter<?>) ((RecyclerView) editor.findViewById(R.id.b0d)).getAdapter();
        assertEquals(4, top.getItemCount());

        editor.findViewById(R.id.m8).performClick();   // edit
        top.moveItem(1, 2);                            // what dragging a tile onto the next one does
        editor.findViewById(R.id.m8).performClick();   // done: the new order is saved
        // the column bar's saved order (after the fixed head entries the app puts first)
        List<String> saved = new ArrayList<>();
        for (BeanNewsTopColumn column : NewsColumnInfo.getInstance().getTopColumns()) {
            saved.add(column.getEname());
        }
        assertEquals(Arrays.asList("toutiao", "tiyu", "yule", "caijing"), saved.subList(saved.size() - 4, saved.size()));
    }

    @Test
    public void aSavedColumnKeepsItsTypeAndAlias() throws Exception {
        for (int i = 0; i < 100 && EventBus.getDefault().getStickyEvent(StartupEvent.class) == null; i++) {
            Thread.sleep(50);
        }
        BeanNewsColumn column = new BeanNewsColumn();
        column.setTid("T1348648517839");
        column.setType("精选");
        column.setAlias("Ent");
        SelectedColumnTable.saveSelectedColumns(Collections.singletonList(column));
        CommonManager.getInstance().getGreenDaoManager().clearCache(NewsSelectedColumnTable.class);
        BeanNewsColumn saved = SelectedColumnTable.loadSelectedColumnByTid("T1348648517839");
        assertEquals("精选", saved.getType());
        assertEquals("Ent", saved.getAlias());
    }
}
