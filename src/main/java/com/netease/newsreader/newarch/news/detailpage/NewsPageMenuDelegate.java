/*
 * Builds the detail page's overflow menu and carries out the chosen entries, mostly by handing
 * them to a NewsPageCallback or to the hosting NewsPageActivity. getMenuItems and handleMenuItem
 * share the same integer ids, and both do nothing while the page bean lacks a docid. The activity
 * is held weakly, so paths that need it check for a cleared reference. The page bean and the
 * optionsEnabled and shareEnabled flags are mutable state, read when the menu is built and when
 * the share dialog opens. The class also provides the share dialog's arguments, takes its
 * screenshot callback and listens to the font-size dialog.
 */
package com.netease.newsreader.newarch.news.detailpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.biz.expert.ExpertUtils;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.segment.ShareBundleBuilder;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.news.detailpage.NewsPageCacheUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewsPageMenuDelegate implements SimpleDialogListener,
        SnsSelectFragment.ShareArgsProvider,
        SnsSelectFragment.ScreenshotCallback {
    /**
     * Held weakly so the delegate does not keep a finished activity alive; get() may return null.
     */
    private final WeakReference<NewsPageActivity> activityRef;
    private final Context appContext;
    private final ThemeApplier themeManager;
    private final NewsPageCallback callback;

    protected NewsPageBean pageBean;

    /**
     * Fixed at construction and used only for the close item's label; the night-mode toggle label
     * reads the live theme instead.
     */
    private boolean nightMode;

    /**
     * Passed through to DetailPageUtils when the share bundle is built.
     */
    private ShareBundleBuilder segment;    // 分享的segment

    /**
     * When false, the reload and rewards items are dropped and a refresh item with id 7 is offered
     * instead.
     */
    private boolean optionsEnabled = true;

    /**
     * Cleared only by disableShare and never set back to true in this class.
     */
    private boolean shareEnabled = true;

    public NewsPageMenuDelegate(NewsPageActivity activity, NewsPageBean pageBean, NewsPageCallback callback, ShareBundleBuilder segment, boolean nightMode) {
        activityRef = new WeakReference<NewsPageActivity>(activity);
        appContext = activity.getApplicationContext();
        this.nightMode = nightMode;
        themeManager = CommonManager.getInstance().getDeviceManager();
        this.callback = callback;
        this.pageBean = pageBean;
        this.segment = segment;
    }

    public void setPageBean(NewsPageBean bean) {
        pageBean = bean;
    }

    public boolean isApperTemplate() {
        return pageBean != null && "apper".equals(pageBean.getTemplate());
    }

    public void updateReplyCount(int count) {
        Logger.debug("NewsPage", "updateReplyCount:" + count);
        if (callback != null) {
            callback.onReplyCountChanged(count);
        }
    }

    private FragmentActivity getHostActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Builds the list in display order. For example, a valid page with options enabled, showReload
     * true, no rewards and showShare true gives ids 1, 4, 0, 5; with options disabled the same
     * call gives 4, 0, 5, 7. A missing bean or an empty docid yields an empty list.
     */
    public List<MenuItemBean> getMenuItems(boolean showReload, boolean showShare) {
        boolean pageValid = pageBean != null && !TextUtils.isEmpty(pageBean.getDocid());
        List<MenuItemBean> items = new ArrayList<MenuItemBean>();
        if (pageValid) {
            if (optionsEnabled) {
                if (showReload) {
                    // The icon and label of the reload entry depend on whether the doc is in the
                    // local page cache.
                    if (NewsPageCacheUtils.isDocCached(pageBean.getDocid())) {
                        items.add(new MenuItemBean(1, R.drawable.am7, R.string.jc));
                    } else {
                        items.add(new MenuItemBean(1, R.drawable.amk, R.string.je));
                    }
                }
                if (pageBean.getRewards() != null && !pageBean.getRewards().isEmpty()) {
                    items.add(new MenuItemBean(6, R.drawable.amf, R.string.jj));
                }
            }
            // The icon and label follow the theme in effect when the list is built.
            if (this.themeManager.isNightTheme()) {
                items.add(new MenuItemBean(4, R.drawable.ami, R.string.jm));
            } else {
                items.add(new MenuItemBean(4, R.drawable.amj, R.string.jn));
            }
            if (showShare) {
                items.add(new MenuItemBean(0, R.drawable.amh, R.string.jl));
            }
            items.add(new MenuItemBean(5, R.drawable.ame, nightMode ? R.string.ji : R.string.jh));
            if (!optionsEnabled) {
                items.add(new MenuItemBean(7, R.drawable.amd, R.string.jg));
            }
        }
        return items;
    }

    /**
     * Requires both the server switch and shareEnabled; showShareDialog uses it to decide whether
     * to attach the screenshot callback.
     */
    public boolean isShareAvailable() {
        return ServerConfigManager2.getInstance().isDocpageScreenshotEnabled() && shareEnabled;
    }

    /**
     * Ignores every click while the page has no docid, as getMenuItems does; unknown ids fall
     * through to the empty default.
     */
    public void handleMenuItem(MenuItemBean item) {
        boolean pageValid = pageBean != null && !TextUtils.isEmpty(pageBean.getDocid());
        if (!pageValid) {
            return;
        }
        switch (item.getId()) {
            case 0:
                showShareDialog();
                break;
            case 1:
                reloadPage();
                break;
            case 2:
                openComments();
                break;
            case 4:
                toggleNightMode();
                break;
            case 5:
                closePage();
                break;
            case 6:
                openFeedback();
                break;
            case 7:
                refreshFromMenu();
                break;
            default:
                break;
        }
    }

    private void toggleNightMode() {
        GalaxyEventSender.sendEntrance("夜间模式");
        CommonManager.getInstance().getDeviceManager().toggleTheme();
    }

    /**
     * Only the exact string "1" disables sharing; any other value, including null, leaves the flag
     * unchanged.
     */
    public void disableShare(String disable){
        if ("1".equals(disable)){
            shareEnabled = false;
        }
    }

    public boolean isOptionsEnabled() {
        return optionsEnabled;
    }

    public void setOptionsEnabled(boolean optionsEnabled) {
        if (this.optionsEnabled == optionsEnabled) {
            return;
        }
        this.optionsEnabled = optionsEnabled;
    }

    private void refreshFromMenu() {
        if (callback != null) {
            this.callback.onRefresh();
            GalaxyEventSender.sendEntrance("正文页顶部更多-刷新");
        }
    }

    /**
     * These three forwarders act only while the activity is alive and is a NewsPageActivity and a
     * page bean is set; otherwise the request is dropped silently.
     */
    public void setActivityFlag(boolean isScrollTop) {
        FragmentActivity activity = getHostActivity();
        if (activity instanceof NewsPageActivity && pageBean != null) {
            ((NewsPageActivity) activity).showCommentsPage(isScrollTop);
        }
    }

    public void sendActivityString(String msg) {
        FragmentActivity activity = getHostActivity();
        if (activity instanceof NewsPageActivity && pageBean != null) {
            ((NewsPageActivity) activity).showCommentsFor(msg);
        }
    }

    public void switchCommentKind(CommentsConfigs.Kind kind) {
        FragmentActivity activity = getHostActivity();
        if (activity instanceof NewsPageActivity && pageBean != null) {
            ((NewsPageActivity) activity).showCommentsOfKind(kind);
        }
    }

    /**
     * Opens nothing while the callback reports the reply UI visible and the activity is alive. The
     * builder's argument hook also opens the reader-publish page when the "jiangjiang" tag is
     * chosen, and still returns the normal share bundle. The share types, the prepended card and
     * the screenshot callback depend on expert status, server config and isShareAvailable.
     */
    void showShareDialog() {
        if (callback != null && callback.isReplyVisible()&&getHostActivity()!=null) {
            return;
        }

        SnsSelectFragment.ShareDialogBuilder builder = new SnsSelectFragment.ShareDialogBuilder() {

            @Override
            public Bundle provideArguments(DialogFragment dlg, String tag) {
                if ("jiangjiang".equals(tag)) {
                    if (pageBean != null) {
                        NewsJumper.openReaderPublish(dlg.getContext(), pageBean.getDocid(), "文章发布", "分享");
                    }
                }
                return NewsPageMenuDelegate.this.provideArguments(dlg, tag);
            }
        }.setTitle(getHostActivity().getString(R.string.y5));
        if (canShareToPlane(pageBean)) {
            builder.useJiangjiangTypes();
        } else {
            builder.useDefaultTypes();
        }
        if (isSnsShareEnabled()) {
            builder.prependMakeCard();
        }
        if (isShareAvailable()) {
            builder.setScreenshotCallback(this);
        }
        // The show call takes the common base FragmentActivity subtype, hence the cast.
        builder.show((com.netease.newsreader.common.base.activity.FragmentActivity) getHostActivity());
        GalaxyEventSender.sendEntrance("essay_share");
    }

    /**
     * Requires expert status and a bean that does not hide the plane option; canShareToFriends
     * applies the same rule but checks for a logged-in expert.
     */
    public boolean canShareToPlane(NewsPageBean pageBean) {
        return ExpertUtils.isExpert() && pageBean != null && !pageBean.isHidePlane();
    }

    public boolean isSnsShareEnabled(){
        return ServerConfigManager2.getInstance().isShareArticleCard();
    }

    public boolean canShareToFriends(NewsPageBean pageBean) {
        return ExpertUtils.isLoggedInExpert() && pageBean != null && !pageBean.isHidePlane();
    }

    private void reloadPage() {
        if (callback != null) {
            callback.onReloadRequested();
        }
    }

    /**
     * Closes through the callback only while the activity reference has not been cleared.
     */
    public void closePage() {
        FragmentActivity activity = activityRef.get();
        if (activity != null) {
            this.callback.closeNewsPage();
        }
    }

    private void openComments() {
        if (callback != null) {
            callback.openCommentList();
        }
    }

    private void openFeedback() {
        DetailPageUtils.openFirstReward(appContext, pageBean);
    }

    @Override
    public Bundle provideArguments(DialogFragment activity, String snsId) {
        return DetailPageUtils.buildShareBundleWithSegment(appContext, pageBean, snsId,segment);
    }

    /**
     * Choosing a screenshot in the share dialog opens the comment list through the callback.
     */
    @Override
    public void onScreenshotSelected() {
        if (callback != null) {
            callback.openCommentList();
        }
    }

    /**
     * Acts only for the "text_change" dialog, and every branch returns false. The checked row is
     * compared with the current FontSize ordinal and then used as its index, so the dialog rows
     * follow the enum order. For example, with current ordinal 1, picking row 2 calls
     * onFontSizeChanged(2) first and then switches the font manager to getFontSizeByIndex(2);
     * picking row 1, or nothing (-1), changes nothing.
     */
    @Override
    public boolean onPositiveClick(SimpleDialogDelegate dlg) {
        if ("text_change".equals(dlg.getCallbackTag())) {
            int position = dlg.getCheckedPosition();
            if (position == -1) {
                return false;
            }
            // 点击事件中若position发生了改变
            if (position != CommonManager.getInstance().getFontManager().getCurFontSize().ordinal()) {
                if (callback != null) {
                    callback.onFontSizeChanged(position);
                }
                final IFontManager.FontSize fontsize = CommonManager.getInstance().getFontManager().getFontSizeByIndex(position);
                CommonManager.getInstance().getFontManager().changeFontSize(fontsize);
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate dlg) {
        return false;
    }

    /**
     * Implemented by the page host; it supplies the actions that the menu and the share dialog
     * delegate to.
     */
    public interface NewsPageCallback {
        void onReloadRequested();
        void onRefresh();
        void onFontSizeChanged(int size);
        void openCommentList();
        void closeNewsPage();
        void onReplyCountChanged(int count);
        boolean isReplyVisible();
    }
}
