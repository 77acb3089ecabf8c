/*
 * Binds one list item of the segment feed from a NewsItemBean. The base layout holds a folding
 * digest, a column-dependent reaction bar, an optional featured comment, a reply count and a
 * report icon. Subclasses add their own media block through getLayoutId. bindData runs each bind
 * step, and bindDigest in turn calls bindColumnSegment, which picks either the emoji container or
 * the up-vote bar. Every click, fold toggle and emoji action ends in
 * getItemListener().onItemClick3 with an integer code, so the listener decides what each tap does.
 */
package com.netease.newsreader.newarch.news.list.segment.holder;

import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.list.segment.NewsSegmentUtils;
import com.netease.newsreader.newarch.news.list.segment.view.SegmentActionCallback;
import com.netease.newsreader.newarch.news.list.segment.view.SegmentEmojiContainer;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.biz.input.emoji.EmojiUtils;
import com.netease.nr.biz.reader.detail.widgets.FoldTextView;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

public class SegmentHolder extends ListItemHolder<NewsItemBean> implements View.OnClickListener, SegmentActionCallback, FoldTextView.OnFoldListener {

    public SegmentHolder(ImageManager imageManager, ViewGroup viewGroup, ItemFieldProvider<NewsItemBean> fieldProvider) {
        super(imageManager, viewGroup, R.layout.jm, fieldProvider);
        // getLayoutId is called from this constructor, before any subclass field is initialized,
        // so overrides must return a constant and must not read subclass state. A value of 0, as
        // in this base class, leaves the stub uninflated.
        final int layoutId = getLayoutId();
        if (layoutId > 0) {
            ViewStub stub = (ViewStub) findChildView(R.id.rn);
            stub.setLayoutResource(layoutId);
            stub.inflate();
        }
    }

    @Override
    public void bindData(NewsItemBean data) {
        super.bindData(data);
        if (data == null) {
            return;
        }
        // bindDigest also binds the reaction bar through bindColumnSegment, so there is no
        // separate call for it here.
        bindDigest(data);
        bindComment(data);
        bindReplyCount(data);
        bindReportIcon();


    }

    private void bindColumnSegment(NewsItemBean bean) {
        ViewStub stub = (ViewStub) findChildView(R.id.b3);
        // Columns for which isDuanziColumn holds get the emoji container with three reaction
        // counts; every other column gets the up-vote bar.
        if (NewsColumnModel.isDuanziColumn(bean.getColumnId())) {
            stub.setLayoutResource(R.layout.jg);
            // A ViewStub is detached from its parent once inflated, and inflating it again throws.
            // The parent check makes a rebind skip inflation and reuse the views already in place.
            if (stub.getParent() != null) {
                stub.inflate();
            }
            SegmentEmojiContainer emojiContainer = (SegmentEmojiContainer) findChildView(R.id.vh);
            emojiContainer.setSegmentActionCallback(this);
            bindEmoji(bean, emojiContainer);
        } else {
            stub.setLayoutResource(R.layout.jh);
            if (stub.getParent() != null) {
                stub.inflate();
            }
            bindUpVote(bean);
        }
    }

    private void bindEmoji(NewsItemBean bean, SegmentEmojiContainer emojiContainer) {
        if (bean == null) {
            emojiContainer.setVisibility(View.GONE);
            return;
        }

        int boredCount = 0;
        int enjoyCount = 0;
        int laughCount = 0;
        // Counts are parsed in the order bored, laugh, enjoy. If one string fails, that count and
        // the ones after it stay 0 while earlier ones keep their values; for example, a bad laugh
        // value gives bored parsed, laugh 0 and enjoy 0.
        try {
            boredCount = Integer.valueOf(bean.getBored());
            laughCount = Integer.valueOf(bean.getLaugh());
            enjoyCount = Integer.valueOf(bean.getEnjoy());
        } catch (Exception e) {
            Logger.debug("SegmentHolder", "段子列表 段子表情数据有误：dcoId = " + bean.getDocid() + " " + e.toString());
        }
        // The container is shown even after a parse failure, with the failed counts as 0.
        emojiContainer.setVisibility(View.VISIBLE);
        emojiContainer.bindData(NewsSegmentUtils.getVidOrDocid(bean), boredCount, enjoyCount, laughCount, false);
    }

