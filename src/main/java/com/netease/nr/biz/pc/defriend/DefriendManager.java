/*
 * Keeps the cached profile's blocked-user list in step with block actions and turns a user profile
 * into a blocked-user entry. It also holds the static flag that tells the list page to rebuild on
 * resume. updateDefriendList edits the list held by the profile manager through an updater
 * callback.
 */
package com.netease.nr.biz.pc.defriend;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.router.function.AccountUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽用户数据处理相关
 */
public class DefriendManager {
    /**
     * 屏蔽列表是否需要在页面恢复时刷新
     */
    public static boolean needRefresh;

    /**
     * Static and shared by every caller; DefriendListFragment clears it in onCreate and again
     * after a rebuild in onResume.
     */
    public static void setNeedRefresh(boolean needRefresh) {
        DefriendManager.needRefresh = needRefresh;
    }

    public static void updateDefriendList(boolean isDefriend, BeanProfile.DefriendUserBean defriendUserBean) {
        CommonManager.getInstance().getProfileManager().update(new AccountUpdater<BeanProfile, BeanProfile>() {
            @Override
            public BeanProfile call(BeanProfile beanProfile) {
                List<BeanProfile.DefriendUserBean> list = beanProfile.getDefriendUserList();
                // An empty or null list is replaced with a new ArrayList so the add below has a
                // list to write into.
                if (CollectionUtils.isEmpty(list)) {
                    list = new ArrayList<>();
                }
                if (isDefriend) {
                    // Adds without looking for an existing entry, so blocking the same user twice
                    // stores two entries.
                    list.add(defriendUserBean);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        BeanProfile.DefriendUserBean bean = list.get(i);
                        if (bean != null && TextUtils.equals(bean.getUserId(), defriendUserBean.getUserId())) {
                            list.remove(i);
                            // Steps back after a removal so the element shifted into slot i is
                            // checked too; every entry with a matching id goes, so ids [a, b, b]
                            // with b removed leave [a].
                            i--;
                        }
                    }
                }
                beanProfile.setDefriendUserList(list);
                return beanProfile;
            }
        });
    }

    /**
     * 将用户信息转换为屏蔽用户信息
     */
    public static BeanProfile.DefriendUserBean toDefriendUser(SimpleProfileBean data) {
        BeanProfile.DefriendUserBean resultBean = new BeanProfile.DefriendUserBean();
        resultBean.setUserId(data.getUserId());
        resultBean.setAvatar(data.getHead());
        // The block time is the current time formatted to seconds; DefriendViewHolder shows only
        // the text before its first space.
        resultBean.setDefriendCreateTime(NewsDateUtils.formatDateTimeSeconds(System.currentTimeMillis()));
        resultBean.setNickName(data.getNick());
        return resultBean;
    }
}
