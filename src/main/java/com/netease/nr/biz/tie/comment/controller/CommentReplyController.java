/*
 * Drives sending a new comment or a reply from the shared input layout. The page fills the
 * CommentData directly, through getReplyParams, or through prepareTarget. The inner
 * ReplyInputHandler then reacts to input events, and submit turns the data into a request through
 * the factory chosen by sender type. The response or error reaches handleSendResult, which
 * classifies the result code through CommentAuthority and then either updates caches, tracking and
 * toasts or shows the matching restriction dialog. An empty postId marks a new post and a
 * non-empty one a reply, and the listener is told on prepare, result and reset.
 */
package com.netease.nr.biz.tie.comment.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.flow.AccountFlowUtils;
import com.netease.newsreader.common.account.flow.base.FailureChain;
import com.netease.newsreader.common.account.flow.failure.DialogFailure;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountBindPhoneArgs;
import com.netease.newsreader.common.account.anim.AccountSessionHelper;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigActiveEvent;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.comment.common.FakeCommentCache;
import com.netease.nr.biz.input.PicsSelectItem;
import com.netease.nr.biz.pushguide.PushPermissionGuide;
import com.netease.nr.biz.tie.comment.common.BaseInputHandler;
import com.netease.nr.biz.tie.comment.common.CommentAuthority;
import com.netease.nr.biz.tie.comment.common.CommentInputLayout;
import com.netease.nr.biz.tie.comment.common.LocalCommentManager;
import com.netease.nr.biz.tie.comment.request.CommentRequestFactory;
import com.netease.nr.biz.tie.comment.request.ReplyRequestFactory;
import com.netease.nr.biz.tie.comment.request.SendCommentRequestFactory;
import com.netease.nr.biz.tie.comment.request.ToggleCommentRequestFactory;
import com.netease.nr.biz.tie.comment.request.TopicCommentRequestFactory;
import com.netease.nr.biz.tie.commentbean.CommentBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.netease.nr.biz.tie.commentbean.CommentUserBean;
import com.netease.nr.biz.tie.commentbean.SendCommentResultBean;
import com.netease.nr.biz.ureward.UserRewardCentre;
import com.netease.nr.biz.vote.VoteUtils;
import com.netease.router.function.AccountUpdater;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CommentReplyController extends BaseCommentController<CommentData> {

    /**
     * Labels for the tracking event: POST_TYPE when data's postId is empty, REPLY_TYPE otherwise.
     */
    private static final String POST_TYPE = "post";
    private static final String REPLY_TYPE = "reply";
    /**
     * Request factory for the current sender type. switchType replaces it, and getSenderType reads
     * it.
     */
    private CommentRequestFactory sender;


    /**
     * True only when the layout argument is 7. It is handed to the toggle factory.
     */
    private boolean isSpecialMode;
    private String extra;
    private CommentReplyListener listener;
    /**
     * Tracking source id. When it is empty, the tracking event uses the comment content instead.
     */
    private String source;
    /**
     * Id reported in the post tracking event. It is separate from data's postId, which decides
     * between post and reply.
     */
    private String postId;

    public CommentReplyController(FragmentActivity activity, ViewGroup parent, int layout, String postId) {
        this(activity, parent, layout, 0, postId);
    }

    public CommentReplyController(FragmentActivity activity, ViewGroup parent, int layout, int senderType, String postId) {
        this(activity, parent, layout, senderType, postId, "");
    }


    public CommentReplyController(FragmentActivity activity, ViewGroup parent, int layout, int senderType, String postId, String extra) {
        // The base constructor builds the layout and the handler first. isSpecialMode must be set
        // before createSender because the toggle factory receives it. data is assigned last, and
        // the handler reads data at call time rather than when it is created.
        super(activity, parent, layout);
        isSpecialMode = layout == 7;
        this.postId = postId;
        this.extra = extra;
        sender = createSender(activity, senderType);
        data = new CommentData();
    }


    public void setListener(CommentReplyListener host) {
        listener = host;
    }


    public void setSource(String source) {
        this.source = source;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Maps 1 to the toggle factory, 2 to reply and 3 to topic; any other value, including 0, gives
     * the default send factory. The chosen factory's title is then shown as the hint.
     */
    private CommentRequestFactory createSender(Context ctx, int senderType) {
        CommentRequestFactory sender ;
        if(senderType == 1){
            sender = new ToggleCommentRequestFactory(ctx, isSpecialMode);
        }else if(senderType == 2){
            sender = new ReplyRequestFactory(ctx);
        }else if(senderType == 3){
            sender = new TopicCommentRequestFactory(ctx);
        }else {
            sender = new SendCommentRequestFactory(ctx);
        }
        // Overwrites any hint set earlier; refreshHint recomputes the hint later.
        commentLayout.setHint(sender.getTitle());
        return sender;
    }

    /**
     * Returns the factory's own reported type, or 0 while no sender exists yet.
     */
    protected int getSenderType() {
        return sender == null ? 0 : sender.getType();
    }

    /**
     * Returns false and changes nothing when the type already matches. Otherwise it replaces the
     * factory and drops the extension bean, so the old type's ext bean does not carry over.
     */
    public boolean switchType(int senderType) {
        if (senderType == getSenderType()) {
            return false;
        }
        sender = createSender(activity, senderType);
        data.setExtBean(null);
        return true;
    }


    /**
     * The reply target's parameters (board, reply id, ...), filled by the page.
     */
    public CommentData getReplyParams() {
        return data;
    }

    /**
     * Comment info of the target: whether replies need review first, and the comment count.
     */
    public void updateCommentInfo(boolean needCheck, int count) {
        setVoteState(needCheck, count);
    }

    /**
     * A true voted flag disables submitting and hides emoji. mode feeds the hint choice, and the
     * hint is recomputed at once.
     */
    public void setVoteState(boolean voted, int mode) {
        data.setEnabled(!voted);
        data.setMode(mode);
        commentLayout.setEmojiShown(!voted);
        refreshHint();
    }

    public void refreshHint() {
        commentLayout.setHint(getHintText());
    }

    /**
     * Priority order: the toggle sender's title, then the caller's hint, then the server hint. The
     * server hint is replaced by a mode-based string when it is empty or submitting is disabled.
     * For example, type 0, no hint, a server hint present, enabled false and mode 0 give the first
     * resource string.
     */
    private String getHintText() {
        String hintText = ServerConfigManager2.getInstance().getCommentReplyHint2();
        if (sender.getType() == 1) {
            hintText = sender.getTitle();
        } else if (!TextUtils.isEmpty(hint)) {
            hintText = hint;
        } else if (TextUtils.isEmpty(hintText) || !canSubmit()) {
            if (data.getMode() == 0) {
                hintText = activity.getString(R.string.a1i);
            } else {
                hintText = activity.getString(R.string.a1h);
            }
        }
        return hintText;
    }

    private boolean canSubmit() {
        return data.isEnabled();
    }

    /**
     * Derives the reply target only when postId is empty, taking it from the reply bean first and
     * otherwise from the target bean. It then pushes postId, or an empty string, to the layout as
     * its target id.
     */
    public void prepareTarget() {
        if (TextUtils.isEmpty(data.getPostId())) {
            if (data.getReplyBean() != null) {
                NRCommentBean replyBean = data.getReplyBean();
                // Default product id used when the original bean is empty. It is stored as
                // sourceTag.
                String productId = "1";
                if (CollectionUtils.isNotEmpty(replyBean.getCommentOrigBean())) {
                    productId = replyBean.getCommentOrigBean().getProductId();
                }
                data.setSourceTag(productId);

                CommentSingleBean targetBean = data.getReplyBean().getCommentSingleBean();
                if (CollectionUtils.isNotEmpty(targetBean)) {
                    // Falls back to the comment id when the target has no post id; for example,
                    // postId "" with commentId "c1" gives "c1".
                    data.setPostId(TextUtils.isEmpty(targetBean.getPostId()) ? targetBean.getCommentId() : targetBean.getPostId());
                }
            } else if (data.getTargetBean() != null) {
                data.setPostId(data.getTargetBean().getPostId());
                data.setUpCommentId(data.getTargetBean().getUpCommentId());
            }
        }

        if (!TextUtils.isEmpty(data.getPostId()))
            commentLayout.setTargetId(data.getPostId());
        else
            commentLayout.setTargetId("");
    }

    public void showInput() {
        commentLayout.setInputVisible(true);
    }

    @NotNull
    @Override
    protected CommentInputLayout.CommentInputCallback createInputCallback() {
        return new ReplyInputHandler();
    }


    /**
     * Shared by the success and error callbacks. An error arrives as null, so every field reads as
     * an empty string and CommentAuthority gets an empty code.
     */
    private void handleSendResult(SendCommentResultBean resultBean) {
        DialogFactory.showDialogFragment(activity, NRProgressDialog.class);

        // Computed before branching so that both paths word their messages for a reply or a post.
        boolean isReply = false;
        if (data != null) {
            isReply = !TextUtils.isEmpty(data.getPostId());
        }
        String code = resultBean == null ? "" : resultBean.getCode();
        String productId = resultBean == null ? "" : resultBean.getPostid();
        String msg = resultBean == null ? "" : resultBean.getMsg();
        String info = resultBean == null ? "" : resultBean.getInfo();

        // The second argument tells whether the default send factory is in use.
        CommentAuthority authority = new CommentAuthority(code, sender instanceof SendCommentRequestFactory);

        if (authority.isNormalUser()) {
            onSendSuccess(isReply, productId, msg);
        } else {
            onSendFailure(isReply, authority, info, msg);
        }
    }

    private void onSendSuccess(boolean isReply, String productId, String msg) {
        if (data != null && !TextUtils.isEmpty(data.getContent()) && activity != null) {
            // Content type 1 marks an extension of type danmu; anything else is 0.
            boolean isDanmu = "danmu".equals(data == null || data.getExtBean() == null ? "" : data.getExtBean().getType());
            int content_type = isDanmu ? 1 : 0;
            String sourceId = TextUtils.isEmpty(source) ? data.getContent() : source;
            GalaxyEventSender.sendCommentPost(data.getContent(), postId, content_type,
                    TextUtils.isEmpty(data.getPostId()) ? POST_TYPE : REPLY_TYPE,
                    extra, commentLayout.getInputView().isEditTextShowSpanTag() ? "" : "", sourceId);
        }

        // 更新用户活跃时间
        ConfigActiveEvent.setSendCommentTime();

        // The flag was set for this submit only when the stored ignore setting was on, and a
        // successful send resets that setting.
        if (data != null && data.isIgnoreBindPhoneGuide()) {
            // 发送成功后清除忽略绑定手机引导的标记
            ConfigDefault.setCommentReplyIgnoreBindPhoneGuide(false);
        }

        // Adds the sent comment to the fake and local caches, tagged with the post id returned by
        // the server.
        if (data.isNeedSync()) {
            FakeCommentCache.addFakeComment(data.getContent(), data.getText(), data.getReplyBean(), data.getCommentList(), data.getExtBean(), productId);
            LocalCommentManager.publishComment(data.getContent(), data.getText(), data.getCommentBean(), data.getExtBean(), productId);
        }

        // productId and replyId are written into data just before the listener reads it. Without a
        // listener, both stay unchanged.
        if (listener != null) {
            data.setProductId(productId);
            data.setReplyId(BaseApplication.getInstance().getString(R.string.a76));
            listener.onResult(true, data);
        }

        // The input closes only after the listener has run. The server message takes precedence
        // over the default reply or post text.
        commentLayout.setInputVisible(false);
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showText(activity, msg);
        } else {
            if (isReply) {
                ToastHelper.showTextRes(activity, R.string.a1j);
            } else {
                ToastHelper.showTextRes(activity, R.string.a12);
            }
        }

        // For the user's own feed, this posts a change event and then a sync event carrying the
        // text after the first '_' of the returned id. For example, "a_123" gives "123", while
        // "a_" or an id without '_' gives "".
        if (data.isMyDynamic()) {
            NRSupport.getInstance().getCache().post("key_my_dynamic_changed", 2, 0, null);
            if (!TextUtils.isEmpty(productId)) {
                String sp = "";
                int idx = productId.indexOf('_');
                if (idx != -1 && idx + 1 <= productId.length() - 1) {
                    sp = productId.substring(idx + 1);
                }
                GalaxyEventSender.sendReaderSync(sp, "");
            }
        }

        if (!TextUtils.isEmpty(data.getContent())) {
            if (data.getContent().startsWith("")){
                UserRewardCentre.signUserTask("");
            } else {
                UserRewardCentre.signUserTask("");
            }
        }
    }

    /**
     * The listener hears about the failure before any dialog appears. The checks run in order, so
     * a code that matches banned never reaches the later branches.
     */
    private void onSendFailure(final boolean isReply, CommentAuthority authority, String info, String msg) {
        if (listener != null) {
            listener.onResult(false, data);
        }

        if (authority.isBannedUser()) {
            showFailureMessage(isReply, authority, info, msg);
        } else if (authority.isMutedUser()) {
            // Muted users are asked to bind a phone, and the cached profile is marked as not
            // bound.
            CommentUtils.showBindPhoneDialog(activity, new CommentUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    AccountRouter.startBindPhone(activity, new AccountBindPhoneArgs().bindFrom("bind_from_comment").bindGalaxyFrom("跟贴绑定手机号"));
                }
            });
            // 触发修改绑定手机状态的流程
            CommonManager.getInstance().getProfileManager().update(new AccountUpdater<BeanProfile, BeanProfile>() {
                @Override
                public BeanProfile call(BeanProfile beanProfile) {
                    beanProfile.setBindPhoneStatus(false);
                    return beanProfile;
                }
            });
        } else if (authority.isRestrictedUser()) {
            // Restricted users get the bind dialog without any profile change.
            CommentUtils.showBindMobileDialog(activity, new CommentUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    AccountRouter.startBindPhone(activity, new AccountBindPhoneArgs().bindFrom("bind_from_comment").bindGalaxyFrom("跟贴绑定手机号"));
                }
            });
        } else if (authority.isVipTopicUser() || authority.isVipLevelOne()) {
            // This case and the invalid-token case both show an account dialog and then log out.
            // The second argument is true for the topic-user case.
            DialogFailure dialogFailure = AccountFlowUtils.createLockedOrFrozenDialog(msg, authority.isVipTopicUser());
            new FailureChain(new DialogFailure.DialogFailureHandler(activity)).dispatch(dialogFailure);
            AccountSessionHelper.logout();
        } else if (authority.isVipLevelTwo()) {
            DialogFailure tokenInvalidDialog = AccountFlowUtils.createTokenInvalidDialog(msg);
            new FailureChain(new DialogFailure.DialogFailureHandler(activity)).dispatch(tokenInvalidDialog);
            AccountSessionHelper.logout();
        } else {
            // Any other code shows the server message, or else the default reply or post failure
            // text.
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showText(activity, msg);
            } else if (isReply) {
                ToastHelper.showTextRes(activity, R.string.a1b);
            } else {
                ToastHelper.showTextRes(activity, R.string.a11);
            }
        }
    }

    /**
     * 显示禁言弹窗
     */
    private void showForbiddenDialog(String message) {
        GalaxyEventSender.sendPopup("");
        // The positive button records an appeal click and opens the silence page. Both button
        // handlers return false.
        DialogFactory.createStandardDialog()
                .setTitle(activity.getString(R.string.a0l)).setMessage(message).setType(1)
                .setPositiveButton(R.string.a0n, new DialogListeners.ViewClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        //点击去申述_点击
                        GalaxyEventSender.sendPopup("禁言弹窗_去申诉");
                        NewsJumper.openUrl(activity, UrlConfig.SILENCE_PAGE_URL);
                        return false;
                    }
                }).setNegativeButton(R.string.a0m, new DialogListeners.ViewClickListener() {
            @Override
            public boolean onClick(View v) {
                GalaxyEventSender.sendPopup("");
                return false;
            }
        }).setImageRes(R.drawable.af2).show(activity);
    }

    /**
     * With the logged-in flag, a message opens the forbidden dialog and otherwise a default toast
     * appears. Without the flag, info is preferred for the dialog, then msg as a toast, then the
     * default text.
     */
    private void showFailureMessage(boolean isReply, CommentAuthority authority, String info, String msg) {
        if(authority.isLoggedInFlag()){
            if(!TextUtils.isEmpty(msg)){
                showForbiddenDialog(msg);
            }else {
                String failureText = isReply ? getContext().getString(R.string.a1b) : getContext().getString(R.string.a11);
                ToastHelper.showText(activity, failureText);
            }
            return;
        }
        if (!TextUtils.isEmpty(info)) {
            showForbiddenDialog(info);
        } else if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showText(activity, msg);
        } else {
            String failureText = isReply ? getContext().getString(R.string.a1b) : getContext().getString(R.string.a11);
            ToastHelper.showText(activity, failureText);
        }
    }


    /**
     * Input callback tied to this controller's data and sender. It reads data afresh on every
     * call, so later changes by the page are seen.
     */
    protected class ReplyInputHandler extends BaseInputHandler {

        @Override
        public boolean hasContent() {
            // Checks content, not the typed text, so submit stays blocked until content is set.
            return !TextUtils.isEmpty(data.getContent());
        }

        @Override
        public Drawable getVoteIcon() {
            // Needs a vote id, at least two vote items and a stored vote. The icon follows whether
            // the stored option matches the first or second item's id; otherwise the result is
            // null.
            if (data.getPkInfo() == null || !CollectionUtils.isNotEmpty(data.getPkInfo().getVoteid()))
                return null;

            List<NewsItemBean.VoteItemBean> voteItems = data.getPkInfo().getVoteitem();
            if (voteItems == null || voteItems.size() < 2) {
                return null;
            }

            String voteId = data.getPkInfo().getVoteid();
            if (!VoteUtils.hasVoteStatus(voteId)) {
                return null;
            }
            int resId = -1;
            if (VoteUtils.getVoteOption(voteId).equals(voteItems.get(0).getId()))
                resId = R.drawable.abe;
            else if (VoteUtils.getVoteOption(voteId).equals(voteItems.get(1).getId()))
                resId = R.drawable.abd;

            Logger.debug("CommentReplyController", "resID:" + resId);
            if (resId == -1)
                return null;
            return CommonManager.getInstance().getDeviceManager().getDrawable(getContext(), resId);
        }

        @Override
        public String getReplyToText() {
            // The target bean wins over the post bean, which wins over the reply bean's comment.
            // Anonymous targets use a fixed anonymous name, and a target without a user gives an
            // empty string.
            CommentSingleBean replyTo = null;
            if (data.getTargetBean() != null) {
                replyTo = data.getTargetBean();
            } else if (data.getPostBean() != null) {
                replyTo = data.getPostBean();
            } else if (data.getReplyBean() != null && data.getReplyBean().getCommentSingleBean() != null) {
                replyTo = data.getReplyBean().getCommentSingleBean();
            }
            if (replyTo == null)
                return "";
            if (replyTo.isAnonymous()) {
                String nickName = BaseApplication.getInstance().getString(R.string.a0i);
                return activity.getString(R.string.a1x, nickName);
            } else {
                CommentUserBean user = replyTo.getUser();
                if (user == null)
                    return "";
                String nickName = user.getNickname();
                return activity.getString(R.string.a1x, nickName);
            }
        }

        @Override
        public String getHint() {
            return getHintText();
        }

        @Override
        public void submit(String text, boolean isMyDynamic, List<PicsSelectItem> selectItems) {
            // Nothing is sent without content. text is the typed string, stored alongside the
            // content.
            if (data == null || TextUtils.isEmpty(data.getContent())) {
                return;
            }
            data.setText(text);
            // With vote info, data's myDynamic flag keeps its earlier value and onVoteResult
            // decides the extension. Without vote info, the flag is stored as given.
            if (data.getPkInfo() != null) {
                onVoteResult(isMyDynamic);
            } else {
                data.setMyDynamic(isMyDynamic);
            }

            data.setUserId(CommonManager.getInstance().getAccountManager().getData().getUserId());
            // Only the default send factory carries the ignore flag; every other factory gets
            // false.
            data.setIgnoreBindPhoneGuide(sender instanceof SendCommentRequestFactory &&
                    ConfigDefault.isCommentReplyIgnoreBindPhoneGuide(false));

            // Both the response and the error go through handleSendResult, with the error passed
            // as null.
            ConfigRequest request = sender.createRequest(data);
            if (request != null) {
                request.setListener(new ResponseListener<SendCommentResultBean>() {
                    @Override
                    public void onResponse(int event, SendCommentResultBean resultBean) {
                        handleSendResult(resultBean);
                    }

                    @Override
                    public void onError(int event, VolleyError error) {
                        handleSendResult(null);
                    }
                });
                VolleyManager.add(request);
            } else {
                Logger.error("CommentReplyController", "CommonRequest is null");
            }
            // The progress dialog opens even when no request was built. Its text depends on
            // whether this is a reply or a post.
            String tip = CoreContext.getContext().getString(!TextUtils.isEmpty(data.getPostId()) ? R.string.a1m : R.string.a13);
            DialogFactory.createProgressDialog().setCancelable(true).setMessage(tip).show(activity);

            PushPermissionGuide.getInstance().onCommentGuide(activity);
        }

        /**
         * First case: a new post shared to the feed with valid vote options gets the vote
         * extension. Otherwise, while voting is allowed, a reply-type sender goes back to the
         * default type, which also drops the extension. When a subclass disallows voting, the
         * extension is cleared.
         */
        private void onVoteResult(boolean isMyDynamic) {
            if (TextUtils.isEmpty(data.getPostId()) && isMyDynamic && hasVoteOptions()) {
                applyVoteExt();
            } else if (isVoteAllowed()) {
                if (getSenderType() == 2) {
                    switchType(0);
                }
            } else {
                data.setExtBean(null);
            }
        }

        protected void applyVoteExt() {
            // The value is "1" when the stored option equals the first item's id and "-1"
            // otherwise. For example, a stored "v2" with items "v1" and "v2" gives "-1".
            CommentSingleBean.CommentExtBean extBean = com.netease.nr.biz.tie.comment.common.CommentUtils.buildExtBean("", String.valueOf(VoteUtils.getVoteOption(data.getPkInfo().getVoteid()).equals(data.getPkInfo().getVoteitem().get(0).getId()) ? 1 : -1));
            extBean.setVoteId(data.getPkInfo().getVoteid());
            data.setExtBean(extBean);
        }


        @Override
        public void onInitialize() {
            super.onInitialize();
            // Same fallback as in prepareTarget, but taken from the post bean and only while
            // postId is still empty.
            if (TextUtils.isEmpty(data.getPostId()) && data.getPostBean() != null) {
                data.setPostId(data.getPostBean().getPostId());
                data.setUpCommentId(data.getPostBean().getUpCommentId());
            }

            // Vote options force the sync box hidden but checked. Otherwise an enabled box is
            // checked only when the profile's sync default is 1 and the user is not anonymous.
            if (hasVoteOptions()) {
                updateCheckBox();
            } else if (commentLayout.getInputView().isCheckBoxEnable()) {
                boolean rememberSync = CommonManager.getInstance().getProfileManager().getData().getSyncReaderDefaultStatus() == 1 && !CommonManager.getInstance().getProfileManager().getData().isAnonymous();
                commentLayout.setCheckBoxChecked(rememberSync);
            }

            if (listener != null) {
                listener.onPrepare();
            }

            GalaxyEventSender.sendEntrance("");
        }

        protected void updateCheckBox() {
            commentLayout.setCheckBoxVisible(false);
            commentLayout.setCheckBoxEnabled(true);
            commentLayout.setCheckBoxChecked(true);
        }

        /**
         * postId becomes empty, which marks the next send as a new post. content, upCommentId and
         * postBean are left untouched.
         */
        @Override
        public void onClear(String text) {
            super.onClear(text);
            data.setReplyBean(null);
            data.setCommentList(null);
            data.setText("");
            data.setPostId("");
            data.setCommentBean(null);
            data.setTargetBean(null);
            data.setExtBean(null);
            // Vote info is dropped only when options exist and the PK hook allows it. The sync box
            // is then hidden, disabled and unchecked.
            if (hasVoteOptions() && isPkEnabled()) {
                data.setPkInfo(null);
                commentLayout.setCheckBoxVisible(false);
                commentLayout.setCheckBoxEnabled(false);
                commentLayout.setCheckBoxChecked(false);
            }
            // A reply-type sender returns to the default type on reset, and that also clears the
            // extension bean again.
            if (getSenderType() == 2) {
                switchType(0);
            }
            if (listener != null) {
                listener.onReset();
            }
        }

        /**
         * Hook for subclasses; it returns true here, so onVoteResult never reaches its clearing
         * branch in this class.
         */
        protected boolean isVoteAllowed() {
            return true;
        }

        /**
         * True only with vote info, a stored vote status, a non-empty stored option and more than
         * one vote item.
         */
        protected boolean hasVoteOptions() {
            return data.getPkInfo() != null && VoteUtils.hasVoteStatus(data.getPkInfo().getVoteid())
                    && CollectionUtils.isNotEmpty(VoteUtils.getVoteOption(data.getPkInfo().getVoteid()))
                    && CollectionUtils.isNotEmpty(data.getPkInfo().getVoteitem()) && data.getPkInfo().getVoteitem().size() > 1;
        }

        protected boolean isPkEnabled() {
            return true;
        }
    }

    /**
     * onPrepare runs at the end of input initialization, onResult once per send outcome with the
     * shared data object, and onReset after the input is cleared.
     */
    public interface CommentReplyListener {
        void onPrepare();

        void onResult(boolean success, CommentData data);

        void onReset();
    }
}
