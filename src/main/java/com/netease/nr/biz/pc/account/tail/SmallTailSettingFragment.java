/*
 * Lets the user choose a device and a custom label that make up one display line, then saves the
 * choice locally or on the server. onViewCreated reads the stored device id and starts a fetch of
 * the device list. When the list arrives it is copied into the devices field, shown in
 * devicesGroup, and the entry matching the stored id is preselected. A tap maps its index back
 * into that same list. Editing the label needs a profile permission, then a dialog, then a request
 * whose result code decides whether the cached profile is updated. Both the preview and the saved
 * result are rendered through buildDisplayText.
 */
package com.netease.nr.biz.pc.account.tail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.news.lite.R;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.EnvKeys;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.pc.account.bean.DeviceInfoBean;
import com.netease.nr.biz.pc.main.PersonalCenterHelper;
import com.netease.router.function.AccountUpdater;

import java.util.ArrayList;
import java.util.List;

public class SmallTailSettingFragment extends BaseFragment implements View.OnClickListener,DevicesGroup.OnItemClickListener {

    private DevicesGroup devicesGroup;
    private TextView deviceTextView;
    private TextView selfDefineDeviceView;
    private NRProgressDialog progressDialog;
    private NTESImageView2 avatarView;
    private TextView nicknameView;
    /**
     * Holds the most recently fetched list in the same order devicesGroup was given it, so
     * onItemClick can turn a tapped index into a bean. The response handler refills it in place
     * rather than replacing it.
     */
    private List<DeviceInfoBean> devices = new ArrayList<>();
    /**
     * Kept so that a repeat call to requestDeviceList can cancel a fetch that is still running
     * before starting another.
     */
    private ConfigRequest<List<DeviceInfoBean>> deviceRequest;
    /**
     * Starts as an empty string so showDevices can call equals on it even if the list arrives
     * before an id is read.
     */
    private String deviceId = "";
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before the fetch starts so showDevices can preselect the matching entry when the
        // response comes back.
        deviceId = PersonalCenterHelper.getDeviceIdFromInfo();
        requestDeviceList();
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        // Built once here. saveSelfDefineDevice shows and dismisses this same dialog, so saving
        // depends on this method having run first.
        progressDialog = (NRProgressDialog)DialogFactory.createProgressDialog().setMessage(R.string.xo).create();
        devicesGroup = (DevicesGroup) contentView.findViewById(R.id.sz);
        devicesGroup.setOnItemClickListener(this);
        avatarView = contentView.findViewById(R.id.b96);
        nicknameView = contentView.findViewById(R.id.b97);
        avatarView.setPlaceholderSrc(R.drawable.ac4);
        avatarView.loadImage(getAvatarUrl());
        nicknameView.setText(getNickname());
        deviceTextView = contentView.findViewById(R.id.b95);
        deviceTextView.setText(formatDeviceLabel(getSelfDefineDevice2()));
        selfDefineDeviceView = contentView.findViewById(R.id.b90);
        selfDefineDeviceView.setText(getSelfDefineDevice2());
        TextView tipsView = contentView.findViewById(R.id.b91);
        tipsView.setText(R.string.xk);
        // This is the only view registered with onClick, which checks for this id.
        contentView.findViewById(R.id.b92).setOnClickListener(this);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleBar(this, getString(R.string.x4));
    }

    private void requestDeviceList() {
        // Cancels a fetch still in flight so an older response cannot overwrite the list after a
        // newer request has started.
        if (deviceRequest != null && !deviceRequest.isCanceled()) {
            deviceRequest.cancel();
            deviceRequest = null;
        }

        Request2 url = RequestBuilder.buildTopicPageRequest(EnvKeys.getDefaultKey());
        deviceRequest = new ConfigRequest<>(url, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseDeviceList(response);
            }

            public List<DeviceInfoBean> parseDeviceList(String response) {
               // Parses the whole body as a JSON array of DeviceInfoBean. The TypeToken carries
               // the generic element type, which would otherwise be erased at runtime.
               return GsonUtils.fromJsonType(response, new TypeToken<List<DeviceInfoBean>>() {
               });
            }
        });

        deviceRequest.setListener(new ResponseListener<List<DeviceInfoBean>>() {
            @Override
            public void onResponse(int rid, List<DeviceInfoBean> result) {
                // A null or empty result leaves the previous list and selection untouched instead
                // of clearing the group.
                if (result != null && !result.isEmpty()) {
                    if (devices != null) {
                        devices.clear();
                        devices.addAll(result);
                        showDevices(devices);
                    }
                }
            }

            @Override
            public void onError(int rid, VolleyError error) {
                // On failure only a toast is shown, and devices keeps whatever it held before.
                ToastHelper.showTextRes(getContext(), R.string.acs);
            }
        });
        VolleyManager.add((Request) deviceRequest);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View contentView) {
        super.onApplyTheme(applier, contentView);
        if (avatarView != null) {
            // Redrawn so the avatar picks up the newly applied theme.
            avatarView.invalidate();
        }
        if (devicesGroup != null) {
            devicesGroup.applyTheme();
        }
        applier.setTextColor((TextView) contentView.findViewById(R.id.b94), R.color.t1);
        applier.setTextColor(deviceTextView, R.color.t8);
        applier.setTextColor(nicknameView, R.color.sn);
        applier.setCompoundDrawables((TextView) contentView.findViewById(R.id.b90), 0, 0, R.drawable.adx, 0);
        applier.setTextColor((TextView) contentView.findViewById(R.id.b91), R.color.t1);
        applier.setTextColor((TextView) contentView.findViewById(R.id.b94), R.color.t1);
        applier.setTextColor((TextView) contentView.findViewById(R.id.b90), R.color.t5);
        applier.setViewBackgroundColor(contentView.findViewById(R.id.u6), R.color.tb);
        applier.setViewBackgroundColor(contentView.findViewById(R.id.u7), R.color.tb);

        applier.setImageDrawable((ImageView) contentView.findViewById(R.id.b93), R.drawable.anu
        );
    }

    private void showDevices(List<DeviceInfoBean> result) {
        if (result == null || result.isEmpty()) {
            return;
        }

        // devicesGroup is assigned in onViewReady, so a response that arrives while it is still
        // null fills neither the group nor the selection.
        if (devicesGroup != null) {
            devicesGroup.setDevices(result);
            // Each entry whose id equals the stored deviceId is passed to select. With no match,
            // select is never called.
            for (int i = 0; i < result.size(); i++) {
                if (deviceId.equals(result.get(i).getId())) {
                    devicesGroup.select(i);
                }
            }
        }
    }

    private String getNickname() {
        return Common.get().profileManager().getData().getShowNickname();
    }

    private String getAvatarUrl() {
        return Common.get().profileManager().getData().getHead();
    }

    private String getStoredDeviceName() {
        String deviceId = PersonalCenterHelper.getDeviceIdFromInfo();
        // An id equal to the a75 string resource is treated as having no device name. Returning an
        // empty name makes buildDisplayText show the city alone.
        if (deviceId.equals(getString(R.string.a75))) {
            return "";
        } else {
            return PersonalCenterHelper.getDeviceModelFromInfo();
        }
    }

    private String getSelfDefineDevice2() {
        return Common.get().profileManager().getData().getSelfDefineDevice();
    }

    private String getCityName() {
        // Falls back to the default city when no current city is set, and that city's name is used
        // instead.
        BeanCity currentCity = com.netease.nr.biz.city.CityHelper.getCurrentCity();
        if (currentCity == null) {
            currentCity = com.netease.nr.biz.city.CityHelper.getDefaultCity();
        }
        return currentCity.getName();
    }

    @Override
    public void onItemClick(int index) {

        // An index past the end of devices is ignored. For example, index 3 with two devices
        // loaded does nothing.
        if (index < devices.size()) {
            DeviceInfoBean bean = devices.get(index);
            String deviceId = bean.getId();
            String deviceName = bean.getDeviceName();
            // Stored as id and name joined by a comma, e.g. id 12 and name X become "12,X". This
            // happens before the a75 rule below, so the stored value keeps the real name even when
            // the display drops it.
            ConfigDefault.setKeyDeviceInfo(deviceId + ',' + deviceName);

            // Uses the same a75 rule as getStoredDeviceName, so a tap and a fresh screen render
            // this entry the same way.
            if (deviceId.equals(getString(R.string.a75))) {
                deviceName = "";
            }
            deviceTextView.setText(buildDisplayText(getSelfDefineDevice2(), deviceName));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b92) {
            onEditDeviceClicked();
        }
    }

    private void onEditDeviceClicked() {
        // Only profiles with the permission flag reach the edit dialog. Others get a dialog whose
        // positive button opens MEDAL_WALL_DETAIL_URL.
        boolean hasPermission = Common.get().profileManager().getData().hasSmallTailPermission();
        if (hasPermission) {
            showEditDeviceDialog();
        } else {
            showLoginRequiredDialog();
        }
    }

    private void showEditDeviceDialog() {
        NRSmallTailEditTextDialog.newBuilder5()
                .setTitle(getString(R.string.x4))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        EditText editText = delegate.getCustomView().findViewById(R.id.amo);
                        String newDevice = editText.getText().toString();
                        // Empty input is rejected only when the profile has no label yet. When a
                        // label exists, the empty text is sent, and on success the profile's label
                        // becomes empty.
                        if (UrlUtils.isEmpty(Common.get().profileManager().getData().getSelfDefineDevice()) && UrlUtils.isEmpty(newDevice)) {
                            ToastHelper.showText(getContext(), getString(R.string.xv));
                        } else {
                            saveSelfDefineDevice(newDevice);
                        }
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        return false;
                    }
                })
                .show(getActivity());
    }

    private void saveSelfDefineDevice(final String selfDefineDevice) {
        // Shown before the request is built and dismissed in both the response and the error
        // callback.
        progressDialog.showInActivity(getActivity());
        ConfigRequest<BaseCodeMsgBean> request = new ConfigRequest(RequestBuilder.buildDeviceNameRequest(selfDefineDevice), new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseCodeMessage(response);
            }

            public BaseCodeMsgBean parseCodeMessage(String response) {
               return GsonUtils.fromJsonType(response.toString(), new TypeToken<BaseCodeMsgBean>() {});
            }
        }, new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int rid, BaseCodeMsgBean bean) {
                progressDialog.dismiss();
                // map the server's result code to a status, 0 means success
                int status = -1;
                // Only "200" maps to status 0. Every other listed code, and any unlisted one
                // (status stays -1), takes the else branch below, which shows the server's msg.
                // Only the zero or non-zero distinction is used after this switch.
                switch (bean.getCode()) {
                    case "200":
                        status = 0;
                        break;
                    case "40401":
                        status = 2;
                        break;
                    case "40102":
                        status = 3;
                        break;
                    case "42230":
                        status = 1;
                        break;
                    case "42231":
                        status = 5;
                        break;
                    case "42232":
                        status = 4;
                        break;
                    case "42213":
                        status = 6;
                        break;
                    case "500":
                        status = 7;
                        break;
                }
                //成功
                if (status == 0) {
                    // The cached profile is updated through an AccountUpdater. Later reads of
                    // getSelfDefineDevice, including buildDisplayText and the empty check in the
                    // edit dialog, then see the new label.
                    Common.get().profileManager().update(new AccountUpdater() {
                        @Override
                        public Object call(Object o) {
                            return applyDevice((BeanProfile) o);
                        }

                        public BeanProfile applyDevice(BeanProfile profile) {
                                profile.setSelfDefineDevice(selfDefineDevice);
                            return profile;
                        }
                    });
                    // Both views are refreshed from the text that was submitted rather than
                    // fetched again from the server.
                    deviceTextView.setText(formatDeviceLabel(selfDefineDevice));
                    selfDefineDeviceView.setText(selfDefineDevice);
                    ToastHelper.showText(getContext(), getString(R.string.xu));
                    // Records a settings event after a successful save only, not after a failed
                    // one.
                    GalaxyEventSender.sendSettingSmallTail("设置小尾巴");
                } else {
                    ToastHelper.showText(getContext(), bean.getMsg());
                }
            }

            @Override
            public void onError(int rid, VolleyError error) {
                // The dialog is dismissed on a network error as well, so it never stays up after
                // the request ends.
                progressDialog.dismiss();
                ToastHelper.showTextRes(getContext(), R.string.acs);
            }
        });
        sendRequest(request);

    }

    private void showLoginRequiredDialog() {
        NRSimpleDialog simpleDialog = (NRSimpleDialog) NRSimpleDialog.newBuilder()
                .setTitle(R.string.xr)
                .setPositiveText(getString(R.string.xt))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        // The positive button only opens this page and does not retry the edit.
                        NewsJumper.openUrl(getContext(), UrlConfig.MEDAL_WALL_DETAIL_URL);
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        return false;
                    }
                })
                .setNegativeText(getString(R.string.xp))
                .setContent(getString(R.string.xs))
                .create();
        simpleDialog.showInActivity(getActivity());
    }

    private String formatDeviceLabel(String profileDevice) {
        return buildDisplayText(profileDevice, getStoredDeviceName());
    }

    /**
     * Joins three parts into one line. For example, city C, label L and device D give "C  L D",
     * with two spaces after the city and one after the label.
     */
    private String buildDisplayText(String profileDevice, String storedDevice) {
        String cityName = getCityName();
        if (UrlUtils.isEmpty(cityName)) {
            // An empty city name is replaced by the a76 string resource, so the line always starts
            // with some city text.
            cityName = getString(R.string.a76);
        }

        // Without a stored device name the custom label is dropped as well, so only the city
        // shows, e.g. city C with label L gives "C".
        if (UrlUtils.isEmpty(storedDevice)) {
            return cityName;
        }
        if (UrlUtils.isEmpty(profileDevice)) {
            // A device name without a label gives "C  D", with two spaces between the city and the
            // device name.
            return cityName + "  " + storedDevice;
        }

        return cityName + "  " + profileDevice + " " + storedDevice;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.hh;
    }
}
