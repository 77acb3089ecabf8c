/*
 * Read-only accessors for a certified user's details, including the certification image string.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

/**
 * Desc: 认证用户信息
 */
public interface CertifiedUserInfo {

    String getEname();

    String getTname();

    /**
     * 认证标识
     */
    String getCertificationImg();

    String getTopic_icons();
}
