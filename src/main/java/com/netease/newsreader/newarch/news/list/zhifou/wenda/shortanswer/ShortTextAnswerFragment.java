/*
 * Detail page for one-sentence answers, built on the reader detail fragment. The question id is
 * read from the arguments in onCreate and handed to the presenter and to sharing. After each load
 * and each theme change, a tag row is redrawn showing a themed icon followed by the question name,
 * or the row is hidden when there is no name. Sharing builds its data from the holder's data plus
 * the question id.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda.shortanswer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.detailpage.bean.QuestionInfo;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.share.ShareHelper;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.share.ShareBean2;
import com.netease.nr.biz.reader.detail.ReaderDetailFragment;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.holder.ReaderDetailHolder;
import com.netease.nr.biz.reader.detail.presenter.ReaderDetailPresenter;
import com.netease.nr.biz.reader.detail.widgets.IconSpan;

/**
 * 【一句话回答详情页】
 */

public class ShortTextAnswerFragment extends ReaderDetailFragment {
    private String questionId;//问答id，不是答案id

    /**
     * Latest loaded detail; it stays null until the first onDetailLoaded, and while it is null the
     * tag row is hidden.
     */
    private ReaderDetailBean detailBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments questionId stays null, and that null flows into the presenter request
        // and the share data.
        if (getArguments() != null) {
            questionId = getArguments().getString("questionId");
        }
    }

    @Override
    protected ReaderDetailPresenter createDetailPresenter() {
        ShortTextAnswerPresenter shortTextAnswerPresenter = new ShortTextAnswerPresenter();
        shortTextAnswerPresenter.setQuestionId(questionId);
        return shortTextAnswerPresenter;
    }


    @Override
    public void onDetailLoaded(ReaderDetailBean data, boolean isForceRefresh) {
        super.onDetailLoaded(data, isForceRefresh);
        // Stored before updateQuestionTag, because that method reads the tag content from this
        // field.
        this.detailBean = data;
        updateQuestionTag();

    }



    @Override
    protected void onApplyTheme(@NonNull ThemeApplier themeApplier, View themeRootView) {
        super.onApplyTheme(themeApplier, themeRootView);
        // The tag is rebuilt on theme change because both the icon drawable and the colors are
        // resolved from the current theme.
        updateQuestionTag();
    }


    private void updateQuestionTag() {
        LinearLayout tagView = ViewUtils.findView(getView(), R.id.b7y);
        MyTextView nameView = ViewUtils.findView(getView(), R.id.b80);
        View divider = ViewUtils.findView(getView(), R.id.b7z);

        // Returns silently when any of the three views is missing, for example before the view
        // exists.
        if (tagView == null || nameView == null || divider == null) {
            return;
        }

        // No bean, no question info or an empty question name hides the whole tag row.
        if (detailBean == null
                || detailBean.getQuestionInfo() == null
                || TextUtils.isEmpty(detailBean.getQuestionInfo().getName())) {
            tagView.setVisibility(View.GONE);
            return;
        }

        tagView.setVisibility(View.VISIBLE);
        QuestionInfo questionInfo = detailBean.getQuestionInfo();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("wenda_tag").append(questionInfo.getName());
        // 用问答图标替换前缀占位文字
        int ic_is_wenda_tag = ThemeManager.getInstance().getThemeDrawableRes(getContext(), R.drawable.are);
        IconSpan span = new IconSpan(ic_is_wenda_tag, 0.0F, 4.0F);
        // The placeholder "wenda_tag" has length 9, so the span covers characters [0, 9) and the
        // question name starts at index 9; for a name "Abc" the text is "wenda_tagAbc".
        builder.setSpan(span, 0, "wenda_tag".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        nameView.setText(builder);
        ThemeManager.getInstance().setTextColor(nameView, R.color.t1);
        ThemeManager.getInstance().setViewBackground((View) nameView, R.color.sx);
        ThemeManager.getInstance().setViewBackground(divider, R.color.tc);


    }

    @Override
    protected void shareDetail(ReaderDetailHolder holder) {
        // An invalid holder means there is nothing to share, so no share is started.
        if (!CollectionUtils.isValid(holder)) {
            return;
        }

        ShareBean2 shareBean = ShareHelper.fromReaderDetail(holder.getData(), questionId);
        ShareHelper.share(getActivity(), shareBean, "jiangjiang_share", "\u8bb2\u8bb2\u8be6\u60c5\u9875\u5206\u4eab");

    }


}
