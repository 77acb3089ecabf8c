/*
 * Checks a downloaded catalog directory before its files are used. verifyAsync posts a
 * ThreadDispatcher task that runs three checks. First, isCatalogDirValid hashes catalog.txt with
 * SHA-256 and compares that hash with the RSA-decrypted hex content of verify.enc, using the key
 * given to setPublicKey. Next, readCatalog parses catalog.txt as a DownloadManifest and rejects
 * expired ones. Last, verifyFileSignatures compares each listed file's SHA-256 with its manifest
 * digest. The callback gets one boolean, false at the first failing step, so setPublicKey must be
 * called before verifyAsync.
 */
package com.netease.insightar.refactor.render;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.insightar.refactor.data.DownloadManifest;
import com.netease.insightar.thread.TaskKind;
import com.netease.insightar.thread.ThreadDispatcher;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;

public class CatalogVerifier {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Writes two uppercase hex characters per byte, high nibble first. For byte 0xAB, v=171;
     * 171>>>4=10 gives 'A' and 171&0x0F=11 gives 'B'. The & 0xFF stops negative bytes from
     * producing negative indexes.
     */
    private static String toHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int v = data[i] & 0xFF;
            out[2 * i] = HEX_DIGITS[v >>> 4];
            out[2 * i + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(out);
    }

    private final String tag;

    private static final String HASH_ALGORITHM = "SHA-256";

    private static final String KEY_ALGORITHM = "RSA";

    private static final String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static final String CATALOG_FILE_NAME = "catalog.txt";

    private static final String VERIFY_FILE_NAME = "verify.enc";

    /**
     * Hex text of an X.509-encoded RSA public key, parsed again on each validation; it stays null
     * until setPublicKey is called.
     */
    private String publicKeyText;

    private Gson gson;

    CatalogVerifier() {
        tag = getClass().getSimpleName();
        gson = new Gson();
    }

    /**
     * The directory is valid only if it holds both catalog.txt and verify.enc and the
     * RSA-decrypted verify.enc equals the SHA-256 of catalog.txt byte for byte. Any exception,
     * such as an unparsable key or an unreadable file, is printed and ends in false.
     */
    private boolean isCatalogDirValid(File dir) {
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }

        if (TextUtils.isEmpty(publicKeyText)) {
            return false;
        }

