package com.netease.nr.biz.reader.follow.constants;

import com.netease.newsreader.common.constants.EnvKeys;

/**
 * 关注和取消关注的相关常量
 */
public class FollowConstants {

    /**
     *关注
     */
    public static final String followKey=EnvKeys.PRIMARY_KEY;
}
