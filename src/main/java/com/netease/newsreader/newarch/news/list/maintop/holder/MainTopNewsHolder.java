/*
 * Binds one news item of a day-grouped timeline: its date, an optional image, title and digest,
 * and an optional featured comment. A day header appears above the first item of each day, and a
 * footer after the last item when that day is today. The boundary flags it reads (one-day first,
 * one-day latest, today latest, diff year) are set beforehand by MainTopHelper.markDayBoundaries
 * on adjacent pairs, so setData only turns them into margins and visibility. Every view is
 * restyled on each bind. A click on the comment block opens that comment through NewsJumper, using
 * the bean from getData3.
 */
package com.netease.newsreader.newarch.news.list.maintop.holder;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.maintop.util.MainTopHelper;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.view.DashedLineView;
import com.netease.nr.biz.input.emoji.EmojiUtils;

public class MainTopNewsHolder extends ListItemHolder<NewsItemBean> implements View.OnClickListener {

    /**
     * Pixel sizes read once, when the class loads, from application resources; the cast truncates
     * the float that getDimension returns.
     */
    private static final int oneDayTopMargin = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.fm);
    private static final int oneDayBottomMargin = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.fl);
    private static final int headerTopPadding = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.fk);
    private static final int imageTopMargin = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.fn);
    private static final int dayHeaderHeight = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.fo);

    /**
     * Dashed-line colours picked directly by night mode instead of through the theme helper.
     */
    private static final int dividerLightColor = Color.parseColor("#ffcccccc");
    private static final int textDarkColor = Color.parseColor("#ff333333");

    public MainTopNewsHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int layoutRes) {
        super(imageManager, parent, layoutRes);

    }

    @Override
    public void setData(NewsItemBean itemBean) {
        super.setData(itemBean);
        View custom = findChildView(R.id.a8c);
        TextView date = (TextView) findChildView(R.id.a7u);
        View imageContainer = findChildView(R.id.a7i);
        NTESImageView2 image = (NTESImageView2) findChildView(R.id.a7y);
        TextView title = (TextView) findChildView(R.id.a7z);
        TextView summary = (TextView) findChildView(R.id.a7x);

        View commentLayout = findChildView(R.id.a7m);
        DashedLineView dashedView = (DashedLineView) findChildView(R.id.a7k);

        ImageView commentIcon = (ImageView) findChildView(R.id.a7l);
        MyTextView commentDesc = (MyTextView) findChildView(R.id.a7j);
        TextView commentUserName = (TextView) findChildView(R.id.a7o);
        TextView commentLocalion = (TextView) findChildView(R.id.a7n);
        ImageView commentArrow = (ImageView) findChildView(R.id.a7p);

        // The comment layout is its own click target, and onClick matches it by its id.
        commentLayout.setTag(itemBean);
        commentLayout.setOnClickListener(this);

        ViewGroup.MarginLayoutParams customLp = (ViewGroup.MarginLayoutParams) custom.getLayoutParams();

        // A day's first item gets an extra top margin. A day's last item gets the usual bottom gap
        // negated, e.g. a gap of 10px becomes -10 and pulls the following view up instead of
        // pushing it down.
        customLp.topMargin = itemBean.isOneDayFirst() ? oneDayTopMargin : 0;
        customLp.bottomMargin = itemBean.isOneDayLastest() ? -oneDayBottomMargin : oneDayBottomMargin;

        long recTime = NewsDateUtils.parseToMillis(itemBean.getPtime());
        date.setText(NewsDateUtils.formatTimestamp(recTime));

        ViewGroup.MarginLayoutParams imageLp = (ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams();

        // With an image, the container's top margin is 0; without one the image is hidden and the
        // margin becomes imageTopMargin.
        if (!TextUtils.isEmpty(itemBean.getImgsrc())) {
            image.loadImage(itemBean.getImgsrc());
            image.setVisibility(View.VISIBLE);
            imageLp.topMargin = 0;
        } else {
            image.setVisibility(View.GONE);
            imageLp.topMargin = imageTopMargin;
        }

        if (!TextUtils.isEmpty(itemBean.getTitle())) {
            title.setText(itemBean.getTitle());
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemBean.getDigest())) {
            summary.setText(itemBean.getDigest());
            summary.setVisibility(View.VISIBLE);
        } else {
            summary.setVisibility(View.GONE);
        }

        // The comment block needs both comment info and its user; otherwise the block and its
        // location are hidden.
        if (itemBean.getCommentInfo() != null && itemBean.getCommentInfo().getUser() != null) {
            commentDesc.setText(EmojiUtils.parseEmojiText((CharSequence) itemBean.getCommentInfo().getContent()));
            // Anonymous comments show the a0i string instead of the nickname. They compare the
            // literal id "0" with the signed-in user, so they count as the reader's own only if
            // that user id is "0".
            String name = itemBean.getCommentInfo().isAnonymous() ? BaseApplication.getInstance().getString(R.string.a0i) : itemBean.getCommentInfo().getUser().getNickname();
            boolean isOwn = TextUtils.equals(itemBean.getCommentInfo().isAnonymous() ? "0" : itemBean.getCommentInfo().getUser().getUserId(), CommonManager.getInstance().getProfileManager().getData().getUserId());
            // For the reader's own comment, the profile's show nickname replaces the name found
            // above.
            commentUserName.setText(isOwn ? CommonManager.getInstance().getProfileManager().getData().getShowNickname() : name);
            commentLayout.setVisibility(View.VISIBLE);
            String location = itemBean.getCommentInfo().getUser().getLocation();
            // A null location would render as "[null]", but the line below hides the view, because
            // TextUtils.isEmpty treats null as empty.
            commentLocalion.setText("[" + location + "]");
            commentLocalion.setVisibility(TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
            commentLocalion.setVisibility(View.GONE);
        }

        ThemeApplier themeSettingsHelper = CommonManager.getInstance().getDeviceManager();
        themeSettingsHelper.setViewBackground(getItemView(), R.drawable.b3);
        themeSettingsHelper.setViewBackgroundColor(custom, R.color.hw);
        themeSettingsHelper.setCompoundDrawablesWithPadding(date, 18, R.drawable.ab6, 0, 0, 0);
        themeSettingsHelper.setTextColor(date, R.color.hs);

        themeSettingsHelper.setViewBackground(imageContainer, R.drawable.ab5);

        themeSettingsHelper.setTextColor(title, R.color.hu);
        themeSettingsHelper.setTextColor(summary, R.color.ht);

        // Night mode draws the dashed line in the dark text colour, day mode in the light grey
        // divider colour.
        if (themeSettingsHelper.isNightTheme()) {
            dashedView.setLineColor(textDarkColor);
        } else {
            dashedView.setLineColor(dividerLightColor);
        }

        themeSettingsHelper.setImageDrawable(commentIcon, R.drawable.ab7);
        themeSettingsHelper.setTextColor(commentDesc, R.color.hq);
        themeSettingsHelper.setTextColor(commentUserName, R.color.hr);
        themeSettingsHelper.setTextColor(commentLocalion, R.color.hr);
        themeSettingsHelper.setImageDrawable(commentArrow, R.drawable.ab8);

        // Header and footer are bound last, after the shared views are styled.
        bindOneDayHeader(itemBean);
        bindOneDayFooter(itemBean);

    }

    /**
     * Acts only on a day's first item; every other item hides the header view b09.
     */
    private void bindOneDayHeader(NewsItemBean data) {
        if (data.isOneDayFirst()) {
            ViewGroup.MarginLayoutParams headerLp = (ViewGroup.MarginLayoutParams) findChildView(R.id.b09).getLayoutParams();
            // At adapter position 0 the header collapses to height 0 and its top margin becomes
            // the main-top height plus headerTopPadding, e.g. spacing 20 gives 40 plus any
            // status-bar term plus the padding. Other positions get dayHeaderHeight and no margin.
            if (getAdapterPosition() == 0) {
                headerLp.height = 0;
                headerLp.topMargin = MainTopHelper.getMainTopHeight() + headerTopPadding;
            } else {
                headerLp.height = dayHeaderHeight;
                headerLp.topMargin = 0;
            }

            findChildView(R.id.b09).setVisibility(View.VISIBLE);
            TextView date = (TextView) findChildView(R.id.afl);
            ImageView icon = (ImageView) findChildView(R.id.afi);
            ImageView dashedIcon1 = (ImageView) findChildView(R.id.afj);
            ImageView dashedIcon2 = (ImageView) findChildView(R.id.afk);

            // Shows MM-dd, or yyyy-MM-dd when the item is marked diffYear.
            date.setText(MainTopHelper.formatDate(data));

            ThemeApplier themeSettingsHelper = CommonManager.getInstance().getDeviceManager();
            themeSettingsHelper.setTextColor(date, R.color.hx);
            themeSettingsHelper.setImageDrawable(icon, R.drawable.ab_);
            themeSettingsHelper.setImageDrawable(dashedIcon1, R.drawable.aba);
            themeSettingsHelper.setImageDrawable(dashedIcon2, R.drawable.aba);
        } else {
            findChildView(R.id.b09).setVisibility(View.GONE);
        }

    }

    private void bindOneDayFooter(NewsItemBean data) {
        // The footer needs both flags, so only the last item of today's day gets it, and past days
        // never do.
        if (data.isOneDayLastest() && data.isTodayLastest()) {
            findChildView(R.id.b08).setVisibility(View.VISIBLE);
            TextView text1 = (TextView) findChildView(R.id.afg);
            TextView text2 = (TextView) findChildView(R.id.afh);
            ImageView icon = (ImageView) findChildView(R.id.aff);

            ThemeApplier themeSettingsHelper = CommonManager.getInstance().getDeviceManager();
            themeSettingsHelper.setTextColor(text1, R.color.hv);
            themeSettingsHelper.setTextColor(text2, R.color.hv);
            themeSettingsHelper.setImageDrawable(icon, R.drawable.ab9);
        } else {
            findChildView(R.id.b08).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the comment layout uses this listener; the bean comes from the holder's current
        // data, not from the view tag.
        if (id == R.id.a7m) {
            NewsItemBean itemBean = getData3();
            if (itemBean != null) {
                NewsJumper.openComment(getContext2(), itemBean.getBoardid(), itemBean.getDocid(), itemBean.getCommentInfo().getCommentId(), itemBean.getTitle(), null, null, true);
            }
        }
    }
}