        try {
            List<String> fileNames = Arrays.asList(dir.list());
            String catalog = dir.getAbsolutePath() + File.separator + CATALOG_FILE_NAME;
            String verify = dir.getAbsolutePath() + File.separator + VERIFY_FILE_NAME;

            if (!fileNames.contains(CATALOG_FILE_NAME)) {
                return false;
            }
            if (!fileNames.contains(VERIFY_FILE_NAME)) {
                return false;
            }

            File file = new File(catalog);
            FileInputStream fis = new FileInputStream(file);
            try {
                byte[] catalogDigest = digestStream(fis, HASH_ALGORITHM);
                String verifyContent = FileUtil.readFileToString(verify);
                if (TextUtils.isEmpty(verifyContent)) {
                    return false;
                }
                // Odd-length or unreadable hex text comes back as null and fails the check.
                byte[] validContent = hexToBytes(verifyContent);
                if (validContent == null) {
                    return false;
                }
                // A wrong key or bad padding makes rsaDecrypt return null, which fails the
                // comparison.
                byte[] verifyContentBytes = rsaDecrypt(parsePublicKey(publicKeyText), validContent);
                return verifyContentBytes != null && Arrays.equals(catalogDigest, verifyContentBytes);
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Every listed file must exist, and its hex SHA-256 must equal the manifest digest ignoring
     * case, because toHex produces uppercase. The first mismatch logs and returns false. A null or
     * empty list also fails, so a catalog without files never verifies.
     */
    private boolean verifyFileSignatures(String catalogDir, List<DownloadManifest.ManifestFile> files) {
        if (files == null || files.size() <= 0) {
            return false;
        }
        catalogDir = FileUtil.ensureTrailingSeparator(catalogDir);
        for (DownloadManifest.ManifestFile fileSign : files) {
            File file = new File(catalogDir + fileSign.getName());
            if (!file.exists()) {
                Logger.error(tag, "ARInsight veriFile not exists");
                return false;
            }
            String signature = fileSha256Hex(file);
            if (TextUtils.isEmpty(signature)) {
                Logger.error(tag, "ARInsight fileSignature is empty");
                return false;
            }
            if (!signature.toLowerCase().equals(fileSign.getDigest().toLowerCase())) {
                Logger.error(tag, "ARInsight fileSignature is not match");
                return false;
            }
        }
        return true;
    }

    /**
     * Reads in 4096-byte chunks until the end of the stream and does not close it; the caller owns
     * the stream.
     */
    private static byte[] digestStream(InputStream in, String algorithm) throws IOException {
        MessageDigest digest = getDigest(algorithm);

        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            digest.update(buffer, 0, length);
        }
        return digest.digest();
    }

    private static byte[] digestFile(File dataFile, String algorithm) throws IOException {
        FileInputStream in = new FileInputStream(dataFile);
        try {
            return digestStream(in, algorithm);
        } finally {
            in.close();
        }
    }

    /**
     * Any cipher failure is printed and yields null instead of throwing.
     */
    private static byte[] rsaDecrypt(PublicKey key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the file cannot be read, which verifyFileSignatures treats as a failure.
     */
    private static String fileSha256Hex(File file) {
        try {
            return toHex(digestFile(file, HASH_ALGORITHM));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * catalogPath returns the text of catalog.txt, which is parsed as JSON. A manifest whose
     * expire value is below System.currentTimeMillis gives null, as do empty text and parse
     * failures.
     */
    private List<DownloadManifest.ManifestFile> readCatalog(String catalogDir) {
        if (TextUtils.isEmpty(catalogDir)) {
            return null;
        }
        String catalogJson = catalogPath(catalogDir);
        if (TextUtils.isEmpty(catalogJson)) {
            return null;
        }

        try {
            DownloadManifest manifest = gson.fromJson(catalogJson, DownloadManifest.class);
            if (manifest.getExpire() < System.currentTimeMillis()) {
                return null;
            }
            return manifest.getFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private String catalogPath(String catalogDir) {
        return FileUtil.readFileToString(FileUtil.ensureTrailingSeparator(catalogDir) + CATALOG_FILE_NAME);
    }

    /**
     * Turns an unavailable algorithm into an unchecked IllegalStateException, so callers need not
     * handle the checked exception.
     */
    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each pair of hex characters becomes one byte: "4F" gives (4<<4)+15 = 79. With odd length,
     * charAt(i+1) throws on the last pair, so null is returned.
     */
    private static byte[] hexToBytes(String str) {
        try {
            int len = str.length();
            byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4)
                        + Character.digit(str.charAt(i + 1), 16));
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other helpers, this throws instead of returning null. isCatalogDirValid catches
     * the exception and returns false.
     */
    private static PublicKey parsePublicKey(String publicKey) {
        try {
            byte[] bytes = hexToBytes(publicKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface VerifyCallback {
        /**
         * Receives the verification result.
         *
         * @param isVerified whether the catalog and its files passed verification
         */
        void onVerified(boolean isVerified);
    }

    /**
     * Picks randomCount distinct entries by removing each pick from files, so the caller's list
     * shrinks by randomCount and must be modifiable. Zero returns an empty list. A count above the
     * list size reaches nextInt(0), which throws IllegalArgumentException.
     */
    public List<DownloadManifest.ManifestFile> pickRandomEntries(List<DownloadManifest.ManifestFile> files, int randomCount) {
        Random random = new Random();
        List<DownloadManifest.ManifestFile> randomFiles = new ArrayList<>();
        for (int i = 0; i < randomCount; i++) {
            int index = random.nextInt(files.size());
            randomFiles.add(files.get(index));
            files.remove(index);
        }
        return randomFiles;
    }

    /**
     * The key is read only when the posted verification task runs.
     */
    public void setPublicKey(String publicKey) {
        this.publicKeyText = publicKey;
    }

    /**
     * A null callback returns without doing any work. Otherwise the three checks run in order
     * inside a task of kind verify, and callback is invoked from that task, not on the caller's
     * thread.
     */
    void verifyAsync(final String catalogDir, final VerifyCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                final File catalogDirFile = new File(catalogDir);
                if (!isCatalogDirValid(catalogDirFile)) {
                    callback.onVerified(false);
                    return;
                }

                // Re-reads catalog.txt, which was just hashed, to get the file list.
                List<DownloadManifest.ManifestFile> files = readCatalog(catalogDir);
                if (files == null) {
                    callback.onVerified(false);
                    return;
                }

                boolean isVerified = verifyFileSignatures(catalogDir, files);
                callback.onVerified(isVerified);
            }
        }, TaskKind.verify);
    }
}
