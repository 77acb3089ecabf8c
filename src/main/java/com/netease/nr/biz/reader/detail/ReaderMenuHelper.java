/*
 * Builds and handles the top action menu of a reader detail page, and opens its share picker.
 * showMenu chooses items through buildMenuItems, which depends on whether the given uid is the
 * logged-in user and whether a detail bean exists. Clicks are routed by item id through
 * onMenuItemClick, and the menu is dismissed afterwards. Item 5 posts a dynamic-changed event,
 * item 4 toggles the device theme, and item 11 asks for confirmation before deleteRecommend sends
 * a feedback request whose response is reported by a toast and, on success, by a second event.
 * showShareSelect builds a share dialog that adds card-making arguments for the make_card type.
 */
package com.netease.nr.biz.reader.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.detailpage.menu.ItemClickListener;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.share.ShareHelper;
import com.netease.nr.biz.reader.share.ShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部菜单管理类
 */
public class ReaderMenuHelper {

    /**
     * 显示操作菜单
     *
     * @param activity
     * @param selfuid          用于判断是否为当前用户的uid
     * @param detailBean
     * @param newsItem
     */
    public static void showMenu(final FragmentActivity activity, String selfuid, final ReaderDetailBean detailBean,
                                final NewsItemBean newsItem) {
        // A missing or finishing activity shows nothing, so no menu fragment is built for a page
        // that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The list always holds one owner-dependent item, and it holds a second item only when
        // detailBean is non-null.
        List<MenuItemBean> itemList = buildMenuItems(selfuid, detailBean);

        final MenuFragment menu = new MenuFragment.MenuFragmentBuilder(activity)
                .setMenuItems(itemList)
                .build();

        // The click handler runs the item's action first and then closes the menu if it is still
        // showing.
        menu.setItemClickListener(new ItemClickListener<MenuItemBean>() {
            @Override
            public void onItemClick(MenuItemBean itemBean) {
                // 处理菜单项点击事件
                onMenuItemClick(activity, itemBean, detailBean, newsItem);
                if (menu != null && menu.isShowing2()) {
                    menu.dismissSafely();
                }
            }
        });

        menu.showInActivity(activity);
    }

    /**
     * 构建菜单项
     *
     * @param selfuid    用于判断是否为当前用户的uid
     * @param detailBean
     * @return
     */
    private static List<MenuItemBean> buildMenuItems(String selfuid, ReaderDetailBean detailBean) {
        List<MenuItemBean> itemList = new ArrayList<>();
        // selfuid is compared against the profile's user id; a null selfuid never matches, so the
        // id 5 item is shown instead of the id 11 one.
        if (isCurrentUser(selfuid)) {
            // 如果是自己的动态，显示删除选项
            itemList.add(new MenuItemBean(11, R.drawable.am9, R.string.jd));
        } else {
            itemList.add(new MenuItemBean(5, R.drawable.ame, R.string.jh));
        }
        if (detailBean != null) {
            // Both branches add id 4; only the icon and label differ, chosen by whether the night
            // theme is on when the menu is built.
            if (CommonManager.getInstance().getDeviceManager().isNightTheme()) {
                itemList.add(new MenuItemBean(4, R.drawable.ami, R.string.jm));
            } else {
                itemList.add(new MenuItemBean(4, R.drawable.amj, R.string.jn));
            }
        }
        return itemList;
    }

    /**
     * 判断uid是否为当前登录用户
     *
     * @param selfuid
     * @return
     */
    private static boolean isCurrentUser(String selfuid) {
        // The profile's user id is the receiver of equals, so a null selfuid returns false.
        return CommonManager.getInstance().getProfileManager().getData().getUserId().equals(selfuid);
    }

    /**
     * 处理菜单项点击事件
     *
     * @param activity
     * @param itemBean
     * @param detailBean
     */
    private static void onMenuItemClick(FragmentActivity activity, MenuItemBean itemBean, ReaderDetailBean detailBean,
                                        NewsItemBean newsItem) {
        // Ids must match those used in buildMenuItems; any other id is ignored.
        switch (itemBean.getId()) {
            case 5:
                postDynamicChanged(detailBean);
                break;
            case 4:
                cancelMyDynamic();
                break;
            case 11:
                showDeleteConfirm(activity, detailBean, newsItem);
                break;
            default:
                break;
        }
    }

    private static void postDynamicChanged(ReaderDetailBean detailBean) {
        if (detailBean != null) {
            // Posts key_my_dynamic_changed with 0, 0 and the recommend id; a null detailBean posts
            // nothing.
            NRSupport.getInstance().getCache().onEvent("key_my_dynamic_changed", 0, 0, detailBean.getRecommendID());
        }
    }

    private static void cancelMyDynamic() {
        // Reached from menu id 4 and only flips the device theme; it sends no request.
        CommonManager.getInstance().getDeviceManager().toggleTheme();
    }

