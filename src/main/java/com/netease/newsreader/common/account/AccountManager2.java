package com.netease.newsreader.common.account;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import com.netease.newsreader.common.account.manager.urs.AccountData;
import com.netease.router.function.AccountUpdater;

/**
 * Describe: 账号管理
 */

public interface AccountManager2 {

    /**
     * 初始化
     */
    void init();

    /**
     * 是否已登录
     */
    boolean isLogin();

    /**
     * 观察登录状态
     * @param owner 生命周期绑定的owner
     * @param observer 数据变化回调
     */
    void observeLoginStatus(LifecycleOwner owner, Observer<Boolean> observer);

    /**
     * 绑定并观察登录状态
     * @param owner 生命周期绑定的owner
     * @param observer 数据变化回调
     */
    void bindAndObserveLoginStatus(LifecycleOwner owner, Observer<Boolean> observer);

    /**
     * 持久观察登录状态
     * @param observer 数据变化回调
     */
    void observeLoginStatusForever(Observer<Boolean> observer);

    /**
     * 更新登录状态
     * @param isLogin 是否已登录
     */
    void setLoginStatus(boolean isLogin);

    /**
     * 更新Account数据
     * @param updater 数据更新回调
     */
    void update(AccountUpdater<AccountData, AccountData> updater);

    /**
     * 获取Account数据
     * @return 数据非空
     */
    @NonNull
    AccountData getData();

    /**
     * 清除Account
     */
    void clearAccount();

}
