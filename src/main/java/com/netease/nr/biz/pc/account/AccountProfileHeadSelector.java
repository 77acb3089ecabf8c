/*
 * A dialog for changing the profile avatar, shown as a grid of items: item 0 asks for storage
 * permission and item 1 for camera permission, and each grant opens PhotoSelector; later items
 * reuse the head image of a bound social account, currently only sina. A picked image goes through
 * onActivityResult, onPicked, cropImage, onCropped and uploadAvatar to NosUploader; uploadCallback
 * then sends the new URL in an encrypted profile-change request and updates the local profile. The
 * snsItems list is shared with the grid adapter and is rebuilt in place by refreshSnsItems on each
 * resume and after each sina login callback. onUploadFinished ends every upload path, either
 * dismissing the dialog or showing a failure toast.
 */
package com.netease.nr.biz.pc.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.netease.cloud.nos.android.b.b_2;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.bean.ProfileChangeResultBean;
import com.netease.newsreader.common.base.dialog.base.DialogBuilder;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigAccount;
import com.netease.newsreader.common.nos.NosUploader;
import com.netease.newsreader.common.nos.bean.NosBean;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.permission.PermissionDialogUtils;
import com.netease.newsreader.common.utils.snap.PhotoSelector;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.annotation.MethodOrder;
import com.netease.newsreader.support.annotation.MethodPriority;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.sns.login.SnsLoginManager;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;
import com.netease.newsreader.support.sns.login.platform.ILoginSns;
import com.netease.newsreader.support.sns.login.platform.sina.SinaLoginSns;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.newsreader.support.utils.compat.CompatHelper;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.pc.main.PersonalCenterHelper;
import com.netease.router.function.AccountUpdater;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 个人资料修改头像
 */

