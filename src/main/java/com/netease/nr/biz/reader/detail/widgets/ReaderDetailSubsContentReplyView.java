/*
 * Shows a reply's text in a folding text view and, when the reply quotes another user, prefixes it
 * with a reply label, that user's display name and a full-width colon. bindComment stores the
 * comment and content, decides whether the prefix applies, and sets the text. processText then
 * marks the name and colon as clickable and styled, and records the name's on-screen rectangle.
 * Touch handling uses that rectangle to open the quoted user's profile directly.
 */
package com.netease.nr.biz.reader.detail.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentResponse;
import com.netease.nr.biz.reader.detail.utils.ReaderCommentUtils;

public class ReaderDetailSubsContentReplyView extends FoldTextView {

    /**
     * Its length fixes where the name span starts in the built text.
     */
    private static final String NEW_REPLY = "回复";

    private boolean hasQuote;

    private String quoteUserText;

    private ReaderCommentBean comment;

    private Spannable content;

    /**
     * Rectangle of the quoted name on the first line, in view coordinates; filled only when
     * processText runs while a layout exists.
     */
    protected float quoteLeft;
    protected float quoteRight;
    protected float quoteTop;
    protected float quoteBottom;

    public ReaderDetailSubsContentReplyView(Context context) {
        this(context, null);
    }

    public ReaderDetailSubsContentReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderDetailSubsContentReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindComment(ReaderCommentBean comment, Spannable content) {
        if (!CollectionUtils.valid(comment)) {
            return;
        }

        this.comment = comment;

        ReaderCommentResponse.UserInfo quoteUser = comment.getQuoteUser();
        if (CollectionUtils.valid(quoteUser)) {
            quoteUserText = ReaderCommentUtils.getDisplayName(quoteUser.getUserId(), quoteUser.isAnonymous(), quoteUser.getNickname());
        }

        this.content = content;
        // The prefix is used only when the parent differs from the comment being replied to and a
        // quote user exists.
        hasQuote = !TextUtils.equals(comment.getParentId(), comment.getUpCommentId())
                && CollectionUtils.valid(comment.getQuoteUser());

        refreshText();
    }

    private void refreshText() {
        if (hasQuote) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(NEW_REPLY);
            sb.append(quoteUserText);
            sb.append("：");
            sb.append(content);
            setExpanded(comment.isExpanded()).setText(sb);
        } else {
            setExpanded(comment.isExpanded()).setText(content);
        }
    }

    @Override
    protected CharSequence processText(CharSequence sourceText) {
        if (comment == null || !CollectionUtils.valid(comment.getQuoteUser()) || TextUtils.isEmpty(sourceText)) {
            return sourceText;
        }

        if (!hasQuote) {
            return sourceText;
        }

        // Keeps setSpan from reaching past the end of the text, which would throw when the prefix
        // is not fully present.
        if (sourceText.length() < NEW_REPLY.length() + quoteUserText.length() + 1) {
            return sourceText;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(sourceText);
        // The span covers the name plus the colon: with the two-character label and the name Tom
        // it runs from 2 to 6.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onQuoteClick();
            }
        }, NEW_REPLY.length(), NEW_REPLY.length() + quoteUserText.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        sb.setSpan(new ReplyNameSpan(getContext()), NEW_REPLY.length(), NEW_REPLY.length() + quoteUserText.length() + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        Layout layout = getLayout();
        if (layout != null) {
            computeQuoteBounds(layout);
        }

        return sb;
    }

    private void computeQuoteBounds(Layout layout) {
        quoteLeft = getPaddingLeft() + getTextWidth(NEW_REPLY);
        // The extra 12 dp matches the 6 dp that ReplyNameSpan adds on each side of the name.
        quoteRight = quoteLeft + getTextWidth(quoteUserText) + Math.round(getPaint().density * 6 * 2);

        Rect rect = new Rect();
        // Only the first line is measured, since the prefix starts the text; the height is the
        // font's ascent-to-descent span.
        if (getLineCount() < 1) {
            return;
        }

        layout.getLineBounds(0, rect);

        //in font metrics, baseline is on y=0, so top < 0, descent > 0, bottom > descent
        quoteTop = rect.top + getPaddingTop();
        quoteBottom = quoteTop + getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent;
    }

    @Override
    protected boolean onTouchDown(MotionEvent ev) {
        // Recorded so onTouchUp can measure how long the press lasted.
        lastTouchTime = System.currentTimeMillis();

        // A down inside the name is claimed here rather than passed to the base handling.
        if (isInQuoteArea(ev.getX(), ev.getY())) {
            return true;
        }

        return super.onTouchDown(ev);
    }

    private long lastTouchTime;

    @Override
    protected boolean onTouchUp(MotionEvent ev) {
        long time = System.currentTimeMillis() - lastTouchTime;
        // Reset so an up without a fresh down yields a large duration and falls through to the
        // base handling.
        lastTouchTime = 0;

        // 针对点击区域较小或点击用时较长的点击事件直接处理
        if (time < 3 * ViewConfiguration.getTapTimeout() && isInQuoteArea(ev.getX(), ev.getY())) {
            onQuoteClick();
            return true;
        }

        return super.onTouchUp(ev);
    }

    private boolean isInQuoteArea(float x, float y) {
        return x >= quoteLeft && x <= quoteRight && y >= quoteTop && y <= quoteBottom;
    }

    /**
     * Uses the same id and anonymity flag that produced the displayed name.
     */
    private void onQuoteClick() {
        ReaderCommentResponse.UserInfo quoteUser = comment.getQuoteUser();
        if (CollectionUtils.valid(quoteUser)) {
            NewsJumper.openProfile(getContext(), new ProfileArgs().id(quoteUser.getUserId()).anonymous(quoteUser.isAnonymous()));
        }
    }
}
