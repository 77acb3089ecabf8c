/*
 * Checks that a popup entity saved from the server's features config is shown at the next check.
 * The test parses the entity from JSON, saves it, and turns off the first-start flag, which would
 * hold the popup back. It then asserts that a popup is due and opens the activity that check
 * started. In that activity it finds the shown PopupGuideDialogFragment, compares its content and
 * entry texts, and clicks the entry.
 */
package com.netease.nr.base.config.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.newsreader.common.utils.version.AppVersionHelper;
import com.netease.nr.biz.setting.SettingFragment;
import com.netease.nr.phone.main.guide.PopupGuideDialogFragment;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The server's popup news (features "popup"): once saved, the next check shows it in the popup dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class PopupGuideTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void aSavedTextPopupShowsItsContentAndEntry() throws Exception {
        // The start and end times span any time the test runs, so the popup is inside its window;
        // the entry's link goes to the settings screen.
        PopupCfgItem.PopupEntity entity = GsonUtils.fromJson2("{\"version\":7,"
                + "\"start\":\"2000-01-01 00:00:00\",\"end\":\"2999-01-01 00:00:00\",\"style\":3,"
                + "\"content\":\"新版本上线\",\"entryText\":\"去看看\",\"skipTo\":\"newsapp://appsettings\"}", PopupCfgItem.PopupEntity.class);
        // Saving stores the entity where shouldShowPopup looks for it.
        PopupConfigManager.savePopupEntity(entity);
        // not the first start after install, when no popup is shown
        ReflectionHelpers.setStaticField(AppVersionHelper.class, "newUserFirstStart", false);

        // shouldShowPopup also starts the screen that holds the popup, which the next line takes
        // from the application's started activities.
        assertTrue(PopupConfigManager.shouldShowPopup());
        PopupGuideDialogFragment popup = NewsScreensTest.shown(NewsScreensTest.open(
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()), PopupGuideDialogFragment.class);
        View view = popup.getView();
        // R.id.au3 holds the content text and R.id.au4 the entry text, both taken unchanged from
        // the entity.
        assertEquals("新版本上线", ((TextView) view.findViewById(R.id.au3)).getText().toString());
        assertEquals("去看看", ((TextView) view.findViewById(R.id.au4)).getText().toString());
        // the entry opens the popup's link and closes the popup
        view.findViewById(R.id.au4).performClick();
        // The click finishes the popup's activity.
        assertTrue(popup.getActivity().isFinishing());
        // The click also starts the link's screen, and opening that screen shows the settings
        // fragment.
        NewsScreensTest.shown(NewsScreensTest.open(shadowOf(popup.getActivity()).getNextStartedActivity()), SettingFragment.class);
    }
}
