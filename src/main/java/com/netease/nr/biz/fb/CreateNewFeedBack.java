/*
 * Screen for writing a new feedback or a reply to an existing one, with an optional type tag and
 * pictures. Submitting first uploads the current logs, and the result comes back to this
 * activity's onResponse or onError. sendWithLog then either builds the request at once or uploads
 * the selected pictures, whose callback builds it with the returned URLs. sendFeedback posts the
 * request, stores a successful feedback in the local detail cache and closes the screen. State
 * shared across these steps includes uploadedUrl, selectedType, hasContent and the loading dialog.
 */
package com.netease.nr.biz.fb;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cloud.nos.android.b.b_2;
import com.netease.cloud.nos.android.upload.NosUploadTask;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.nos.NosUploader;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.utils.compat.CompatHelper;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.FeedbackDetailManager;
import com.netease.nr.base.db.tableManager.BeanFeedbackDetail;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.fb.bean.FeedBackLogBean;
import com.netease.nr.biz.fb.bean.FeedBackTypeBean;
import com.netease.nr.biz.fb.bean.SendFeedbackResultBean;
import com.netease.nr.biz.input.PicsSelectAdapter;
import com.netease.nr.biz.input.PicsSelectItem;
import com.netease.nr.biz.input.PicsSelectManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CreateNewFeedBack extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ResponseListener<FeedBackLogBean>, PicsSelectAdapter.OnPicsActionListener, PicsSelectManager.OnPicsChangedListener {
    /**
     * Handler message code that moves focus into the content field.
     */
    private static int FOCUS_WHAT = 1;

    /**
     * Set by UploadCallback when picture upload succeeds; buildParams sends it in the version
     * field, and the post-processor saves it as the local image URL. It stays null when no
     * pictures were chosen.
     */
    private String uploadedUrl;
    private EditText contentEdit;
    private TextView loginTip;

    private TypeAdapter typeAdapter;
    private BaseDialogFragment2 loadingDialog;
    /**
     * Only set in reply mode, where it becomes the request title that identifies the existing
     * feedback.
     */
    private String feedbackId;
    private boolean fromDetail;

    /**
     * Set by tapping a type or by the initial tagCode match; while it is null, buildParams sends
     * no tag code.
     */
    private FeedBackTypeBean selectedType;
    private TypeLoadTask typeLoadTask;
    /**
     * REPLY when opened from a detail screen, otherwise NEW; it decides whether the server's
     * returned id replaces the title.
     */
    FeedBackParamsBean.FeedbackSourceEnum feedbackSource;

    private PicsSelectAdapter inputAdapter;
    private RecyclerView imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read first so reply mode without a feedback id finishes before the layout is set.
        fromDetail = this.getIntent().getBooleanExtra("from_detail", false);
        if (fromDetail) {
            feedbackId = this.getIntent().getStringExtra("feedback_id");
            if (TextUtils.isEmpty(feedbackId)) {
                // Activity requires super.onCreate before returning, even when the screen finishes
                // at once.
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
        }
        feedbackSource = fromDetail ? FeedBackParamsBean.FeedbackSourceEnum.REPLY : FeedBackParamsBean.FeedbackSourceEnum.NEW;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ee);
        initViews();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard, which opens it when it is hidden on entry, alongside the
        // delayed focus request posted in initViews.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.bi1);
        if (toolbar != null) {
            // Title depends on the mode: reply when fromDetail is set, new feedback otherwise.
            toolbar.setTitle(fromDetail ? R.string.a9u : R.string.acu);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEmptyEvent(2);
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the content field can still scroll either way, the parent is told not to
        // intercept, so drags scroll the text rather than the enclosing layout. Returning false
        // lets the EditText keep its normal touch handling.
        if (v != null && v.getId() == R.id.uw) {
            if (contentEdit.canScrollVertically(1) || contentEdit.canScrollVertically(-1)) {
                contentEdit.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                contentEdit.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bbu:
                checkAndSubmit(this, feedbackSource);
                break;
        }
    }

    @Override
    protected void applyTheme(ThemeApplier themeApplier) {
        super.applyTheme(themeApplier);
        themeApplier.setViewBackgroundColor(findViewById(com.netease.vopen.R.id.root), R.color.da);
        themeApplier.setViewBackgroundColor(findViewById(R.id.xz), R.color.dz);
        themeApplier.setViewBackgroundColor(findViewById(R.id.yc), R.color.dz);
        themeApplier.setViewBackgroundColor(findViewById(R.id.y1), R.color.dz);
        themeApplier.setViewBackgroundColor(findViewById(R.id.y0), R.color.dm);
        themeApplier.setTextColor((TextView) findViewById(R.id.uw), R.color.dv);
        themeApplier.setEditTextHintColor((EditText) findViewById(R.id.uw), R.color.de);

        themeApplier.setTextColor((TextView) findViewById(R.id.y1), R.color.de);
        themeApplier.setEditTextHintColor((EditText) findViewById(R.id.y1), R.color.de);
        // The submit button's active or inactive look follows hasContent, so a theme switch keeps
        // whichever state the text watcher last set.
        if (hasContent) {
            themeApplier.setViewBackground(findViewById(R.id.bbu), R.drawable.bh);
            themeApplier.setTextColor((TextView) findViewById(R.id.bbu), R.color.du);
        } else {
            themeApplier.setViewBackground(findViewById(R.id.bbu), R.drawable.bk);
            themeApplier.setTextColor((TextView) findViewById(R.id.bbu), R.color.dy);
        }
        themeApplier.setTextColor((TextView) findViewById(R.id.xy), R.color.dv);

        themeApplier.setTextColor((TextView) findViewById(R.id.y9), R.color.dv);
        themeApplier.setCheckBoxDrawable((CheckBox) findViewById(R.id.y9), R.drawable.fo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.bi1);
        if (toolbar != null) {
            toolbar.setNavigationIcon(themeApplier.getThemeDrawable(this, R.drawable.a2u));
        }
    }

    /**
     * True while the trimmed content is non-empty; the text watcher and the fb_content prefill
     * keep it current.
     */
    private boolean hasContent = false;


    /**
     * Bound to the main looper; the delayed FOCUS_WHAT message focuses the content field, and the
     * null check covers a field that is not yet assigned.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FOCUS_WHAT) {
                if (contentEdit != null) {
                    contentEdit.requestFocus();
                }
            }
        }
    };

    private void initViews() {
        contentEdit = ((EditText) findViewById(R.id.uw));
        handler.sendEmptyMessageDelayed(FOCUS_WHAT, 100);
        contentEdit.setOnTouchListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            String text = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (contentEdit == null) {
                    return;
                }
                // Trimmed, so text made only of spaces counts as empty and leaves the button
                // inactive.
                text = contentEdit.getText().toString().trim();
                // Restyles only when the state flips between empty and non-empty, not on every
                // keystroke.
                if (hasContent) {
                    if (TextUtils.isEmpty(text)) {
                        CommonManager.getInstance().getDeviceManager().setViewBackground(findViewById(R.id.bbu), R.drawable.bk);
                        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findViewById(R.id.bbu), R.color.dy);
                        hasContent = false;
                    }
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        CommonManager.getInstance().getDeviceManager().setViewBackground(findViewById(R.id.bbu), R.drawable.bh);
                        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findViewById(R.id.bbu), R.color.du);
                        hasContent = true;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        handler.sendEmptyMessageDelayed(FOCUS_WHAT, 100);
        String fbContent = getIntent().getStringExtra("fb_content");
        if (!TextUtils.isEmpty(fbContent)) {
            // setText fires the watcher, which restyles the button; the cursor is then placed at
            // the end of the prefilled text.
            contentEdit.setText(fbContent);
            contentEdit.setSelection(fbContent.length());
            hasContent = fbContent.length() >= 1;
        }
        loginTip = (TextView) findViewById(R.id.y1);
        TextView submit = (TextView) findViewById(R.id.bbu);
        submit.setOnClickListener(this);
        String userAccountName = CommonManager.getInstance().getAccountManager().getData().getAccountName();
        // The account name is still read back as the contact in buildParams, even when the view is
        // hidden for a logged-in user.
        loginTip.setText(userAccountName);

        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            loginTip.setVisibility(View.GONE);
        } else {
            loginTip.setVisibility(View.VISIBLE);
        }
        // Type tags apply only to new feedback; reply mode hides the whole type section.
        if (!fromDetail) {
            this.initTypeList();
        } else {
            findViewById(R.id.yc).setVisibility(View.GONE);
        }

        inputAdapter = new PicsSelectAdapter(3);
        inputAdapter.setListener(this);
        imageList = (RecyclerView) findViewById(R.id.o4);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageList.setAdapter(inputAdapter);

        // Registers for selection changes pushed to onPicsChanged; onDestroy removes the
        // registration and clears the selection.
        PicsSelectManager.addAdapterListener(this);
    }

    private void initTypeList() {
        getIntent().getStringExtra("tagCode");

        RecyclerView rv = (RecyclerView) findViewById(R.id.yb);
        // Three-column grid that starts empty; TypeLoadTask fills it through setTypeList once
        // loading finishes.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        typeAdapter = new TypeAdapter(this, new ArrayList<FeedBackTypeBean>());
        rv.setAdapter(typeAdapter);

        typeLoadTask = new TypeLoadTask(this);
        CompatHelper.getExecutor().execute(typeLoadTask);
    }

    /**
     * Both guards return before any dialog appears. Once they pass, the loading dialog stays up
     * until dismissLoading runs on a later failure or response. The log upload answers through
     * this activity's onResponse or onError.
     */
    public void checkAndSubmit(BaseActivity activity, final FeedBackParamsBean.FeedbackSourceEnum source) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showToast(ToastHelper.makeToastRes(this, R.string.a9z, Toast.LENGTH_SHORT));
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastHelper.showToast(ToastHelper.makeToastRes(this, R.string.a_0, Toast.LENGTH_LONG));
            return;
        }
        loadingDialog = DialogFactory.createProgressDialog().setMessage(R.string.a_8).show(activity);
        FeedBackHelper.sendCurrentLogsWithCallback(this);
    }

    /**
     * In new mode feedbackId is null, so the title is empty until the post-processor replaces it
     * with the server's id. Avatar builds get a " [ Avatar ] " prefix on the content. The type is
     * always 0.
     */
    private void buildParams(String logId, FeedBackParamsBean.FeedbackSourceEnum source) {
        FeedBackParamsBean paramsBean = new FeedBackParamsBean();
        paramsBean.setTitle(feedbackId);
        if (contentEdit != null) {
            String content = contentEdit.getText().toString().trim();
            if (com.netease.newsreader.support.utils.sysinfo.AppConfig.isAvatarBuildEnabled()) {
                content = " [ Avatar ] " + content;
            }
            paramsBean.setContent(content);
        }
        paramsBean.setVersion(uploadedUrl);
        if (loginTip != null) {
            paramsBean.setContact(loginTip.getText().toString().trim());
        }
        paramsBean.setSource(source);
        paramsBean.setLogId(logId);
        paramsBean.setType(0);
        if (selectedType != null) {
            paramsBean.setTagCode(selectedType.getTagCode());
        }
        sendFeedback(paramsBean);
    }

    private void sendFeedback(final FeedBackParamsBean paramsBean) {
        // Without a source the request cannot be built, so nothing is sent and the loading dialog
        // is left as it is.
        if (paramsBean == null || paramsBean.getSource() == null) {
            return;
        }
        final FeedBackParamsBean.FeedbackSourceEnum source = paramsBean.getSource();
        Request2 request = RequestBuilder.buildFeedbackRequest(paramsBean, source);
        ConfigTextRequest<SendFeedbackResultBean> feedBackRequest = new ConfigTextRequest<>(request, new ClassResponseParser<>(SendFeedbackResultBean.class));
        feedBackRequest.setPostProcessor(new VolleyRequest.ResponseProcessor() {
            @Override
            public Object process(Object object) {
                // 提交成功后将反馈保存到本地
                SendFeedbackResultBean resultBean = (SendFeedbackResultBean) object;
                // Only code 1 counts as success, both here and in the listener below.
                if (resultBean != null && resultBean.getCode() == 1) {
                    // New feedback takes its id from the server, so an item of 123 becomes the
                    // title "123"; a reply keeps its existing feedbackId.
                    if (source == FeedBackParamsBean.FeedbackSourceEnum.NEW) {
                        int fid = resultBean.getItem();
                        paramsBean.setTitle(String.valueOf(fid));
                    }

                    // Without an id there is no key for the local record, so nothing is saved.
                    if (!TextUtils.isEmpty(paramsBean.getTitle())) {
                        BeanFeedbackDetail detail = new BeanFeedbackDetail();
                        detail.setFid(paramsBean.getTitle());
                        detail.setContent(paramsBean.getContent());
                        detail.setImgUrl(paramsBean.getVersion());
                        detail.setTime(System.currentTimeMillis());
                        detail.setType(0);
                        Logger.info("CreateNewFeedBack", "本地提交反馈，反馈FID = " + detail.getFid() + "，本地生成的时间戳 = " + detail.getTime());
                        FeedbackDetailManager.saveDetail(detail);
                    }

                }
                // Returns the same bean unchanged for the listener.
                return resultBean;
            }
        });
        feedBackRequest.setListener(new ResponseListener<SendFeedbackResultBean>() {
            @Override
            public void onResponse(int priority, SendFeedbackResultBean
                                           response) {
                dismissLoading();
                // Success shows a toast and closes the screen; any other code or a null response
                // shows the failure toast and keeps the text for another try.
                if (response != null && response.getCode() == 1) {
                    ToastHelper.showToast(ToastHelper.makeToastRes(CreateNewFeedBack.this, R.string.a_1, Toast.LENGTH_SHORT));
                    finish();
                } else {
                    ToastHelper.showToast(ToastHelper.makeToastRes(CreateNewFeedBack.this, R.string.a9y, Toast.LENGTH_SHORT));
                }
            }

            @Override
            public void onError(int priority, VolleyError error) {
                dismissLoading();
                ToastHelper.showToast(ToastHelper.makeToastRes(CreateNewFeedBack.this, R.string.a9y, Toast.LENGTH_SHORT));

            }
        });
        VolleyManager.add(feedBackRequest);

    }

    /**
     * Uploads the selected pictures rather than logs. The callback carries the log id in
     * feedbackText so buildParams can use it later. The list is read on the calling thread before
     * the worker task starts.
     */
    private void uploadLogs(String feedbackText, FeedBackParamsBean.FeedbackSourceEnum source) {
        UploadCallback callback = new UploadCallback();
        callback.feedbackSource = source;
        callback.feedbackText = feedbackText;
        final List<PicsSelectItem> list = PicsSelectManager.getSelectedPics();
        CoreContext.getTaskManager()
                //子线程执行上传
                .create(new Runnable() {
                    @Override
                    public void run() {
                        FeedBackHelper.uploadImageList(CreateNewFeedBack.this, list, callback);
                    }
                })
                .start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling the type task and dropping the reference stop any late delivery to this
        // screen.
        if (null != typeLoadTask) {
            typeLoadTask.cancel(true);
            typeLoadTask = null;
        }
        // Clears the shared picture selection so it does not carry over to the next screen that
        // uses PicsSelectManager.
        PicsSelectManager.clearAll();
        PicsSelectManager.removeAdapterListener(this);
        super.onDestroy();
    }

    /**
     * The extra checkbox y9 is shown only while the "network" type is selected.
     */
    private void setCheckboxVisible(boolean visible) {
        if (visible)
            findViewById(R.id.y9).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.y9).setVisibility(View.GONE);
    }

    /**
     * Holds the activity weakly so a pending load does not keep a destroyed screen alive. It reads
     * the cached type list as JSON, falling back to a built-in list of six tags, parses it with
     * Gson in the background, and hands the result over on the main thread.
     */
    private static class TypeLoadTask extends AsyncTask<Void, Void, List<FeedBackTypeBean>> {
        WeakReference<CreateNewFeedBack> activityRef;

        public TypeLoadTask(CreateNewFeedBack activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        protected List<FeedBackTypeBean> loadTypesInBackground(Void... arg0) {
            String cache = ConfigDefault.getFeedbackType("[{\"tagCode\":\"bug\",\"tagName\":\"程序bug\"},{\"tagCode\":\"function_suggestion\",\"tagName\":\"功能建议\"},{\"tagCode\":\"content_suggestion\",\"tagName\":\"内容意见\"},{\"tagCode\":\"ad\",\"tagName\":\"广告问题\"},{\"tagCode\":\"network\",\"tagName\":\"网络问题\"},{\"tagCode\":\"other\",\"tagName\":\"其他\"}]");
            return GsonUtils.fromJsonType(cache, new TypeToken<List<FeedBackTypeBean>>() {
            });
        }

        @Override
        protected List<FeedBackTypeBean> doInBackground(Void... args) {
            return loadTypesInBackground(args);
        }

        protected void deliverTypes(List<FeedBackTypeBean> types) {
            // The activity may already have been collected, in which case the types are dropped.
            if (activityRef.get() != null) {
                activityRef.get().setTypeList(types);
            }
        }

        @Override
        protected void onPostExecute(List<FeedBackTypeBean> types) {
            deliverTypes(types);
        }
    }

    /**
     * Preselects the type whose code matches the tagCode extra; an empty code selects nothing.
     */
    public void setTypeList(List<FeedBackTypeBean> types) {
        String tagCode = getIntent() == null ? "" : getIntent().getStringExtra("tagCode");
        typeAdapter.updateTypes(types, tagCode);

    }

    /**
     * Single-choice list of feedback types; each tap checks one bean, unchecks all others and
     * records it in selectedType.
     */
    class TypeAdapter extends RecyclerView.Adapter {

        class TypeViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;

            public TypeViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(com.netease.vopen.R.id.checkbox);
            }
        }

        List<FeedBackTypeBean> types;
        Context context;

        public TypeAdapter(Context context, List<FeedBackTypeBean> types) {
            this.context = context;
            this.types = types;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((TypeViewHolder) holder, position);
        }

        public TypeViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.ci, parent, false));
        }

        /**
         * The click listener captures the bound position; tapping the "network" item checks it
         * alone, shows y9 and rebinds every row through notifyDataSetChanged.
         */
        public void bindItem(TypeViewHolder holder, final int position) {
            CommonManager.getInstance().getDeviceManager().setTextColor(holder.checkBox, R.color.dv);
            CommonManager.getInstance().getDeviceManager().setCheckBoxDrawable(holder.checkBox, R.drawable.bd);
            holder.checkBox.setText(types.get(position).getTagName());
            holder.checkBox.setChecked(types.get(position).isChecked());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckboxVisible("network".equals(types.get(position).getTagCode()));
                    for (int i = 0; i < types.size(); i++) {
                        FeedBackTypeBean aSelected = types.get(i);
                        if (i == position) {
                            aSelected.setChecked(true);
                            selectedType = aSelected;
                        } else {
                            aSelected.setChecked(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }

        public void updateTypes(List<FeedBackTypeBean> types, String initSelectTagCode) {
            // A null list leaves the current items unchanged.
            if (types == null) return;
            this.types = types;
            if (!TextUtils.isEmpty(initSelectTagCode)) {
                // Only the first bean whose code matches is checked; if none match, nothing is
                // selected.
                for (FeedBackTypeBean aSelected : this.types) {
                    if (aSelected != null && initSelectTagCode.equals(aSelected.getTagCode())) {
                        aSelected.setChecked(true);
                        selectedType = aSelected;
                        break;
                    }
                }
            }
            notifyDataSetChanged();

        }

        @Override
        public int getItemCount() {
            return types == null ? 0 : types.size();
        }
    }

    /**
     * Handles both upload callback sets: either success path stores the URL(s) and builds the
     * request with the log id kept in feedbackText, and either failure only dismisses the loading
     * dialog, with no toast.
     */
    public class UploadCallback implements NosUploader.UploadListener, ImageUploadCallback {
        public String feedbackText;
        public FeedBackParamsBean.FeedbackSourceEnum feedbackSource;

        @Override
        public void onUploadDetail(Object param, String srvCallbackUrl, String srvRes) {

        }

        @Override
        public void onProgress(Object param, long transferedBytes, long totalBytes) {
        }

        @Override
        public void onCancel(b_2 task) {

        }

        @Override
        public void onSuccess(b_2 task, String url) {
            uploadedUrl = url;
            buildParams(feedbackText, feedbackSource);
        }

        @Override
        public void onFailure(b_2 task) {
            dismissLoading();
        }

        @Override
        public void onUploadSuccess(NosUploadTask task, String urls) {
            uploadedUrl = urls;
            buildParams(feedbackText, feedbackSource);
        }

        @Override
        public void onUploadFailed(NosUploadTask task) {
            dismissLoading();
        }

    }

    /**
     * 反馈图片上传结果：全部上传成功时给出逗号分隔的图片地址
     */
    public interface ImageUploadCallback {
        void onUploadSuccess(NosUploadTask task, String urls);

        void onUploadFailed(NosUploadTask task);
    }

    @Override
    public void onResponse(int priority, FeedBackLogBean response) {
        // A missing log id or a failed log upload becomes the "uploadLogFailed" marker, so the
        // feedback is still sent without a log.
        sendWithLog(response != null && !TextUtils.isEmpty(response.getLogClientId()) ? response.getLogClientId() : "uploadLogFailed");
    }

    @Override
    public void onError(int priority, VolleyError error) {
        sendWithLog("uploadLogFailed");
    }

    /**
     * With no selected pictures the request is built at once; otherwise the pictures are uploaded
     * first, and UploadCallback builds the request afterwards.
     */
    public void sendWithLog(String logId) {
        List<PicsSelectItem> pics = PicsSelectManager.getSelectedPics();
        if (pics == null || pics.isEmpty()) {
            buildParams(logId, feedbackSource);
        } else {
            uploadLogs(logId, feedbackSource);
        }
    }

    @Override
    public void onPicsChanged(List<PicsSelectItem> pics, boolean shouldAddTail) {
        // Mirrors the manager's current selection in the horizontal picture strip.
        if (inputAdapter != null && pics != null) {
            inputAdapter.setPics(pics);
        }
    }

    @Override
    public void onAddClick(View view) {
        // Opens the picker with the same value 3 that was passed to the picture adapter.
        PicsSelectManager.startPicsSelect(getContext(), 3, false);
    }

    @Override
    public void onCloseClick(View view) {

    }

    private void dismissLoading() {
        // Checks that the dialog exists and is showing, since several paths may call this after it
        // was dismissed or was never created.
        if (loadingDialog != null && loadingDialog.isShowing2()) {
            loadingDialog.dismiss();
        }
    }
}
