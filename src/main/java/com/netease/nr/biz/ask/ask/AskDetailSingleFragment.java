/*
 * Shows one question and its answer as the first row of a comment list, with support (like) and
 * share actions, built on the comment list and request plumbing inherited from CommentFragment.
 * onCreate reads the answer, ids, list position and a map of already-supported answer ids from the
 * arguments. If board, commentId or the answer is still missing, it fetches the detail, and
 * bindDetail stores it, fills those fields, loads comments and rebuilds the adapter. Row 0 of the
 * adapter is filled from detailBean each time it is drawn. A support tap updates and saves the
 * map, sends the support request and returns the new count to the calling activity.
 */
package com.netease.nr.biz.ask.ask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.framework.cache.ObjectCache;
import com.netease.newsreader.framework.net.request.RequestListener;
import com.netease.newsreader.framework.net.request.parser.ResponseParser;
import com.netease.newsreader.framework.threadpool.ThreadPool;
import com.netease.newsreader.framework.threadpool.base.Task;
import com.netease.newsreader.framework.util.JsonParser2;
import com.netease.newsreader.framework.util.NetworkUtils;
import com.netease.newsreader.newarch.constants.NewsConstants;
import com.netease.newsreader.newarch.request.DataRequest;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.newsreader.newarch.view.NTESImageView2;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.core.ApiRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.nr.base.request.RequestFactory;
import com.netease.nr.biz.ask.bean.AnswerBean;
import com.netease.nr.biz.ask.bean.AskAnswerDetailBean;
import com.netease.nr.biz.ask.bean.AskDetailItemBean;
import com.netease.nr.biz.ask.bean.QuestionBean;
import com.netease.nr.biz.pc.account.AccountHelper;
import com.netease.nr.biz.sns.util.ShareTextFormatter;
import com.netease.nr.biz.sns.util.SnsManager;
import com.netease.nr.biz.sns.util.platform.args.PlatformShareArgs;
import com.netease.nr.biz.sns.ui.select.SnsSelectFragment;
import com.netease.nr.biz.tie.comment.CommentFragment;
import com.netease.nr.biz.tie.comment.CommentListAdapter;
import com.netease.nr.biz.tie.comment.common.CommentDialogCommon;
import com.netease.util.fragment.DialogFragment;
import com.netease.util.fragment.FragmentActivity;
import com.netease.util.time.DateUtils;
import com.netease.util.theme.ThemeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 问吧详情单页
 */
public class AskDetailSingleFragment extends CommentFragment {
    /**
     * 保存用户本地回答是否已点赞
     */
    private Task saveSupportedTask;
    /**
     * 回答详情单页回答
     */
    private AskAnswerDetailBean detailBean;
    /**
     * 专家id
     */
    private String expertId;
    /**
     * 当前回答Id
     */
    private String currentAnswerId;
    /**
     * 当前回答所在位置
     */
    private int answerPosition;

    /**
     * Count text shown while the answer is supported; it is also sent back to the caller in the
     * activity result.
     */
    private String supportNum;

    /**
     * Recomputed from supportedMap every time row 0 is drawn, if the map exists, and set to true
     * by a tap. Once it is true, further taps are ignored.
     */
    private boolean supported = false;

    /**
     * Keys are answer ids, and only their presence is checked. markSupported writes true under an
     * id and saves the whole map under the cache key "supported".
     */
    private Map<String, Object> supportedMap;

    /**
     * Kept in a field so that loadDetail and onDestroyView can cancel a fetch that is still in
     * flight.
     */
    private DataRequest<AskAnswerDetailBean> detailRequest;

    private ThemeManager themeManager;
    /**
     * 赞接口
     */
    private DataRequest<Boolean> supportRequest;

    /**
     * A single animator shared by every redraw of row 0.
     */
    private final AnswerSupportHelper.SupportAnimator supportAnimator = new AnswerSupportHelper.SupportAnimator();

