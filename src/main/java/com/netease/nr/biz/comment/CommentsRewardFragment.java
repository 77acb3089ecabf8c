/*
 * Shows a reward page built on the comments list. A single header card, filled from the page
 * arguments, lets a logged-in user pick diamond or gold, choose an amount, write a message and
 * submit it, while the list below it shows comments loaded by DiamondCommentLoader. The fragment
 * supplies the loader, a factory with one view type and a layout manager; the factory copies the
 * args bean into one RewardBean, and RewardCommentHolder binds it. A selection result arrives in
 * onRewardSelected, submitting sends a signed JSON request, and the reply drives dialogs, toasts
 * and a reset of the card. The holder and fragment share progressDialog and commentEditText, and
 * the fragment listens to RewardUtils from onActivityCreated to onDestroyView so reward start and
 * end show loading and reload the list.
 */
package com.netease.nr.biz.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.account.flow.AccountFlows2;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountBindPhoneArgs;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.comment.base.CommentViewFactory;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.presenter.CommentListView;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.comment.common.CommentUtils.ConfirmCallback;
import com.netease.nr.biz.reward.RewardSelectFragment;
import com.netease.nr.biz.reward.RewardSucessDialogFragment;
import com.netease.nr.biz.reward.RewardUtils;
import com.netease.nr.biz.reward.bean.UploadRewardResultBean;
import com.netease.news.lite.R;
import com.netease.router.function.Func1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommentsRewardFragment extends AbCommentsFragment implements RewardUtils.RewardListener {
    /**
     * Builds the loader from prepareArgs, so the bean it receives already has reply-in-footer
     * switched on.
     */
    @Override
    protected CommentListView createCommentPresenter() {
        ParamsCommentsArgsBean mCommentsArgsBean = prepareArgs();
        return new DiamondCommentLoader(this, mCommentsArgsBean);
    }

    /**
     * Changes the params of the bean returned by getArgsBean and returns that bean; the
     * diamond/gold toggle later flips the diamond flag through getArgsBean as well.
     */
    @Override
    protected ParamsCommentsArgsBean prepareArgs() {
        ParamsCommentsArgsBean commentsArgs = getArgsBean();
        commentsArgs.getParams().setIsShowReplyInFooter(true);
        return commentsArgs;
    }

    @Override
    protected CommentViewFactory createDataProvider() {
        return new RewardCommentProvider();
    }


    /**
     * Ends the loading state before the base class handles the batch; this also happens when
     * newData is empty.
     */
    @Override
    public void onCommentsReceived(List<NRBaseCommentBean> newData) {
        finishLoading(true);
        super.onCommentsReceived(newData);
    }

    /**
     * Sends the entrance event on each onCreate, which includes re-creation of the fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalaxyEventSender.sendEntrance("打赏小编");
    }

    /**
     * Uses the wrapping manager below so an exception thrown while laying out children is logged
     * rather than crashing the page.
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager result = new WrapLinearLayoutManager(getActivity());
        result.setOrientation(LinearLayoutManager.VERTICAL);
        return result;
    }

    /**
     * Hides the top bar that createTopBar built and fetches the input method service that
     * hideSoftInput needs; until this runs, hideSoftInput does nothing.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getTopBar() != null) {
            getTopBar().setVisibility(View.GONE);
        }
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    /**
     * Keeps the keyboard hidden when the window opens, then registers for reward start and end
     * callbacks; the registration is undone in onDestroyView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        //软键盘适配
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onActivityCreated(savedInstanceState);
        //注册监听
        RewardUtils.addListener(this);
    }

    /**
     * Closes the keyboard before the base class decides how back is handled.
     */
    @Override
    public boolean onBackPressed() {
        hideSoftInput();
        return super.onBackPressed();
    }

    /**
     * Hides the keyboard while commentEditText is still attached, then unregisters from
     * RewardUtils before the base class tears the view down.
     */
    @Override
    public void onDestroyView() {
        hideSoftInput();
        //注销监听
        RewardUtils.removeListener(this);
        super.onDestroyView();
    }

    /**
     * Factory with a single view type: every bean maps to 314, and only 314 produces a holder, so
     * any other type would get null.
     */
    private class RewardCommentProvider implements CommentViewFactory {

        @Override
        public BaseViewHolder createViewHolder(ImageManager igr, ViewGroup parent, int type) {
            if (type == 314) {
                return new RewardCommentHolder(igr, parent, R.layout.l9);
            }
            return null;
        }

        @Override
        public int getItemViewType(NRBaseCommentBean bean) {
            return 314;
        }

        /**
         * Supplies the extra items shown in the list: one header bean under key 0, copied field by
         * field from the args bean. Returns null when there are no args.
         */
        @Override
        public Map<Integer, List<NRBaseCommentBean>> getGroupedComments() {
            if (getArgsBean() == null) {
                return null;
            }
            ParamsCommentsArgsBean argsBean = getArgsBean();
            RewardBean bean = new RewardBean();
            bean.setRewardKey(argsBean.getRewardKey());
            bean.setMediaId(argsBean.getRewardMediaId());
            bean.setBoardId(argsBean.getBoardId());
            bean.setDocId(argsBean.getDocId());
            bean.setRewardHead(argsBean.getRewardHead());
            bean.setRewardHeadTitle(argsBean.getRewardHeadTitle());
            bean.setRewardHeadImg(argsBean.getRewardHeadImg());
            bean.setRewardHeadDescription(argsBean.getRewardHeadDescription());
            bean.setDiamond2(argsBean.isDiamond());
            // The header is wrapped as the payload of a generic comment bean so it fits the
            // NRBaseCommentBean list type.
            NRCommentOtherBean<RewardBean> extraBean = new NRCommentOtherBean<>();
            extraBean.setOther(bean);
            List<NRBaseCommentBean> extraBeanList = new ArrayList<>();
            extraBeanList.add(extraBean);
            Map<Integer, List<NRBaseCommentBean>> group = new HashMap<>();
            group.put(0, extraBeanList);
            return group;
        }
    }


    /**
     * Binds the reward card and keeps its selection state. selectedOptionId stays -1 until an
     * amount the user can afford is picked, and rewardType holds the type of the last pick.
     * resetRewardViews puts both back to -1 after every submission result.
     */
    private class RewardCommentHolder extends BaseViewHolder<NRCommentOtherBean<RewardBean>> implements TextWatcher, View.OnClickListener, SimpleDialogListener, RewardSelectFragment.OnRewardSelectedListener {
        /**
         * rewardType has no initializer and starts at 0; once resetRewardViews sets it to -1,
         * onRewardResult treats any reply as a failure until a new pick arrives.
         */
        private int selectedOptionId = -1, rewardType, userBalance = -1;
        private final ThemeApplier themeHelper = CommonManager.getInstance().getDeviceManager();

        public RewardCommentHolder(ImageManager igr, ViewGroup parent, @LayoutRes int resId) {
            super(igr, parent, resId);
        }

        /**
         * Loads the cover and builds the two option tabs once, then rebinds texts, listeners and
         * colors on every call.
         */
        @Override
        public void setData(NRCommentOtherBean<RewardBean> bean) {
            super.setData(bean);
            if (bean.getOther() == null) {
                return;
            }
            final RewardBean rewardBean = bean.getOther();
            loadCoverImage((NTESImageView2) findChildView(R.id.ew), rewardBean.getRewardHead());
            final LinearLayout choiceView = (LinearLayout) findChildView(R.id.b2_);
            // Tabs are created only while the container is empty, so rebinding the same view adds
            // no duplicates; the first selection follows the bean's diamond flag.
            if (choiceView.getChildCount() == 0) {
                final TextView diamondOption = addOptionView(choiceView, getString(R.string.uh), rewardBean.isDiamond2());
                final TextView goldOption = addOptionView(choiceView, getString(R.string.ur), !rewardBean.isDiamond2());
                diamondOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips both tabs and the args flag together; since they start opposite,
                        // one tab stays selected and the flag matches it. Tapping the tab that is
                        // already selected flips them too.
                        diamondOption.setSelected(!diamondOption.isSelected());
                        goldOption.setSelected(!goldOption.isSelected());
                        getArgsBean().setDiamond(!getArgsBean().isDiamond());
                        // The list is reloaded 200 ms later, and only when the loader's
                        // showCachedComments() returns false. If it returns true, no refresh happens.
                        getRecyclerView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommentListView commentListView = getCommentPresenter();
                                if (commentListView != null && (commentListView instanceof DiamondCommentLoader)) {
                                    if (!((DiamondCommentLoader) commentListView).showCachedComments()) {
                                        loadComments(true);
                                    }
                                }
                            }
                        }, 200);
                    }
                });
                goldOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle as on the diamond tab: both tabs and the args flag flip,
                        // then after 200 ms the cached list is shown or a reload starts.
                        diamondOption.setSelected(!diamondOption.isSelected());
                        goldOption.setSelected(!goldOption.isSelected());
                        getArgsBean().setDiamond(!getArgsBean().isDiamond());
                        getRecyclerView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommentListView commentListView = getCommentPresenter();
                                if (commentListView != null && (commentListView instanceof DiamondCommentLoader)) {
                                    if (!((DiamondCommentLoader) commentListView).showCachedComments()) {
                                        loadComments(true);
                                    }
                                }
                            }
                        }, 200);
                    }
                });
            }
            bindRewardInfo(rewardBean);
        }

        /**
         * A null view is ignored; a null or empty URL hides the cover instead of loading a
         * placeholder.
         */
        private void loadCoverImage(NTESImageView2 coverImage, String url) {
            if (coverImage == null)
                return;
            if (!TextUtils.isEmpty(url)) {
                coverImage.setRoundRectRadius(10);
                coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                coverImage.setPlaceholderSrc(R.drawable.wf);
                coverImage.loadImage(url);
                coverImage.setVisibility(View.VISIBLE);
            } else {
                coverImage.setVisibility(View.GONE);
            }
        }

        /**
         * Inflates one tab, picks its background and text color by night mode at creation time,
         * and adds it with zero width and weight 1 so the two tabs split the row evenly.
         */
        private TextView addOptionView(LinearLayout choiceView, String content, boolean isSelected) {
            TextView optionView = (TextView) LayoutInflater.from(getContext2()).inflate(R.layout.j4, choiceView, false);
            if (themeHelper.isNightTheme()) {
                themeHelper.setViewBackground(optionView, R.drawable.night_fu);
                themeHelper.setTextColor(optionView, R.color.night_lo);
            } else {
                themeHelper.setViewBackground(optionView, R.drawable.fu);
                themeHelper.setTextColor(optionView, R.color.lo);
            }
            optionView.setText(content);
            optionView.setSelected(isSelected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.gravity = Gravity.CENTER;
            choiceView.addView(optionView, params);
            return optionView;
        }

        /**
         * Binds the title and description, registers the text watcher and sets the counter; with
         * an empty box it shows 163 remaining. The bean is set as the tag of all three buttons so
         * onClick can get it back.
         */
        private void bindRewardInfo(RewardBean bean) {
            ((TextView) findChildView(R.id.b28)).setText(bean.getRewardHeadTitle());
            ((TextView) findChildView(R.id.b1u)).setText(bean.getRewardHeadDescription());
            // Also stored on the fragment so hideSoftInput can reach this box.
            commentEditText = (EditText) findChildView(R.id.b22);
            commentEditText.addTextChangedListener(this);
            ((TextView) findChildView(R.id.b23)).setText(String.format(getString(R.string.y6), String.valueOf(163 - commentEditText.getText().length())));
            findChildView(R.id.b1v).setTag(bean);
            findChildView(R.id.b1v).setOnClickListener(this);
            findChildView(R.id.b1y).setTag(bean);
            findChildView(R.id.b1y).setOnClickListener(this);
            findChildView(R.id.b1x).setTag(bean);
            findChildView(R.id.b1x).setOnClickListener(this);
            ((ImageView) findChildView(R.id.a21)).setVisibility(View.GONE);
            ((ImageView) findChildView(R.id.tm)).setVisibility(View.GONE);

            // Gives the two picker buttons their unselected colors, the same ones resetRewardViews
            // restores.
            themeHelper.setViewBackgroundColor(findChildView(R.id.b1y), R.color.lf);
            themeHelper.setViewBackgroundColor(findChildView(R.id.b1v), R.color.lc);
            themeHelper.setViewBackground(findChildView(R.id.uy), R.drawable.tz);
            themeHelper.setTextColor((EditText) findChildView(R.id.b22), R.color.ld);
            themeHelper.setTextColor((TextView) findChildView(R.id.b24), R.color.lh);
            themeHelper.setTextColor((TextView) findChildView(R.id.b25), R.color.li);
            themeHelper.setTextColor((TextView) findChildView(R.id.b20), R.color.li);
            themeHelper.setTextColor((TextView) findChildView(R.id.b2a), R.color.lj);
            themeHelper.setTextColor((TextView) findChildView(R.id.tg), R.color.ln);
            themeHelper.setTextColor((TextView) findChildView(R.id.a1z), R.color.ln);

            themeHelper.setTextColor((TextView) findChildView(R.id.b1x), R.color.b0);
            themeHelper.setViewBackground(findChildView(R.id.b1x), R.drawable.bc);
            themeHelper.setTextColor((TextView) findChildView(R.id.b2a), R.color.le);
            themeHelper.setTextColor((TextView) findChildView(R.id.b23), R.color.lp);
            themeHelper.setTextColor((TextView) findChildView(R.id.b28), R.color.lr);
            themeHelper.setTextColor((TextView) findChildView(R.id.b1u), R.color.la);
        }

        /**
         * Routes the three tagged buttons. Each picker opens the selection for its currency when
         * the user is logged in and opens login otherwise; the submit button goes to submitReward,
         * which does its own login check.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.b1v: {
                    if (CommonManager.getInstance().getAccountManager().isLogin()) {
                        showRewardSelect("diamond_type", (RewardBean) v.getTag());
                    } else {
                        AccountRouter.startLogin(getContext2(), new AccountLoginArgs().galaxyLoginPageFrom("打赏"), LoginOptions.DEFAULT);
                    }
                }
                break;
                case R.id.b1y: {
                    if (CommonManager.getInstance().getAccountManager().isLogin()) {
                        showRewardSelect("gold_type", (RewardBean) v.getTag());
                    } else {
                        AccountRouter.startLogin(getContext2(), new AccountLoginArgs().galaxyLoginPageFrom("打赏"), LoginOptions.DEFAULT);
                    }
                }
                break;
                case R.id.b1x: {
                    final RewardBean rewardBean = (RewardBean) v.getTag();
                    submitReward(rewardBean);
                }
                break;
                default:
                    break;
            }
        }

        /**
         * Passes the currency type and the reward key to the picker, which reports back to this
         * holder through onRewardSelected.
         */
        private void showRewardSelect(String diamondType, final RewardBean rewardBean) {
            RewardSelectFragment selectFragment = new RewardSelectFragment();
            selectFragment.setListener(this);
            Bundle bundle = new Bundle();
            bundle.putString("diamond_type", diamondType);
            bundle.putString("reward_str", rewardBean.getRewardKey());
            selectFragment.setArguments(bundle);
            selectFragment.show(getActivity());
        }

        /**
         * Runs its checks in order, and each failing check stops with a message: logged in, amount
         * picked, text not empty, at most 163 characters, phone bound. For a 170-character text
         * the toast reports 7 too many.
         */
        private void submitReward(RewardBean rewardBean) {
            if (!CommonManager.getInstance().getAccountManager().isLogin()) {
                AccountRouter.startLogin(getContext2(), new AccountLoginArgs().galaxyLoginPageFrom("打赏"), LoginOptions.DEFAULT);
                return;
            }
            if (selectedOptionId == -1) {
                ToastHelper.showToast(ToastHelper.makeToastRes(getContext2(), R.string.v5, Toast.LENGTH_SHORT));
                return;
            }

            String comment = ((EditText) findChildView(R.id.b22)).getText().toString();
            if (TextUtils.isEmpty(comment)) {
                ToastHelper.showToast(ToastHelper.makeToast(getContext2(), getString(R.string.ug), Toast.LENGTH_SHORT));
                return;
            }
            if (comment.length() > 163) {
                ToastHelper.showToast(ToastHelper.makeToast(getContext2(), String.format(getString(R.string.uv), comment.length() - 163), Toast.LENGTH_SHORT));
                return;
            }
            // When needBindPhone returns true, the keyboard is hidden and submission stops;
            // confirming the prompt opens phone binding.
            if (CommentUtils.needBindPhone((com.netease.newsreader.common.base.activity.FragmentActivity) getActivity(), new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    AccountRouter.startBindPhone(getContext2(), new AccountBindPhoneArgs().bindFrom("bind_from_comment").bindGalaxyFrom("跟贴绑定手机号"));
                }
            })) {
                hideSoftInput();
                return;
            }
            try {
                // The token is an HMAC-SHA1 over the base string of board, thread, user, nickname
                // and body, keyed with a value EncryptUtils derives from the passport joined to a
                // fixed suffix.
                String passport = CommonManager.getInstance().getAccountManager().getData().getPassport();
                String key = EncryptUtils.getKey(CommonManager.getInstance().getAccountManager().getData().getPassport() + "YOUR_REPLY_API_SALT");
                String oid = EncryptUtils.HMACSHA1Encode(buildSignBody(rewardBean.getBoardId(), rewardBean.getDocId(), passport, "新闻客户端用户", comment), key);

                // Each key is new on this object, so accumulate just stores the value once.
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("passport", passport);
                jsonObject.accumulate("boardid", rewardBean.getBoardId());
                jsonObject.accumulate("docid", rewardBean.getDocId());
                jsonObject.accumulate("mediaid", rewardBean.getMediaId());
                jsonObject.accumulate("token", oid);
                jsonObject.accumulate("optionid", selectedOptionId);
                jsonObject.accumulate("comment", comment);
                jsonObject.accumulate("appid", 24);
                // The JSON goes through RequestBuilder.buildEncryptedDataOnlyRequest, and the
                // reply is parsed with Gson into UploadRewardResultBean.
                ConfigRequest<UploadRewardResultBean> mRewardRequest = new ConfigRequest<>(RequestBuilder.buildEncryptedDataOnlyRequest(jsonObject.toString()), new ResponseParser<UploadRewardResultBean>() {
                    @Override
                    public UploadRewardResultBean parseNetworkResponse(String response) {
                        return GsonUtils.fromJson2(response, UploadRewardResultBean.class);
                    }
                });
                // Both callbacks read rewardType when the reply arrives, not when the request was
                // sent. An error is passed on as a null bean, so onRewardResult shows the generic
                // failure.
                mRewardRequest.setListener(new ResponseListener<UploadRewardResultBean>() {
                    @Override
                    public void onResponse(int reqId, UploadRewardResultBean bean) {
                        onRewardResult(bean, rewardType, comment, rewardBean.getDocId());
                    }

                    @Override
                    public void onError(int reqId, VolleyError error) {
                        onRewardResult(null, rewardType, comment, rewardBean.getDocId());
                    }
                });

                // The progress dialog opens only after the request is sent; if building the
                // request throws, both are skipped and no dialog is left open.
                sendRequest(mRewardRequest);
                showSubmittingDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Puts the signing fields under the keys board, threadid, userid, nickname and body; if
         * EncryptUtils throws, an empty string is returned and signed instead.
         */
        private String buildSignBody(String boardid, String docid, String passport, String nickname, String content) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("board", boardid);
                params.put("threadid", docid);
                params.put("userid", passport);
                params.put("nickname", nickname);
                params.put("body", content);
                return EncryptUtils.getBaseString(params);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Closes the progress dialog first, and every path ends in resetRewardViews. Code 1 shows
         * a success or lottery dialog and notifies RewardUtils; -5 shows the server message or a
         * fallback; -12 asks to bind a phone and marks the cached profile unbound; any other code
         * shows the fallback.
         */
        private void onRewardResult(UploadRewardResultBean bean, int type, String content, String docId) {
            dismissSubmittingDialog();

            // A null bean, as passed on network error, or a rewardType of -1 is handled as
            // failure.
            if (bean == null || type == -1) {
                ToastHelper.showToast(ToastHelper.makeToastRes(getContext2(), R.string.uo, Toast.LENGTH_SHORT));
                resetRewardViews();
                return;
            }

            int code = bean.getCode();
            String msg = bean.getMsg();
            if (1 == code) {
                String lotteryMsg = bean.getLottery_msg();
                String lotteryUrl = bean.getLottery_url();
                // The lottery dialog needs both the message and the URL; if either is null, the
                // plain success dialog is used.
                if (lotteryMsg == null || lotteryUrl == null) {
                    //show 支持成功
                    showRewardSuccessDialog(type);
                } else {
                    //show lottery
                    showLotterySuccess(lotteryMsg, lotteryUrl);
                }
                RewardUtils.notifyRewardSuccess();
            } else if (-5 == code) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showToast(ToastHelper.makeToast(getContext2(), msg, Toast.LENGTH_SHORT));
                } else {
                    ToastHelper.showToast(ToastHelper.makeToastRes(getContext2(), R.string.uo, Toast.LENGTH_SHORT));
                }
            } else if (-12 == code) {
                CommentUtils.showBindPhoneDialog((com.netease.newsreader.common.base.activity.FragmentActivity) getActivity(), new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        AccountRouter.startBindPhone(getActivity(), new AccountBindPhoneArgs().bindFrom("bind_from_comment").bindGalaxyFrom("跟贴绑定手机号"));
                    }
                });
                // Updates the cached profile so its bind-phone status is false, in line with the
                // -12 reply.
                CommonManager.getInstance().getProfileManager().update(new Func1() {
                    @Override
                    public Object call(Object profile) {
                        BeanProfile beanAccountInfo = (BeanProfile) profile;
                        beanAccountInfo.setBindPhoneStatus(false);
                        return beanAccountInfo;
                    }
                });
            } else {
                ToastHelper.showToast(ToastHelper.makeToastRes(getContext2(), R.string.uo, Toast.LENGTH_SHORT));
            }
            resetRewardViews();
        }

        /**
         * Returns the card to idle: both currency icons visible, amount labels hidden, text
         * cleared and the extra icons hidden. Selection state goes back to -1, so a new pick is
         * needed before the next submit. Clearing the text also resets the counter to 163 through
         * afterTextChanged.
         */
        private void resetRewardViews() {
            findChildView(R.id.tf).setVisibility(View.VISIBLE);
            themeHelper.setViewBackgroundColor(findChildView(R.id.b1v), R.color.lc);
            themeHelper.setViewBackgroundColor(findChildView(R.id.b1y), R.color.lf);

            findChildView(R.id.a1y).setVisibility(View.VISIBLE);
            ((TextView) findChildView(R.id.a20)).setVisibility(View.GONE);
            ((ImageView) findChildView(R.id.tf)).setVisibility(View.VISIBLE);
            ((TextView) findChildView(R.id.th)).setVisibility(View.GONE);
            ((EditText) findChildView(R.id.b22)).setText("");

            findChildView(R.id.tm).setVisibility(View.GONE);
            findChildView(R.id.a21).setVisibility(View.GONE);
            selectedOptionId = -1;
            rewardType = -1;
        }

        /**
         * Stores the dialog in the fragment field that showLoading also uses, replacing any
         * earlier reference.
         */
        private void showSubmittingDialog() {
            progressDialog = DialogFactory.createProgressDialog().setMessage(R.string.v8).show(getActivity());
        }

        /**
         * Dismisses the dialog but keeps the reference, so showLoading can show the same dialog
         * again later.
         */
        private void dismissSubmittingDialog() {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
        }

        /**
         * Skips the dialog when the activity is gone or finishing, and sets this fragment as the
         * dialog's target.
         */
        private void showLotterySuccess(String msg, String url) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            RewardSucessDialogFragment rewardSucessDialogFragment = new RewardSucessDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("lottery_msg", msg);
            bundle.putString("lottery_url", url);
            rewardSucessDialogFragment.setTargetFragment(CommentsRewardFragment.this, 0);
            rewardSucessDialogFragment.setArguments(bundle);
            rewardSucessDialogFragment.show(getActivity());
        }

        /**
         * For type 2 the header image string is passed as the dialog title; other types pass an
         * empty string, which also selects the other header background.
         */
        private void showRewardSuccessDialog(int type) {
            if (getData3() == null || getData3().getOther() == null) {
                return;
            }
            if (2 == type) {
                showRewardResultDialog(getData3().getOther().getRewardHeadImg(), getActivity());
            } else {
                showRewardResultDialog("", getActivity());
            }
        }

        /**
         * An empty des selects header av, and a non-empty one selects ce.
         */
        private void showRewardResultDialog(String des, FragmentActivity activity) {
            DialogFactory.createStandardDialog()
                    .setTitle(des)
                    .setImageRes(R.drawable.adm)
                    .setImagePadding(0, BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.i3), 0, 0)
                    .setHeaderBackground(TextUtils.isEmpty(des) ? R.drawable.av : R.drawable.ce)
                    .setNeutralText(R.string.v6)
                    .setCancelable(true)
                    .show(activity);
        }


        /**
         * Stores type and amount, then compares the amount with the count RewardUtils reports for
         * that currency. Example: diamond with 50 against a count of 30 opens the confirm dialog
         * with 30 and 20 and leaves selectedOptionId unchanged; 20 against 30 stores the option
         * and shows the diamond state.
         */
        @Override
        public void onRewardSelected(int type, int balance, int optionId, String icon) {
            rewardType = type;
            userBalance = balance;
            int diamondMax = RewardUtils.getDiamondCount();
            int goldMax = RewardUtils.getGoldCount();
            if (type == 2) {
                if (balance > diamondMax) {
                    showConfirmDialog(diamondMax, balance - diamondMax, 2);
                } else {
                    selectedOptionId = optionId;
                    showDiamondRewardState(balance, icon);
                }
            } else {
                if (balance > goldMax) {
                    showConfirmDialog(goldMax, balance - goldMax, 0);
                } else {
                    selectedOptionId = optionId;
                    showGoldRewardState(balance, icon);
                }
            }
        }

        /**
         * Type 2 uses the diamond texts and the "call_back_diamond" tag. Anything else uses gold.
         * The tag decides which page onPositiveClick opens.
         */
        private void showConfirmDialog(int max, int remain, int type) {
            // The message is assembled by appending formatted parts; for gold, the currency name
            // goes only into the title, not the message.
            String title, message, callbackTag, confirmStr;
            if (2 == type) {
                title = String.format(getString(R.string.ux), getString(R.string.uh));
                message = String.format(getString(R.string.v0), getString(R.string.uh));
                message += String.format(getString(R.string.v1), max);
                message += String.format(getString(R.string.uw), remain);
                callbackTag = "call_back_diamond";
                confirmStr = getString(R.string.uq);
            } else {
                title = String.format(getString(R.string.ux), getString(R.string.ur));
                message = String.format(getString(R.string.v2), max);
                message += String.format(getString(R.string.v3), remain);
                callbackTag = "call_back_gold";
                confirmStr = getString(R.string.up);
            }
            // This holder is the listener, so onPositiveClick reads the callback tag set here.
            DialogFactory.createSimpleDialog()
                    .setTitle(title)
                    .setPositiveText(confirmStr)
                    .setNegativeText("取消")
                    .setMessage(message)
                    .setCallbackTag(callbackTag)
                    .setListener(this)
                    .setTargetFragment(CommentsRewardFragment.this, 0)
                    .show(getActivity());
        }

        /**
         * Shows the diamond choice: hides the tf and a1y icons, shows th with the amount and a20
         * with 0, recolors both buttons, then puts the picked icon tag in front of the text.
         */
        private void showDiamondRewardState(int balance, String icon) {
            findChildView(R.id.tf).setVisibility(View.GONE);
            themeHelper.setViewBackgroundColor(findChildView(R.id.b1y), R.color.l_);
            themeHelper.setViewBackgroundColor(findChildView(R.id.b1v), R.color.lc);
            resetButtonIcons();

            TextView tf = (TextView) findChildView(R.id.th);
            tf.setVisibility(View.VISIBLE);
            tf.setText(balance + "");
            ((ImageView) findChildView(R.id.a1y)).setVisibility(View.GONE);
            TextView gold = (TextView) findChildView(R.id.a20);
            gold.setVisibility(View.VISIBLE);
            gold.setText("0");
            insertRewardTag(icon);
        }

        /**
         * Mirror of the diamond state: a20 shows the amount and th shows 0.
         */
        private void showGoldRewardState(int balance, String icon) {
            themeHelper.setViewBackgroundColor(findChildView(R.id.b1v), R.color.l_);
            themeHelper.setViewBackgroundColor(findChildView(R.id.b1y), R.color.lf);
            resetButtonIcons();

            findChildView(R.id.a1y).setVisibility(View.GONE);
            TextView gold = (TextView) findChildView(R.id.a20);
            gold.setVisibility(View.VISIBLE);
            gold.setText(balance + "");
            ((ImageView) findChildView(R.id.tf)).setVisibility(View.GONE);
            TextView tf = (TextView) findChildView(R.id.th);
            tf.setVisibility(View.VISIBLE);
            tf.setText("0");
            insertRewardTag(icon);
        }

        /**
         * Shows both small icons with fixed drawables; resetRewardViews hides them again.
         */
        private void resetButtonIcons() {
            ImageView firstIcon = (ImageView) findChildView(R.id.a21);
            firstIcon.setVisibility(View.VISIBLE);
            themeHelper.setImageDrawable(firstIcon, R.drawable.u9);
            ImageView secondIcon = (ImageView) findChildView(R.id.tm);
            secondIcon.setVisibility(View.VISIBLE);
            themeHelper.setImageDrawable(secondIcon, R.drawable.u8);
        }

        /**
         * Removes every #...# segment and puts the new tag in front, then moves the cursor to the
         * end. The match is lazy, so each pair of # closes one tag and a lone # stays. Example:
         * "#a#hi#b#x" becomes "hix", then "#t#hix" for tag t.
         */
        private void insertRewardTag(String rewardTag) {
            EditText replyContent = (EditText) findChildView(R.id.b22);
            String oriContent = replyContent.getText().toString();
            // 判重
            Pattern pattern = Pattern.compile("#.*?#");
            Matcher matcher = pattern.matcher(oriContent);
            oriContent = matcher.replaceAll("");
            oriContent = "#" + rewardTag + "#" + oriContent;
            // setText triggers afterTextChanged, so the counter updates and the tag's characters
            // count toward the 163 limit.
            replyContent.setText(oriContent);
            int index = oriContent.length();
            replyContent.setSelection(index);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Remaining is 163 minus the length, so 165 characters shows -2 in the warning color. The
         * color is chosen by night mode on each change.
         */
        @Override
        public void afterTextChanged(Editable s) {
            int remains = 163 - s.length();

            TextView maxText = (TextView) findChildView(R.id.b23);
            maxText.setText(String.format(getString(R.string.y6), String.valueOf(remains)));

            if (remains < 0) {
                if (themeHelper.isNightTheme()) {
                    themeHelper.setTextColor(maxText, R.color.night_lq);
                } else {
                    themeHelper.setTextColor(maxText, R.color.lq);
                }
            } else {
                if (themeHelper.isNightTheme()) {
                    themeHelper.setTextColor(maxText, R.color.night_lp);
                } else {
                    themeHelper.setTextColor(maxText, R.color.lp);
                }
            }
        }

        /**
         * The diamond tag opens the diamond purchase page with a from-reward argument; the gold
         * tag opens a formatted URL page. Any other tag does nothing.
         */
        @Override
        public boolean onPositiveClick(SimpleDialogDelegate delegate) {
            String tag = delegate.getCallbackTag();
            if ("call_back_diamond".equals(tag)) {
                Bundle bundle = new Bundle();
                bundle.putString("key_args_from", "args_from_reward");
                NewsJumper.openDiamondBuy(getContext2(), bundle);
            } else if ("call_back_gold".equals(tag)) {
                NewsJumper.openFormattedUrl(getContext2(), "Android_dashang");
            }
            return false;
        }

        @Override
        public boolean onNegativeClick(SimpleDialogDelegate delegate) {
            return false;
        }
    }

    /**
     * Number of comments requested per page.
     */
    @Override
    protected int getItemsPerPage() {
        return 12;
    }

    /**
     * Shared by the holder's submit flow and showLoading; null until one of them first shows a
     * dialog.
     */
    private BaseDialogFragment2 progressDialog;

    // 输入键盘问题
    private InputMethodManager inputMethodManager;


    /**
     * Set by bindRewardInfo; until the card binds it is null and hideSoftInput does nothing.
     */
    private EditText commentEditText;

    /**
     * Catches exceptions from the layout pass and logs them, leaving that pass unfinished instead
     * of crashing.
     */
    public class WrapLinearLayoutManager extends LinearLayoutManager {

        public WrapLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs both the service fetched in onViewCreated and the text box bound by the holder.
     */
    private void hideSoftInput() {
        if (inputMethodManager != null && commentEditText != null) {
            inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
        }
    }

    /**
     * Reloads the comment list from the start when a reward flow ends.
     */
    @Override
    public void onRewardEnd() {
        loadComments(true);
    }

    /**
     * With isSubmit false, no dialog is shown and only the profile read runs.
     */
    @Override
    public void onRewardStart() {
        showLoading(false);
    }

    /**
     * With isSubmit true, creates the progress dialog or shows the existing one again if it is
     * hidden. In both cases it starts a profile read tied to this fragment's lifecycle.
     */
    private void showLoading(boolean isSubmit) {
        if (isSubmit) {
            if (progressDialog == null) {
                progressDialog = DialogFactory.createProgressDialog().setMessage(R.string.v8).show(getActivity());
            } else {
                if (!progressDialog.isShowing2()) {
                    progressDialog.show(getActivity());
                }
            }
        }
        AccountFlows2.readProfile().start(getLifecycle(), null, null);
    }

    /**
     * A click on the bar opens the reward page, though onViewCreated hides the bar.
     */
    @Override
    protected FragmentTopBar createTopBar() {
        return TopBarFactoryKt.createPlayBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardUtils.openRewardPage(getActivity());
            }
        });
    }

    /**
     * Agrees with the reply-in-footer flag set in prepareArgs.
     */
    @Override
    protected boolean isReplyInFooter() {
        return true;
    }

    /**
     * Header payload built in getGroupedComments. As a non-static inner class it also holds a
     * reference to the fragment.
     */
    private class RewardBean implements IGsonBean, IPatchBean, Serializable {
        private String rewardKey;
        private int mediaId;
        private String boardId;
        private String docId;
        private String rewardHead;
        private String rewardHeadTitle;
        private String rewardHeadImg;
        private String rewardHeadDescription;
        private boolean isDiamond;

        public void setRewardKey(String rewardKey) {
            this.rewardKey = rewardKey;
        }

        public String getRewardKey() {
            return rewardKey;
        }

        public void setMediaId(int mediaId) {
            this.mediaId = mediaId;
        }

        public int getMediaId() {
            return mediaId;
        }

        public void setBoardId(String boardId) {
            this.boardId = boardId;
        }

        public String getBoardId() {
            return boardId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getDocId() {
            return docId;
        }

        public void setRewardHead(String rewardHead) {
            this.rewardHead = rewardHead;
        }

        public String getRewardHead() {
            return rewardHead;
        }

        public void setRewardHeadTitle(String rewardHeadTitle) {
            this.rewardHeadTitle = rewardHeadTitle;
        }

        public String getRewardHeadTitle() {
            return rewardHeadTitle;
        }

        public void setRewardHeadImg(String rewardHeadImg) {
            this.rewardHeadImg = rewardHeadImg;
        }

        public String getRewardHeadImg() {
            return rewardHeadImg;
        }

        public void setRewardHeadDescription(String rewardHeadDescription) {
            this.rewardHeadDescription = rewardHeadDescription;
        }

        public String getRewardHeadDescription() {
            return rewardHeadDescription;
        }

        /**
         * Holds the args bean's diamond flag from when the bean was built; the tab toggle changes
         * the args bean, not this field.
         */
        public void setDiamond2(boolean isDiamond) {
            this.isDiamond = isDiamond;
        }

        public boolean isDiamond2() {
            return isDiamond;
        }
    }
}
