/*
 * Shows and edits the logged-in user's account settings: head image, nickname, gender, birthday,
 * the anonymous-posting switch, the bound phone, the device text and logout. A profile observer
 * redraws every row on each profile change and finishes the activity once the user is no longer
 * logged in. Nickname, gender and birthday edits go out through PersonalCenterHelper callbacks.
 * The anonymous switch writes the local profile first, then runs an AnonymousToggleTask that
 * reverts both switch and profile if the server does not confirm. The switch listener and the code
 * that sets the switch share the ignoreCheckChange flag, which must be false whenever code changes
 * the switch so that no request is sent.
 */
package com.netease.nr.biz.pc.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.anim.AccountNameUtils;
import com.netease.newsreader.common.account.anim.AccountSessionHelper;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.bean.ProfileChangeResultBean;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountBindPhoneArgs;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.DialogBuilder;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.old.BaseFragment0;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.EnvKeys;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.ui.WaitingTask;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeBean;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.newsreader.support.utils.loader.LoaderResultUtils;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;
import com.netease.newsreader.support.utils.compat.CompatHelper;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.pc.account.bean.DeviceInfoBean;
import com.netease.nr.biz.pc.main.PersonalCenterHelper;
import com.netease.nr.biz.reader.publish.ReaderPublishManager;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号设置主页Fragment
 */
public class MyProfileSettingFragment extends BaseFragment0 implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, SimpleDialogListener {


    /**
     * Fetched in onViewCreated; hideKeyboard does nothing while this is still null.
     */
    private InputMethodManager inputMethodManager;
    private View progressView;
    private TextView boundMobileText;
    private View boundMobileView;
    private TextView genderText;
    /**
     * Same view as the CheckBox R.id.bde that the profile observer sets; nulled in onDestroyView.
     */
    private CompoundButton anonymousSwitch;

    /**
     * Only the task for the latest toggle is kept; a new toggle or onDestroyView cancels it before
     * it reports back.
     */
    private AnonymousToggleTask anonymousTask;
    /**
     * When true, onCheckedChanged acts on switch changes; code sets it false around its own
     * setChecked and performClick calls so those changes send no request, then sets it back to
     * true.
     */
    private boolean ignoreCheckChange = true;
    /**
     * True while boundMobileText shows the placeholder string instead of a number;
     * refreshMobileColor picks the hint or normal color from it.
     */
    private boolean mobileTextHinted = true;

    /**
     * Kept so loadDevices can cancel an earlier request that is still pending before it starts a
     * new one.
     */
    private ConfigRequest<List<DeviceInfoBean>> deviceRequest;

    /**
     * Sends one show or hide request off the main thread, then, on the main thread, reports
     * failure and rolls back the switch and the stored profile. The fragment is held only through
     * a weak reference, so a destroyed fragment can still be collected while the request runs.
     */
    private static class AnonymousToggleTask extends WaitingTask {

        private final String requestType;
        private final String userId;
        private final WeakReference<MyProfileSettingFragment> fragmentRef;

        public AnonymousToggleTask(FragmentActivity activity, String requestType, String userId, MyProfileSettingFragment fragment) {
            super(activity);
            Bundle params = new Bundle();
            // The loading indicator is turned off; the wait message is still supplied.
            params.putBoolean(WaitingTask.KEY_SHOW_LOADING, false);
            params.putString(WaitingTask.KEY_WAIT_MSG, activity.getString(R.string.amt));
            putParams(params);
            fragmentRef = new WeakReference<>(fragment);
            this.requestType = requestType;
            this.userId = userId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on the executor thread and returns the result map from fetchAnonymousStatus,
            // which onPostExecute then reads.
            return requestInBackground();
        }