public class AccountProfileHeadSelector extends NRSimpleDialog implements AdapterView.OnItemClickListener, SimpleDialogListener, PhotoSelector.Callback, ILoginSns.LoginCallback {
    /**
     * Backing list of the grid; each map holds "snstitle" and "snshead_bg", and social entries
     * also hold "snshead", "snstype" and "snsicon". Positions 0 and 1 are always the two fixed
     * local entries.
     */
    private final List<Map<String, Object>> snsItems = new ArrayList<Map<String, Object>>();
    private SnsShareAdapter adapter;
    /**
     * The upload currently in flight, kept so that starting a new upload can cancel the previous
     * one.
     */
    private ConfigRequest<NosBean> uploadRequest;
    /**
     * Of the NOS callbacks only success and failure act; progress, detail and cancel are ignored.
     */
    private NosUploader.UploadListener uploadCallback = new NosUploader.UploadListener() {

        @Override
        public void onSuccess(b_2 req, String headUrl) {
            final String name = CommonManager.getInstance().getAccountManager().getData().getUserName();
            // Without a head URL or a user name no profile-change request is sent and
            // onUploadFinished is not called.
            if (TextUtils.isEmpty(headUrl) || name == null) {
                return;
            }
            // A null request means nothing can be sent, so the method returns without a result or
            // a toast.
            Request2 request = RequestBuilder.buildEncryptedDataRequest(name, headUrl);
            if (request == null) {
                return;
            }
            ConfigTextRequest<ProfileChangeResultBean> queryRequest = new ConfigTextRequest<>(request, new ResponseParser<ProfileChangeResultBean>() {
                @Override
                public ProfileChangeResultBean parseNetworkResponse(String s) {
                    return parseResult(s);
                }

                public ProfileChangeResultBean parseResult(String textResponse) {
                    ProfileChangeResultBean profle = GsonUtils.fromJson2(textResponse, ProfileChangeResultBean.class);
                    return profle;
                }
            });
            // The parsed result goes through PersonalCenterHelper.fillErrorMessage with this
            // dialog's context before the response listener sees it.
            queryRequest.setPostProcessor(new VolleyRequest.ResponseProcessor<ProfileChangeResultBean>() {
                @Override
                public ProfileChangeResultBean process(ProfileChangeResultBean response) {
                    return processResult(response);
                }

                public ProfileChangeResultBean processResult(ProfileChangeResultBean result) {
                    return PersonalCenterHelper.fillErrorMessage(getContext(), result);
                }
            });
            queryRequest.setResponseListener(new ResponseListener<ProfileChangeResultBean>() {
                @Override
                public void onResponse(int id, ProfileChangeResultBean result) {
                    if (result != null) {
                        // Code "1" means success: the local profile head and the login bubble
                        // image both take the new URL, then the server message is shown.
                        if (TextUtils.equals(result.getCode(), "1")) {
                            CommonManager.getInstance().getProfileManager().update(new AccountUpdater() {
                                @Override
                                public Object call(Object target) {
                                    return updateHead((BeanProfile) target);
                                }

                                public BeanProfile updateHead(BeanProfile target) {
                                    target.setHead(headUrl);
                                    return target;
                                }
                            });
                            ConfigAccount.setLoginBubbleHeadImg(headUrl);
                            ToastHelper.showText(getContext(), result.getMsg());
                        } else {
                            // For any other code the server message is shown, or string o9 when
                            // the message is empty.
                            String msg = result.getMsg();
                            if (TextUtils.isEmpty(msg)) {
                                ToastHelper.showText(getContext(), getContext().getString(R.string.o9));
                            } else {
                                ToastHelper.showText(getContext(), msg);
                            }
                        }
                        // Any non-null result, including one with a failure code, counts as
                        // finished, so the dialog is dismissed after the toast.
                        onUploadFinished(true);
                    } else {
                        // 保存失败情况
                        onUploadFinished(false);
                    }
                }

                @Override
                public void onError(int id, VolleyError error) {
                    // 保存失败情况
                    onUploadFinished(false);
                }
            });
            sendRequest(queryRequest);
            // The analytics event is sent once the request is queued, before the server has
            // answered.
            GalaxyEventSender.sendModifyInfo("更换头像", "个人资料页");
        }

        @Override
        public void onFailure(b_2 req) {
            // A failed NOS upload only shows the failure toast and leaves the dialog open.
            onUploadFinished(false);
        }

        @Override
        public void onProgress(Object req, long progress, long total) {
            // ignore
        }

        @Override
        public void onUploadDetail(Object req, String type, String what) {
            // ignore
        }

        @Override
        public void onCancel(b_2 tnIter) {
        }
    };
    /**
     * Set before starting a sina login so that onActivityResult also forwards results to
     * SinaLoginSns; no shown code resets it, so it stays true for the life of this dialog.
     */
    private boolean pendingSinaLogin = false;

    @Override
    protected void onBuilderReady(SimpleDialogBuilder builder) {
        configureBuilder(builder);
    }

    /**
     * Both buttons are hidden and the dialog itself is the listener; the same onPositiveClick also
     * serves the permission dialogs, which pass this as their listener.
     */
    protected void configureBuilder(final SimpleDialogBuilder builder) {
        builder.setCancelable(true)
                .setPositiveShown(false)
                .setNegativeShown(false)
                .setListener(this);
    }

    public static SimpleDialogBuilder newBuilder3() {
        SimpleDialogBuilder builder = new SimpleDialogBuilder(AccountProfileHeadSelector.class);
        return builder;
    }