    /**
     * 弹出删除确认对话框
     *
     * @param activity
     * @param readerDetailBean
     */
    private static void showDeleteConfirm(final FragmentActivity activity, final ReaderDetailBean readerDetailBean,
                                          final NewsItemBean newsItem) {
        DialogFactory.createSimpleDialog()
                .setTitle(BaseApplication.getInstance().getResources().getString(R.string.sd))
                .setContent(BaseApplication.getInstance().getResources().getString(R.string.sc))
                .setNegativeText(BaseApplication.getInstance().getResources().getString(R.string.aew))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate simpleDialogDelegate) {
                        // The request is sent only when some source of ids exists: the detail
                        // bean, or a news item carrying recommend info. With neither, confirming
                        // does nothing.
                        if (readerDetailBean != null ||
                                (newsItem != null && newsItem.getRecommendInfo() != null)) {
                            deleteRecommend(readerDetailBean, newsItem);
                        }
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate simpleDialogDelegate) {
                        return false;
                    }
                }).show(activity);
    }

    private static void deleteRecommend(ReaderDetailBean readerDetailBean,
                                        NewsItemBean newsItem) {
        //删除互动
        String docid = "";
        String recomId = "";
        // The detail bean takes priority over the news item. A video post uses the video id as
        // docid, any other post uses its docid, and recomId comes from getRecommendID.
        if (readerDetailBean != null) {
            if (readerDetailBean.getVideoInfo() != null) {
                docid = readerDetailBean.getVideoInfo().getVid();
            } else {
                docid = readerDetailBean.getDocid();
            }
            recomId = readerDetailBean.getRecommendID();
        } else if (newsItem != null && newsItem.getRecommendInfo() != null){
            if (newsItem.getVideoinfo() != null) {
                docid = newsItem.getVideoinfo().getVid();
            } else {
                docid = newsItem.getRecommendInfo().getDocid();
            }
            recomId = newsItem.getDocid();
        }

        // A final copy, so the response callback can send the recommend id in the success event.
        final String finalRecomId = recomId;
        VolleyRequest request = new ConfigRequest<>(RequestBuilder.buildRecommendFeedbackRequest(docid,
                recomId), BaseCodeMsgBean.class);
        request.setListener(new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int id, BaseCodeMsgBean baseCodeMsgBean) {
                // Only a non-null body with code "0" counts as success. It shows toast sf and
                // posts key_my_dynamic_changed with 1, 0 and the recommend id. Any other code
                // shows toast se.
                if (baseCodeMsgBean != null && "0".equals(baseCodeMsgBean.getCode())) {
                    ToastHelper.showToast(
                            ToastHelper.makeToast(BaseApplication.getInstance(),
                                    BaseApplication.getInstance().getString(R.string.sf), Toast.LENGTH_SHORT));
                    NRSupport.getInstance().getCache().onEvent(
                            "key_my_dynamic_changed", 1, 0, finalRecomId);
                } else {
                    ToastHelper.showToast(
                            ToastHelper.makeToast(BaseApplication.getInstance(),
                                    BaseApplication.getInstance().getString(R.string.se), Toast.LENGTH_SHORT));
                }
            }

            @Override
            public void onError(int id, VolleyError volleyError) {
                ToastHelper.showToast(
                        ToastHelper.makeToast(BaseApplication.getInstance(),
                                BaseApplication.getInstance().getString(R.string.se), Toast.LENGTH_SHORT));
            }
        });
        // The cast to the raw Request type lets the generic VolleyRequest be queued through
        // VolleyManager.add.
        VolleyManager.add((Request) request);
    }

    public static void showShareSelect(final FragmentActivity activity, final ShareInfo shareInfo, final String pageTag, final String cardUrl) {
        // As in showMenu, a missing or finishing activity shows nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SnsSelectFragment.ShareDialogBuilder builder = new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment dialog, String shareType) {
                // The bundle is built per share type. For make_card, a non-null bundle also gets
                // the page tag, the card url under "from", the card url template and card type 1.
                Bundle shareArgs = ShareHelper.buildShareBundle(shareInfo, shareType, cardUrl);
                if (shareArgs != null && "make_card".equals(shareType)) {
                    shareArgs.putString("tag", pageTag);
                    shareArgs.putString("from", cardUrl);
                    shareArgs.putString("get_share_card_url_with_placeholder", ApiUrls.ShareApi.shareCardUrl);
                    shareArgs.putInt("get_share_card_type", 1);
                }
                return shareArgs;
            }
        }.useDefaultTypes()
                .prependMakeCard()
                .setTitle(activity.getString(R.string.y5));
        // The dialog is shown, and the entrance event sent, only when the activity is the
        // project's own FragmentActivity subclass; any other activity gets neither.
        if (activity instanceof com.netease.newsreader.common.base.activity.FragmentActivity) {
            builder.show((com.netease.newsreader.common.base.activity.FragmentActivity) activity);
            GalaxyEventSender.sendEntrance(pageTag);
        }
    }
}
