/*
 * Shows the medal program popup until one has been shown, tracked by a persisted ConfigDefault
 * flag. show() returns early if the flag is set; otherwise it fetches popup content. If the
 * response has code "200" and data, it shows a standard dialog and then sets the flag. Failed or
 * empty responses leave the flag false, so the next show() tries again. Analytics events are sent
 * when the popup appears, when the entry button is clicked, and when the popup is closed or
 * cancelled.
 */
package com.netease.nr.biz.reader.medal.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.request.RequestBuilder;

/**
 * 奖章Popup弹窗管理器:只弹一次
 */

public class MedalPopupDialogManager implements MedalDialogLauncher {

    /**
     * Private constructor; callers get instances only through create(), typed as the
     * MedalDialogLauncher interface.
     */
    private MedalPopupDialogManager() {

    }

    public static MedalDialogLauncher create() {
        return new MedalPopupDialogManager();
    }

    @Override
    public void show(Context context) {
        // The flag is checked before any network work, so once it is set no request is ever made.
        if (ConfigDefault.getReaderMedalDialogShowed()) {
            return;
        }
        fetchPopup(context);
    }

    private void fetchPopup(final Context context) {
        ConfigRequest request = new ConfigRequest(RequestBuilder.buildDeviceCommentRequest(), new ResponseParser<MedalPopupBean>() {
            @Override
            public MedalPopupBean parseNetworkResponse(String resonse) {
                return parse(resonse);
            }

            /**
             * 解析请求返回的数据
             * @param result 请求返回的json数据
             * @return MedalPopupBean对象
             */
            private MedalPopupBean parse(String result) {
                try {
                    // Any exception from Gson becomes null, and onResponse treats null as nothing
                    // to show.
                    return GsonUtils.fromJson2(result, MedalPopupBean.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }, new ResponseListener<MedalPopupBean>() {
            @Override
            public void onResponse(int kind, MedalPopupBean bean) {
                // The code is compared as the string "200"; a null bean or any other code ends
                // handling without touching the flag.
                if (bean == null || !"200".equals(bean.getCode())) {
                    return;
                }

                MedalPopupBean.MedalPopupMsgBean dat = bean.getData();
                // The context is captured when show() is called; a null context or missing data
                // also leaves the flag unset.
                if (context == null || dat == null) {
                    return;
                }

                showPopup(context, dat);
                // The flag is set only after showPopup returns, so only a response that reaches
                // the dialog marks the popup as shown.
                ConfigDefault.setReaderMedalDialogShowed(true);
            }

            @Override
            public void onError(int kind, VolleyError volleyError) {
                // Logs the Volley message, or fallback text when the error is null; the flag stays
                // unset so a later call retries.
                Logger.error("ReaderMedalDialogManager", volleyError != null ? volleyError.getMessage() : "请求网络错误");
            }
        });
        VolleyManager.add((Request) request);
    }

    private void showPopup(final Context context, final MedalPopupBean.MedalPopupMsgBean popup) {
        GalaxyEventSender.sendPopup("全明星计划弹层-弹出");
        // Precondition: the context must be a FragmentActivity, because of the cast in show(); any
        // other context throws ClassCastException. The image spans the full width and is 200dp
        // high.
        DialogFactory.createStandardDialog()
                .setImageSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(200))
                .setImageCornerRadius(6)
                .setImageUrl(popup.getImageUrl())
                .setTitle(popup.getTitle())
                .setContent(popup.getMessage())
                .setContentGravity(Gravity.CENTER)
                .setPositiveButton(popup.getEntryName(), new DialogListeners.ViewClickListener() {
                    @Override
                    public boolean onClick(View view) {
                        // Opens the entry url only when it is non-empty, but the click event is
                        // sent either way.
                        if (CollectionUtils.isNotEmpty(popup.getEntryUrl())) {
                            NewsJumper.openUrl(context, popup.getEntryUrl());
                        }
                        GalaxyEventSender.sendPopup("全明星计划弹层-点击");
                        return false;
                    }
                })
                .setCloseListener(new DialogListeners.ViewClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        GalaxyEventSender.sendPopup("全明星计划弹层-关闭");
                        return false;
                    }
                })
                .setCancelListener(new DialogListeners.DialogDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Cancelling, such as by back press or tapping outside since the dialog is
                        // cancelable, sends the same close event as the close button.
                        GalaxyEventSender.sendPopup("全明星计划弹层-关闭");
                    }
                })
                .setType(64)
                .setCancelable(true)
                .show((FragmentActivity) context);
    }
}
