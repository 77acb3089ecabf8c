/*
 * Checks how PrivacyManager holds back start-up work. With the server's privacy_dialog switch at
 * "1", callbacks added for an activity wait until the stored agreement is true, then run only once
 * however often they are notified. With the switch at "0" or missing, the user counts as agreed.
 * serverFeatures parses a JSON fragment into ServerConfigData and hands it to
 * ServerConfigManager2, so each test sets the switch before asking the manager. setUp clears the
 * stored agreement and resets the singleton manager, since both persist between tests.
 */
package com.netease.newsreader.common.biz.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.serverconfig.DefaultServerConfigParser;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.network.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** When the server asks for it, start-up work waits until the privacy terms are agreed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyManagerTest {

    private PrivacyManager manager;

    @Before
    public void setUp() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        // The agreement is stored state, set to false here so that isPrivacyAgreed depends only on
        // the switch.
        CommonConfigDefault.setPrivacyProvisionAgree(false);
        manager = PrivacyManager.getInstance();
        manager.reset();
    }

    private void serverFeatures(String features) {
        ServerConfigData bean = GsonUtils.fromJson2(features, ServerConfigData.class);
        new DefaultServerConfigParser().parse(bean);
        // updateConfig makes the parsed features current in the shared config manager, and the
        // agreement checks below follow from it.
        ServerConfigManager2.getInstance().updateConfig(bean);
    }

    @Test
    public void waitingWorkRunsOnceAfterAgreement() {
        serverFeatures("{\"privacy_dialog\":{\"value\":\"1\"}}");
        // The activity is built but never created. It only serves as the owner passed to
        // addCallback and notifyCallbacks.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A one-element array lets the lambda change the count.
        final int[] runs = {0};
        manager.addCallback(activity, () -> runs[0]++);

        assertFalse(manager.isPrivacyAgreed());
        manager.notifyCallbacks(activity);
        // Without agreement the notification runs nothing, and the callback stays waiting.
        assertEquals(0, runs[0]);

        CommonConfigDefault.setPrivacyProvisionAgree(true);
        assertTrue(manager.isPrivacyAgreed());
        manager.notifyCallbacks(activity);
        manager.notifyCallbacks(activity);
        // Two notifications after agreement give one run, so a callback runs at most once.
        assertEquals(1, runs[0]);
    }

    @Test
    public void serverSwitchOffOrAbsentMeansAgreed() {
        serverFeatures("{\"privacy_dialog\":{\"value\":\"0\"}}");
        assertTrue(manager.isPrivacyAgreed());
        // reset clears the manager's state, so the second case starts from the same point as the
        // first.
        manager.reset();
        serverFeatures("{}");
        assertTrue(manager.isPrivacyAgreed());
    }
}
