/*
 * Turns special-page actions into Android navigation. Document and comment links become Intents
 * started on the given Context, while topic and comment-list opens are handed to NewsJumper and
 * the favourite case starts the account login flow. Before an Intent aimed at NewsPageActivity is
 * started, attachAdcss copies the page's adcss string into its nested news bundle.
 */
package com.netease.newsreader.newarch.news.newspecial.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.util.scheme.UrlRouter;

public class NewSpecialNavigator implements SpecialContract.Router {
    @Override
    public void openDocPage(Context context, NewSpecialDocBean doc, String adcss) {
        // A null doc returns before the click report, so nothing is reported or opened.
        if (doc == null) {
            return;
        }
        // The soft-text ad click is reported before the intent is built, so it is sent even when
        // buildNewsIntent returns null and no page opens.
        NewsJumper.reportSoftTextAdClick(doc);
        Intent intent = NewsJumper.buildNewsIntent(context, doc, null);
        if (intent != null) {
            context.startActivity(attachAdcss(intent, adcss));
        }
    }

    @Override
    public void openTopicWithType(Context context, String url, String adcss) {
        Intent intent = UrlRouter.resolveIntent(context, url);
        // context is passed to resolveIntent before this check, which only guards the start call.
        if (context != null && intent != null) {
            context.startActivity(attachAdcss(intent, adcss));
        }
    }

    @Override
    public void openTopic(Context context, String topicUrl) {
        NewsJumper.openUrl(context, topicUrl);
    }

    @Override
    public void openTopicList(Context context, String target) {
        NewsJumper.openCommentWithSource(context, null, target, "专题", "");
    }

    @Override
    public void openSpecialPage(Context context) {
        // Starts login rather than a page. The args carry a fixed source label and a title from a
        // string resource, and the options are marked selected.
        AccountRouter.startLogin(context, new AccountLoginArgs().galaxyLoginPageFrom("专题收藏").titleText(context.getString(R.string.ab9)), new LoginOptions().setSelected(true));
    }

    private Intent attachAdcss(Intent intent, String adcss) {
        // An empty adcss, a null intent or an intent with no explicit component is returned
        // unchanged.
        if(!TextUtils.isEmpty(adcss) && intent != null && intent.getComponent() != null){
            if (NewsPageActivity.class.getName().equals(intent.getComponent().getClassName())) {
                Bundle newsBundle = intent.getBundleExtra("param_news");
                if (newsBundle != null) {
                    Bundle other = newsBundle.getBundle("param_newspage_other");
                    // A missing "other" bundle is created here, but it is put back into the news
                    // bundle only when a value is written into it.
                    if (other == null) {
                        other = new Bundle();
                    }
                    // An existing non-empty value wins. If it already holds "x" and adcss is "y",
                    // "x" is kept and nothing is written.
                    if (TextUtils.isEmpty(other.getString("param_from_special_adcss"))) {
                        other.putString("param_from_special_adcss", adcss);
                        newsBundle.putBundle("param_newspage_other", other);
                    }
                }
            }
            return intent;
        }
        return intent;
    }
}