    /**
     * Pull-to-refresh is off, and load-more below is off too. Comments are loaded once, through
     * bindDetail.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them every id stays null and detailBean stays unset, so
        // the detail is fetched.
        if (getArguments() != null) {
            // The passed item is wrapped in a new AskAnswerDetailBean, so detailBean has the same
            // shape whether it came from the caller or from the network.
            AskDetailItemBean itemData = (AskDetailItemBean) getArguments().getSerializable("answer_data");
            if (itemData != null) {
                detailBean = new AskAnswerDetailBean();
                detailBean.setData(itemData);
            }
            currentAnswerId = getArguments().getString("ANSWER_ID");
            expertId = getArguments().getString("EXPERT_ID");
            answerPosition = getArguments().getInt("answer_position");
            // If this argument is absent, the field stays null and supported keeps its default of
            // false until a tap makes a map in markSupported.
            supportedMap = (Map<String, Object>) getArguments().getSerializable("answer_supported");
        }

        // board and commentId are inherited fields. If any one of the three values is missing, the
        // full detail is fetched. For example, when only ANSWER_ID was passed, detailBean is null
        // and loadDetail runs.
        if(TextUtils.isEmpty(board) || TextUtils.isEmpty(commentId) || detailBean == null){
            loadDetail();
        }

        setTitleRes(R.string.h4);

        if (!TextUtils.isEmpty(currentAnswerId)) {
            GalaxyClickLogger.trackAnswerDetail(currentAnswerId);// 埋点
        }

        themeManager = ThemeManager.getInstance();
    }

    /**
     * 拉取回答详情
     */
    private void loadDetail(){
        // The previous fetch is cancelled first, so an older response cannot call bindDetail after
        // a newer request has started.
        if (detailRequest != null) {
            detailRequest.cancel();
            detailRequest = null;
        }

        ApiRequest apiRequest = RequestFactory.createAnswerDetailRequest(currentAnswerId);
        detailRequest = new DataRequest<>(apiRequest, new ResponseParser<AskAnswerDetailBean>() {
            @Override
            public AskAnswerDetailBean parse(String res) {
                return JsonParser2.fromJson(res , AskAnswerDetailBean.class);
            }
        });

        detailRequest.setListener(new RequestListener<AskAnswerDetailBean>() {
            @Override
            public void onSuccess(int requestId, AskAnswerDetailBean askAnswerDetailBean) {

                // The response can arrive after the screen is gone. bindDetail rebuilds the
                // adapter with the activity, so the callback stops when the activity is finishing
                // or the fragment is detached.
                if(getActivity() == null || getActivity().isFinishing() || isDetached()){
                    return ;
                }
                bindDetail(askAnswerDetailBean);
            }

            @Override
            public void onError(int requestId, VolleyError error) {

            }
        });
        sendRequest(detailRequest);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The detail fetch is cancelled together with the view. A pending cache save is left to finish.
        if (detailRequest != null) {
            detailRequest.cancel();
        }

        super.onDestroyView();
    }

    @Override
    protected void initHeaderView(View header) {
        // Do not need header.
    }

    @Override
    protected CommentDialogCommon createCommentAdapter2() {
        // Returns null when no activity is attached, because the dialog needs a FragmentActivity.
        return getActivity() == null ? null : new CommentDialogCommon((FragmentActivity) getActivity(), commentArgs, "问吧");
    }