    @Override
    protected View createCustomView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the root's layout params from XML are not applied; the
        // passed inflater and container are not used.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.d6, null, false);
        GridView sharePanel = (GridView) rootView.findViewById(R.id.h3);
        // The adapter wraps the same snsItems list, so refreshSnsItems only has to change the list
        // and notify.
        adapter = new SnsShareAdapter(getActivity(), snsItems);
        sharePanel.setAdapter(adapter);
        sharePanel.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes a later refreshSnsItems skip notifying a grid that no longer
        // exists.
        adapter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks after detachment or outside the list range are dropped.
        if (!isAdded())
            return;
        if (position < 0 || position >= snsItems.size())
            return;
        // Position 0 leads to grantedStoragePermission and selectImage with mode 1; position 1
        // leads to grantedCameraPermission and selectImage with mode 0.
        if (position == 0) {
            NRSupport.getInstance().getSettings().requestStoragePermission(this);
        } else if (position == 1) {
            NRSupport.getInstance().getSettings().requestCameraPermission(this);
        } else {
            // Positions from 2 up are the social entries built by buildSnsItems.
            Map<String, Object> item = snsItems.get(position);
            final String head = BundleUtils.getString(item, "snshead");
            final String snsType = BundleUtils.getString(item, "snstype");
            // A bound account's head URL is written to the profile at once, with no upload and no
            // server request, and the dialog closes.
            if (SnsShareHelper.isBound(snsType)) {
                CommonManager.getInstance().getProfileManager().update(new AccountUpdater() {
                    @Override
                    public Object call(Object target) {
                        return updateHead((BeanProfile) target);
                    }

                    public BeanProfile updateHead(BeanProfile target) {
                        target.setHead(head);
                        return target;
                    }
                });
                dismiss();
            } else if ("sina".equals(snsType)) {
                // An unbound sina entry starts a login; unbound entries of any other type do
                // nothing.
                pendingSinaLogin = true;
                NRSupport.getInstance().getLogin().login(getActivity(), "sina", null, this);
            }
        }
    }


    @MethodPriority(priority = 4)
    protected void grantedCameraPermission(String... perms) {
        // Camera grant opens the selector with mode 0; the result returns through
        // onActivityResult.
        PhotoSelector.selectImage(this, 0);
    }

    @MethodOrder(order = 4)
    protected void deniedCameraPermission(String... perms) {
        // The denial dialog carries the tag "camera_permission"; a positive click on it leads to
        // onPositiveClick, which opens the app settings.
        PermissionDialogUtils.showPermissionDialog(getActivity(), this, null, getActivity().getString(R.string.ds), "camera_permission");
    }

    @MethodPriority(priority = 3)
    protected void grantedStoragePermission(String... perms) {
        PhotoSelector.selectImage(this, 1);
    }

    @MethodOrder(order = 3)
    protected void deniedStoragePermission(String... perms) {
        // Same flow as the camera denial, with the tag "storage_permission" and string e3.
        PermissionDialogUtils.showPermissionDialog(getActivity(), this, null, getActivity().getString(R.string.e3), "storage_permission");
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
        return false;
    }

    @Override
    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
        // Either tag opens the app settings; clicks with no view, or from a dialog with another
        // tag, do nothing.
        if (getView() == null || delegate == null) {
            return false;
        }
        if ("camera_permission".equalsIgnoreCase(delegate.getCallbackTag())) {
            NewsJumper.openLiteAppSettings(getActivity());
        }
        if ("storage_permission".equalsIgnoreCase(delegate.getCallbackTag())) {
            NewsJumper.openLiteAppSettings(getActivity());
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up account bindings made while another screen was in
        // front.
        refreshSnsItems();
    }

    /**
     * The list is rebuilt from scratch each time: the two fixed entries, then the social entries.
     * It is skipped when there is no view yet.
     */
    private void refreshSnsItems() {
        if (getView() == null) {
            return;
        }
        snsItems.clear();

        Map<String, Object> item = new HashMap<String, Object>();
        item.put("snstitle", R.string.pm);
        item.put("snshead_bg", R.drawable.a4a);
        snsItems.add(item);

        item = new HashMap<String, Object>();
        item.put("snstitle", R.string.pn);
        item.put("snshead_bg", R.drawable.a4b);
        snsItems.add(item);

        snsItems.addAll(buildSnsItems());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View view) {
        super.onApplyTheme(themeApplier, view);
        // ColorDrawable(0) is fully transparent, so the dialog container has no background of its
        // own.
        CompatHelper.getBackgroundSetter().setBackground(view.findViewById(com.netease.vopen.R.id.dialog_container), new ColorDrawable(0));
        Drawable icon = themeApplier.getThemeDrawable(getActivity(), R.drawable.ar);
        View iconView = view.findViewById(R.id.akd);
        if (iconView != null) {
            CompatHelper.getBackgroundSetter().setBackground(iconView, icon);
        }
        TextView title = (TextView) view.findViewById(R.id.ake);
        // Only the default colour of the state list is used, so the title does not change colour
        // with state.
        int textColor = themeApplier.getColorStateList3(getActivity(), R.color.be).getDefaultColor();
        if (title != null)
            title.setTextColor(textColor);
        GridView sharePanel = (GridView) view.findViewById(R.id.h3);
        if (sharePanel != null) {
            sharePanel.setSelector(themeApplier.getThemeDrawable(getActivity(), R.drawable.gj));
        }
    }

    @Override
    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Every activity result sent to the dialog is handled here and reported as consumed.
        onActivityResult(requestCode, resultCode, data);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK stop here; only request code 6709 shows the wj toast first.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 6709) {
                ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), R.string.wj, Toast.LENGTH_SHORT));
            }
            return;
        }
        // PhotoSelector dispatches to onPicked or onCropped through this callback, depending on
        // the request code.
        PhotoSelector.onActivityResult(this, requestCode, resultCode, data, this);
        if (pendingSinaLogin) {
            // While a sina login is pending, every OK result is also passed to the Sina login
            // template, in addition to PhotoSelector.
            SnsLoginManager.getInstance().getTemplate(SinaLoginSns.class).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A null URI does nothing, no network shows the acs toast, a missing file reports failure, and
     * otherwise any earlier upload is cancelled before a new one starts.
     */
    private void uploadAvatar(Uri fileUri) {
        if (fileUri == null) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showTextRes(getActivity(), R.string.acs);
            return;
        }
        // The URI path is treated as a local file path, as returned by the crop step.
        File ufile = new File(fileUri.getPath());
        if (!ufile.exists()) {
            onUploadFinished(false);
        } else {
            if (uploadRequest != null) {
                uploadRequest.cancel();
            }
            // The upload is sent as JPEG; its result arrives in uploadCallback.
            uploadRequest = NosUploader.uploadImageWithToken(getContext(), ufile, uploadCallback, true, "image/jpeg");
            // A null request from NosUploader is reported as a failed upload.
            if (uploadRequest != null) {
                sendRequest(uploadRequest);
            } else {
                // 保存失败情况
                onUploadFinished(false);
            }
        }
    }

    private void onUploadFinished(boolean success) {
        // Upload and network callbacks can arrive after the dialog is detached, so they are
        // ignored then.
        if (!isAdded())
            return;
        if (success) {
            // Success closes the dialog with dismissSafely; failure shows string ol and keeps the
            // dialog open so the user can try again.
            dismissSafely();
        } else {
            ToastHelper.showTextRes(getActivity(), R.string.ol);
        }
    }

    @Override
    public void onSuccess4(String type, BindSns account) {
        // Success, token and error login callbacks all rebuild the list, so the sina entry shows
        // its current binding.
        refreshSnsItems();
    }

    @Override
    public void onTokenReceived(String type, String token) {
        refreshSnsItems();
    }

    @Override
    public void onError(String error) {
        refreshSnsItems();
    }

    @Override
    public void onPicked(Uri uri) {
        // A picked image goes straight to cropping with four fixed arguments of 100; the crop
        // result comes back through onCropped.
        if (null == uri || getView() == null) {
            return;
        }
        //crop
        PhotoSelector.cropImage(this, uri, 100, 100, 100, 100);
    }

    @Override
    public void onCropped(Uri uri) {
        // The cropped URI is uploaded only while the dialog still has a view.
        if (uri == null || getView() == null) {
            return;
        }
        //upload avatar
        uploadAvatar(uri);
    }


    /**
     * Builds the single sina entry; with no stored user info its head is "", and if the info has
     * no "profile_img" the head is null.
     */
    public static List<Map<String, Object>> buildSnsItems() {
        List<Map<String, Object>> snsItems = new ArrayList<Map<String, Object>>();
        Map<String, Object> item = new HashMap<String, Object>();
        Map<String, Object> userInfo = SnsShareHelper.getUserInfo("sina");
        if (userInfo == null) {
            item.put("snshead", "");
        } else {
            item.put("snshead", userInfo.get("profile_img"));
        }
        item.put("snstitle", R.string.zl);
        item.put("snstype", "sina");
        item.put("snshead_bg", R.drawable.a4c);
        item.put("snsicon", R.drawable.t6);
        snsItems.add(item);
        return snsItems;
    }
}
