/*
 * Checks through Robolectric's manifest that screens started from outside the app resolve. One
 * test looks up a share callback activity by name; another starts pay screens through the SDK's
 * jump helper with activity checking on. Two further tests start the account detail screen from a
 * request's success callback, and recreate the coupon page to see that its fragment is still
 * shown.
 */
package com.netease.epay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.FingerprintDto;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.depositwithdraw.ui.DWTransparentActivity;
import com.netease.epay.sdk.depositwithdraw.ui.DepositWithdrawActivity;
import com.netease.epay.sdk.depositwithdraw.ui.WithdrawSuccActivity;
import com.netease.epay.sdk.sms.VerifySmsActivity;
import com.netease.epay.sdk.wallet.AccountDetailRequest;
import com.netease.epay.sdk.wallet.model.AccountDetail;
import com.netease.epay.sdk.wallet.model.FingerprintStatus;
import com.netease.epay.sdk.wallet.ui.AccountDetailActivity;
import com.netease.epay.sdk.wallet.ui.RedPaperActivity;
import com.netease.epay.sdk.wallet.ui.WalletBankCardDetailActivity;
import com.netease.epay.sdk.wallet.ui.WalletBankCardListActivity;
import com.netease.epay.sdk.wallet.ui.WalletPayManagerActivity;
import com.netease.epay.sdk.wallet.ui.WalletTransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 75 and 78: the share callback and pay SDK screens that outside code starts are declared, so starting them resolves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkScreensDeclaredTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void yixinShareCallbackResolves() {
        // Resolving by component name succeeds only if the manifest declares that activity in the
        // app's package.
        Intent back = new Intent().setComponent(new ComponentName(app.getPackageName(),
                "com.netease.newsreader.activity.yxapi.YXEntryActivity"));
        assertNotNull(app.getPackageManager().resolveActivity(back, 0));
    }

    @Test
    public void epayScreensStartThroughTheSdksJump() {
        // With checking on, starting an activity the manifest does not declare throws, so each
        // jump below fails on an undeclared screen.
        shadowOf(app).checkActivities(true);
        Class<?>[] screens = {WebViewActivity.class, DWTransparentActivity.class, DepositWithdrawActivity.class,
                WithdrawSuccActivity.class, VerifySmsActivity.class, AccountDetailActivity.class, RedPaperActivity.class,
                WalletBankCardDetailActivity.class, WalletBankCardListActivity.class, WalletPayManagerActivity.class,
                WalletTransparentActivity.class};
        for (Class<?> screen : screens) {
            JumpUtil.go2Activity(app, screen, null);
            // Each jump must leave its own intent as the next started one, matched by class name.
            assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void accountDetailOpensWithoutBalanceInfo() {
        // The detail carries card and coupon counts and both permission objects but no balance
        // fields, which is the case under test.
        AccountDetail detail = new AccountDetail();
        detail.cardCount = "1";
        detail.hongbaoCount = "0";
        detail.fingerprintPermissionDto = new FingerprintDto();
        detail.certificatePermissionDto = new FingerprintStatus.CertificatePermissionDto();
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The success callback is read from the request's field named activity and called
        // directly, with no network.
        NetCallback<AccountDetail> callback = ReflectionHelpers.getField(new AccountDetailRequest(null), "activity");
        callback.success(from, detail);
        assertEquals(AccountDetailActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponPageShowsItsPageWhenRecreated() {
        // This static value stays set for the whole process, so the finally block puts the
        // original back and other tests are unaffected.
        CoreData.bizType = 901; // a wallet business is running
        try {
            ActivityController<RedPaperActivity> page = Robolectric.buildActivity(RedPaperActivity.class,
                    new Intent(app, RedPaperActivity.class).putExtra("key_redpaper_url", "https://coupon.example/")).setup();
            page.recreate(); // e.g. a rotation
            // After recreation the first fragment's view must have a parent, that is, be attached
            // to the page.
            assertNotNull(page.get().getSupportFragmentManager().getFragments().get(0).getView().getParent());
        } finally {
            CoreData.bizType = CoreData.ORIGINAL_BIZ_TYPE;
        }
    }
}
