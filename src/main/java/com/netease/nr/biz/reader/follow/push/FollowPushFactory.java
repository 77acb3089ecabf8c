/*
 * Maps each push type to its handler and hands the handler the view it drives: SUBS to
 * SubsPushProvider, MOTIF to MotifPushProvider.
 */
package com.netease.nr.biz.reader.follow.push;

public class FollowPushFactory {

    public static IFollowPushProvider.PushHandler create(IFollowPushProvider.Type type, FollowPushView view) {
        switch (type) {
            case SUBS:
                return new SubsPushProvider(view);
            case MOTIF:
                return new MotifPushProvider(view);
        }
        return null;
    }
}
