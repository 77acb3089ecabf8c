package com.netease.httpdns.util;

import java.security.SecureRandom;

/**
 * A random seed drawn once per process, mixed into session ids.
 */
public class ClockUtil {
    private static final String SEED = Long.toHexString(new SecureRandom().nextLong());

    public static String getSeed() {
        return SEED;
    }
}
