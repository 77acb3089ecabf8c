package com.netease.galaxy;

/**
 * Whether the SDK talks to the test environment.
 */
public class EnvConfig {
    private static volatile boolean testEnv;

    public static boolean isTestEnv() {
        return testEnv;
    }

    public static void setTestEnv(boolean test) {
        testEnv = test;
    }
}
