/*
 * Carries out the profile page's navigation by forwarding to NewsJumper and AccountRouter with the
 * activity held by ActivityHolder.
 */
package com.netease.nr.biz.info.profile.router;

import android.app.Activity;

import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.viper.c.ActivityHolder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.info.profile.ProfileContract;

public class ProfileRouter extends ActivityHolder implements ProfileContract.ProfileRouter {
    public ProfileRouter(Activity activity) {
        super(activity);
    }

    @Override
    public void openFollowList(int i, String id, int totalCount) {
        // Passes the index, user id and total count through unchanged.
        NewsJumper.openFollowTab(getActivity(), i, id, totalCount);
    }

    @Override
    public void showMoreMenu() {
        // Opens the modify page with a fixed label string.
        NewsJumper.openMilkGuideModify(getActivity(), "编辑资料");
    }

    @Override
    public void startLogin(String from) {
        // The from value is recorded as the Galaxy login page source, and login uses
        // LoginOptions.DEFAULT.
        com.netease.newsreader.common.account.router.AccountRouter.startLogin(getActivity(), new AccountLoginArgs().galaxyLoginPageFrom(from), LoginOptions.DEFAULT);
    }
}
