/*
 * Drives the comment input used to reply inside a live room, keeping the reply target and text in
 * a LiveReplyModel. The input callback reads that model to build the reply label, a vote icon and
 * whether the checkbox shows. On submit it passes the text, pictures, target room item and share
 * flag to the optional ReplyListener, then hides the input. Clearing the input drops the target
 * before the listener is told.
 */
package com.netease.nr.biz.tie.comment.controller;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;
import com.netease.nr.biz.input.PicsSelectItem;
import com.netease.nr.biz.tie.comment.common.BaseInputHandler;
import com.netease.nr.biz.tie.comment.common.CommentInputLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LiveReplyController extends BaseCommentController<LiveReplyModel>{

    private ReplyListener listener;

    public LiveReplyController(FragmentActivity activity, ViewGroup container) {
        super(activity, container, 6, 1);
        data = new LiveReplyModel();
    }

    public void submitReply(){
        // Targets the room item's user id only when the item has a non-empty user name; otherwise
        // the target is cleared to an empty id.
        if (data.getRoomItem() != null && !TextUtils.isEmpty(data.getRoomItem().getUserName())) {
            commentLayout.setTargetId(data.getRoomItem().getUserId());
        } else {
            commentLayout.setTargetId("");
        }
    }

    /**
     * 输入框
     */
    public void openInput() {
        commentLayout.setInputVisible(true);
    }

    @Override
    @NotNull
    protected CommentInputLayout.CommentInputCallback createInputCallback() {
        return new BaseInputHandler() {

            @Override
            public Drawable getVoteIcon() {
                // Picks the icon from the reply text. "红方" is checked first, so it wins when both
                // words appear; no match or empty text gives null.
                if (!TextUtils.isEmpty(data.getReplyText())) {
                    int resID = -1;
                    if (data.getReplyText().contains("红方")) {
                        resID = R.drawable.abe;
                    } else if (data.getReplyText().contains("蓝方")) {
                        resID = R.drawable.abd;
                    }
                    Logger.debug("LiveReplyController", "resID:" + resID);
                    return resID == -1 ? null: CommonManager.getInstance().getDeviceManager().getThemeDrawable(activity, resID);
                }
                return null;
            }

            @Override
            public String getReplyToText() {
                // Uses the same non-empty user-name condition as submitReply, so the label and the
                // target id agree.
                if (data.getRoomItem() != null && !TextUtils.isEmpty(data.getRoomItem().getUserName())) {
                    return "回复 " + LiveUtils.truncateTitle(data.getRoomItem().getUserName());
                }
                return "";
            }

            @Override
            public String getHint() {
                return activity.getString(R.string.hc);
            }

            @Override
            public boolean hasContent() {
                // Always reports content, whatever is typed.
                return true;
            }

            @Override
            public void submit(String replyText, boolean isShare, List<PicsSelectItem> pics) {
                if (listener != null) {
                    // The room item is read at submit time, so after onClear the listener gets
                    // null as the reply target.
                    listener.onReplySubmitted(replyText, pics, data.getRoomItem(), isShare);
                }
                // The input hides even when no listener is set.
                commentLayout.setInputVisible(false);
            }

            @Override
            public void onInitialize() {
                super.onInitialize();
                if (listener != null) {
                    listener.onInputOpened();
                }
                // Shows the checkbox only when the model has reply text; nothing here hides it
                // otherwise.
                if (!TextUtils.isEmpty(data.getReplyText())) {
                    commentLayout.setCheckBoxVisible(true);
                }
            }

            @Override
            public void onClear(String s) {
                // The target is dropped before the base clear runs and before the listener hears
                // of it, so both see the reply with no target.
                data.setRoomItem(null);
                super.onClear(s);
                if (listener != null) {
                    listener.onReplyCleared();
                }
            }
        };
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    public interface ReplyListener {
        void onInputOpened();
        void onReplyCleared();
        void onReplySubmitted(String text, List<PicsSelectItem> pics, RoomItemData replyTo, boolean isShare);
    }
}
