/*
 * Hashes text to lowercase hex with SHA-1 or SHA-256 over its UTF-8 bytes; encode first appends
 * the process-wide factor from LogicUtil, so the same password hashes differently in each new
 * process.
 */
package com.netease.epay.sdk.base.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * A password as sent: SHA-256 of the password and the session's factor (LogicUtil.getFactor).
     */
    public static String encode(String password) {
        return getSHA256(password + LogicUtil.getFactor());
    }

    public static String getSHA(String text) {
        return digest("SHA-1", text);
    }

    public static String getSHA256(String text) {
        return digest("SHA-256", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x keeps leading zeros, so every byte gives exactly two characters: byte 0x0a
                // gives "0a" and byte -1 gives "ff", and a SHA-256 result is always 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1 and SHA-256, so this is not expected; it is
            // raised unchecked instead of returning a partial hash.
            throw new IllegalStateException(e);
        }
    }
}
