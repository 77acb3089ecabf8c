/*
 * Opens the publish flow for a motif from the detail screen. When the user is logged out it starts
 * login instead. Otherwise it copies the motif's icon, id, introduction and name into a
 * SubjectItemBean and hands it, with the tabs, to NewsJumper. The activity given at construction
 * is used for both navigation calls.
 */
package com.netease.nr.biz.reader.theme;

import android.app.Activity;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;
import com.netease.nr.biz.reader.theme.bean.ReadExpertMotifBean;

import java.util.List;

public class MotifDetailRouter implements ReadExpertMotifContract.ViewRouter {
    private Activity activity;

    public MotifDetailRouter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void publishMotif(NewsItemBean.MotifInfo motifInfo, List<ReadExpertMotifBean.Tab> tabs) {
        // With no motif info there is nothing to publish, so neither login nor publishing starts.
        if (motifInfo == null) {
            return;
        }
        // Login is started with the bind-mobile check turned off and the method returns, so
        // publishing is not resumed automatically after login.
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            AccountRouter.startLogin(getActivity(), new AccountLoginArgs().galaxyLoginPageFrom("\u4e3b\u9898\u8be6\u60c5\u9875").checkBindMobileStatus(false), LoginOptions.DEFAULT);
            return;
        }
        // Only these four fields are copied from the motif info.
        SubjectItemBean subject = new SubjectItemBean();
        subject.setIcon(motifInfo.getIcon());
        subject.setId(motifInfo.getId());
        subject.setIntroduction(motifInfo.getIntroduction());
        subject.setName(motifInfo.getName());
        NewsJumper.openReaderPublishWithSubject(getActivity(), subject, "\u4e3b\u9898\u53d1\u5e03", "\u8be6\u60c5\u9875", tabs);
    }
}
