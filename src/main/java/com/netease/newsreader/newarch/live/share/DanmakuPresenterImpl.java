/*
 * Turns chat-room messages or fetched comments into Danmaku objects and hands them to a
 * DanmakuView. showMessages converts messages directly. loadComments queues a Volley request whose
 * listener parses the comment JSON and converts each comment, with emoji turned into image spans
 * and break tags turned into spaces. requestIndex is shared between both paths, so only the most
 * recent index's comment response reaches the view. onDetach cancels outstanding requests by the
 * presenter tag.
 */
package com.netease.newsreader.newarch.live.share;

import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.netease.meteor.Danmaku;
import com.netease.meteor.Danmaku.DanmakuImage;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.live.share.DanmakuContract.DanmakuPresenter;
import com.netease.newsreader.newarch.live.share.DanmakuContract.DanmakuView;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomMessage;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.input.emoji.manager.EmojiManager;
import com.netease.nr.biz.tie.comment.common.CommentErrorCodes;
import com.netease.nr.biz.tie.comment.common.CommentUtils;
import com.netease.nr.biz.tie.commentbean.CommentBean;
import com.netease.nr.biz.tie.commentbean.CommentResultErrorBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从聊天室消息直接转换，或从评论接口拉取后转换
 * <p>
 * emoji表情用自定义的emoji解析出来
 */
public class DanmakuPresenterImpl implements DanmakuPresenter {

    private DanmakuView view;
    /**
     * Index of the latest showMessages or loadComments call. Comment responses with any other id
     * are dropped as stale.
     */
    private int requestIndex;
    /**
     * One instance serves as both the parser and the result listener for every comment request.
     */
    private DanmakuRequestListener listener;

    public DanmakuPresenterImpl(DanmakuView view) {
        this.view = view;
        listener = new DanmakuRequestListener();
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {
        // Cancels every request tagged with this presenter in loadComments, so no callback arrives
        // after detach.
        VolleyManager.cancelByTag(this);
    }

    public void showMessages(List<ChatRoomMessage> data, int index) {
        // Updating the index here also makes any in-flight comment load with a different index
        // stale.
        requestIndex = index;
        view.showDanmakuList(toDanmakuList(data), true, index);
    }

    public void loadComments(String roomId, int index) {
        ConfigRequest<List<Danmaku>> request =
                new ConfigRequest<>(RequestBuilder.buildDanmuRequest(roomId, 0, 200), listener);
        request.setListener(listener);
        // The id is echoed back to onResponse, where it is compared with requestIndex.
        request.setListenerId(index);
        request.setRequestTag(this);
        VolleyManager.add(request);
        // Set after queuing. A later call with another index causes this response to be ignored.
        requestIndex = index;
    }

    public void sendMessage(String content) {
        if (view != null) {
            // Uses a fixed time of 1 and opaque ARGB colour 0xFF3B77F2, unlike the white used for
            // converted messages.
            view.bindHost(buildDanmaku(content, 1, 0xFF3B77F2));
        }
    }

    public void sendColoredMessage(String content, @ColorInt int color) {
        if (view != null) {
            view.bindHost(buildDanmaku(content, 1, color));
        }
    }

    private final class DanmakuRequestListener implements ResponseParser, ResponseListener<List<Danmaku>> {

        @Override
        public Object parseNetworkResponse(String content) {
            return parseComments(content);
        }

        /**
         * 解析评论内容为Danmaku列表
         */
        public List<Danmaku> parseComments(String response) {
            try {
                // 如果是禁言错误
                CommentResultErrorBean errorBean = GsonUtils.fromJson2(response, CommentResultErrorBean.class);
                // A forbidden or banned error code yields null instead of a list.
                boolean isForbidden = errorBean != null && CommentErrorCodes.isForbiddenOrBannedCode(errorBean.getCode());
                if (isForbidden) {
                    return null;
                }

                // 转换bean
                List<CommentBean> commentBeans = CommentUtils.parseComments(BundleUtils.fromJson(new JSONObject(response), true),
                        null);
                // No comments yields an empty list rather than null, so the view still gets
                // force=true.
                if (DataUtils.isNotEmpty(commentBeans)) {
                    return toCommentDanmakus(commentBeans);
                } else {
                    return new ArrayList<>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onResponse(int id, List<Danmaku> response) {
            if (view == null) {
                return;
            } else if (requestIndex != id) {
                // 过期请求
                return;
            }
            // force is false only for a null list, which comes from a JSON failure or a forbidden
            // code.
            view.showDanmakuList(response, response != null, id);
        }

        @Override
        public void onError(int id, VolleyError error) {
        }
    }

    /**
     * 消息源转换
     */
    private List<Danmaku> toDanmakuList(List<ChatRoomMessage> messageList) {
        List<Danmaku> danmakus;
        // A null list maps to null, which showMessages still passes with force=true.
        if (messageList == null) {
            danmakus = null;
        } else {
            danmakus = new ArrayList<>();
            for (ChatRoomMessage message : messageList) {
                String content = message.getMessage();
                // Messages with empty text are skipped, so the output can be shorter than the
                // input.
                if (!DataUtils.isNotEmpty(content)) {
                    continue;
                }
                danmakus.add(buildDanmaku(content, 1, 0xFFFFFFFF));
            }
        }
        return danmakus;
    }

    /**
     * 评论转换为弹幕
     */
    private List<Danmaku> toCommentDanmakus(List<CommentBean> commentBeans) {
        List<Danmaku> danmakus = new ArrayList<>();
        if (commentBeans == null) {
            return danmakus;
        }
        for (CommentBean commentBean : commentBeans) {
            if (commentBean.getCommentList() == null) {
                continue;
            }

            // Only the first reply in each comment bean becomes a danmaku.
            CommentSingleBean commentSingle = commentBean.getCommentList().get(0);
            if (commentSingle == null) {
                continue;
            }

            // The time comes from the ext value parsed as a float, defaulting to 1.0, and is
            // truncated to long: "3.7" becomes 3.
            danmakus.add(buildDanmaku(commentSingle.getContent(),
                    (long) DataUtils.toFloat(commentSingle.getExt().getValue(), 1.0F),
                    0xFFFFFFFF));
        }
        return danmakus;
    }

    private Danmaku buildDanmaku(String content, long currentTime, int color) {
        // If emoji parsing throws, the pair is (content, null), so the text is kept without
        // images.
        Pair<String, List<DanmakuImage>> elements = parseEmoji(content);
        Danmaku danmaku = new Danmaku();
        // If the emoji manager returns null, the danmaku has no text or images but still gets time
        // and colour.
        if (elements != null) {
            danmaku.setText(stripBreakTags(elements.first));
            danmaku.setImages(elements.second);
        }
        danmaku.setTime(currentTime);
        danmaku.setColor(color);
        return danmaku;
    }

    private String stripBreakTags(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Only these four exact spellings are replaced; a mixed-case "<Br>" stays as is.
            text = text.replaceAll("<br>", " ")
                    .replaceAll("<br/>", " ")
                    .replaceAll("<BR>", " ")
                    .replaceAll("<BR/>", " ");
        }
        return text;
    }

    private Pair<String, List<DanmakuImage>> parseEmoji(String text) {
        Pair<String, List<DanmakuImage>> elements = new Pair<>(text, null);
        try {
            elements = EmojiManager.getInstance().parseEmojiSpans(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return elements;
    }
}
