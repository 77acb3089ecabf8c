/*
 * Shows and flips a reminder for one live room. bindRoom or setAlertData store the room and a
 * style of 0 or 1, and updateAlertState reads ConfigAlarm for the room id to pick the text, text
 * color, background and left drawable for that style. A click goes to the current
 * OnAlertClickListener. The default listener asks for confirmation before turning an existing
 * reminder off, and before turning one on it checks system push, showing a guide instead when push
 * is off. toggleAlert calls AlarmHelper, re-renders from ConfigAlarm and then tells the state
 * listener.
 */
package com.netease.newsreader.newarch.live.studio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigAlarm;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.live.studio.sub.room.LiveRoomInfo;
import com.netease.nr.biz.push.newpush.PushSwitch;
import com.netease.nr.biz.push.timed.AlarmHelper;
import com.netease.nr.biz.pushguide.PushPermissionGuide;

/**
 * 通用开启提醒，反馈按钮，内部实现提醒列表的加入和移除，
 * 以及组织内部流程
 * set room info and callback, and our work finished!
 *
 */
public class LiveAlertButton extends MyTextView implements View.OnClickListener, Themeable {
    /**
     * Room being reminded about. It is null until bound, and while null the button renders as not
     * alarmed and both toggleAlert and the default click return without doing anything.
     */
    private LiveRoomInfo alertState;
    private OnAlertStateChangedListener stateListener;
    private OnAlertClickListener alertClickListener = new DefaultAlertClickListener();
    /**
     * Style passed to updateAlertState: 0 and 1 each draw the button, and any other value leaves
     * the current look untouched.
     */
    private int state = 0;

    public LiveAlertButton(Context context) {
        super(context);
        init();
    }