        protected Map<String, Object> requestInBackground(Void... params) {
            return fetchAnonymousStatus(requestType, userId);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Map<String, Object> resultSet = (Map<String, Object>) result;
            // Any non-success result, such as code 2 with no network or code 3 for a missing or
            // rejected response, shows the failure toast.
            if (!LoaderResultUtils.isSuccess(resultSet)) {
                ToastHelper.showTextRes(getAppContext(), R.string.acs);
            }
            // Null once the fragment has been collected; then only the profile rollback below
            // runs.
            MyProfileSettingFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // fetchAnonymousStatus stores the server code here, which is "1" on success and
                // null in every other case.
                String data = BundleUtils.getValue(resultSet, "REQ_result_data");
                fragment.syncAnonymousSwitch(data, fragment);
            }
            // An unconfirmed change also restores the stored anonymous state, even when the
            // fragment is gone.
            String confirmed = BundleUtils.getValue(resultSet, "REQ_result_data");
            if (!"1".equals(confirmed)) {
                // Undoes the early write from onCheckedChanged: a failed "hide" restores false,
                // and a failed "show" restores true.
                final boolean restored = !"hide".equals(requestType);
                CommonManager.getInstance().getProfileManager().update(profile -> {
                    profile.setAnonymous(restored);
                    return profile;
                });
            }
        }
    }

    /**
     * Flips the switch back when the server did not confirm; for example, data null after a failed
     * "hide" turns a checked switch unchecked. The flag is false during performClick, so
     * onCheckedChanged ignores the revert and no second request starts; afterwards it is set back
     * to true on both paths. It returns before touching the flag when the view is gone.
     */
    private void syncAnonymousSwitch(String data, MyProfileSettingFragment fragment) {
        View view = getView();
        if (view == null) {
            return;
        }
        if (!"1".equals(data)) {
            fragment.ignoreCheckChange = false;
            anonymousSwitch.performClick();
        }
        fragment.ignoreCheckChange = true;
    }

    /**
     * Blocking network call made from the task's background thread. Success returns CODE_SUCCESS
     * with the server code "1"; a null bean or any other code returns code 3; no network returns
     * code 2. Only the success path writes the new anonymous state into the profile.
     */
    private static Map<String, Object> fetchAnonymousStatus(String requestType, String userId) {
        if (NetworkUtils2.isNetworkAvailable()) {
            String sign = signRequest(requestType, userId);
            // The response string is parsed with Gson into BaseCodeBean; a null bean falls through
            // to the failure branch below.
            BaseCodeBean bean = VolleyManager.executeSafely(
                    new ConfigRequest<>(
                            RequestBuilder.buildTypeUserTokenRequest(requestType, userId, sign),
                            new ResponseParser<BaseCodeBean>() {
                                @Override
                                public BaseCodeBean parseNetworkResponse(String rsp) {
                                    return GsonUtils.fromJson2(rsp, BaseCodeBean.class);
                                }
                            }
                    )
            );
            if (bean != null && "1".equals(bean.getCode())) {
                // "hide" maps to anonymous true; "show" and any other type map to false.
                boolean isAnonymous = false;
                if (requestType.equals("hide")) {
                    isAnonymous = true;
                } else if (requestType.equals("show")) {
                    isAnonymous = false;
                }
                final boolean finalIsAnonymous = isAnonymous;
                CommonManager.getInstance().getProfileManager().update(profile -> {
                    profile.setAnonymous(finalIsAnonymous);
                    return profile;
                });
                return LoaderResultUtils.buildResult(LoaderResultUtils.CODE_SUCCESS, bean.getCode());
            } else {
                return LoaderResultUtils.buildResult(3, null);
            }
        } else {
            return LoaderResultUtils.buildResult(2, null);
        }
    }

    /**
     * HMAC-SHA1 over the base string from buildSignBase, with a key from EncryptUtils.getKey over
     * the account id followed by "NicknameAPI". Any exception gives null, which is then passed to
     * the request builder as the sign.
     */
    private static String signRequest(String requestType, String userId) {
        try {
            String key = EncryptUtils.getKey(CommonManager.getInstance().getAccountManager().getData().getAccountId() + "NicknameAPI");
            return EncryptUtils.HMACSHA1Encode(buildSignBase(requestType, userId), key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The signed parameters are exactly type and userid; an exception gives an empty base string.
     */
    private static String buildSignBase(String requestType, String userId) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("type", requestType);
            params.put("userid", userId);
            return EncryptUtils.getBaseString(params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initOnCreate();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hf, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The three bind steps fill anonymousSwitch, boundMobileText and boundMobileView, which
        // the profile observer reads, so they run before observeProfile.
        bindAnonymousSwitch(view);
        bindClickListeners(view);
        bindMobileViews(view);
        ImageView mBackButton = (ImageView) view.findViewById(R.id.a6);
        if (mBackButton != null) {
            mBackButton.setOnClickListener(this);
        }
        observeProfile();

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // progressView stays null until this line; setProgressVisible checks for null, so it does
        // nothing before this point and after onDestroyView.
        progressView = view.findViewById(R.id.avg);
    }

    /**
     * Fetches the device list when no valid device info is stored; the profile observer calls it
     * on each change while the info stays invalid. A pending request is cancelled first, so at
     * most one is in flight. The progress view is shown now and hidden on both response and error.
     */
    private void loadDevices() {
        if (deviceRequest != null && !deviceRequest.isCanceled()) {
            deviceRequest.cancel();
            deviceRequest = null;
        }
        setProgressVisible(View.VISIBLE);
        deviceRequest = new ConfigRequest<>(
                RequestBuilder.buildTopicPageRequest(EnvKeys.getDefaultKey()), new ResponseParser<List<DeviceInfoBean>>() {
            @Override
            public List<DeviceInfoBean> parseNetworkResponse(String s) {
                return GsonUtils.fromJsonType(s, new TypeToken<List<DeviceInfoBean>>() {
                });
            }
        }
        );
        deviceRequest.setListener(new ResponseListener<List<DeviceInfoBean>>() {
            @Override
            public void onResponse(int i, List<DeviceInfoBean> deviceInfoBeans) {
                setProgressVisible(View.INVISIBLE);
                // A null or empty list leaves the device text as it was.
                if (deviceInfoBeans == null || deviceInfoBeans.isEmpty()) {
                    return;
                }
                // Checked again when the response arrives; if valid device info exists by then,
                // the response is dropped instead of overwriting it.
                if (PersonalCenterHelper.isDeviceInfoValid()) {
                    return;
                }
                DeviceInfoBean bean = deviceInfoBeans.get(0);
                if (bean == null) {
                    return;
                }
                // The shown text is the profile's self-defined device string followed by the name
                // of the first list entry.
                setDeviceText(CommonManager.getInstance().getProfileManager().getData().getSelfDefineDevice() + bean.getDeviceName());
                // Stored as id and name joined by a comma; for example, id "12" and name "A"
                // become "12,A".
                ConfigDefault.setKeyDeviceInfo(bean.getId() + "," + bean.getDeviceName());
            }

            @Override
            public void onError(int i, VolleyError volleyError) {
                setProgressVisible(View.INVISIBLE);
            }
        });
        // Queued on the shared Volley queue; results come back through the listener set above.
        VolleyManager.add((Request) deviceRequest);
    }

    @Override
    public void onDestroyView() {
        // Drops references into the destroyed view hierarchy.
        if (anonymousSwitch != null) {
            anonymousSwitch = null;
        }

        if (anonymousTask != null) {
            // Cancelled with interrupt; AsyncTask then calls onCancelled instead of onPostExecute,
            // so neither the switch revert nor the profile rollback runs for this task.
            anonymousTask.cancel(true);
            anonymousTask = null;
        }
        if (progressView != null) {
            progressView = null;
        }
        super.onDestroyView();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleResBar(this, R.string.r2);
    }

    /**
     * The listener is attached once here; every later change of the switch goes through
     * onCheckedChanged.
     */
    private void bindAnonymousSwitch(View view) {
        if (view == null) {
            return;
        }
        anonymousSwitch = (CompoundButton) view.findViewById(R.id.bde);
        anonymousSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Wires each row to onClick, which dispatches by view id. Each lookup is null-checked, so a
     * layout without a row is tolerated.
     */
    private void bindClickListeners(View view) {
        if (view == null) {
            return;
        }
        View head = view.findViewById(R.id.auy);
        if (head != null) {
            head.setOnClickListener(this);
        }

        View nickname = view.findViewById(R.id.av1);
        if (nickname != null) {
            nickname.setOnClickListener(this);
        }

        View sex = view.findViewById(R.id.av5);
        if (sex != null) {
            sex.setOnClickListener(this);
        }

        View birthday = view.findViewById(R.id.auu);
        if (birthday != null) {
            birthday.setOnClickListener(this);
        }

        View anonymousContainer = view.findViewById(R.id.av6);
        if (anonymousContainer != null) {
            anonymousContainer.setOnClickListener(this);
        }

        View goUserCenter = view.findViewById(R.id.auq);
        if (goUserCenter != null) {
            goUserCenter.setOnClickListener(this);
        }

        View logoutBt = view.findViewById(R.id.jj);
        if (logoutBt != null) {
            // The logout button is shown and clickable only while logged in; otherwise it is gone
            // and has no listener.
            if (CommonManager.getInstance().getAccountManager().isLogin()) {
                logoutBt.setVisibility(View.VISIBLE);
                logoutBt.setOnClickListener(this);
            } else {
                logoutBt.setVisibility(View.GONE);
            }
        }

        final View tailSetting = view.findViewById(R.id.auw);
        if (tailSetting != null) {
            tailSetting.setOnClickListener(this);
        }
    }

    /**
     * bindAndObserve is given this fragment, and onChanged rebuilds the whole screen from each new
     * profile value.
     */
    private void observeProfile() {
        CommonManager.getInstance().getProfileManager().bindAndObserve(this, new Observer<BeanProfile>() {
            @Override
            public void onChanged(@NonNull BeanProfile profile) {
                // A logout elsewhere shows up as a profile change; the screen then closes instead
                // of drawing.
                if (!CommonManager.getInstance().getAccountManager().isLogin()) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    return;
                }
                View view = getView();
                if (view == null) {
                    return;
                }
                final int type = profile.getUserType();
                final String title = profile.getTitle();
                final String level = String.valueOf(profile.getLevel());
                final String diamond = String.valueOf(profile.getDiamondAndroid());
                LinearLayout profileContentLayout = (LinearLayout) view.findViewById(R.id.auv);
                FrameLayout vipLayout = (FrameLayout) view.findViewById(R.id.bpr);
                // The entry at bpr shows only for user types other than 2 and only when the server
                // config enables the account-close entrance; its click opens the account web page.
                if (type != 2 && ServerConfigManager2.getInstance().isAccountCloseEntrance()) {
                    ViewUtils.show(vipLayout);
                    vipLayout.setOnClickListener(MyProfileSettingFragment.this);
                } else {
                    ViewUtils.gone(vipLayout);
                }

                // Type 2 hides the profile rows and the bound-mobile row; the level, anonymous and
                // device parts below still run for it.
                if (type == 2) {
                    ViewUtils.gone(profileContentLayout);
                    ViewUtils.gone(view.findViewById(R.id.aut));
                } else {
                    ViewUtils.show(profileContentLayout);
                    NTESImageView2 headImage = (NTESImageView2) view.findViewById(R.id.a3d);
                    headImage.setPlaceholderSrc(-1);
                    headImage.setRoundAsCircle(true);
                    String headUrl = profile.getHead();
                    headImage.loadImage(getImageLoader(), headUrl);
                    String nick = profile.getNick();
                    TextView nickname = (TextView) view.findViewById(R.id.amq);
                    nickname.setText(nick);
                    String birthday = profile.getBirthday();
                    TextView birthdayText = (TextView) (view.findViewById(R.id.gj));
                    birthdayText.setText(birthday);

                    genderText = (TextView) view.findViewById(R.id.b7f);
                    String genderString = profile.getGenderString();
                    // An empty gender string leaves the gender text as it was.
                    if (!TextUtils.isEmpty(genderString)) {
                        genderText.setText(genderString);
                    }
                }

                TextView tvLeve = (TextView) view.findViewById(R.id.axh);
                // Example: level 3 and title "T" give "LV3 T".
                String text = "LV" + level + " " + title;
                tvLeve.setText(text);
                // The flag is off so this programmatic update of the switch sends no request.
                ignoreCheckChange = false;
                ((CheckBox) view.findViewById(R.id.bde)).setChecked(profile.isAnonymous());
                ignoreCheckChange = true;
                String loginType = AccountNameUtils.getLoginType(CommonManager.getInstance().getAccountManager().getData().getAccountName());
                // A phone login shows the account name itself; other logins show the profile's
                // bound mobile.
                if ("phone".equals(loginType)) {
                    // A phone login whose account name equals its account id hides the mobile row;
                    // otherwise the name without its domain is shown in the normal color.
                    if (!TextUtils.equals(CommonManager.getInstance().getAccountManager().getData().getAccountName(),
                            CommonManager.getInstance().getAccountManager().getData().getAccountId())) {
                        boundMobileText.setText(AccountNameUtils.getNameWithoutDomain(CommonManager.getInstance().getAccountManager().getData().getAccountName()));
                        mobileTextHinted = false;
                        refreshMobileColor();
                    } else {
                        ViewUtils.gone(boundMobileView);
                    }
                } else {
                    String mobile = profile.getBoundMobile();
                    if (TextUtils.isEmpty(mobile)) {
                        // With no bound mobile, the placeholder text, the arrow R.id.ai2 and the
                        // hint color are shown; the row's click then opens phone binding, as
                        // onClick only acts when the mobile is empty.
                        boundMobileText.setText(R.string.ow);
                        ViewUtils.showById(getView(), R.id.ai2);
                        mobileTextHinted = true;
                        refreshMobileColor();
                    } else {
                        boundMobileText.setText(mobile);
                        ViewUtils.goneById(getView(), R.id.ai2);
                        mobileTextHinted = false;
                        refreshMobileColor();
                    }

                }//设备号信息
                // Same view as the CheckBox set above and already in this state, so CompoundButton
                // fires no change and no request is sent.
                anonymousSwitch.setChecked(profile.isAnonymous());//匿名发表
                if (PersonalCenterHelper.isDeviceInfoValid()) {
                    String deviceName = profile.getSelfDefineDevice();
                    String deviceId = PersonalCenterHelper.getDeviceIdFromInfo();
                    // When the stored model equals the string resource a75, only the id is shown;
                    // otherwise the self-defined device string comes before it.
                    if (PersonalCenterHelper.getDeviceModelFromInfo().equals(getString(R.string.a75))) {
                        setDeviceText(deviceId);
                    } else {
                        setDeviceText(deviceName + deviceId);
                    }
                } else {
                    loadDevices();
                }
            }
        });
    }

    /**
     * Also sets this row's title and the login-type label, both worked out from the account name.
     */
    private void bindMobileViews(View view) {
        if (view == null) {
            return;
        }
        boundMobileView = view.findViewById(R.id.aut);
        if (boundMobileView != null) {
            boundMobileView.setOnClickListener(this);
        }

        boundMobileText = (TextView) view.findViewById(R.id.v);
        MyTextView title = (MyTextView) view.findViewById(R.id.a0);
        title.setText(R.string.bt);

        ((TextView) view.findViewById(R.id.a1)).setText(AccountNameUtils.getLoginTypeTitle(CommonManager.getInstance().getAccountManager().getData().getAccountName()));
    }

    @Override
    public void onClick(View view) {
        // Dispatches by clicked view id; ids not listed here are ignored.
        int id = view.getId();
        if (id == R.id.a6) {
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
        } else if (id == R.id.auy) {
            showHeadSelector();
        } else if (id == R.id.av1) {
            // Nickname editor. onPositiveClick is the confirm handler of this dialog.
            MyEditSimpleDialog.newBuilder4()
                    .setTitle(
                            (CharSequence) getString(R.string.p2)
                    ).setListener(
                    new SimpleDialogListener() {
                        @Override
                        public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                            // The handler returns true without sending anything when the custom
                            // view, the field or the cleaned name is missing or empty, and returns
                            // false once it has handled the name.
                            View customView = delegate.getCustomView();
                            if (customView == null) {
                                return true;
                            }
                            EditText nickname = (EditText) customView.findViewById(R.id.amo);
                            if (nickname == null) {
                                return true;
                            }
                            String name = nickname.getText().toString();
                            // Removes all whitespace, not only at the ends; for example, " a b "
                            // becomes "ab".
                            name = trimSpaces(name);
                            if (TextUtils.isEmpty(name)) {
                                return true;
                            }

                            // An unchanged name sends no request, but the keyboard is still hidden
                            // below.
                            if (!name.equals(CommonManager.getInstance().getProfileManager().getData().getShowNickname())) {
                                PersonalCenterHelper.updateNickname(
                                        name,
                                        MyProfileSettingFragment.this,
                                        new PersonalCenterHelper.ProfileChangeCallback() {
                                            @Override
                                            public void onProfileChanged(ProfileChangeResultBean bean) {
                                                if (bean == null) {
                                                    return;
                                                }
                                                // Code "1" shows the server message; any other code
                                                // shows the server message, or the fallback string
                                                // R.string.o9 when it is empty, using the
                                                // application context.
                                                if (TextUtils.equals(bean.getCode(), "1")) {
                                                    ToastHelper.showText(getContext(), bean.getMsg());
                                                } else {
                                                    String msg = bean.getMsg();
                                                    if (TextUtils.isEmpty(msg)) {
                                                        ToastHelper.showText(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.o9));
                                                    } else {
                                                        ToastHelper.showText(BaseApplication.getInstance(), msg);
                                                    }
                                                }
                                            }
                                        });

                                // The analytics event is sent when the request is issued, before
                                // its result is known.
                                GalaxyEventSender.sendModifyInfo("修改昵称", "设置页");
                            }
                            hideKeyboard(nickname);
                            return false;
                        }

                        @Override
                        public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                            return false;
                        }
                    }
            ).show(getActivity());
        } else if (id == R.id.av5) {
            showGenderDialog();
        } else if (id == R.id.auu) {
            showBirthdayPicker();
        } else if (id == R.id.av6) {
            if (anonymousSwitch != null) {
                // Goes through onCheckedChanged, so a tap on the whole row starts the same request
                // as a tap on the switch.
                anonymousSwitch.setChecked(!anonymousSwitch.isChecked());
            }
        } else if (id == R.id.auq) {
            PersonalCenterHelper.openUserPage(getActivity());
        } else if (id == R.id.jj) {
            // While a publish is running, logout first asks for confirmation; confirming also
            // stops the uploads.
            if (ReaderPublishManager.getInstance().isPublishing()) {
                showPublishConfirm();
            } else {
                showLogoutDialog();
            }
        } else if (id == R.id.aut) {
            // The row acts only when no mobile is bound; with one bound, a click does nothing.
            if (TextUtils.isEmpty(CommonManager.getInstance().getProfileManager().getData().getBoundMobile())) {
                AccountRouter.startBindPhone(getContext(), new AccountBindPhoneArgs().bindGalaxyFrom("设置绑定手机号"));
                GalaxyEventSender.logUcx("设置_绑定手机号");
            }
        } else if (id == R.id.bpr) {
            AccountRouter.openAccountWebPage(getContext());
            GalaxyEventSender.sendEntrance("永久注销帐号");
        } else if (id == R.id.auw) {
            PersonalCenterHelper.openSmallTailSetting(getActivity());
            GalaxyEventSender.logUcx("设置跟贴设备");
        }
    }

    private void setProgressVisible(int visible) {
        if (progressView != null) {
            progressView.setVisibility(visible);
        }
    }

    /**
     * Returns without change when the view is gone or info is empty, so an empty value keeps the
     * previous text.
     */
    public void setDeviceText(String info) {
        View view = getView();
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(info)) {
            return;
        }

        TextView deviceView = (TextView) view.findViewById(R.id.t2);
        if (TextUtils.isEmpty(info)) {
            deviceView.setText(null);
        } else {
            deviceView.setText(info);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onApplyTheme(ThemeApplier helper, View rootView) {
        // Applies the theme colors, backgrounds and drawables to every row each time the theme is
        // applied.
        super.onApplyTheme(helper, rootView);
        helper.setViewBackgroundColor(rootView.findViewById(R.id.av4), R.color.ax);
        helper.setViewBackground(rootView.findViewById(com.netease.vopen.R.id.action_bar), R.color.sx);
        helper.setTextColor((TextView) rootView.findViewById(R.id.t), R.color.t1);
        helper.setTextColor((TextView) rootView.findViewById(R.id.u), R.color.t5);
        helper.setTextColor((TextView) rootView.findViewById(R.id.a0), R.color.m_);
        helper.setTextColor((TextView) rootView.findViewById(R.id.a1), R.color.m9);
        helper.setTextColor((TextView) rootView.findViewById(R.id.a3c), R.color.m_);
        helper.setTextColor((TextView) rootView.findViewById(R.id.amp), R.color.m_);
        helper.setTextColor((TextView) rootView.findViewById(R.id.b7e), R.color.m_);
        helper.setTextColor((TextView) rootView.findViewById(R.id.gi), R.color.m_);
        helper.setTextColor((TextView) rootView.findViewById(R.id.amq), R.color.m_);
        helper.setTextColor((TextView) rootView.findViewById(R.id.b7f), R.color.m_);
        helper.setTextColor((TextView) rootView.findViewById(R.id.gj), R.color.m_);
        helper.setTextColor((TextView) rootView.findViewById(R.id.bdd), R.color.m_);
        helper.setTextColor((TextView) rootView.findViewById(R.id.bdc), R.color.m9);
        helper.setTextColor((TextView) rootView.findViewById(R.id.axf), R.color.m_);
        helper.setTextColor((TextView) rootView.findViewById(R.id.axh), R.color.m_);
        helper.setTextColor((TextView) rootView.findViewById(R.id.t1), R.color.m_);
        helper.setTextColor((TextView) rootView.findViewById(R.id.t2), R.color.m_);
        // Called here too so the phone text keeps its hinted or normal color after a theme change.
        refreshMobileColor();

        helper.setViewBackground(rootView.findViewById(R.id.aus), R.color.sx);
        helper.setViewBackground(rootView.findViewById(R.id.aut), R.color.sx);
        helper.setViewBackground(rootView.findViewById(R.id.auy), R.color.sx);
        helper.setViewBackground(rootView.findViewById(R.id.av1), R.color.sx);
        helper.setViewBackground(rootView.findViewById(R.id.av5), R.color.sx);
        helper.setViewBackground(rootView.findViewById(R.id.auu), R.color.sx);
        helper.setViewBackground(rootView.findViewById(R.id.av6), R.color.sx);
        helper.setViewBackground(rootView.findViewById(R.id.auq), R.color.sx);
        helper.setViewBackground(rootView.findViewById(R.id.auw), R.color.sx);

        helper.setImageDrawable((ImageView) rootView.findViewById(R.id.a2w), R.drawable.w5);
        helper.setImageDrawable((ImageView) rootView.findViewById(R.id.ai2), R.drawable.w5);
        helper.setImageDrawable((ImageView) rootView.findViewById(R.id.amn), R.drawable.w5);
        helper.setImageDrawable((ImageView) rootView.findViewById(R.id.b7d), R.drawable.w5);
        helper.setImageDrawable((ImageView) rootView.findViewById(R.id.gh), R.drawable.w5);
        helper.setImageDrawable((ImageView) rootView.findViewById(R.id.axc), R.drawable.w5);
        helper.setImageDrawable((ImageView) rootView.findViewById(R.id.sy), R.drawable.w5);

        ((CheckBox) rootView.findViewById(R.id.bde)).setButtonDrawable(helper.getThemeDrawable(rootView.getContext(), R.drawable.aq));
        TextView logoutButton = (TextView) rootView.findViewById(R.id.jj);
        helper.setTextColor(logoutButton, R.color.b0);
        helper.setViewBackground(logoutButton, R.drawable.a_);

        helper.setTextColor((TextView) rootView.findViewById(R.id.bos), R.color.t5);
        // Sets the compound drawable for bos with 6dp of padding between drawable and text.
        helper.setCompoundDrawablesWithPadding((TextView) rootView.findViewById(R.id.bos), DensityUtils.dp2px(6.0F), 0, 0, R.drawable.aab, 0);
    }

    /**
     * Uses hint color jd while the placeholder is shown and t5 otherwise, applied through the
     * device manager.
     */
    private void refreshMobileColor() {
        CommonManager.getInstance().getDeviceManager().setTextColor(boundMobileText, mobileTextHinted ? R.color.jd : R.color.t5);
    }

    /**
     * Every accepted toggle applies the new state to the local profile at once, then confirms it
     * with the server. Failure is reverted later when the task finishes.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Code-driven changes arrive with the flag false and are dropped here; see
        // ignoreCheckChange.
        if (!ignoreCheckChange) {
            return;
        }
        // Cancels the earlier task so only the latest toggle's result is applied.
        if (anonymousTask != null) {
            anonymousTask.cancel(true);
            anonymousTask = null;
        }
        // Unchecked sends "show" and sets anonymous false; checked sends "hide" and sets anonymous
        // true; the account id is sent as the user id.
        if (!isChecked) {
            CommonManager.getInstance().getProfileManager().update(profile -> {
                profile.setAnonymous(false);
                return profile;
            });
            anonymousTask = new AnonymousToggleTask(getActivity(), "show", CommonManager.getInstance().getAccountManager().getData().getAccountId(), this);
            // Runs on the CompatHelper executor instead of AsyncTask's default.
            CompatHelper.getExecutor().execute((android.os.AsyncTask) anonymousTask);
        } else {
            CommonManager.getInstance().getProfileManager().update(profile -> {
                profile.setAnonymous(true);
                return profile;
            });
            anonymousTask = new AnonymousToggleTask(getActivity(), "hide", CommonManager.getInstance().getAccountManager().getData().getAccountId(), this);
            CompatHelper.getExecutor().execute((android.os.AsyncTask) anonymousTask);
        }
    }

    private void showHeadSelector() {
        AccountProfileHeadSelector.newBuilder3()
                .show(getActivity());
    }

    /**
     * Fragment-level dialog callback for dialogs that target this fragment with a callback tag:
     * "sex_changed" from showGenderDialog and "logout" from showLogoutDialog. It returns false on
     * every path, including a null delegate.
     */
    @Override
    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
        if (delegate == null) {
            return false;
        }
        String tag = delegate.getCallbackTag();
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "sex_changed":
                    int position = delegate.getCheckedPosition();

                    String[] stringsArray = getContext().getResources().getStringArray(R.array.e);
                    // Only positions 0 and 1 count, and a request goes out only when the chosen
                    // label differs from the current gender string.
                    if (position == 0 || position == 1) {
                        if (!stringsArray[position].equals(CommonManager.getInstance().getProfileManager().getData().getGenderString())) {
                            updateGender(position);
                        }
                    }
                    break;
                case "logout":
                    logout();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * gender is the index into R.array.e, which callers limit to 0 or 1. On code "1" it shows the
     * server message and logs the event; on any other code it shows the server message only when
     * that message is not null.
     */
    private void updateGender(int gender) {
        PersonalCenterHelper.updateGender(gender, this, new PersonalCenterHelper.ProfileChangeCallback() {
            @Override
            public void onProfileChanged(ProfileChangeResultBean bean) {
                if (bean == null) {
                    return;
                }
                if (TextUtils.equals(bean.getCode(), "1")) {
                    if (gender == 0 || gender == 1) {
                        ToastHelper.showText(getContext(), bean.getMsg());
                        GalaxyEventSender.sendModifyInfo("修改性别", "设置页");
                    }
                } else {
                    String msg = bean.getMsg();
                    if (msg != null) {
                        ToastHelper.showText(getContext(), msg);
                    }
                }
            }
        });
    }

    /**
     * Hides the soft keyboard using the field's window token; does nothing without the manager.
     */
    private void hideKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Preselects -1 for an empty gender, 0 when it matches the first label and 1 for any other
     * non-empty string. The dialog carries the "sex_changed" tag and also its own listener; both
     * apply the same 0/1 and unchanged checks before calling updateGender.
     */
    private void showGenderDialog() {
        String[] stringsArray = getResources().getStringArray(R.array.e);
        int sel = -1;
        String genderString = CommonManager.getInstance().getProfileManager().getData().getGenderString();
        if (!TextUtils.isEmpty(genderString)) {
            if (genderString.equals(stringsArray[0])) {
                sel = 0;
            } else {
                sel = 1;
            }
        }
        DialogFactory.createSimpleDialog()
                .setTargetFragment(this, 0)
                .setTitle(
                        (CharSequence) getString(R.string.px)
                )
                .setContentItems(
                        stringsArray
                ).setCallbackTag(
                "sex_changed"
        ).setListener(
                new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        int position = delegate.getCheckedPosition();
                        String[] stringsArray = BaseApplication.getInstance().getResources().getStringArray(R.array.e);
                        if (position == 0 || position == 1) {
                            if (!stringsArray[position].equals(CommonManager.getInstance().getProfileManager().getData().getGenderString())) {
                                updateGender(position);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        return false;
                    }
                }
        ).setSelectedPosition(sel < 0 || sel > 1 ? -1 : sel)
                .show(getActivity());
    }

    /**
     * Nickname edit dialog whose custom view starts with the current nickname; its clear button is
     * visible only while the field has text.
     */
    public static class MyEditSimpleDialog extends NRSimpleDialog {
        @Override
        protected void onBuilderReady(SimpleDialogBuilder builder) {
            // configureBuilder does nothing here; a subclass can override it to change the
            // builder.
            configureBuilder(builder);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            enableTheme();
        }

        /**
         * Builder bound to this dialog class; onClick's nickname branch builds the dialog through
         * it.
         */
        public static NRSimpleDialog.SimpleDialogBuilder newBuilder4() {
            return new NRSimpleDialog.SimpleDialogBuilder(MyEditSimpleDialog.class);
        }

        @Override
        protected View createCustomView(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.hg, container, false);
            final EditText nickname = (EditText) view.findViewById(R.id.amo);
            if (nickname != null) {
                String curNickname = CommonManager.getInstance().getProfileManager().getData().getShowNickname();
                nickname.setText(curNickname);
                if (!TextUtils.isEmpty(curNickname)) {
                    // Puts the caret after the prefilled nickname.
                    nickname.setSelection(curNickname.length());
                }
                nickname.addTextChangedListener(
                        new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Looks up the clear button from the dialog root each time;
                                // returns while the dialog has no view.
                                View root = getView();
                                if (root == null) {
                                    return;
                                }
                                final View clear = root.findViewById(R.id.ln);
                                if (clear != null) {
                                    if (TextUtils.isEmpty(s)) {
                                        clear.setVisibility(View.INVISIBLE);
                                    } else {
                                        clear.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        }
                );
            }
            View clear = view.findViewById(R.id.ln);
            if (clear != null) {
                // The initial visibility is set here from the prefilled text, since the text was
                // set before the watcher was added and so did not trigger it.
                String cur = CommonManager.getInstance().getProfileManager().getData().getShowNickname();
                if (TextUtils.isEmpty(cur)) {
                    clear.setVisibility(View.INVISIBLE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
                clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View root = getView();
                        if (root == null) {
                            return;
                        }
                        final EditText editText = (EditText) root.findViewById(R.id.amo);
                        if (editText == null) {
                            return;
                        }
                        // Clearing the text also triggers the watcher, which hides the button as
                        // well.
                        editText.setText("");
                        v.setVisibility(View.INVISIBLE);
                    }
                });
            }
            return view;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        protected void onApplyTheme(ThemeApplier helper, View rootView) {
            super.onApplyTheme(helper, rootView);
            // Themed text color for the nickname field.
            helper.setEditTextColor((EditText) rootView.findViewById(R.id.amo), R.color.je);
        }

        protected void configureBuilder(NRSimpleDialog.SimpleDialogBuilder builder) {
            return;
        }
    }

    /**
     * Opens a date picker at the stored birthday, or at 1980-01-01 when none is set. The date is
     * parsed as yyyy-MM-dd; a ParseException returns without showing a dialog.
     */
    private void showBirthdayPicker() {
        try {
            String date = CommonManager.getInstance().getProfileManager().getData().getBirthday();
            if (TextUtils.isEmpty(date)) {
                date = "1980-01-01";
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));

            NoStopDatePickerDialog dialog = new NoStopDatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Calendar months are zero-based, so 1 is added, and month and day are padded
                    // to two digits; for example, 1990, 2, 5 becomes "1990-03-05".
                    StringBuilder sb = new StringBuilder();
                    String y = String.valueOf(year);
                    String d = String.valueOf(dayOfMonth);
                    String m = String.valueOf(month + 1);
                    if (!TextUtils.isEmpty(m) && m.length() == 1) {
                        m = "0" + m;
                    }
                    if (!TextUtils.isEmpty(d) && d.length() == 1) {
                        d = "0" + d;
                    }
                    sb.append(y).append("-").append(m).append("-").append(d);

                    // On code "1" it shows the server message and logs the event; on any other
                    // code it shows the server message only when that message is not null.
                    PersonalCenterHelper.updateBirthday(sb.toString(), MyProfileSettingFragment.this, new PersonalCenterHelper.ProfileChangeCallback() {
                        @Override
                        public void onProfileChanged(ProfileChangeResultBean bean) {
                            if (bean == null) {
                                return;
                            }
                            if (TextUtils.equals(bean.getCode(), "1")) {
                                ToastHelper.showText(getContext(), bean.getMsg());
                                GalaxyEventSender.sendModifyInfo("修改生日", "设置页");
                            } else {
                                String msg = bean.getMsg();
                                if (msg != null) {
                                    ToastHelper.showText(getContext(), msg);
                                }
                            }
                        }
                    });
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        } catch (ParseException e) {
            return;
        }
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
        // Declines with no action for the tagged dialogs routed to this fragment.
        return false;
    }

    /**
     * Confirmation shown while a publish is running; the positive button logs out first and then
     * stops uploads.
     */
    private void showPublishConfirm() {
        DialogFactory.createSimpleDialog().setContent(getString(R.string.ti))
                .setPositiveTitle(getString(R.string.th))
                .setNegativeTitle(getString(R.string.tg))
                .setListener(
                        new SimpleDialogListener() {
                            @Override
                            public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                                logout();
                                ReaderPublishManager.getInstance().stopUploads(getContext());
                                return false;
                            }

                            @Override
                            public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                                return false;
                            }
                        })
                .show(getActivity());
    }

    /**
     * Routes its positive click to this fragment's onPositiveClick through the "logout" tag and
     * the target fragment.
     */
    private void showLogoutDialog() {
        DialogFactory.createSimpleDialog().setContent(getString(R.string.wo))
                .setPositiveTitle(getString(R.string.wp))
                .setCallbackTag("logout")
                .setTargetFragment(this, 0)
                .setListener(this)
                .show(getActivity());
    }

    /**
     * Ends the session, sets result code 1 with no data on the host activity and finishes it; does
     * nothing when the fragment has no activity.
     */
    private void logout() {
        if (getActivity() == null) {
            return;
        }
        AccountSessionHelper.logout();
        Activity activity = getActivity();
        activity.setResult(1, null);
        activity.finish();
        GalaxyEventSender.logUcx("登出");
    }

    /**
     * Removes every whitespace character; null or empty input gives "".
     */
    private String trimSpaces(String ori) {
        if (TextUtils.isEmpty(ori)) {
            return "";
        }
        return ori.replaceAll("\\s*", "");
    }

    /**
     * The month argument is zero-based, as Calendar.MONTH returns it.
     */
    private static class NoStopDatePickerDialog extends DatePickerDialog {
        public NoStopDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onStop() {
            // Left empty so the default DatePickerDialog stop handling is skipped.
        }
    }

}
