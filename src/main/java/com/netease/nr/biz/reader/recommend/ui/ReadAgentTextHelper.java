/*
 * Builds a one-line, clickable summary of up to two user nicknames in a TextView, sizing it with
 * that view's own Paint so the names and the trailing word fit inside the measured width. A
 * nickname that would overflow is cut back one character at a time and given a "...". Each
 * nickname shown gets a ClickableSpan that opens that user's profile, with a "from" value read
 * from the Bundle. Both methods need the TextView to be measured already, because a width of zero
 * makes them return without changing anything, so callers must run them after layout.
 * setRecommendUsersText also fills a separate tail view and picks its strings by type;
 * setReadAgentText has no prefix and gives the trailing word its own colour.
 */
package com.netease.nr.biz.reader.recommend.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.reader.recommend.beans.RecommendUserBean;

import java.util.List;

/**
 * Holds no state; both methods are static and share nothing between calls.
 */
public class ReadAgentTextHelper {
    /**
     * A type of 2 picks one set of strings, and any other value picks the other set. totalCount is
     * only read when type is not 2, where a value above 1 picks the count-formatted trailing word.
     */
    public static void setRecommendUsersText(final List<RecommendUserBean> recommendUserBeanList, final int type, int totalCount, final TextView read_agent_tv, TextView read_agent_tail_tv, final Bundle args) {
        // The fitting below compares text widths against getMeasuredWidth(), so a missing or
        // not-yet-measured view of either kind ends the call with nothing changed.
        if (read_agent_tv == null || read_agent_tv.getMeasuredWidth() == 0 || read_agent_tail_tv == null || read_agent_tail_tv.getMeasuredWidth() == 0) {
            return;
        }
        // A null or empty list skips measuring entirely and goes to the fallback text in the else
        // branch.
        if (CollectionUtils.isNotEmpty(recommendUserBeanList)) {
            read_agent_tail_tv.setVisibility(View.VISIBLE);
            boolean shouldBreak = false;
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (type == 2) {
                ssb.append(read_agent_tv.getContext().getString(R.string.a3c));
            } else {
                ssb.append(read_agent_tv.getContext().getString(R.string.a3a));
            }
            // start marks where the names begin, so the colour span set after the loop covers the
            // names and separator but not the prefix.
            int start = ssb.length();
            String stypleWord = "";
            String tailStr = "";
            if (type == 2) {
                stypleWord = read_agent_tv.getContext().getString(R.string.a3d);
                tailStr = read_agent_tv.getContext().getString(R.string.a3e);
            } else {
                if (totalCount > 1) {
                    stypleWord = read_agent_tv.getContext().getString(R.string.a3f, totalCount);
                } else {
                    stypleWord = read_agent_tv.getContext().getString(R.string.a3i);
                }
                tailStr = read_agent_tv.getContext().getString(R.string.a3b);
            }
            final int width = read_agent_tv.getMeasuredWidth();
            Paint readAgentTextPaint = read_agent_tv.getPaint();
            float itemWidth = 0;
            float dotWidth = 0;
            float itemPlusStyleWordWidth = 0;
            float nickWidth = 0;
            // At most the first two users are considered, and shouldBreak ends the loop early once
            // no more text can fit.
            for (int i = 0; i < 2 && i < recommendUserBeanList.size(); i++) {
                final RecommendUserBean recommendUserBean = recommendUserBeanList.get(i);
                String nick = recommendUserBean.getNick();
                // This is a scratch copy holding the text so far plus this nick plus the trailing
                // word. Measuring it as a whole tells whether the finished line would fit if the
                // nick were kept intact.
                SpannableStringBuilder itemStyleSssb = new SpannableStringBuilder(ssb);
                itemStyleSssb.append(nick).append(stypleWord);
                itemPlusStyleWordWidth = readAgentTextPaint.measureText(itemStyleSssb.toString());
                // itemWidth is the width of the "..." ellipsis, and dotWidth is the width of the
                // "、" separator.
                itemWidth = readAgentTextPaint.measureText("...");
                dotWidth = readAgentTextPaint.measureText("、");
                int spanLength;
                // Whole-nick case. For example, with width 300 and a measured line of 250, the
                // full nick is appended and its span length is its character count.
                if (width > itemPlusStyleWordWidth) {
                    ssb.append(nick);
                    spanLength = nick.length();
                    //第一个名字后放不下省略号和分隔符，不再继续
                    if (i == 0 && itemPlusStyleWordWidth + itemWidth + dotWidth * 2 > width) {
                        shouldBreak = true;
                    }
                } else {
                    // Overflow case. needClipWidth is how far the full line exceeds the view; once
                    // a cut nick is appended, no further name is attempted.
                    shouldBreak = true;
                    float needClipWidth = itemPlusStyleWordWidth - width;
                    //留部分名字,nick需要裁切
                    nickWidth = readAgentTextPaint.measureText(nick);
                    while (true) {
                        // The nick loses its last character on each pass. A one-character nick
                        // becomes empty on the first pass.
                        nick = nick.substring(0, nick.length() - 1);
                        if (nick.length() <= 0) {
                            break;
                        }
                        float itemNickWidth = readAgentTextPaint.measureText(nick);
                        // The loop stops once the removed width, minus the room the ellipsis
                        // needs, covers the overflow. For example, with nickWidth 100, an ellipsis
                        // of 12 and an overflow of 30, it stops at the first prefix no wider than
                        // 58.
                        if (nickWidth - itemNickWidth - itemWidth >= needClipWidth) {
                            break;
                        }

                    }
                    if (nick.length() > 0) {
                        ssb.append(nick).append("...");
                    }
                    // When the whole nick was cut away nothing is appended, and spanLength 0 gives
                    // the ClickableSpan below an empty range at the end of the text.
                    spanLength = nick.length() > 0 ? nick.length() + "...".length() : 0;
                }

                // The span covers exactly the text just appended, either the nick or the cut nick
                // plus "...". The click reads "read_union_profile_from" from args, defaulting to
                // an empty string, and opens the profile for this loop's user.
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String from = "";
                        if (args != null) {
                            from = args.getString("read_union_profile_from","");
                        }
                        NewsJumper.openProfile(read_agent_tv.getContext(), new ProfileArgs().id(recommendUserBean.getUserId()).from(from));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);//取消下划线
                        // The link colour is looked up through the theme colour id for R.color.sn
                        // each time the span is drawn.
                        ds.setColor(read_agent_tv.getContext().getResources().getColor(CommonManager.getInstance().getDeviceManager().getThemeColorId(BaseApplication.getInstance(), R.color.sn)));
                    }

                }, ssb.length() - spanLength, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The separator is added only after the first name, and only when a second user
                // exists and the loop is not stopping.
                if (!shouldBreak && recommendUserBeanList.size() >= 2 && i == 0) {
                    ssb.append("、");
                }
                if (shouldBreak) {
                    break;
                }

            }
            final String tmpWord = stypleWord;
            // With SPAN_INCLUSIVE_EXCLUSIVE, text appended at the end of the range does not take
            // the span, so the trailing word appended next keeps the view's default colour.
            ssb.setSpan(new ForegroundColorSpan(read_agent_tv.getContext().getResources().getColor(CommonManager.getInstance().getDeviceManager().getThemeColorId(read_agent_tv.getContext(), R.color.sn))), start, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(tmpWord);

            //设置后面的全文
            read_agent_tv.setText(ssb);
            // The tail string chosen by type goes into the separate tail view, which was made
            // visible above.
            read_agent_tail_tv.setText(tailStr);
        } else {
            // With no users, the main view shows a fixed string chosen by type, and the tail view
            // is hidden.
            if (type == 2) {
                read_agent_tv.setText(R.string.a3h);
            } else {
                read_agent_tv.setText(R.string.a3g);
            }
            read_agent_tail_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same fitting and trimming steps as setRecommendUsersText for ReadAgent items,
     * but with no prefix string and no tail view. totalCount is the list size. The names use
     * R.color.t1 and the trailing word uses R.color.t8.
     */
    public static void setReadAgentText(final List<NewsItemBean.ReadAgent> recommendUserBeanList, final TextView read_agent_tv, final Bundle args) {
        if (read_agent_tv == null || read_agent_tv.getMeasuredWidth() == 0) {
            return;
        }
        if (CollectionUtils.isNotEmpty(recommendUserBeanList)) {
            int totalCount = recommendUserBeanList.size();

            boolean shouldBreak = false;
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The builder starts empty, so start is 0 and the colour span later covers everything
            // from the first name up to the trailing word.
            int start = ssb.length();
            String stypleWord = "";
            if (totalCount > 1) {
                stypleWord = read_agent_tv.getContext().getString(R.string.a3f, totalCount);
            } else {
                stypleWord = read_agent_tv.getContext().getString(R.string.a3i);
            }
            final int width = read_agent_tv.getMeasuredWidth();
            Paint readAgentTextPaint = read_agent_tv.getPaint();
            float itemWidth = 0;
            float dotWidth = 0;
            float itemPlusStyleWordWidth = 0;
            float nickWidth = 0;
            for (int i = 0; i < 2 && i < recommendUserBeanList.size(); i++) {
                final NewsItemBean.ReadAgent recommendUserBean = recommendUserBeanList.get(i);
                String nick = recommendUserBean.getNick();
                SpannableStringBuilder itemStyleSssb = new SpannableStringBuilder(ssb);
                itemStyleSssb.append(nick).append(stypleWord);
                itemPlusStyleWordWidth = readAgentTextPaint.measureText(itemStyleSssb.toString());
                itemWidth = readAgentTextPaint.measureText("...");
                dotWidth = readAgentTextPaint.measureText("、");
                int spanLength;
                // Whole-nick case, as in setRecommendUsersText: the full nick is kept only when
                // the complete line measures narrower than the view.
                if (width > itemPlusStyleWordWidth) {
                    ssb.append(nick);
                    spanLength = nick.length();
                    //第一个名字后放不下省略号和分隔符，不再继续
                    if (i == 0 && itemPlusStyleWordWidth + itemWidth + dotWidth * 2 > width) {
                        shouldBreak = true;
                    }
                } else {
                    // The nick is trimmed from the end until the removed width, less the width of
                    // the ellipsis, covers the overflow.
                    shouldBreak = true;
                    float needClipWidth = itemPlusStyleWordWidth - width;
                    //留部分名字,nick需要裁切
                    nickWidth = readAgentTextPaint.measureText(nick);
                    while (true) {
                        nick = nick.substring(0, nick.length() - 1);
                        if (nick.length() <= 0) {
                            break;
                        }
                        float itemNickWidth = readAgentTextPaint.measureText(nick);
                        if (nickWidth - itemNickWidth - itemWidth >= needClipWidth) {
                            break;
                        }

                    }
                    if (nick.length() > 0) {
                        ssb.append(nick).append("...");
                    }
                    spanLength = nick.length() > 0 ? nick.length() + "...".length() : 0;
                }

                // The click opens the profile of this loop's ReadAgent, with the "from" value
                // taken from args when present.
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String from = "";
                        if (args != null) {
                            from = args.getString("read_union_profile_from","");
                        }
                        NewsJumper.openProfile(read_agent_tv.getContext(), new ProfileArgs().id(recommendUserBean.getUserId()).from(from));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);//取消下划线
                        ds.setColor(read_agent_tv.getContext().getResources().getColor(CommonManager.getInstance().getDeviceManager().getThemeColorId(BaseApplication.getInstance(), R.color.t1)));
                    }

                }, ssb.length() - spanLength, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (!shouldBreak && recommendUserBeanList.size() >= 2 && i == 0) {
                    ssb.append("、");
                }
                if (shouldBreak) {
                    break;
                }

            }
            final String tmpWord = stypleWord;
            // The name region, from 0 to the current end, is coloured before the trailing word is
            // appended, so that colour does not spread onto it.
            ssb.setSpan(new ForegroundColorSpan(read_agent_tv.getContext().getResources().getColor(CommonManager.getInstance().getDeviceManager().getThemeColorId(read_agent_tv.getContext(), R.color.t1))), start, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(tmpWord);
            // The trailing word's span covers exactly its last tmpWord.length() characters, giving
            // it a colour separate from the names.
            ssb.setSpan(new ForegroundColorSpan(read_agent_tv.getContext().getResources().getColor(CommonManager.getInstance().getDeviceManager().getThemeColorId(read_agent_tv.getContext(), R.color.t8))), ssb.length() - tmpWord.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            //设置后面的全文
            read_agent_tv.setText(ssb);
        } else {
            // With no read agents, only a fixed fallback string is shown.
            read_agent_tv.setText(R.string.tw);
        }
    }
}
