/*
 * Settings screen with five notification switches: a resident status-bar notification and four
 * push categories. Stored values set the switches before their listeners are attached. After that,
 * each change is saved and reported through GalaxyEventSender, and a push-category change is also
 * flagged so onStop sends the device info once. A tap on a row container is forwarded to a row,
 * which toggles its switch. The exception is turning off important news or tie replies, which
 * first shows a one-time confirmation dialog.
 */
package com.netease.nr.biz.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.push.newpush.PushManager2;
import com.netease.nr.biz.push.newpush.PushSwitch;
import com.netease.nr.biz.resident.ResidentManager;

/**
 * 通知设置页面
 */
public class PushSettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Each switch has a row view whose click toggles it. The outer containers wired in
     * initViews forward their clicks to these rows.
     */
    private CompoundButton residentSwitch;
    private CompoundButton importantNewsSwitch;
    private CompoundButton tieSwitch;
    private CompoundButton praiseSwitch;
    private CompoundButton followSwitch;
    private View residentRow;
    private View importantNewsRow;
    private View tieRow;
    private View praiseRow;
    private View followRow;
    /** 状态是否有发生过改变 */
    private boolean hasPendingChange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast requires the host to be the common base FragmentActivity; any other host throws
        // ClassCastException here.
        super.onCreate(savedInstanceState);
        ((FragmentActivity) getActivity()).enableSlideTouch();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.hj;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        initViews(contentView);
    }

    private void initViews(View view) {
        view.findViewById(R.id.b1c).setOnClickListener(this);
        View pushSettingLayout = view.findViewById(R.id.awm);
        // The important-news container is hidden when push is disabled for the app, but its switch
        // and row are still wired up.
        pushSettingLayout.setVisibility(AppConfig.isPushEnabled(getActivity()) ? View.VISIBLE : View.GONE);
        pushSettingLayout.setOnClickListener(this);
        view.findViewById(R.id.ng).setOnClickListener(this);
        view.findViewById(R.id.aas).setOnClickListener(this);
        view.findViewById(R.id.eb).setOnClickListener(this);

        this.residentSwitch = (CompoundButton) view.findViewById(R.id.bd8);
        this.importantNewsSwitch = (CompoundButton) view.findViewById(R.id.bd5);
        this.tieSwitch = (CompoundButton) view.findViewById(R.id.bcu);
        this.praiseSwitch = (CompoundButton) view.findViewById(R.id.bcy);
        this.followSwitch = (CompoundButton) view.findViewById(R.id.bcs);
        // States are loaded before the listeners are attached, so setting them does not fire
        // onCheckedChanged. Firing it would save config, send events and start or stop the
        // resident notification.
        loadSwitchStates();
        this.residentSwitch.setOnCheckedChangeListener(this);
        this.importantNewsSwitch.setOnCheckedChangeListener(this);
        this.tieSwitch.setOnCheckedChangeListener(this);
        this.praiseSwitch.setOnCheckedChangeListener(this);
        this.followSwitch.setOnCheckedChangeListener(this);

        this.residentRow = view.findViewById(R.id.bd9);
        this.residentRow.setOnClickListener(this);
        this.importantNewsRow = view.findViewById(R.id.bd6);
        this.importantNewsRow.setOnClickListener(this);
        this.tieRow = view.findViewById(R.id.bcv);
        this.tieRow.setOnClickListener(this);
        this.praiseRow = view.findViewById(R.id.bcz);
        this.praiseRow.setOnClickListener(this);
        this.followRow = view.findViewById(R.id.bct);
        this.followRow.setOnClickListener(this);
    }

    /**
     * Type 0 asks about important news and type 1 about tie replies; any other value shows an
     * empty message. Confirm unchecks the matching switch, which goes through onCheckedChanged and
     * saves the change. It also clears both prompt flags, so neither switch asks again. Cancel
     * leaves the switch on, and back cannot dismiss the dialog.
     */
    private void showAlterDialog(final int type) {
        if (getActivity() == null) {
            return;
        }
        String confirmText = "";
        if (type == 0) {
            confirmText = getActivity().getString(R.string.r6);
        } else if (type == 1) {
            confirmText = getActivity().getString(R.string.r4);
        }

        DialogFactory.createStandardDialog().setMessage(confirmText).setCancelable(false).setIcon(R.drawable.aup).setPositiveButton(getActivity().getString(R.string.r3), new DialogListeners.ViewClickListener() {
            @Override
            public boolean onClick(View view) {
                if (type == 0) {
                    importantNewsSwitch.setChecked(false);
                } else if (type == 1) {
                    tieSwitch.setChecked(false);
                }
                ConfigDefault.setShowPushAlterDialogGenTie(false);
                ConfigDefault.setShowPushAlterDialogYaoWen(false);
                return false;
            }
        }).setNegativeButton(getActivity().getString(R.string.r5), new DialogListeners.ViewClickListener() {
            @Override
            public boolean onClick(View view) {
                return false;
            }
        }).show(getActivity());
    }

    @Override
    public void onClick(View v) {
        // The first five cases are container clicks that forward to the matching row. performClick
        // runs this same method again with the row's id.
        switch (v.getId()) {
            case R.id.eb: { //侦听我的关注
                followRow.performClick();
                break;
            }
            case R.id.ng: { //侦听与贴客相关的评论
                tieRow.performClick();
                break;
            }
            case R.id.aas: { //侦听（我）的贴子收到赞
                praiseRow.performClick();
                break;
            }
            case R.id.awm: { //侦听重要消息
                importantNewsRow.performClick();
                break;
            }
            case R.id.b1c: { //侦听状态栏常驻通知
                residentRow.performClick();
                break;
            }

            case R.id.bct:{
                //关注
                if (this.followSwitch != null) {
                    this.followSwitch.setChecked(!this.followSwitch.isChecked());
                }
                break;
            }
            case R.id.bcv: {
                //贴客
                if (this.tieSwitch != null) {
                    // Turning tie replies off asks only once: the flag is cleared before the
                    // dialog, so even after a cancel the next tap toggles directly. Turning the
                    // switch on never asks.
                    if (this.tieSwitch.isChecked() && ConfigDefault.getShowPushAlterDialogGenTie()) {
                        ConfigDefault.setShowPushAlterDialogGenTie(false);
                        showAlterDialog(1);
                        break;
                    }
                    this.tieSwitch.setChecked(!this.tieSwitch.isChecked());
                }
                break;
            }

            case R.id.bcz: {
                //赞
                if (this.praiseSwitch != null) {
                    this.praiseSwitch.setChecked(!this.praiseSwitch.isChecked());
                }
                break;
            }
            case R.id.bd6: {
                //重要新闻
                if (this.importantNewsSwitch != null) {
                    // Same one-time confirmation as for tie replies, applied to important news.
                    if (this.importantNewsSwitch.isChecked() && ConfigDefault.getShowPushAlterDialogYaoWen()) {
                        ConfigDefault.setShowPushAlterDialogYaoWen(false);
                        showAlterDialog(0);
                        break;
                    }
                    this.importantNewsSwitch.setChecked(!this.importantNewsSwitch.isChecked());
                }
                break;
            }

            case R.id.bd9: {
                //状态栏常驻通知
                if (this.residentSwitch != null) {
                    this.residentSwitch.setChecked(!this.residentSwitch.isChecked());
                }
                // 记录状态已改变
                ConfigDefault.setResidentSwitchChanged(true);
                break;
            }
        }
    }

    /**
     * Push categories use type codes 1, 4, 8 and 7, the same codes onCheckedChanged writes. The
     * resident switch defaults to off when nothing is stored.
     */
    private void loadSwitchStates() {
        this.residentSwitch.setChecked(ConfigDefault.getResidentNotificationEnable(false));
        this.importantNewsSwitch.setChecked(PushSwitch.checkPushPermission(1));
        this.tieSwitch.setChecked(PushSwitch.checkPushPermission(4));
        this.praiseSwitch.setChecked(PushSwitch.checkPushPermission(8));
        this.followSwitch.setChecked(PushSwitch.checkPushPermission(7));

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change lands here, whether it comes from a direct tap, a row click or the confirm
        // button in the dialog.
        String state = isChecked ? "open": "close";
        switch (buttonView.getId()) {
            // The resident switch is handled locally and never sets hasPendingChange, so it does
            // not trigger the report in onStop.
            case R.id.bd8: {
            	// 记录状态已改变
                ConfigDefault.setResidentSwitchChanged(true);
                ConfigDefault.setResidentNotificationEnable(isChecked);
				if (isChecked == false) { //当开关关闭时，记得去掉线程通知
					ResidentManager.getInstance().cancelNotification();
					ResidentManager.getInstance().stop(getContext());
				} else { //开关打开
					ResidentManager.getInstance().start4(getContext());
				}
            	GalaxyEventSender.sendPushSwitch(state, "FIXED_NOTICE");	//银河打点

                break;
            }
            case R.id.bd5: { //侦听重要消息
                PushSwitch.setPushStatus(1, isChecked, false);
                GalaxyEventSender.sendPushSwitch(state, "IMPORTANT_NEWS");
                // Marks the device info for reporting in onStop; the same flag is set by each of
                // the four push categories.
                hasPendingChange = true;
                break;
            }
            case R.id.bcu: { //侦听与贴客相关的评论
                PushSwitch.setPushStatus(4, isChecked, false);
                GalaxyEventSender.sendPushSwitch(state, "TIE");
                hasPendingChange = true;
                break;
            }
            case R.id.bcy: { //侦听我的帖子被赞
                PushSwitch.setPushStatus(8, isChecked, false);
                GalaxyEventSender.sendPushSwitch(state, "PRAISE");
                hasPendingChange = true;
                break;
            }
            case R.id.bcs: { //侦听我的关注
                PushSwitch.setPushStatus(7, isChecked, false);
                GalaxyEventSender.sendPushSwitch(state, "FOLLOW");
                hasPendingChange = true;
                break;
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View contentView) {
        super.onApplyTheme(themeApplier, contentView);
        themeApplier.setTextColor((TextView) contentView.findViewById(R.id.bnt), R.color.t1);
        themeApplier.setViewBackground(contentView.findViewById(R.id.b1c), R.drawable.b3);
        ((CheckBox)contentView.findViewById(R.id.bd8)).setButtonDrawable(themeApplier.getThemeDrawable(contentView.getContext(), R.drawable.aq));
        
        themeApplier.setTextColor((TextView) contentView.findViewById(R.id.dl), R.color.t1);
        themeApplier.setViewBackground(contentView.findViewById(R.id.awm), R.drawable.b3);
        ((CheckBox)contentView.findViewById(R.id.bd5)).setButtonDrawable(themeApplier.getThemeDrawable(contentView.getContext(), R.drawable.aq));

        themeApplier.setTextColor((TextView) contentView.findViewById(R.id.aar), R.color.t1);
        themeApplier.setViewBackground(contentView.findViewById(R.id.aas), R.drawable.b3);
        ((CheckBox)contentView.findViewById(R.id.bcy)).setButtonDrawable(themeApplier.getThemeDrawable(contentView.getContext(), R.drawable.aq));

        themeApplier.setTextColor((TextView) contentView.findViewById(R.id.ea), R.color.t1);
        themeApplier.setViewBackground(contentView.findViewById(R.id.eb), R.drawable.b3);
        ((CheckBox)contentView.findViewById(R.id.bcs)).setButtonDrawable(themeApplier.getThemeDrawable(contentView.getContext(), R.drawable.aq));

        themeApplier.setTextColor((TextView) contentView.findViewById(R.id.nf), R.color.t1);
        themeApplier.setViewBackground(contentView.findViewById(R.id.ng), R.drawable.b3);
        ((CheckBox)contentView.findViewById(R.id.bcu)).setButtonDrawable(themeApplier.getThemeDrawable(contentView.getContext(), R.drawable.aq));
        
        themeApplier.setDividerDrawable((LinearLayoutCompat) contentView.findViewById(R.id.alu), R.drawable.oc);
        themeApplier.setViewBackground(contentView.findViewById(R.id.u6), R.color.tb);
        themeApplier.setViewBackground(contentView.findViewById(R.id.u7), R.color.tb);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleResBar(this,
                R.string.q0
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sends the device info once per stop after any push-category change, then resets the flag
        // so a stop without changes sends nothing.
        if (hasPendingChange) {
            PushManager2.reportDevicesInfo();
            hasPendingChange = false;
        }
    }
}
