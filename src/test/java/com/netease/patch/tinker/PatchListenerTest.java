/*
 * Tests the patch listener that TinkerManager installs into Tinker. Each test builds a patch
 * archive in the cache directory, optionally jar-signs it with the key from the embedded PKCS12
 * store, and hands it to the listener. setUp makes the installed app's signature match that key,
 * points BaseApplication's static instance at the Robolectric application and installs a fresh
 * Tinker. An accepted patch is recognised by the patch service being started and by its MD5 being
 * stored as the patch id. A rejected patch is recognised by the listener's return code, the file's
 * deletion and no service start.
 */
package com.netease.patch.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.util.Base64;

import com.netease.cm.core.CoreContext;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.util.crypto.SystemUtils;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** A received patch must be signed with the app's key and built for this version code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatchListenerTest {

    /** PKCS12 (password "secret", alias "p"): EC key with a self-signed certificate, test only. */
    private static final String KEY_STORE = ""
            + "MIID1gIBAzCCA4AGCSqGSIb3DQEHAaCCA3EEggNtMIIDaTCCASAGCSqGSIb3DQEHAaCCAREEggEN"
            + "MIIBCTCCAQUGCyqGSIb3DQEMCgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDAr"
            + "BBT5Fa7rMOdQVO7X3GBRAnHcDQTB8AICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoE"
            + "EMqqUQrFgp2VLk54j1hL5JcEUPNogz0A/B072UxYKrvzJ/mOfa0RpkZnSL+pdAdUqWfz1eOEENdM"
            + "2m1AqclXpC6wgUrtIVzE/tdXPNV3n4l+I+FcPHv3fWXZZoyr4tTx0BQ9MTYwEQYJKoZIhvcNAQkU"
            + "MQQeAgBwMCEGCSqGSIb3DQEJFTEUBBJUaW1lIDE3OTcyOTQ2NzE3MzQwggJBBgkqhkiG9w0BBwag"
            + "ggIyMIICLgIBADCCAicGCSqGSIb3DQEHATBmBgkqhkiG9w0BBQ0wWTA4BgkqhkiG9w0BBQwwKwQU"
            + "EM/1teWOk0JjteOjOJLYhkjHUAgCAicQAgEgMAwGCCqGSIb3DQIJBQAwHQYJYIZIAWUDBAEqBBBr"
            + "EoSP4M+2kGTLwpPPf27bgIIBsA7htZXSFOMWRGEdAcvB8gMcg2pv63nTAm7CaKsdY6CT98fMCysY"
            + "Bk/TwkWUTWXV4xXWTJre0vkKk2FK82QpAc2THygAO9jGsqapqxhroIIzZ0GB4J5rb2M82O9JBA2F"
            + "j2d5hbINmtrxWqPAihCAtHoyZsJ/vrnx1X4wt8yiZrwkNqpRnj2vM8yfc91KYji0a5cNRStNJwYe"
            + "7fmdahr4YHY82ngYrDjRmLPBKCg1eGLUzq8EKXJXtJpTwyN0zKLxQX4kl4NcNYRvgSY1Gan6i3+B"
            + "gWwULROrfUi65a5Vj43eW3dbddlAw738StgHTus6/2ntUod2eTenWSw6zI6QIHR8j1mfk6LrG8BX"
            + "E/yeff08X+I+Sn9PA03olM/NAmdIf8+37qKwKsHAPYqGo49YIE5MRsq8vy2CufDuWga/M6yCz7nA"
            + "bDAqsNH/betyIuqMX7vVS9vSW1shTjBw9aEUaOUgM2W4QzSDBXMfmNrAsMnTZrRbx57/i+fZIEIK"
            + "2rPetaQBsqKbGQt3YX7JCMznnigfXIn0xn7INpallt1IFoSYxJPSex0B0ee/oZUDd16bJjBNMDEw"
            + "DQYJYIZIAWUDBAIBBQAEIPwb6iIf+Sthr9EU+siryq7ILqLCkj+y+XeJEDlD3Q7gBBSA5+TGDD/D"
            + "4357KQhEMCNK3bKlHwICJxA=";

    /**
     * The Robolectric application, which owns the cache directory the patches are written to and
     * the package info whose signature the listener compares against.
     */
    private Application app;
    /**
     * Loaded in setUp; patch() signs with it and its certificate becomes the installed app's
     * signature, so a signed patch and the app match by construction.
     */
    private KeyStore.PrivateKeyEntry key;

    @After
    public void tearDown() {
        // leaves no Tinker instance behind for the next test's application
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        // The store is Base64-decoded and opened as PKCS12 with the same password the entry is
        // read with on the next line.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new ByteArrayInputStream(Base64.decode(KEY_STORE, Base64.DEFAULT)), "secret".toCharArray());
        // KeyStore.getEntry returns null for an absent alias, so a wrong alias would show up as a
        // NullPointerException on the next line rather than here.
        key = (KeyStore.PrivateKeyEntry) ks.getEntry("p", new KeyStore.PasswordProtection("secret".toCharArray()));
        // The certificate's encoded form becomes the package Signature, which is what Android
        // compares signatures by.
        Certificate cert = key.getCertificate();
        // The installed app is signed with the same key as the patches below.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(cert.getEncoded())};
        // PatchListener reads the app through BaseApplication.getInstance().
        BaseApplication base = new BaseApplication();
        // mBase is ContextWrapper's delegate field; setting it directly makes base forward its
        // Context calls to the Robolectric application without running attachBaseContext.
        ReflectionHelpers.setField(base, "mBase", app);
        ReflectionHelpers.setStaticField(BaseApplication.class, "instance", base);
        // Tinker keeps one instance per process; each test installs afresh.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
        // The loader's result on a fresh install: no patch applied yet.
        Intent loadResult = new Intent();
        ShareIntentUtil.setIntentReturnCode(loadResult, ShareConstants.ERROR_LOAD_PATCH_DIRECTORY_NOT_EXIST);
        // The empty braces make an anonymous subclass of ApplicationLike; loadResult is passed as
        // the loader's result intent.
        TinkerManager.installTinker(new ApplicationLike(app, ShareConstants.TINKER_ENABLE_ALL, false,
                0L, 0L, loadResult) {
        });
    }

    /**
     * Writes a zip with a three-byte classes.dex and, unless packageMeta is null,
     * assets/package_meta.txt holding packageMeta. Unsigned, the zip is renamed to name.apk and
     * returned as is. Signed, a signed copy is written to name.apk and the .unsigned file stays in
     * the cache. For example, patch("good", "applyVersionCode=N\n", true) returns good.apk signed
     * with key.
     */
    private File patch(String name, String packageMeta, boolean signed) throws Exception {
        File unsigned = new File(app.getCacheDir(), name + ".unsigned");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            // Null leaves the meta entry out entirely; the no-meta rejection case relies on this.
            if (packageMeta != null) {
                zip.putNextEntry(new ZipEntry("assets/package_meta.txt"));
                zip.write(packageMeta.getBytes("UTF-8"));
            }
        }
        File file = new File(app.getCacheDir(), name + ".apk");
        if (!signed) {
            // renameTo reports failure only by returning false, so the assertion keeps a failed
            // move from handing back a file that does not exist.
            assertTrue(unsigned.renameTo(file));
            return file;
        }
        // try-with-resources closes the output before returning, so the listener reads a
        // completely written signed file.
        try (ZipFile in = new ZipFile(unsigned); OutputStream out = new FileOutputStream(file)) {
            // jdk.security.jarsigner (JDK 9+) is out of reach of the release-8 compile.
            Object signer = Class.forName("jdk.security.jarsigner.JarSigner$Builder")
                    .getConstructor(KeyStore.PrivateKeyEntry.class).newInstance(key);
            // build() turns the builder into the signer, and sign(ZipFile, OutputStream) writes
            // the signed copy of the input zip to out.
            signer = signer.getClass().getMethod("build").invoke(signer);
            signer.getClass().getMethod("sign", ZipFile.class, OutputStream.class).invoke(signer, in, out);
        }
        return file;
    }

    /**
     * Calls the listener directly rather than through TinkerManager.loadPatch, so the test can see
     * its int return code.
     */
    private int receive(File patch) {
        return Tinker.with(app).getPatchListener().onPatchReceived(patch.getAbsolutePath());
    }

    /**
     * Drains the shadow's queue of started services, so a later call sees only services started
     * after this one; each entry contributes its component's class name.
     */
    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void signedPatchForThisVersionStartsPatching() throws Exception {
        // The meta names exactly the app's own version code, and the archive is signed with the
        // app's key, so both checks pass.
        File file = patch("good", "applyVersionCode=" + SystemUtils.getAppVersionCode() + "\n", true);

        TinkerManager.loadPatch(app, file.getAbsolutePath());

        // The accepted patch file is kept, unlike each rejected one below.
        assertTrue(file.exists());
        assertTrue(startedServices().contains(TinkerPatchService.class.getName()));
        // The id PatchLoader compares with the server checksum is the file's MD5.
        assertEquals(SharePatchFileUtil.getMD5(file), PatchIdStore.loadPatchId(""));
    }

    @Test
    public void rejectedPatchIsDeletedAndNotApplied() throws Exception {
        // An unsigned patch with a matching version is rejected with -1 and deleted.
        File unsigned = patch("unsigned", "applyVersionCode=" + SystemUtils.getAppVersionCode(), false);
        assertEquals(-1, receive(unsigned));
        assertFalse(unsigned.exists());

        // Signed, but built for the next version code, so only the version check fails.
        File otherVersion = patch("other", "applyVersionCode=" + (SystemUtils.getAppVersionCode() + 1), true);
        // The listener gives -9 both here and for the patch with no meta below.
        assertEquals(-9, receive(otherVersion));
        assertFalse(otherVersion.exists());

        // Signed, but without package meta at all: no version to match.
        File noMeta = patch("nometa", null, true);
        assertEquals(-9, receive(noMeta));
        assertFalse(noMeta.exists());

        // Checked once after all three rejections; startedServices drains every service started
        // since setUp, so any start by them would be seen here.
        assertFalse(startedServices().contains(TinkerPatchService.class.getName()));
    }
}
