/*
 * Group footer item that carries a FooterInfo, which holds no fields, through a getter and setter.
 */
package com.netease.newsreader.common.base.list.group;

/**
 * 分组尾部的Bean
 */
public interface IFooterBean extends IGroupBean {

    FooterInfo getFooterInfo();

    void setFooterInfo(FooterInfo footer);

    class FooterInfo {
    }
}
