/*
 * Lets the user see and change their avatar, nickname, gender and birthday on one screen opened
 * through createIntent. onViewReady finds the header and the three setting rows and sends each
 * click to its own edit method. updateViewInfo subscribes to the shared profile manager so the
 * rows show the current profile. Each edit method opens a dialog or picker and sends the new value
 * through PersonalCenterHelper; the nickname and gender dialogs skip the request when nothing
 * changed. The helper's callback shows a toast and, for gender and birthday, refreshes the rows.
 */
package com.netease.nr.phone.main.pc;

import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.bean.ProfileChangeResultBean;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.head.VipHeadView;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pc.account.AccountProfileHeadSelector;
import com.netease.nr.biz.pc.account.MyProfileSettingFragment;
import com.netease.nr.biz.pc.main.PersonalCenterHelper;
import com.netease.nr.phone.main.pc.view.NTESSettingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MilkGuideModifyInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Fields are assigned in onViewReady; updateViewInfo and the profile observer use them
     * afterwards.
     */
    private VipHeadView headView;
    private NTESSettingView nicknameView;
    private NTESSettingView genderView;
    private NTESSettingView birthdayView;

    /**
     * Builds the launch intent for this fragment by class name, with the first transition type
     * set, so callers never construct the fragment themselves.
     */
    public static Intent createIntent(Context context) {
        Intent intent = FragmentLauncher.createIntent(context, MilkGuideModifyInfoFragment.class.getName()
                , "MilkGuideModifyInfoFragment", null);
        FragmentLauncher.setTransitionTypeFirst(intent);
        return intent;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // updateViewInfo dereferences headView and the setting rows, so onViewReady must already
        // have assigned them before this call runs.
        updateViewInfo(v);
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        headView = (VipHeadView) ViewUtils.findView(view, R.id.aqj);
        nicknameView = (NTESSettingView) ViewUtils.findView(view, R.id.aqp);
        genderView = (NTESSettingView) ViewUtils.findView(view, R.id.aqq);
        birthdayView = (NTESSettingView) ViewUtils.findView(view, R.id.aqo);

        // The avatar click target is the container view, not headView itself, so taps anywhere on
        // that area open the head selector.
        view.findViewById(R.id.aqk).setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes by view id; ids not listed here, such as headView's own id, are ignored.
        switch (v.getId()) {
            case R.id.aqk:
                editHead();
                break;
            case R.id.aqp:
                editNickname();
                break;
            case R.id.aqq:
                editGender();
                break;
            case R.id.aqo:
                editBirthday();
                break;
        }
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View mainRootView) {
        super.onApplyTheme(themeApplier, mainRootView);
        // Placeholder image and row divider are resolved through the theme applier so they follow
        // the current theme.
        themeApplier.setImageDrawable((ImageView) mainRootView.findViewById(R.id.aqi), R.drawable.a2p);
        themeApplier.setDividerDrawable((LinearLayoutCompat) mainRootView.findViewById(R.id.aql), R.drawable.ob);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleResBar(this, R.string.sw);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.x8;
    }

    /**
     * Shows the current user's avatar and binds an observer to the profile manager with this
     * fragment as lifecycle owner. It is also called again after a successful gender or birthday
     * change.
     */
    private void updateViewInfo(final View view) {
        Logger.d(getLogger(), "updateViewInfo()");
        if (view == null) {
            return;
        }

        headView.setMyselfData(this);

        CommonManager.getInstance().getProfileManager().bindAndObserve(
                this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        onProfileUpdated((BeanProfile) o);
                    }

                    public void onProfileUpdated(@Nullable BeanProfile beanProfile) {
                        // The placeholder image is shown only when the profile has no head image,
                        // and hidden otherwise.
                        ViewUtils.<View>findView(view, R.id.aqi).setVisibility(TextUtils.isEmpty(beanProfile.getHead()) ? View.VISIBLE : View.GONE);
                        // The nickname is read from the profile manager's current data rather than
                        // from the bean passed to the observer.
                        nicknameView.setRightContent(CommonManager.getInstance().getProfileManager().getData().getShowNickname());
                        genderView.setRightContent(beanProfile.getGenderString());
                        birthdayView.setRightContent(beanProfile.getBirthday());
                    }
                });
    }

    /**
     * Opens the profile head selector.
     */
    private void editHead() {
        AccountProfileHeadSelector.newBuilder().show(getActivity());
    }

    private void editNickname() {
        MyProfileSettingFragment.MyEditSimpleDialog.newBuilder()
                .title((CharSequence) getString(R.string.p2)).listener(new SimpleDialogListener() {
            @Override
            public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                // The early exits return true, while a handled edit returns false; the value goes
                // back to the dialog delegate.
                View root = delegate.getCustomView();
                if (root == null) {
                    return true;
                }

                EditText nicknameEt = (EditText) root.findViewById(R.id.amo);
                if (nicknameEt == null) {
                    return true;
                }

                String nickName = nicknameEt.getText().toString();

                // All whitespace is stripped, so " Tom  Lee " becomes "TomLee", and an input made
                // only of spaces becomes empty and is dropped below.
                nickName = removeWhitespace(nickName);

                Logger.d(getLogger(), "nickName after process: " + nickName);

                if (TextUtils.isEmpty(nickName)) {
                    return true;
                }

                // A request is sent only when the cleaned name differs from the shown nickname;
                // entering the same name does nothing.
                if (!nickName.equals(CommonManager.getInstance().getProfileManager().getData().getShowNickname())) {
                    PersonalCenterHelper.updateNickname(nickName, MilkGuideModifyInfoFragment.this, new PersonalCenterHelper.ProfileChangeCallback() {
                        @Override
                        public void onProfileChanged(ProfileChangeResultBean result) {
                            if (result == null) {
                                return;
                            }

                            // A code of "1" counts as success and its message is shown as is; any
                            // other code shows the server message, or a built-in fallback string
                            // when that message is empty.
                            if (TextUtils.equals(result.getCode(), "1")) {
                                ToastHelper.showText(getContext(), result.getMsg());
                            } else {
                                final String msg = result.getMsg();
                                if (TextUtils.isEmpty(msg)) {
                                    ToastHelper.showText(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.o9));
                                } else {
                                    ToastHelper.showText(BaseApplication.getInstance(), msg);
                                }
                            }
                        }
                    });
                    // This event is sent as soon as the request is issued, before its result is
                    // known.
                    GalaxyEventSender.sendModifyInfo("修改昵称", "个人资料页");
                }

                return false;
            }

            @Override
            public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                return false;
            }
        }).show(getActivity());
    }

    private void editGender() {
        // The option array's first entry marks position 0; any other non-empty gender string
        // preselects position 1, and an empty one leaves nothing checked (-1).
        String options[] = getResources().getStringArray(R.array.e);
        int checkedPosition = -1;
        final String genderString = CommonManager.getInstance().getProfileManager().getData().getGenderString();
        if (!TextUtils.isEmpty(genderString)) {
            checkedPosition = genderString.equals(options[0]) ? 0 : 1;
        }
        DialogFactory.createSimpleDialog().target(this, 0).title((CharSequence) getString(R.string.px))
                .items(options)
                .listener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        // The options are reread here, and an update is sent only for position 0
                        // or 1 and only when that option differs from the stored gender string.
                        final int checked = delegate.getCheckedPosition();
                        String[] options = getContext().getResources().getStringArray(R.array.e);
                        if ((checked == 0 || checked == 1) && !options[checked].equals(CommonManager.getInstance().getProfileManager().getData().getGenderString())) {
                            // The checked index itself, 0 or 1, is what gets sent as the new
                            // gender.
                            PersonalCenterHelper.updateGender(checked, MilkGuideModifyInfoFragment.this, new PersonalCenterHelper.ProfileChangeCallback() {
                                @Override
                                public void onProfileChanged(ProfileChangeResultBean result) {
                                    if (result == null) {
                                        return;
                                    }

                                    if (TextUtils.equals(result.getCode(), "1")) {
                                        if (checked == 0 || checked == 1) {
                                            String[] options = getContext().getResources().getStringArray(R.array.e);
                                            // On success the rows are refreshed and the event is
                                            // sent; unlike the nickname path, the event waits for
                                            // a successful result.
                                            updateViewInfo(getView());
                                            ToastHelper.showText(getContext(), result.getMsg());
                                            GalaxyEventSender.sendModifyInfo("修改性别", "个人资料页");
                                        }
                                    } else {
                                        final String msg = result.getMsg();
                                        // Failures show the server message only when one is
                                        // present; a null message shows nothing.
                                        if (msg != null) {
                                            ToastHelper.showText(getContext(), msg);
                                        }
                                    }

                                }
                            });
                        }
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        return false;
                    }
                })
                .checkedPosition(checkedPosition >= 0 && checkedPosition <= 1 ? checkedPosition : -1)
                .show(getActivity());
    }

    private void editBirthday() {
        // Birthdays are stored and sent as yyyy-MM-dd text; the same pattern parses the stored
        // value and builds the new one.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String birthday = CommonManager.getInstance().getProfileManager().getData().getBirthday();
            if (TextUtils.isEmpty(birthday)) {
                // With no stored birthday, the picker opens on 1980-01-01.
                birthday = "1980-01-01";
            }
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, like the picker's month, so the parsed date can be
            // passed straight into the dialog.
            calendar.setTime(formatter.parse(birthday));
            new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    StringBuilder sb = new StringBuilder();
                    String yearS = String.valueOf(year);
                    // The picker's month is zero-based, so 1 is added, and single-digit values are
                    // zero-padded: year 1990, month 2, day 5 becomes "1990-03-05".
                    String monthOfYearS = String.valueOf(monthOfYear + 1);
                    if (!TextUtils.isEmpty(monthOfYearS) && monthOfYearS.length() == 1) {
                        monthOfYearS = "0" + monthOfYearS;
                    }
                    String dayOfMonthS = String.valueOf(dayOfMonth);
                    if (!TextUtils.isEmpty(dayOfMonthS) && dayOfMonthS.length() == 1) {
                        dayOfMonthS = "0" + dayOfMonthS;
                    }
                    // The birthday is sent without comparing it to the stored value, so picking
                    // the same date still issues a request.
                    PersonalCenterHelper.updateBirthday(sb.append(yearS).append("-").append(monthOfYearS).append("-").append(dayOfMonthS).toString(),
                            MilkGuideModifyInfoFragment.this, new PersonalCenterHelper.ProfileChangeCallback() {
                                @Override
                                public void onProfileChanged(ProfileChangeResultBean result) {
                                    if (result == null) {
                                        return;
                                    }

                                    if (TextUtils.equals(result.getCode(), "1")) {
                                        ToastHelper.showText(getContext(), result.getMsg());
                                        // On success the rows are refreshed from the profile and
                                        // the event is sent; on failure only a non-null message is
                                        // shown.
                                        updateViewInfo(getView());
                                        GalaxyEventSender.sendModifyInfo("修改生日", "个人资料页");
                                    } else {
                                        final String msg = result.getMsg();
                                        if (msg != null) {
                                            ToastHelper.showText(getContext(), msg);
                                        }
                                    }
                                }
                            });
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } catch (ParseException e) {
        }
    }

    /**
     * Returns "" for null or empty input, otherwise the string with every whitespace character
     * removed.
     */
    private String removeWhitespace(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str.replaceAll("\\s*", "");
        }
    }
}
