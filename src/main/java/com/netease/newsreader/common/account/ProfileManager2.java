package com.netease.newsreader.common.account;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.router.function.AccountUpdater;

/**
 * Describe: 个人信息管理
 */

public interface ProfileManager2 {

    /**
     * 初始化
     */
    void init();

    /**
     * 更新Profile数据
     * @param updater 数据更新回调
     */
    void update(AccountUpdater<BeanProfile, BeanProfile> updater);

    /**
     * 获取Profile数据
     * @return 数据非空
     */
    @NonNull
    BeanProfile getData();

    /**
     * 清除Profile
     */
    void clearProfile();

    /**
     * 绑定并观察Profile
     * @param owner 生命周期绑定的owner
     * @param observer 数据变化回调
     */
    void bindAndObserve(LifecycleOwner owner, Observer<BeanProfile> observer);

    /**
     * 持久观察Profile
     * @param observer 数据变化回调
     */
    void observeForever(Observer<BeanProfile> observer);

    /**
     * 移除observer
     * @param observer
     */
    void removeObserver(Observer<BeanProfile> observer);

}
