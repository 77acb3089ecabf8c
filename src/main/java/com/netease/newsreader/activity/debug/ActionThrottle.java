/*
 * Accepts a value only when it has moved more than 10 from the last accepted value or 3000 ms have
 * passed since then; a refusal records nothing, so with 100 accepted, 105 is refused and 111
 * accepted. The first call passes because lastTime starts at 0.
 */
package com.netease.newsreader.activity.debug;

public class ActionThrottle {

    private static long lastTime;
    private static int lastValue;

    public static boolean shouldHandle(int currValue) {
        boolean b = isMovedFar(currValue) || isTimeExpired();
        if (b) {
            recordValue(currValue);
        }
        return b;
    }

    private static boolean isMovedFar(int currValue) {
        return (Math.abs((currValue - lastValue))) > 10;
    }

    private static boolean isTimeExpired() {
        return System.currentTimeMillis() - lastTime > 3000;
    }

    private static void recordValue(int currValue) {
        lastTime = System.currentTimeMillis();
        lastValue = currValue;
    }

}
