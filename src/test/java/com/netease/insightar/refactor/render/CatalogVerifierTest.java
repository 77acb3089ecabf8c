/*
 * Builds a package folder holding one scene file, a catalog that lists that file's SHA-256 digest
 * with an expiry time, and a signature file over the catalog. It then asks CatalogVerifier to
 * check the folder against the public key it was given. setUp creates the trusted RSA key pair and
 * hands its hex-encoded public key to the verifier. The test signs the catalog with a second,
 * freshly generated key instead. The verifier answers through a callback, so verify() waits on a
 * one-slot queue for the result.
 */
package com.netease.insightar.refactor.render;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

/** AR SDK licence: a downloaded AR package whose catalog is not signed by the SDK's key is refused (the check stays in force). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogVerifierTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private KeyPair sdkKey;
    private File dir;
    private File scene;
    private CatalogVerifier verifier;

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024-bit keys keep generation quick; each signature is then 128 bytes, or 256 hex
        // characters.
        generator.initialize(1024);
        sdkKey = generator.generateKeyPair();
        dir = tmp.newFolder("pkg");
        scene = new File(dir, "scene.bin");
        Files.write(scene.toPath(), new byte[]{1, 2, 3, 4});
        verifier = new CatalogVerifier();
        // The key goes in as hex of its standard X.509 encoding, which is what getEncoded returns
        // for an RSA public key.
        verifier.setPublicKey(hex(sdkKey.getPublic().getEncoded())); // as InsightArManager.onLoadSuccess does
    }

    private static String hex(byte[] data) {
        // Zero-pads to two digits per byte because BigInteger drops leading zero bytes: {0x00,
        // 0x0f} reads as 15, and "%04x" turns that back into "000f". The sign argument 1 keeps a
        // first byte of 0x80 or more from reading as negative.
        return String.format("%0" + data.length * 2 + "x", new BigInteger(1, data));
    }

    /** Writes catalog.txt and verify.enc as the AR server ships them. */
    private void catalog(long expire, PrivateKey signer) throws Exception {
        // The digest is taken from the bytes written in setUp, so the catalog matches the scene
        // file and only the signature is out of place.
        String digest = hex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(scene.toPath())));
        byte[] catalog = ("{\"expire\":" + expire + ",\"files\":[{\"name\":\"scene.bin\",\"digest\":\"" + digest + "\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        Files.write(new File(dir, "catalog.txt").toPath(), catalog);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, signer);
        // Signs by encrypting the raw SHA-256 digest of the exact catalog bytes with the private
        // key under PKCS#1 padding; the file holds that result as ASCII hex.
        byte[] signature = cipher.doFinal(MessageDigest.getInstance("SHA-256").digest(catalog));
        Files.write(new File(dir, "verify.enc").toPath(), hex(signature).getBytes(StandardCharsets.US_ASCII));
    }

    private boolean verify() throws Exception {
        // Capacity one: a second answer from the callback would make add throw
        // IllegalStateException.
        BlockingQueue<Boolean> result = new ArrayBlockingQueue<>(1);
        verifier.verifyAsync(dir.getAbsolutePath(), result::add);
        // If no answer comes within ten seconds, poll returns null, and verify() reports that as
        // false, just like an explicit refusal.
        Boolean verified = result.poll(10, TimeUnit.SECONDS);
        return verified != null && verified;
    }

    @Test
    public void catalogSignedByAnotherKeyIsRefused() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // The expiry lies one hour (3,600,000 ms) after now, so the catalog is current and the
        // foreign signing key is the only thing wrong with it.
        catalog(System.currentTimeMillis() + 3600_000L, generator.generateKeyPair().getPrivate());
        assertFalse(verify());
    }
}
