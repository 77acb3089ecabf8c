/*
 * Checks account sync end to end. The package must declare exactly one sync adapter service, whose
 * meta-data carries the app's account type and sync authority, plus an authenticator service
 * backed by GenericAccountService. The test then creates the declared adapter service, binds it,
 * and calls startSync with the system uid. It polls the started-service queue until
 * PushGuardService shows up. The attributes helper reads these values from each service's XML
 * meta-data.
 */
package com.netease.nr.biz.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Process;

import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.push.newpush.PushGuardService;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.util.List;

/** The system's account sync binds the service the manifest declares for it, and each sync wakes push up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class AccountSyncServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears Tinker's static state so it does not carry into the next test.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void syncOfTheAppAccountWakesPushUp() throws Exception {
        // GET_META_DATA makes the returned serviceInfo carry the meta-data that loadXmlMetaData
        // reads below.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("android.content.SyncAdapter").setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        // the system reads the adapter's account type and authority from the service's meta-data
        assertEquals(GenericAccountService.ACCOUNT_TYPE + " com.netease.account.sync.lite",
                attributes(found.get(0).serviceInfo, "android.content.SyncAdapter", "accountType", "contentAuthority"));
        // get(0) throws if no authenticator is declared for the package.
        ServiceInfo authenticator = app.getPackageManager().queryIntentServices(new Intent("android.accounts.AccountAuthenticator")
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0).serviceInfo;
        assertEquals(GenericAccountService.class.getName(), authenticator.name);
        assertEquals(GenericAccountService.ACCOUNT_TYPE,
                attributes(authenticator, "android.accounts.AccountAuthenticator", "accountType"));
        // Empties the started-service queue filled during app start, so the poll below sees only
        // services that the sync itself starts.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) { }

        // The class is loaded by the name the manifest gives, so the test follows whatever service
        // is declared there.
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(found.get(0).serviceInfo.name);
        Service service = Robolectric.buildService(cls).create().get();
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));
        // SyncManager, in the system process, starts the sync
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // No sync context is passed; the authority and account are the ones the meta-data check
        // above confirmed.
        adapter.startSync(null, "com.netease.account.sync.lite", GenericAccountService.getAccount(app), new Bundle());
        // Polls at most 100 times, 20 ms apart, idling the main looper each time. If nothing
        // starts, started stays null and the next line fails with a NullPointerException.
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(PushGuardService.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Reads the android-namespace attributes named, in order, from the root element of the
     * service's meta-data XML and joins them with single spaces. For example, accountType and
     * contentAuthority give "<type> <authority>". A missing attribute appends the text "null".
     */
    private String attributes(ServiceInfo service, String metaData, String... names) throws Exception {
        XmlResourceParser xml = service.loadXmlMetaData(app.getPackageManager(), metaData);
        // Advances to the first start tag, which is the root element whose attributes are read.
        while (xml.next() != XmlPullParser.START_TAG) { }
        StringBuilder values = new StringBuilder();
        for (String name : names) {
            values.append(values.length() == 0 ? "" : " ").append(xml.getAttributeValue("http://schemas.android.com/apk/res/android", name));
        }
        return values.toString();
    }
}
