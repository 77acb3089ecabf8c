/*
 * Maps a follow type to the creator that builds its toggle request: 1 for user follows, 2 for
 * topic follows, and null for any other type.
 */
package com.netease.nr.biz.reader.follow.manager;

/**
 * 关注处理器工厂类
 */
public class FollowHandlerFactory {
    /**
     * 通过类型创建处理器
     */
    public static FollowRequestCreator createHandler(int followType) {
        switch (followType) {
            case 1:
                return new FollowRequester();
            case 2:
                return new SubjectFollowRequestCreator();
            default:
                return null;
        }
    }

    /**
     * 判断处理器是否与类型不匹配
     */
    public static boolean isOtherHandler(int followType, FollowRequestCreator loader) {
        // True for an unknown type, or when loader is not the class createHandler returns for that
        // type, including a null loader.
        switch (followType) {
            case 1:
                return !(loader instanceof FollowRequester);
            case 2:
                return !(loader instanceof SubjectFollowRequestCreator);
            default:
                return true;
        }
    }
}
