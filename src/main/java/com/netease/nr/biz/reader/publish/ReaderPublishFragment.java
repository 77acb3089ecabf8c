/*
 * Lets a user compose a reader post made of trimmed text plus at most one attachment source: a
 * target id, a link URL, or media picked into the grid, with an optional subject. The static start
 * methods refuse to launch while ReaderPublishManager is publishing; otherwise they pack the
 * arguments into a bundle that onCreate reads back. onViewReady wires the views and picks the
 * bottom-button state, and fetchLinkInfo fills the attachment bar from the network when a link or
 * target id is present. The text watcher, fetch callbacks, media refresh, link deletion and
 * onEmpty all toggle the top-bar send cell, working through the shared fields linkUrl, linkBean,
 * targetBean and sendEnabled. Sending passes the post to ReaderPublishManager and finishes the
 * page; closing with any content asks for confirmation first.
 */
package com.netease.nr.biz.reader.publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.support.v7.widget.LinearLayoutCompat;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.KeyboardUtils;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountBindPhoneArgs;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.MyCheckBox;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.keyboard.KeyboardObserver;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TextBtnCellImpl;
import com.netease.newsreader.common.biz.expert.ExpertUtils;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.ClipboardHelper;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.comment.CommentPopItem;
import com.netease.newsreader.newarch.news.list.comment.CommentPopLinearView;
import com.netease.newsreader.newarch.news.list.comment.CommentPopWindow;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.annotation.MethodPriority;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseDataBean;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.reader.common.ReaderApi;
import com.netease.nr.biz.reader.common.widgets.popup.ReaderTipPopup;
import com.netease.nr.biz.reader.publish.bean.ReaderParseByLinkUrlBean;
import com.netease.nr.biz.reader.publish.bean.ReaderParseByTargetIdBean;
import com.netease.nr.biz.reader.publish.bean.ReaderPublishBarBean;
import com.netease.nr.biz.reader.publish.view.MediaPublishGridView;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;
import com.netease.nr.biz.reader.theme.bean.ReadExpertMotifBean;
import com.netease.nr.biz.selector.bean.MediaInfo;
import com.netease.nr.biz.selector.cache.PublisherCache;
import com.netease.util.crypto.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ReaderPublishFragment extends BaseFragment implements View.OnClickListener, KeyboardObserver.KeyboardListener, CommentPopLinearView.OptionItemClickListener, MediaPublishGridView.EmptyStateListener {
    private View bottomLayout;
    private View syncLayout;
    private View divider;
    private EditText contentEditText;
    private MyCheckBox syncCheckBox;
    private View syncTouchView;
    private MyTextView wordCountView;
    private MyTextView addLinkView;
    private MyTextView picButton;
    private ReaderTipPopup popupWindow;
    private MediaPublishGridView mediaGrid;
    private ReaderPublishBarView publishBarView;
    private CommentPopWindow popMenu;

    /**
     * Set from the launch arguments or setLinkUrl and cleared to "" by deleteLink; hasLinkUrl
     * treats null and "" alike as no link.
     */
    private String linkUrl;
    private String targetId;
    /**
     * Mirrors whether the add-link button is enabled, not the top-bar send cell; it gates the
     * clipboard tip in onResume and the view/delete menu on the bar.
     */
    private boolean sendEnabled;

    /**
     * Parsed link details. setLinkUrl resets this to null before refetching, so doPublish refuses
     * a link post until a response arrives.
     */
    private  ReaderParseByLinkUrlBean linkBean;
    /**
     * Stays null until the target-id fetch succeeds; tapping the bar while it is null retries the
     * fetch.
     */
    private ReaderParseByTargetIdBean targetBean;
    /**
     * Keyboard visibility as reported through the KeyboardObserver callbacks. The outside-touch
     * handler only hides the keyboard while this is true.
     */
    private boolean isShown;

    private MyTextView topicNameView;
    private ImageView coverView;
    private LinearLayoutCompat topicLayout;
    private SubjectItemBean subjectItem;
    /**
     * Taken from subjectItem in onViewReady; it stays null without a subject and is passed to
     * every publish call.
     */
    private String subjectId;

    /**
     * Cancel in the top bar sends an analytics event, then takes the same close path as the back
     * key.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GalaxyEventSender.sendPublish("取消发布");
            requestClose();
        }
    };

    /**
     * Checks run in a fixed order: login first, then a publish already in progress, then the
     * phone-binding prompt. A failed check just returns, so the user must tap send again.
     */
    private View.OnClickListener publishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!CommonManager.getInstance().getAccountManager().isLogin()) {
                AccountRouter.startLogin(getActivity(), new AccountLoginArgs().galaxyLoginPageFrom("阅读家推荐"), LoginOptions.DEFAULT);
                return;
            }
            if (shouldBlockPublish(getActivity())){
                return;
            }
            checkBindAndPublish();
        }
    };

    /**
     * Routes to phone binding only when the profile has no bound mobile and CommentUtils asks for
     * the prompt. Nothing here resumes publishing after binding, so send has to be tapped again.
     */
    private void checkBindAndPublish() {
        if(TextUtils.isEmpty(CommonManager.getInstance().getProfileManager().getData().getBoundMobile())
                && CommentUtils.shouldShowBindPrompt()) {
            AccountRouter.startBindPhone(getContext(), new AccountBindPhoneArgs().bindGalaxyFrom("发布讲讲绑定手机号"));
        } else {
            doPublish();
        }
    }

    /**
     * Launches the page for a target id, with an empty link and no subject.
     */
    public static void startByTargetId(Context context, String targetId) {
        if(shouldBlockPublish(context)) {
            return;
        }
        Intent intent = buildIntent(context, targetId, "", null, null);
        // 从 Application 上下文启动时需要新任务
        if (context == BaseApplication.getInstance()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startByLinkUrl(Context context, String linkUrl) {
        if(shouldBlockPublish(context)) {
            return;
        }
        context.startActivity(buildIntent(context, "", linkUrl, null, null));
    }

    public static void startBySubject(Context context, SubjectItemBean subjectItem, List<ReadExpertMotifBean.Tab> tabList) {
        if(shouldBlockPublish(context)) {
            return;
        }
        context.startActivity(buildIntent(context, "", "", subjectItem, tabList));
    }

    /**
     * A null context blocks silently. A publish already in progress blocks with a toast. This
     * check guards both the static launchers and the send button.
     */
    private static boolean shouldBlockPublish(Context context) {
        if(context == null) {
            return true;
        }
        if(ReaderPublishManager.getInstance().isPublishing()) {
            ToastHelper.showTextRes(context, R.string.tf);
            return true;
        }
        return false;
    }

    /**
     * The bundle keys must match the ones onCreate reads. The whole subject bean is stored under
     * the topic-id key.
     */
    private static Intent buildIntent(Context context, String targetId, String linkUrl, SubjectItemBean subjectItem, List<ReadExpertMotifBean.Tab> tabList) {
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_LINK_URL", linkUrl);
        bundle.putString("ARGS_TARGET_ID", targetId);
        bundle.putSerializable("ARGS_TOPIC_ID", subjectItem);
        Intent intent = FragmentLauncher.createIntent(context, ReaderPublishFragment.class.getName(), ReaderPublishFragment.class.getName(), bundle);
        FragmentLauncher.setTransitionTypeFirst(intent);
        return intent;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ya;
    }

    @Override
    protected boolean handleBackPressed() {
        // 与取消按钮相同，交由 requestClose 处理
        requestClose();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null, which hasTargetId and hasLinkUrl treat as
        // absent.
        if (getArguments() != null) {
            linkUrl = getArguments().getString("ARGS_LINK_URL");
            targetId = getArguments().getString("ARGS_TARGET_ID");
            subjectItem = (SubjectItemBean) getArguments().getSerializable("ARGS_TOPIC_ID");
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        bottomLayout = view.findViewById(R.id.w2);
        syncLayout = view.findViewById(R.id.bdf);
        contentEditText = view.findViewById(R.id.avl);
        wordCountView = view.findViewById(R.id.ano);
        addLinkView = view.findViewById(R.id.ab4);
        picButton = view.findViewById(R.id.arm);
        publishBarView = view.findViewById(R.id.avj);
        topicNameView = view.findViewById(R.id.bij);
        coverView = view.findViewById(R.id.aj2);
        topicLayout = view.findViewById(R.id.bik);
        divider = view.findViewById(R.id.az5);

        addLinkView.setOnClickListener(this);
        picButton.setOnClickListener(this);
        publishBarView.setOnClickListener(this);
        //分情况执行计算
        if (hasTargetId() || hasLinkUrl()){
            fetchLinkInfo();
            setBottomButtons(false,false);
        }else {
            setBottomButtons(true,true);
            publishBarView.setVisibility(View.GONE);
        }
        mediaGrid = view.findViewById(R.id.ah1);
        mediaGrid.setMediaEmptyCallback(this);
        // Send starts disabled; the text watcher, fetch callbacks or media refresh enable it
        // later.
        setSendEnabled(false);
        //如果用户选择了专题
        if (subjectItem != null) {
            subjectId = subjectItem.getId();
            topicNameView.setText(subjectItem.getName());
        } else {
            ViewUtils.gone(topicLayout);
        }
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.toString() == null) {
                    return;
                }
                // Above 1980 characters the counter shows 2000 - len, and send follows
                // isLengthValid. For example, 1990 shows 10 with send enabled, while 2010 shows
                // -10 in the warning colour with send disabled. At 1980 or fewer the counter
                // hides, and send is enabled unless there is nothing at all to post.
                int len = s.toString().length();
                if (len > 1980) {
                    int count = 2000 - len;
                    if (isLengthValid(len)) {
                        setSendEnabled(true);
                    } else {
                        setSendEnabled(false);
                    }
                    updateWordCount(true, count);
                } else {
                    updateWordCount(false, 0);
                    //无文字、无链接、无图片时不可发送
                    setSendEnabled(true);
                    // isTextOnly uses the trimmed text, so whitespace-only input with no
                    // attachment keeps send disabled.
                    if (isTextOnly()) {
                        setSendEnabled(false);
                    }
                }
            }
        });
        // The observer reports keyboard changes to onKeyboardShown and onKeyboardHidden, which
        // keep isShown current.
        KeyboardObserver observer = new KeyboardObserver(getActivity());
        observer.setListener(this);
        setupActivityTouchListener();
        syncCheckBox = view.findViewById(R.id.hd);
        syncTouchView = view.findViewById(R.id.he);
        ViewUtils.gone(syncLayout);
        ViewUtils.gone(syncCheckBox);
        ViewUtils.gone(syncTouchView);
        // The sync option appears only for a logged-in expert posting a target id. Its initial
        // state is checked when the profile's default status equals 1, and doPublish reads its
        // visibility and checked state.
        if (ExpertUtils.isLoggedInExpert() && hasTargetId()) {
            ViewUtils.show(syncCheckBox);
            ViewUtils.show(syncTouchView);
            ViewUtils.show(syncLayout);
            syncCheckBox.setChecked(CommonManager.getInstance().getProfileManager().getData().getSyncReaderDefaultStatus()==1);
            // Every touch on the surrounding view is forwarded to the checkbox, so tapping that
            // area toggles it.
            syncTouchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return syncCheckBox.dispatchTouchEvent(event);
                }
            });
        }
        //主线程空闲时弹出键盘
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                KeyboardUtils.show(contentEditText);
                return false;
            }
        });
    }

    /**
     * Installs the outside-touch handler only when the host is a BaseActivity. On ACTION_DOWN with
     * the keyboard up, it hides the keyboard unless the touch falls on the editor, the bottom bar
     * or the sync area. It always returns false, so normal dispatch still happens.
     */
    private void setupActivityTouchListener() {
        if (getActivity() == null || !(getActivity() instanceof BaseActivity)) {
            return;
        }
        //点击框外收起键盘
        ((BaseActivity) getActivity()).setTouchEventListener(new BaseActivity.TouchEventListener() {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isShown) {
                        return false;
                    }
                    if (ViewUtils.isEventInView(event, contentEditText)
                            || ViewUtils.isEventInView(event, bottomLayout)
                            || ViewUtils.isEventInView(event, syncTouchView)) {
                        return false;
                    }
                    KeyboardUtils.hide(contentEditText);
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The clipboard-link tip is shown 200 ms after resume, only when there is no target id,
        // UrlValidator reports a valid current URL, and the link button is enabled.
        if (shouldShowLinkPopup() && sendEnabled) {
            contentEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLinkPopup();
                }
            }, 200);
        }
    }

    private boolean shouldShowLinkPopup() {
        if (hasTargetId()) {
            return false;
        }
        return UrlValidator.isCurrentUrlValid();
    }

    /**
     * Callers use (false,false) for a fixed target or link, (true,true) for an empty draft,
     * (true,false) once media is added, and (false,true) after a link is set. Disabling the link
     * button also dismisses the clipboard tip.
     */
    public void setBottomButtons(boolean picEnable, boolean linkEnable) {
        if (picButton!=null){
            picButton.setClickable(picEnable);
        }
        if (addLinkView!=null){
            addLinkView.setClickable(linkEnable);
        }
        sendEnabled = linkEnable;
        if (!sendEnabled && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        int picDrawableId = picEnable ? R.drawable.aq7 : R.drawable.aq8;
        int linkDrawableId = linkEnable ? R.drawable.aq5 : R.drawable.aq6;
        int padding = (int) DisplayUtils.dpToPx(5.0F);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(picButton, padding, picDrawableId, 0, 0, 0);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(addLinkView, padding, linkDrawableId, 0, 0, 0);
        //图片和链接都不可点击，图标均隐藏
        if (!picEnable && !linkEnable) {
            ViewUtils.gone(picButton);
            ViewUtils.gone(addLinkView);
            ViewUtils.gone(bottomLayout);
        } else {
            ViewUtils.show(picButton);
            ViewUtils.show(addLinkView);
            ViewUtils.show(bottomLayout);
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createCancelSendBar(this, cancelListener, publishListener);
    }

    /**
     * Enables or disables the send text cell in the top bar; this is separate from the sendEnabled
     * field.
     */
    private void setSendEnabled(boolean enabled) {
        getTopBar().applyToCell("top_bar_read_publish_send", new CellConsumer<TextBtnCellImpl>() {
            @Override
            public void accept(@NonNull TextBtnCellImpl cell) {
                cell.setEnabled(enabled);
            }
        });
    }

    /**
     * Returns early if the view is missing. A non-negative remaining count uses one colour and an
     * over-limit negative count uses another.
     */
    private void updateWordCount(boolean visible, int count) {
        if (wordCountView == null) {
            return;
        }
        wordCountView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            wordCountView.setText(String.valueOf(count));
            CommonManager.getInstance().getDeviceManager().setTextColor(wordCountView, count >= 0 ? R.color.t6 : R.color.sq);
        }
    }

    /**
     * The picture button opens the grid's add flow right away when storage permission is already
     * held; otherwise it requests the permission. The bar either retries a failed target fetch or,
     * for a loaded link with the link button enabled, shows the view/delete menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab4:
                ReaderPublishAddDialog.show(this, linkUrl);
                break;
            case R.id.arm:
                if (NRSupport.getInstance().getSettings().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Logger.debug(getLogger(), " onClick() WRITE_EXTERNAL_STORAGE ");
                    gotoPicSelect();
                } else {
                    Logger.debug(getLogger(), " onClick()  Request WRITE_EXTERNAL_STORAGE permission");
                    NRSupport.getInstance().getSettings().requestPermission(this);
                }
                break;
            case R.id.avj:
                if (hasTargetId() && targetBean == null) {
                    fetchLinkInfo();
                } else if (hasLinkUrl() && linkBean != null && sendEnabled) {
                        showPopMenu();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does the same as the permission-granted branch of onClick.
     */
    @MethodPriority(priority = 3)
    protected void grantedStoragePermission(String... params) {
        Logger.debug(getLogger(), " grantedStoragePermission ");
        gotoPicSelect();
    }

    /**
     * Opens the grid's add flow at index 0 with a null second argument, then hides the keyboard so
     * it does not cover the picker.
     */
    private void gotoPicSelect() {
        Logger.debug(getLogger(), " gotoPicSelect() ");
        if(mediaGrid != null) {
            mediaGrid.onAddClick(0, null);
        }
        if (contentEditText!=null){
            KeyboardUtils.hide(contentEditText);
        }
    }

    /**
     * Builds the analytics source type. A target whose details loaded maps docType 1 to "doc", 2
     * to "video" and any other value to "original". A target id whose details never loaded is not
     * a link, so it falls back to "original", as media and plain text do.
     */
    private String getSourceType() {
        String type = "original";
        if (hasTargetId() && targetBean != null) {
            int docType = targetBean.getDocType();
            if (docType == 1) {
                type = "doc";
            } else if (docType == 2) {
                type = "video";
            }
        } else if (hasLinkUrl()) {
            type = "web";
        } else if (hasMedia()) {
            type = "original";
        }
        return type;
    }

    /**
     * Gives the target id, the id UrlUtils parses from the link, or "" when neither is set.
     */
    private String getSourceId() {
        String sourceId = "";
        if (hasTargetId()) {
            sourceId = targetId;
        } else if (hasLinkUrl()) {
            sourceId = UrlUtils.parseLinkId(linkUrl);
        }
        return sourceId;
    }


    /**
     * Only the pairs (1,2) and (4,8) trigger a media refresh; other codes are ignored. The method
     * always reports the result as handled.
     */
    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            refreshMediaState();
        }else if (requestCode==4&&resultCode==8){
            refreshMediaState();
        }
        return true;
    }

    /**
     * With media present the grid shows, the link button is disabled, and send is enabled while
     * the text is at most 2000 characters. Empty text counts as valid, so media alone can be sent.
     * With no media it falls through to onEmpty.
     */
    private void refreshMediaState() {
        if(mediaGrid == null) {
            return;
        }
        // 从图片选择器、预览界面返回时
        mediaGrid.refreshMedia();
        if (hasMedia()){
            mediaGrid.setVisibility(View.VISIBLE);
            setBottomButtons(true,false);
            if (isContentValid()){
                setSendEnabled(true);
            }
        }else {
            onEmpty();
        }
    }

    /**
     * Any missing editor or text leaves len at 0, which isLengthValid accepts.
     */
    private boolean isContentValid() {
        int len = 0;
        if (CollectionUtils.isValid(contentEditText)
                && CollectionUtils.isValid(contentEditText.getText())
                && CollectionUtils.isValid(contentEditText.getText().toString())){
            len = contentEditText.getText().toString().length();
        }
        return isLengthValid(len);
    }

    /**
     * Any trimmed text, media, link or target id triggers the discard confirmation. Only a
     * completely empty draft closes at once, clearing PublisherCache.
     */
    private void requestClose() {
        if(!isTextEmpty()){
            showDiscardDialog();
            return;
        }
        if (hasMedia()){
            showDiscardDialog();
            return;
        }
        if (hasLinkUrl()){
            showDiscardDialog();
            return;
        }
        if (hasTargetId()){
            showDiscardDialog();
            return;
        }
        finishPage(true);
    }

    /**
     * Returns false when the grid is not bound yet, or when its media list is null or empty.
     */
    private boolean hasMedia(){
        if (mediaGrid!=null){
            return mediaGrid.getPublishMediaInfos() != null && mediaGrid.getPublishMediaInfos().size() > 0;
        }else {
            return false;
        }
    }

    /**
     * Despite its name, this returns true only when trimmed text, media, link and target id are
     * all absent.
     */
    private boolean isTextOnly(){
        return isTextEmpty()&&!hasMedia()&&!hasLinkUrl()&&!hasTargetId();
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier themeApplier, View container) {
        super.onApplyTheme(themeApplier, container);
        // syncCheckBox below is dereferenced without a check, so theming relies on onViewReady
        // having bound the views.
        if(container == null) {
            return;
        }
        CommonManager.getInstance().getDeviceManager().setEditTextHintColor(contentEditText, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setEditTextColor(contentEditText, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor(topicNameView, R.color.sn);
        CommonManager.getInstance().getDeviceManager().setTextColor(picButton, R.color.ob);
        CommonManager.getInstance().getDeviceManager().setTextColor(addLinkView, R.color.ob);
        CommonManager.getInstance().getDeviceManager().setDividerDrawable(topicLayout, R.drawable.oh);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(coverView, R.drawable.aqb);
        syncCheckBox.setButtonDrawable(themeApplier.isNightTheme() ? R.drawable.night_it : R.drawable.it);
        themeApplier.setTextColor(syncCheckBox, themeApplier.isNightTheme() ? R.color.night_p6 : R.color.p6);
        themeApplier.setViewBackground(divider, R.color.or);
        if (popupWindow != null) {
            popupWindow.applyTheme2();
        }
    }



    /**
     * Builds a new menu on each call with the view and delete items, anchored on the bar. popMenu
     * keeps the latest one so onOptionClick and dismissPopups can reach it.
     */
    private void showPopMenu() {
        ArrayList<CommentPopItem> popItemList = new ArrayList<>();
        popItemList.add(new CommentPopItem(ReaderPublishPopMenuConfig.VIEW.getTitle(), ReaderPublishPopMenuConfig.VIEW.getActionId()));
        popItemList.add(new CommentPopItem(ReaderPublishPopMenuConfig.DELETE.getTitle(), ReaderPublishPopMenuConfig.DELETE.getActionId()));
        popMenu = new CommentPopWindow.CommentPopWindowBuilder()
                .setItems(popItemList)
                .setFragment(this)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setAnchorView(publishBarView)
                .setListener(this)
                .build(getActivity());
        popMenu.show();
    }

    /**
     * Confirming finishes the page and clears PublisherCache; cancelling only closes the dialog.
     */
    private void showDiscardDialog() {
        PublishDialogHelper.showSimpleDialog(getActivity(), BaseApplication.getInstance().getString(R.string.t2), BaseApplication.getInstance().getString(R.string.t1), BaseApplication.getInstance().getString(R.string.t0), new SimpleDialogListener() {
            @Override
            public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                finishPage(true);
                return false;
            }

            @Override
            public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                return false;
            }
        });
    }

    /**
     * Offline, this toasts and stops without touching the bar. A link takes precedence over a
     * target id when both are set. With neither, no request is made and the failure toast shows.
     */
    private void fetchLinkInfo() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(R.string.acs);
            return;
        }

        ConfigRequest request = null;
        if (hasLinkUrl()) {
            request = new ConfigRequest<>(ReaderApi.parseLink(linkUrl), new ResponseParser<BaseDataBean<ReaderParseByLinkUrlBean>>() {
                @Override
                public BaseDataBean<ReaderParseByLinkUrlBean> parseNetworkResponse(String response) {
                    return GsonUtils.fromJsonType(response, new TypeToken<BaseDataBean<ReaderParseByLinkUrlBean>>() {
                    });
                }
            }, new ResponseListener<BaseDataBean<ReaderParseByLinkUrlBean>>() {
                @Override
                public void onResponse(int id, BaseDataBean<ReaderParseByLinkUrlBean> response) {
                    ReaderParseByLinkUrlBean bean = response != null ? response.getData() : null;
                    linkBean = bean;
                    if (linkBean != null) {
                        String title = linkBean.getTitle();
                        String image = linkBean.getCover();
                        // A non-empty cover gives placeholder id 0, so only the remote image is
                        // used; without a cover the local drawable is used. An empty title falls
                        // back to the raw link.
                        int imageDefResId = 0;
                        int resId = R.drawable.acu;
                        if (!TextUtils.isEmpty(image)) {
                            resId = imageDefResId;
                        }
                        if (TextUtils.isEmpty(title)) {
                            title = linkUrl;
                        }
                        ReaderPublishBarBean bean1 = new ReaderPublishBarBean(title, image, resId, ReaderPublishType.WEBVIEW);
                        // Send is enabled here only if the text fits the 2000-character limit.
                        if (isContentValid()){
                            setSendEnabled(true);
                        }
                        showBar(bean1);
                    } else {
                        showPlaceholderBar(linkUrl, R.drawable.acu);
                    }
                }

                @Override
                public void onError(int id, VolleyError volleyError) {
                    showPlaceholderBar(linkUrl, R.drawable.acu);
                }
            });
        } else if (hasTargetId()) {
            request = new ConfigRequest<>(ReaderApi.getDocFigure(targetId), new ResponseParser<BaseDataBean<ReaderParseByTargetIdBean>>() {
                @Override
                public BaseDataBean<ReaderParseByTargetIdBean> parseNetworkResponse(String response) {
                    return GsonUtils.fromJsonType(response, new TypeToken<BaseDataBean<ReaderParseByTargetIdBean>>() {
                    });
                }
            }, new ResponseListener<BaseDataBean<ReaderParseByTargetIdBean>>() {
                @Override
                public void onResponse(int id, BaseDataBean<ReaderParseByTargetIdBean> response) {
                    ReaderParseByTargetIdBean bean = response != null ? response.getData() : null;
                    targetBean = bean;
                    if (targetBean != null) {
                        String title = targetBean.getTitle();
                        String image = targetBean.getImgsrc();
                        int docType = targetBean.getDocType();
                        // docType 1 shows as DOC, 2 as VIDEO, and anything else as DEFAULT. Unlike
                        // the link branch, send is enabled without checking the text length.
                        ReaderPublishType type = ReaderPublishType.DEFAULT;
                        if (docType == 1) {
                            type = ReaderPublishType.DOC;
                        } else if (docType == 2) {
                            type = ReaderPublishType.VIDEO;
                        }
                        ReaderPublishBarBean bean1 = new ReaderPublishBarBean(title, image, 0, type);
                        setSendEnabled(true);
                        showBar(bean1);
                    } else {
                        showPlaceholderBar(BaseApplication.getInstance().getString(R.string.tb), R.drawable.aq4);
                    }
                }

                @Override
                public void onError(int id, VolleyError volleyError) {
                    showPlaceholderBar(BaseApplication.getInstance().getString(R.string.tb), R.drawable.aq4);
                }
            });
        }

        if (request != null) {
            addRequest(request);
        } else {
            showToast(R.string.ta);
        }
    }

    /**
     * Shows the bar with a fallback title and icon, shows the failure toast, and disables send.
     */
    private void showPlaceholderBar(String title, int imageResId) {
        showBar(new ReaderPublishBarBean(title, "", imageResId, ReaderPublishType.DEFAULT));
        showToast(R.string.ta);
        setSendEnabled(false);
    }

    /**
     * Ignores a null bean or an unbound bar; otherwise it makes the bar visible before binding.
     */
    private void showBar(ReaderPublishBarBean bean) {
        if(bean == null || publishBarView == null) {
            return;
        }
        publishBarView.setVisibility(View.VISIBLE);
        publishBarView.bindBean(bean);
    }

    /**
     * The analytics event is sent before the network check, so it fires even when publishing is
     * then refused offline.
     */
    private void doPublish() {
        GalaxyEventSender.sendPublishDetail("确认发布", getSourceId(), getSourceType());

        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(R.string.acs);
            return;
        }
        final String content = getInputText();
        if (hasTargetId()) {
            // Forwarding requires the sync checkbox to be visible and checked and the trimmed
            // content to be non-empty.
            boolean forward = syncCheckBox!=null&&syncCheckBox.getVisibility() == View.VISIBLE && syncCheckBox.isChecked() && !TextUtils.isEmpty(content);
            ReaderPublishManager.getInstance().publishDoc(targetId, content, subjectId,forward);
        } else if (hasLinkUrl()) {
            // A link post uses the parsed URL, title and cover from linkBean, not the raw linkUrl,
            // so it cannot proceed until the fetch succeeds.
            if (linkBean == null) {
                showToast(R.string.ta);
                return;
            }
            String title = linkBean.getTitle();
            String cover = linkBean.getCover();
            String url = linkBean.getUrl();
            ReaderPublishManager.getInstance().publishLink(url, title, cover, content, subjectId);
        } else {
            // Media posts take the selected items and the page value from PublisherCache. A draft
            // without media is sent as a document with an empty target id and forwarding off.
            List<MediaInfo> mediaInfos = PublisherCache.getInstance().getSelected();
            int duration = PublisherCache.getInstance().getPage();
            if(hasMedia()) {
                ReaderPublishManager.getInstance().publishMedia(BaseApplication.getInstance(), content, subjectId, mediaInfos, duration);
            } else {
                ReaderPublishManager.getInstance().publishDoc("", content, subjectId, false);
            }
        }
        // Passing false keeps PublisherCache intact, unlike the cancel and discard paths.
        finishPage(false);
    }

    private boolean hasTargetId() {
        return !TextUtils.isEmpty(targetId);
    }

    private boolean hasLinkUrl() {
        return !TextUtils.isEmpty(linkUrl);
    }

    /**
     * Hides the keyboard first. PublisherCache is cleared only when clear is true, and nothing
     * else happens once the fragment is detached.
     */
    private void finishPage(boolean clear) {
        if(contentEditText != null) {
            KeyboardUtils.hide(contentEditText);
        }
        if(getActivity() != null) {
            if (clear){
                PublisherCache.getInstance().clear();
            }
            getActivity().finish();
        }
    }

    private void showToast(@StringRes int stringResId) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ToastHelper.showText(context, context.getString(stringResId));
    }

    private boolean isTextEmpty() {
        return TextUtils.isEmpty(getInputText());
    }

    /**
     * Never returns null: a missing editor or empty text gives "", and other text is trimmed.
     */
    private String getInputText() {
        if (contentEditText == null || contentEditText.getText() == null) {
            return "";
        }
        String text = contentEditText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            text = text.trim();
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Matches the tapped item by action id and always closes the menu afterwards. A null item
     * returns without closing it.
     */
    @Override
    public boolean onOptionClick(View v, CommentPopItem item) {
        if (item == null) {
            return false;
        }
        if (ReaderPublishPopMenuConfig.DELETE.getActionId() == item.getId()) {
            deleteLink();
        } else if (ReaderPublishPopMenuConfig.VIEW.getActionId() == item.getId()) {
            openLink();
        }
        if (popMenu != null) {
            popMenu.dismiss();
        }
        return false;
    }

    /**
     * Opens the parsed URL when link details loaded, otherwise the raw link. The bundle flag is
     * passed through to NewsJumper.
     */
    private void openLink() {
        if (!TextUtils.isEmpty(linkUrl)) {
            String url = linkBean!=null?linkBean.getUrl():linkUrl;
            Bundle bundle = new Bundle();
            bundle.putBoolean("not_check_recommend_info", true);
            NewsJumper.openUrlWithBundle(getContext(), url, "", bundle);
        }
    }

    /**
     * Clearing linkUrl makes hasLinkUrl false, so the stale linkBean is no longer consulted. Both
     * buttons come back, and send turns off only when the text is empty.
     */
    private void deleteLink() {
        if (getContext() == null) {
            return;
        }
        GalaxyEventSender.sendPublish("删除链接");
        if (publishBarView != null) {
            publishBarView.setVisibility(View.GONE);
        }
        linkUrl = "";
        setBottomButtons(true,true);
        if (isTextEmpty()){
            setSendEnabled(false);
        }
    }


    /**
     * Empty URLs are ignored. Resetting linkBean first ensures a publish in flight cannot use the
     * previous link's details. The fetch runs asynchronously, so the button update that follows it
     * happens before any response.
     */
    public void setLinkUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        linkUrl = url;
        linkBean = null;
        fetchLinkInfo();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        setBottomButtons(false,true);
    }

    /**
     * The popup is built once and afterwards only has its text refreshed from the clipboard.
     * Tapping it shows the raw clipboard text in the bar immediately, then setLinkUrl fetches the
     * details.
     */
    private void showLinkPopup() {
        final String linkUrl = ClipboardHelper.getInstance().getText();
        if (popupWindow == null) {
            popupWindow = new ReaderTipPopup.Builder(getActivity())
                    .setLayoutId(R.layout.yc)
                    .setText(linkUrl)
                    .setListener(new ReaderTipPopup.ClickListener() {
                        @Override
                        public void onClick() {
                            String linkUrl = ClipboardHelper.getInstance().getText();
                            ReaderPublishBarBean bean = new ReaderPublishBarBean(linkUrl, "", 0, ReaderPublishType.DEFAULT);
                            showBar(bean);
                            setLinkUrl(linkUrl);
                        }
                    })
                    .build();
            popupWindow.applyTheme2();
        } else {
            popupWindow.setText(linkUrl);
        }
        if (addLinkView != null) {
            // Caps the text width at the screen width minus the button's left edge plus 16 dp. For
            // example, left 100 px with a 48 px margin at density 3 on a 1080 px screen gives 932.
            int margin = (int) DisplayUtils.dpToPx(16.0F);
            int[] location = new int[2];
            addLinkView.getLocationOnScreen(location);
            int x = location[0] + margin;
            int maxWidth = SystemUtils.getScreenWidth() - x;
            popupWindow.setTextMaxWidth(maxWidth);
            popupWindow.showAt(addLinkView, 1);
        }
    }


    /**
     * Popups are recreated only when the state actually changes from hidden to shown, not on
     * repeated shown events.
     */
    @Override
    public void onKeyboardShown() {
        if (!isShown) {
            dismissPopups();
        }
        isShown = true;
    }

    /**
     * Popups are recreated only when the keyboard really goes from shown to hidden.
     */
    @Override
    public void onKeyboardHidden() {
        if (isShown) {
            dismissPopups();
        }
        isShown = false;
    }

    /**
     * Stops the tip's auto-dismiss and drops the popup and subject references when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        subjectItem = null;
        if (popupWindow != null) {
            popupWindow.cancelAutoDismiss();
            popupWindow = null;
        }
        popMenu = null;
    }

    /**
     * Each popup that is showing is dismissed and shown again, so the menu and the tip reappear at
     * their anchors after the keyboard changes the layout.
     */
    private void dismissPopups() {
        if (popMenu != null && popMenu.isShowing()) {
            popMenu.dismiss();
            showPopMenu();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            showLinkPopup();
        }
    }

    /**
     * Called by the grid when its media empties and by refreshMediaState. It hides the grid,
     * enables both buttons again, and disables send only when the text is empty.
     */
    @Override
    public void onEmpty() {
        if (mediaGrid != null) {
            mediaGrid.setVisibility(View.GONE);
            setBottomButtons(true,true);
            if (isTextEmpty()){
                setSendEnabled(false);
            }
        }
    }

    /**
     * Accepts lengths up to and including 2000, including 0.
     */
    private boolean isLengthValid(int len){
        return len<= 2000;
    }
}
