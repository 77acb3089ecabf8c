/*
 * Read-only accessors for a user's profile: id, nickname, reader certification, head image string
 * and a list of incentive icon data.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import java.util.List;

import com.netease.newsreader.common.base.view.head.IconData;

public interface UserProfile {

    String getUserId();

    /**
     * 用户昵称
     */
    String getNick();

    /**
     * 读者认证标志
     */
    String getReaderCert();

    /**
     * 用户头像
     */
    String getHead();

    List<? extends IconData> getIncentiveInfoList();
}
