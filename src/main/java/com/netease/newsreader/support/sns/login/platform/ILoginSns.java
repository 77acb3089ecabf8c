/*
 * Abstracts a third-party login and its teardown. LoginCallback carries the three outcomes: full
 * account data, a bare token, or an error message.
 */
package com.netease.newsreader.support.sns.login.platform;

import com.netease.newsreader.support.sns.ISnsManager;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;

/**
 * 登陆第三方的抽象
 */
public interface ILoginSns extends ISnsManager.ISnsLifeCycle{

    interface LoginCallback{
        /**
         * 获取信息成功
         */
        void onSuccess4(String type, BindSns bindSns);

        /**
         * 获取token
         */
        void onTokenReceived(String type, String token);

        /**
         * 调用方法失败
         */
        void onError(String errorMsg);
    }
}
