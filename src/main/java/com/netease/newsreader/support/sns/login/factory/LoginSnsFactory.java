/*
 * Lets a configured class replace how templates are created and matched to their type keys.
 */
package com.netease.newsreader.support.sns.login.factory;

import com.netease.newsreader.support.sns.login.platform.LoginSnsTemplate;

/**
 * 可通过该接口自定义ILoginSnsFacory的实现
 */
public interface LoginSnsFactory {
    LoginSnsTemplate getTemplate(String type);

    String getKey(Class<? extends LoginSnsTemplate> cls);
}