    public LiveAlertButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveAlertButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs inside the constructor, before any room is bound, so the first look is style 0 in
        // its not-alarmed form.
        updateAlertState(state);
        setOnClickListener(this);
    }

    /**
     * The parameter shadows the field, and every caller here passes the field. The alarmed flag is
     * re-read on each call rather than cached, so the look follows what ConfigAlarm holds at that
     * moment.
     */
    private void updateAlertState(int state) {
        boolean isAlarmed = false;
        // A null room or an empty room id counts as not alarmed without querying ConfigAlarm.
        if (DataUtils.isNotNull(alertState)
                && DataUtils.isNotEmpty(alertState.getRoomId())) {
            isAlarmed = ConfigAlarm.getAlarm(alertState.getRoomId());
        }
        if (state == 0) {
            // In style 0, iconRes goes to the background and bgRes to the left compound drawable
            // with 10 padding.
            int iconRes = isAlarmed ? R.drawable.dd : R.drawable.de;
            int bgRes = isAlarmed ? R.drawable.a9e : R.drawable.a9d;
            setText(isAlarmed ? "提醒已开" : "开启提醒");
            /** 设置文字颜色和背景 **/
            CommonManager.getInstance().getDeviceManager().setTextColor(this, isAlarmed ? R.color.fb : R.color.fb);
            CommonManager.getInstance().getDeviceManager().setViewBackground(this, iconRes);
            CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(this, 10, bgRes, 0, 0, 0);
        } else if (state == 1) {
            int iconRes = isAlarmed ? R.drawable.cl : R.drawable.cm;
            setText(isAlarmed ? "已提醒" : "开启提醒");
            /** 设置文字颜色和背景 **/
            CommonManager.getInstance().getDeviceManager().setTextColor(this, isAlarmed ? R.color.t5 : R.color.sv);
            CommonManager.getInstance().getDeviceManager().setViewBackground(this, iconRes);
            // Style 1 passes zeros, clearing any left drawable that a previous style 0 render set.
            CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(this, 10, 0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // If the listener was set to null, clicks do nothing.
        if (this == view && alertClickListener != null) {
            alertClickListener.onAlertClick();
        }
    }

    /**
     * 直播点击开启提醒，只需要传入RoomInfo即可
     *
     * @param roomInfo 直播信息
     */
    public void setAlertData(LiveRoomInfo roomInfo) {
        // Always uses style 0.
        bindRoom(roomInfo, 0);
    }

    /**
     * 绑定直播信息和按钮样式
     * state取0或1
     */
    public void bindRoom(LiveRoomInfo roomInfo, int state) {
        // Both fields are stored before rendering because updateAlertState reads the room from the
        // field, and the style is kept for later re-renders in toggleAlert and applyTheme2.
        this.alertState = roomInfo;
        this.state = state;
        updateAlertState(state);
    }

    /**
     * 设置点击开启提醒的点击回调，如果不设置，则使用内部的默认点击回调
     * 如果自己设置，需要在点击回调里面，调用该类toggleAlert()方法
     *
     * @param listener 点击回调
     */
    public void setOnAlertClickListener(OnAlertClickListener listener) {
        // This replaces the default flow of confirm dialog, push permission check, toast and
        // event. A custom listener must call toggleAlert itself, or nothing toggles.
        alertClickListener = listener;
    }

    /**
     * 设置点击开启提醒状态改变的回调
     *
     * @param listener 点击回调
     */
    public void setOnAlertStateChangedCallBack(OnAlertStateChangedListener listener) {
        // Called only from toggleAlert, so binding a room or changing theme does not fire it.
        stateListener = listener;
    }

    /**
     * 切换当前直播的提醒状态，刷新按钮并通知状态改变的回调
     */
    public void toggleAlert() {
        if (!DataUtils.isNotNull(alertState)) {
            return;
        }
        AlarmHelper.toggleAlarm(
                getContext(),
                alertState.getRoomId(),
                alertState.getName(),
                alertState.getTitle(),
                TextUtils.isEmpty(alertState.getSubTitle()) ? alertState.getTitle() : alertState.getSubTitle(),
                0);
        // Re-renders with the stored style so the text switches, for example in style 1 from 开启提醒
        // to 已提醒 once ConfigAlarm reports the room as alarmed.
        updateAlertState(state);
        if (stateListener != null) {
            stateListener.onStateChanged();
        }
    }

    @Override
    public void applyTheme2() {
        // Sets the text, colors and drawables again for the stored style after a theme switch.
        updateAlertState(state);
    }

    /**
     * 默认点击回调
     */
    private class DefaultAlertClickListener implements OnAlertClickListener {
        @Override
        public void onAlertClick() {
            if (!DataUtils.isNotNull(alertState)) {
                return;
            }

            // The confirm dialog needs a FragmentActivity, so in any other context the whole click
            // is ignored, including the turn-on path.
            if (!(getContext() instanceof FragmentActivity)) {
                return;
            }

            // Already alarmed: turning off asks first, and only the positive button calls
            // toggleAlert. The negative button leaves the reminder as it is.
            if (ConfigAlarm.getAlarm(alertState.getRoomId())) {
                FragmentActivity activity = (FragmentActivity) getContext();
                DialogFactory.createSimpleDialog().setContent(R.string.ik
                ).setListener(new SimpleDialogListener() {

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
                        return false;
                    }

                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
                        toggleAlert();
                        return false;
                    }
                }).show(activity);
            } else {
                // Turning on while system push is off shows only the guide, without toggling, so
                // the user has to tap again after enabling push.
                if (!PushSwitch.isSystemPushEnabled()) {
                    PushPermissionGuide.getInstance().onLiveGuide(getContext());
                } else {
                    // On the turn-on path the toast is shown before toggleAlert, and the 开启提醒
                    // event is sent after it.
                    ToastHelper.showTextRes(getContext(), R.string.ij);
                    toggleAlert();
                    GalaxyEventSender.sendEntrance("开启提醒");
                }
            }
        }
    }

    /**
     * 一些必要的回调接口
     */
    public interface OnAlertStateChangedListener {

        void onStateChanged();
    }

    public interface OnAlertClickListener {
        /**
         * 按钮点击事件的回调
         * 这里数据由内部维护，如果自己实现该接口，需要在点击时，调用该类中的toggleAlert()方法
         */
        void onAlertClick();
    }
}