    @Override
    public void createCommentAdapter() {
        if (getActivity() == null) {
            return;
        }

        // A new header is inflated and themed each time the adapter is rebuilt. bindDetail calls
        // this method again after a fetch.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.e0, null);
        themeManager.applyColor(header, R.color.c4);

        commentAdapter = new CommentListAdapter(getActivity(), getRequestManager(), commentList, hotCommentList, newCommentList, commentCallback, header) {

            // Only position 0 is customised. Its views are looked up, its listeners are attached
            // again, and it is refilled from detailBean on every call, so redrawing the list picks
            // up new data and the supported state.
            @Override
            public View getView(int position, View convertView, ViewGroup viewGroup) {
                View view = super.getView(position, convertView, viewGroup);
                if (position == 0) {
                    final NTESImageView2 question_head = (NTESImageView2) view.findViewById(R.id.pw);
                    final TextView question_nickname = (TextView) view.findViewById(R.id.px);
                    final TextView question_content = (TextView) view.findViewById(R.id.py);
                    final TextView question_gmt = (TextView) view.findViewById(R.id.qd);
                    NTESImageView2 answer_special_head = (NTESImageView2) view.findViewById(R.id.q1);
                    // Tapping the expert's avatar opens the expert home page, with the URL built
                    // from expertId. Nothing happens while expertId is empty.
                    answer_special_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(expertId)){
                                String url = String.format(NewsConstants.EXPERT_HOME_URL , expertId);
                                NewsNavigator.openUrl(AskDetailSingleFragment.this.getContext() , url);
                            }
                        }
                    });
                    final TextView answer_special_name = (TextView) view.findViewById(R.id.q2);
                    final ImageView reply_icon = (ImageView) view.findViewById(R.id.el);
                    final ImageView thumbUp = (ImageView) view.findViewById(R.id.q0);
                    final TextView answer_special_description = (TextView) view.findViewById(R.id.q3);
                    final TextView answer_gmt = (TextView) view.findViewById(R.id.qe);
                    final TextView reply_thumb_num = (TextView) view.findViewById(R.id.em);
                    ImageView answer_share = (ImageView) view.findViewById(R.id.ej);
                    answer_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareAnswer();
                        }
                    });
                    // Each step of the chain is null-checked, so a partly filled bean still
                    // renders with empty text and placeholder images.
                    final QuestionBean question = detailBean == null ? null : detailBean.getData() == null ? null : detailBean.getData().getQuestion();

                    final AnswerBean answer = detailBean == null ? null : detailBean.getData() == null ?
                            null : detailBean.getData().getAnswer();

                    final String answerId = answer == null ? "" : answer.getAnswerId();
                    // With no map, supported keeps its previous value. This means a tap made
                    // earlier in this fragment still shows after notifyDataSetChanged.
                    if (supportedMap != null) {
                        supported = supportedMap.containsKey(answerId);
                    }

                    view.findViewById(R.id.q7).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Support works once per answer. The tap needs the network and an
                            // existing list adapter, otherwise it does nothing.
                            if (!supported) {
                                if (NetworkUtils.isNetworkAvailable(AskDetailSingleFragment.this.getContext())
                                        && AskDetailSingleFragment.this.getListAdapter() != null) {
                                    // addSupport runs before the count is read, so supportNum
                                    // holds whatever count the helper leaves on the bean.
                                    // notifyDataSetChanged then redraws row 0 in the supported
                                    // state. After that the id is saved locally and the server
                                    // request is sent.
                                    AnswerSupportHelper.addSupport(answer);
                                    supported = true;
                                    supportNum = String.valueOf(answer == null ? 0 : answer.getSupportCount());
                                    commentAdapter.notifyDataSetChanged();
                                    markSupported(answerId);
                                    requestSupport(AskDetailSingleFragment.this.getContext() , answerId);

                                    // The result carries the list position, the count and the
                                    // flag, so the opening screen can update its row. The result
                                    // is replaced on each successful tap.
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("answer_position", answerPosition);
                                    bundle.putString("answer_support_num", supportNum);
                                    bundle.putBoolean("answer_supported", supported);
                                    AskDetailSingleFragment.this.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                                }
                            }
                        }
                    });

                    // The animate flag is read and then cleared at once, so the animation plays on
                    // one redraw only, not on every later getView.
                    final boolean needAnimation = answer == null ? false : answer.isSupportAnimate();
                    final int supportCount = answer == null ? 0 : answer.getSupportCount();
                    if (answer != null) {
                        answer.setSupportAnimate(false);
                    }
                    if (supported) {
                        // When the answer is marked supported but the server count is 0, a
                        // fallback is shown: 9 for a special account, otherwise 1. The animator
                        // still receives the raw supportCount.
                        int compat_temp_num = supportCount;
                        if (compat_temp_num == 0) {
                            // 已赞但点赞数为0时的兼容值
                            compat_temp_num = AccountHelper.isSpecialAccount() ? 9 : 1;
                        }
                        supportNum = String.valueOf(compat_temp_num);
                        reply_thumb_num.setText(supportNum);
                        if (getThemeHelper() != null) {
                            getThemeHelper().applyDrawable(reply_icon, R.drawable.t_);
                        }
                        if (needAnimation) {
                            supportAnimator.play(view.getViewTreeObserver(), reply_icon, reply_thumb_num, supportCount);
                        }
                    } else {
                        reply_thumb_num.setText(String.valueOf(supportCount));
                        if (getThemeHelper() != null) {
                            getThemeHelper().applyDrawable(reply_icon,  R.drawable.t9);
                        }
                    }
                    // The answer bean is attached to the count view as its tag.
                    reply_thumb_num.setTag(answer);

                    // When a head URL is empty, the default drawable is set directly and no image
                    // is loaded.
                    final String question_head_url = question == null ? "" : question.getUserHeadPicUrl();
                    question_head.setRoundAsCircle(true);
                    if (!TextUtils.isEmpty(question_head_url)) {
                        question_head.setPlaceholderSrc(R.drawable.a67);
                        question_head.loadImage(getRequestManager(), question_head_url);
                    } else {
                        question_head.setImageDrawable(getResources().getDrawable(R.drawable.a66));
                    }
                    final String answer_special_head_url = answer == null ? "" : answer.getSpecialistHeadPicUrl();
                    answer_special_head.setRoundAsCircle(true);
                    if (!TextUtils.isEmpty(answer_special_head_url)) {
                        answer_special_head.setPlaceholderSrc(R.drawable.a66);
                        answer_special_head.loadImage(getRequestManager(), answer_special_head_url);
                    } else {
                        answer_special_head.setImageDrawable(getResources().getDrawable(R.drawable.a66));
                    }

                    question_nickname.setText(question == null ? "" : question.getUserName());
                    question_content.setText(question == null ? "" : question.getContent());
                    // A missing question or answer gives time 0 to the formatter, and the date is
                    // shown as yyyy-MM-dd.
                    question_gmt.setText(DateUtils.format(AskDetailSingleFragment.this.getActivity() , question == null ? 0 : question.getCTime() , "yyyy-MM-dd"));
                    answer_special_name.setText(answer == null ? "" : answer.getSpecialistName());
                    answer_special_description.setText(answer == null ? "" : answer.getContent());
                    answer_gmt.setText(DateUtils.format(AskDetailSingleFragment.this.getActivity() , answer == null ? 0 : answer.getCTime() , "yyyy-MM-dd"));
                    reply_thumb_num.setText(supported ? supportNum : String.valueOf(supportCount));

                    // Theme colors and drawables are applied again on every bind of row 0, so they
                    // follow the current theme.
                    themeManager.applyColor(question_nickname , R.color.bh);
                    themeManager.applyColor(question_content , R.color.br);
                    themeManager.applyColor(question_gmt , R.color.bh);
                    themeManager.applyColor(answer_special_name , R.color.bh);
                    themeManager.applyColor(answer_special_description , R.color.bg);
                    themeManager.applyColor(answer_gmt , R.color.bh);
                    themeManager.applyColor(reply_thumb_num , R.color.bi);
                    themeManager.applyDrawable(thumbUp , R.drawable.c9);
                    themeManager.applyDrawable(answer_share , R.drawable.s3);

                    themeManager.applyDrawable(view.findViewById(R.id.pz) , R.drawable.se);
                    themeManager.applyDrawable(view.findViewById(R.id.q4) , R.drawable.c0);

                }
                return view;
            }

        };
    }


    @Override
    public Bundle buildSnsArgs(DialogFragment dialogFragment, String snsPlatform) {
        Bundle result = null;
        // Only shareAnswer sets this flag in the dialog's arguments. Any other share dialog falls
        // through to the superclass.
        boolean single = dialogFragment.getArguments() == null ? false : dialogFragment.getArguments().getBoolean("share_from_detail_single");
        if (single) {
            // 单独分享逻辑处理 - 分享环境为原始环境提供的环境数据
            result = new Bundle();
            // 分享内容支持
            String shareTitle = dialogFragment.getArguments() == null ? null
                    : dialogFragment.getArguments().getString("share_title");
            String shareContent = dialogFragment.getArguments() == null ? null
                    : dialogFragment.getArguments().getString("share_content");
            String shareUrlId = dialogFragment.getArguments() == null ? null
                    : dialogFragment.getArguments().getString("share_url_id");
            result.putString("share_title", shareTitle);
            result.putString("share_content", shareContent);
            // Text-only platforms get their content replaced by the question title wrapped in a
            // fixed prefix. For example, the title "Q" becomes 分享问吧「 Q」.
            if (SnsManager.isTextOnlyPlatform(snsPlatform)) {
                StringBuilder fmtContent = new StringBuilder();
                fmtContent.append("分享问吧").append("「 ")
                        .append(shareTitle).append("」");
                result.putString("share_content", fmtContent.toString());
            }
            if (SnsManager.needsPlatformArgs(snsPlatform)) {
                // PlatformShareArgs.build returns the bundle that is used from here on, so every
                // later put goes into the returned bundle.
                result = PlatformShareArgs.build(getActivity(), snsPlatform, shareTitle, null, null, null, result);
            }
            // For the "more" target, the content is overwritten once more with the formatted
            // R.string.xs text.
            if ("more".equals(snsPlatform)) {
                result.putString("share_content", ShareTextFormatter.format(getContext(), R.string.xs, shareTitle));
            }
            result.putString("share_url_source", "wenba");
            result.putString("share_url_id", shareUrlId);
            // The content type 10 and the content key are added only for a non-empty id. The id
            // built in shareAnswer always contains "|", so it is never empty.
            if (!TextUtils.isEmpty(shareUrlId)) {
                result.putInt("share_content_type", 10);
                result.putString("share_content_key", shareUrlId);
            }
        } else {
            result = super.buildSnsArgs(dialogFragment, snsPlatform);
        }

        return result;
    }

    private void shareAnswer(){
        // Without a loaded answer, no share dialog opens.
        if(detailBean != null){
            Bundle bundle = new Bundle();

            final QuestionBean question = detailBean == null ? null : detailBean.getData() == null ? null : detailBean.getData().getQuestion();

            final AnswerBean answer = detailBean == null ? null : detailBean.getData() == null ?
                    null : detailBean.getData().getAnswer();

            String answerId = answer == null ? "" : answer.getAnswerId();

            String shareTitle = question == null ? "" : question.getContent();
            String shareContent = answer == null ? "" : answer.getContent();

            bundle.putString("share_title", shareTitle);
            bundle.putString("share_content", shareContent);
            // The share id joins the two ids with "|". For example, expert "e1" and answer "a9"
            // give "e1|a9".
            bundle.putString("share_url_id", expertId + "|" + answerId);
            bundle.putBoolean("share_from_detail_single", true);

            // The builder sends argument building back to this fragment's buildSnsArgs, where the
            // share_from_detail_single flag selects the single-answer branch.
            SnsSelectFragment.Builder config = new SnsSelectFragment.Builder() {
                @Override
                public Bundle buildSnsArgs(DialogFragment dialogFragment, String snsPlatform) {
                    return AskDetailSingleFragment.this.buildSnsArgs(dialogFragment, snsPlatform);
                }
            };
            config.create().setTitle(getString(R.string.xe)).setCallbackFragment(this).setArgs(bundle).show((FragmentActivity) getActivity());
        }
    }

    /**
     * Creates the map when needed and marks the answer in it. Any save that is still pending is
     * cancelled, then a new task writes the whole map from the thread pool, so only the latest
     * save stays queued.
     */
    private void markSupported(final String answerId) {
        if (supportedMap == null) {
            supportedMap = new HashMap<>();
        }
        supportedMap.put(answerId, true);
        if (saveSupportedTask != null) {
            saveSupportedTask.cancel();
        }

        saveSupportedTask = ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                ObjectCache.save(BaseApplication.getInstance(), "supported", supportedMap);
            }
        });
    }

    /**
     * 回答详情赞接口
     */
    private void requestSupport(Context context, String answerId) {
        // Any earlier support request is cancelled before a new one is built.
        if (supportRequest != null) {
            supportRequest.cancel();
            supportRequest = null;
        }
        // With an empty id or no network, nothing is sent. The local mark and count change made by
        // the tap remain.
        if (TextUtils.isEmpty(answerId) || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        ApiRequest apiRequest = RequestFactory.createSupportAnswerRequest(answerId);
        supportRequest = new DataRequest<>(apiRequest, new ResponseParser<Boolean>() {
            @Override
            public Boolean parse(String res) {
                // The response counts as success only when it parses and its code is exactly "1".
                // An empty or unparsable body gives false.
                if (!TextUtils.isEmpty(res)) {
                    BaseCodeMsgBean support = JsonParser2.fromJson(res, BaseCodeMsgBean.class);
                    if (support != null && "1".equals(support.getCode())) {
                        return true;
                    }
                }
                return false;
            }
        });
        sendRequest(supportRequest);
    }

    /**
     * 绑定详情
     */
    private void bindDetail(AskAnswerDetailBean data){
        // A null response is ignored, and the screen keeps what it already had.
        if(data != null){
            this.detailBean = data;
            AnswerBean answer = detailBean.getData() == null ? null : detailBean.getData().getAnswer();
            QuestionBean question = detailBean.getData() == null ? null : detailBean.getData().getQuestion();
            // commentId, board and expertId are all replaced from the fetched data, and they
            // become empty when the answer or question is missing.
            commentId = answer == null ? "" : answer.getCommentId();
            board = answer == null ? "" : answer.getBoard();
            expertId = question == null ? "" : question.getRelatedExpertId();

            // 请求评论列表
            if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(board)) {
                // Comments are requested only when both commentId and board are non-empty.
                loadComments();
            }

            // The adapter is rebuilt even when no comments are loaded, so row 0 shows the fetched
            // question and answer.
            createCommentAdapter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released once the fragment is destroyed. It is not used again after onDestroy.
        themeManager = null;
    }
}