    private void bindComment(NewsItemBean data) {
        CommentSingleBean bean = data.getCommentInfo();
        View container = findChildView(R.id.a4k);
        // With no comment info the whole comment block is hidden, and no listener or text is set
        // on it.
        if (bean == null) {
            ViewUtils.gone(container);
            return;
        }
        View hintView = findChildView(R.id.a4m);
        container.setOnClickListener(this);
        ViewUtils.show(container);
        // The fallback name from resources is used when there is no user or the nickname is empty.
        // A nickname "Ann" with content "hi" yields "Ann：hi", with only "Ann：" bold and colored.
        String userName = BaseApplication.getInstance().getString(R.string.a0i);
        if (bean.getUser() != null) {
            userName = TextUtils.isEmpty(bean.getUser().getNickname()) ? userName : bean.getUser().getNickname();
        }
        userName += "：";

        String content = bean.getContent();
        SpannableString prefixSpan = new SpannableString(String.valueOf(userName));
        prefixSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, prefixSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        prefixSpan.setSpan(new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.lx)), 0, prefixSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        CommonManager.getInstance().getDeviceManager().setImageRes((ImageView) findChildView(R.id.n0), R.drawable.adu);
        MyTextView contentView = (MyTextView) findChildView(R.id.a4j);
        contentView.setText(EmojiUtils.parseEmojiText(TextUtils.concat(prefixSpan, content)));
        CommonManager.getInstance().getDeviceManager().setBackgroundRes(hintView, R.color.m0);
        CommonManager.getInstance().getDeviceManager().setImageRes((ImageView) findChildView(R.id.nh), R.drawable.adv);
    }

    private void bindDigest(NewsItemBean bean) {
        FoldTextView digestView = (FoldTextView) findChildView(android.support.v4.R.id.title);
        String text = bean.getDigest();
        if (!TextUtils.isEmpty(text)) {
            CommonManager.getInstance().getDeviceManager().setTextColorRes(digestView, R.color.t1);
            digestView.setFoldColor(CommonManager.getInstance().getDeviceManager().getColor(digestView.getContext(), R.color.sn));
            ViewUtils.show(digestView);
            // Expanded state comes from the bean, not the view, so a reused view takes the fold
            // state of the item now bound; a toggle reports through onToggle.
            digestView.setMaxLineCount(10).setFoldLines(7).setExpanded(bean.getExpanded()).setText(text);
            digestView.setOnClickListener(this);
            digestView.setOnFoldListener(this);
        } else {
            // With no digest the view is hidden, but the background and the reaction bar below are
            // still bound.
            ViewUtils.gone(digestView);
        }

        CommonManager.getInstance().getDeviceManager().setBackgroundRes((LinearLayoutCompat) findChildView(R.id.b6_), R.drawable.fx);
        bindColumnSegment(bean);
    }

    private void bindReportIcon() {
        ImageView imageView = (ImageView) findChildView(R.id.b7i);
        imageView.setOnClickListener(this);

        CommonManager.getInstance().getDeviceManager().setImageRes(imageView, R.drawable.a3l);
    }

    private void bindReplyCount(NewsItemBean bean) {
        if (bean == null) {
            return;
        }

        TextView countView = (TextView) findChildView(R.id.mb);
        int num = bean.getReplyCount();

        // A reply count of 0 is passed as an empty string rather than "0", so formatCountString
        // gets no number; a count of 25 is passed as "25".
        String shareCounString = StringUtils.formatCountString(getContext(), (num == 0) ? "" : String.valueOf(num));
        countView.setText(shareCounString);

        countView.setOnClickListener(this);
        CommonManager.getInstance().getDeviceManager().setDrawables(countView, R.drawable.a3k, 0, 0, 0);
        CommonManager.getInstance().getDeviceManager().setTextColorRes(countView, R.color.ar);
    }


    @Override
    public void onClick(View v) {
        // Each branch forwards a fixed code to the item listener: the up-vote icon and count give
        // 1005, the reply count and comment block give 1007, the report icon gives 1006 and the
        // digest gives 1139. Unknown ids do nothing. Subclasses call this from their own onClick
        // for shared ids.
        switch (v.getId()) {
            case R.id.bcj:
            case R.id.bcl:
                //顶的图标
                if (getItemListener() != null) {
                    getItemListener().onItemClick3(this, 1005);
                }
                break;
            case R.id.mb:
            case R.id.a4k:
                if (getItemListener() != null) {
                    getItemListener().onItemClick3(this, 1007);
                }
                break;
            case R.id.b7i:
                if (getItemListener() != null) {
                    getItemListener().onItemClick3(this, 1006);
                }
                break;
            case android.support.v4.R.id.title:
                getItemListener().onItemClick3(this, 1139);
                break;
            default:
                break;
        }
    }

    /**
     * The base layout has no extra block. Subclasses return their media layout, which the
     * constructor inflates into the stub.
     */
    @LayoutRes
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onSegmentAction(int action) {
        // Maps the emoji container's action 1, 2 or 3 to codes 1036, 1037 or 1038. Any other
        // action leaves -1 and returns before the listener is called.
        int buriedAction = -1;
        if (action == 1) {
            buriedAction = 1036;
        } else if (action == 2) {
            buriedAction = 1037;
        } else if (action == 3) {
            buriedAction = 1038;
        }
        if (buriedAction <= 0) {
            return;
        }
        if (getItemListener() != null) {
            getItemListener().onItemClick3(this, buriedAction);
        }
    }

    private void bindUpVote(NewsItemBean bean) {

        if (bean == null) {
            return;
        }

        // Up-vote state is looked up by docid through ReadStatusUtils, not read from a field on
        // the bean.
        boolean isUpVote = ReadStatusUtils.isUpVoted(bean.getDocid());
        TextView textView = (TextView) findChildView(R.id.bcl);
        // The count shown prefers the segment extra data when it is present and falls back to the
        // bean's own up count.
        textView.setText(String.valueOf(bean.getSegmentExtraData() == null ? bean.getUpTimes() : bean.getSegmentExtraData().getUpTimes()));
        CommonManager.getInstance().getDeviceManager().setImageRes((ImageView) findChildView(R.id.bcj), isUpVote ? R.drawable.aat : R.drawable.aas);
        CommonManager.getInstance().getDeviceManager().setTextColorRes((TextView) findChildView(R.id.bcl), isUpVote ? R.color.m4 : R.color.m3);
        // Icon and count share one click path, reported as 1005 by onClick.
        findChildView(R.id.bcj).setOnClickListener(this);
        findChildView(R.id.bcl).setOnClickListener(this);


    }

    @Override
    public void onToggle(boolean expand) {
        // Fires for both directions of the fold toggle with the same code 1239; the expand flag is
        // not forwarded.
        getItemListener().onItemClick3(this, 1239);
    }
}
