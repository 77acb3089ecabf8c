/*
 * Maps a follow type to its updater: 1 to NormalFollowUpdater and 2 to SubjectFollowUpdater. Any
 * other type gives a null strategy.
 */
package com.netease.nr.biz.reader.follow.manager;

public class FollowStrategies {

    public static FollowStateUpdater createStrategy(int type) {
        switch (type) {
            case 1:
                return new NormalFollowUpdater();
            case 2:
                return new SubjectFollowUpdater();
        }

        return null;
    }

    /**
     * A null strategy is a mismatch for types 1 and 2, since instanceof is false for null. Unknown
     * types are always a mismatch.
     */
    public static boolean isStrategyMismatch(int type, FollowStateUpdater strategy) {
        switch (type) {
            case 1:
                return !(strategy instanceof NormalFollowUpdater);
            case 2:
                return !(strategy instanceof SubjectFollowUpdater);
        }
        return true;
    }
}
