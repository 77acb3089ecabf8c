/*
 * Renders one vote inside a special-topic list: a title, then either selectable option rows or
 * result bars, then a footer with the vote total, a date and a state label or submit button.
 * setData binds all three parts. bindWithPayloads rebinds only the options and the footer when the
 * first payload is the Integer 11. The item's SpecialVoteData is state shared across binds and
 * listeners: it holds the lazily loaded voted flag, the selected item ids and whether the bars
 * should animate. Submitting marks that data as voted and animating, then passes the chosen ids to
 * the item listener with event code 1018.
 */
package com.netease.newsreader.newarch.news.newspecial.holder;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureMarker;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialItemInfo;
import com.netease.newsreader.newarch.news.newspecial.presenter.SpecialDataBuilder;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.reader.detail.widgets.TagFoldTextView;
import com.netease.nr.biz.reader.detail.widgets.tag.TagSpan;
import com.netease.nr.biz.vote.VoteUtils;

import java.util.List;

public class VoteCard extends SpecialHolder<NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialVoteData>>
        implements ExposureMarker {

    /**
     * Theme applier from CommonManager, used for colours and backgrounds on the card's fixed
     * views. The option and result builders fetch their own local copy the same way.
     */
    private ThemeApplier skin;

    public VoteCard(ImageManager imageLoader, ViewGroup v) {
        super(imageLoader, v, R.layout.bm);
        skin = CommonManager.getInstance().getDeviceManager();
    }

    @Override
    public void setData(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialVoteData> entry) {
        super.setData(entry);
        // The card root is disabled so the root does not act as a clickable item. Interaction goes
        // through the option rows and the submit button.
        this.itemView.setEnabled(false);
        NewSpecialDocBean.VoteInfoBean vote = entry.getNetData().getVoteInfo();
        NewSpecialContentBean.SpecialVoteData voteLocal = entry.getLocalData();
        bindTitle(vote);
        // bindOptions runs before bindTimeState on purpose. In the voted or ended branch it may
        // refill the selection cache from VoteUtils, and checkVoted's first call stores the voted
        // flag that the footer then reuses.
        bindOptions(vote, voteLocal);
        bindTimeState(vote, voteLocal);
        skin.setViewBackground(findChildView(R.id.ko), R.drawable.i9);
    }

    @Override
    public void bindWithPayloads(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialVoteData> entry, @NonNull List<Object> payloads) {
        super.bindWithPayloads(entry, payloads);
        // Only the first payload is checked. Payload 11 is a partial refresh that leaves the title
        // as it is, and any other payload only gets the superclass handling.
        if (DataUtils.isNotEmpty(payloads)) {
            Object obj = payloads.get(0);
            if (obj instanceof Integer && 11 == (int) obj) {
                NewSpecialDocBean.VoteInfoBean vote = entry.getNetData().getVoteInfo();
                NewSpecialContentBean.SpecialVoteData voteLocal = entry.getLocalData();
                bindOptions(vote, voteLocal);
                bindTimeState(vote, voteLocal);
                skin.setViewBackground(findChildView(R.id.ko), R.drawable.i9);
            }
        }
    }

    @Override
    boolean isHighlighted(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialVoteData> newSpecialContentBean) {
        // Vote cards never report themselves as highlighted.
        return false;
    }

    /**
     * 设置标题
     */
    private void bindTitle(NewSpecialDocBean.VoteInfoBean vote) {
        TagFoldTextView title = (TagFoldTextView) findChildView(R.id.bt_);
        // The option type goes through String.valueOf and is compared with "1". That is the same
        // test bindOptions uses to pick the multi-choice builder, so "1" gives the a4j label and
        // any other value gives a4m.
        String voteType = String.valueOf(vote.getOption_type());
        String voteName;
        if (!TextUtils.isEmpty(voteType) && "1".equals(voteType)) {
            voteName = getContext().getString(R.string.a4j);
        } else {
            voteName = getContext().getString(R.string.a4m);
        }
        // The label is added to the view as a TagSpan and is also put as the leading text of the
        // spannable. The question, when it is non-empty, is appended right after it.
        title.addTag(new TagSpan(voteName));
        String voteQuestion = vote.getQuestion();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(voteName);
        if (!TextUtils.isEmpty(voteQuestion)) {
            spannableStringBuilder.append(voteQuestion);
        }
        title.setText(spannableStringBuilder);
        skin.setTextColor(title, R.color.t1);
    }


    /**
     * 设置投票选项
     */
    private void bindOptions(NewSpecialDocBean.VoteInfoBean vote, NewSpecialContentBean.SpecialVoteData voteLocal) {
        LinearLayout optionsContainer = (LinearLayout) findChildView(R.id.bsz);
        TextView button = (TextView) findChildView(R.id.btb);
        String voteType = String.valueOf(vote.getOption_type());
        String voteId = vote.getVoteid();
        // This first call may query VoteUtils and cache the answer in voteLocal. bindTimeState's
        // later call then reads the cached value.
        boolean isVoted = checkVoted(voteId, voteLocal);
        long startTime = NewsDateUtils.parseToMillis(vote.getBeginTime());
        long endTime = NewsDateUtils.parseToMillis(vote.getEndTime());
        long currentTime = System.currentTimeMillis();
        // Rows are clickable once the vote has started. Inside the selectable branch isVoted is
        // false, so this is just currentTime >= startTime. Before the start, the rows are drawn
        // but taps are ignored.
        boolean enable = isVoted || currentTime >= startTime;
        // Selectable rows are shown only while the user has not voted and the end time has not
        // passed; the end instant itself still counts as open. Example: an unvoted user before the
        // start gets selectable rows with enable false. After the end, or after voting, the user
        // gets result bars.
        if (!isVoted && currentTime <= endTime) {
            if (!TextUtils.isEmpty(voteType) && "1".equals(voteType)) {
                bindMultiChoice(optionsContainer, button, vote, voteLocal, enable);
            } else {
                bindSingleChoice(optionsContainer, button, vote, voteLocal, enable);
            }
        } else {
            List<String> voteItemCache = voteLocal.getVoteItemCache();
            // The cache is refilled only when it is empty, such as on a fresh bind after an
            // earlier session. The refill comes from VoteUtils.getVoteOptions, so the result bars
            // can mark the items this user picked. A cache already filled by the row listeners
            // before submitVote is kept as it is.
            if (voteItemCache.isEmpty()) {
                voteItemCache.addAll(VoteUtils.getVoteOptions(voteId));
            }
            bindResultBars(optionsContainer, vote, voteLocal);
        }
    }

    /**
     * 时间标签设置，底部描述
     */
    private void bindTimeState(NewSpecialDocBean.VoteInfoBean vote, NewSpecialContentBean.SpecialVoteData voteLocal) {
        TextView tvTimeEnd = (TextView) findChildView(R.id.bt1);
        TextView tvCount = (TextView) findChildView(R.id.bt6);
        TextView tvButton = (TextView) findChildView(R.id.btb);
        TextView tvVoted = (TextView) findChildView(R.id.bt2);
        TextView tvUpcoming = (TextView) findChildView(R.id.bt5);
        // The total uses the same SpecialDataBuilder.getVoteTotal value as the result bars. It is
        // visible by default and hidden only in the upcoming state.
        String count = StringUtils.formatCount(SpecialDataBuilder.getVoteTotal(vote)) + getContext().getString(R.string.a4k);
        tvCount.setVisibility(View.VISIBLE);
        tvCount.setText(count);

        long startTime = NewsDateUtils.parseToMillis(vote.getBeginTime());
        long endTime = NewsDateUtils.parseToMillis(vote.getEndTime());
        boolean isVoted = checkVoted(vote.getVoteid(), voteLocal);
        // By default the footer shows the end date plus a suffix. The upcoming branch overwrites
        // it with the start date.
        tvTimeEnd.setText(NewsDateUtils.formatDate(endTime, "yyyy-MM-dd") + getContext().getString(R.string.a4h));
        // The holder is reused, so all three state views are hidden first. At most one of them is
        // turned back on below.
        tvVoted.setVisibility(View.GONE);
        tvUpcoming.setVisibility(View.GONE);
        tvButton.setVisibility(View.GONE);
        long currentTime = System.currentTimeMillis();
        // The voted check comes before the time checks, so a user who voted sees a4o even after
        // the end. Otherwise the order is: not started (strictly before startTime), ended
        // (strictly after endTime), and open, which shows the button.
        if (isVoted) {
            tvVoted.setVisibility(View.VISIBLE);
            tvVoted.setText(R.string.a4o);
        } else if (currentTime < startTime) {
            tvUpcoming.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.GONE);
            tvTimeEnd.setText(NewsDateUtils.formatDate(startTime, "yyyy-MM-dd") + getContext().getString(R.string.a4n));
        } else if (currentTime > endTime) {
            tvVoted.setVisibility(View.VISIBLE);
            tvVoted.setText(R.string.a4p);
        } else {
            tvButton.setVisibility(View.VISIBLE);
            // In the open state the button background shows whether anything is selected. It uses
            // the same two drawables that the row listeners switch between.
            if (SpecialDataBuilder.hasVoteItemCache(voteLocal)) {
                skin.setViewBackground(tvButton, R.drawable.vote_btn_available_night);
            } else {
                skin.setViewBackground(tvButton, R.drawable.ig);
            }
        }
        // Colours are applied after the branch to every footer view, whether or not it is visible,
        // so each bind repaints them with the current theme.
        skin.setTextColor(tvUpcoming, R.color.t7);
        skin.setTextColor(tvVoted, R.color.t7);
        skin.setViewBackground(tvVoted, R.drawable.i_);
        skin.setTextColor(tvTimeEnd, R.color.t5);
        skin.setTextColor(tvCount, R.color.t5);
        skin.setTextColor(tvButton, R.color.vx);
    }

    /**
     * 判断投票状态
     */
    private boolean checkVoted(String voteId, NewSpecialContentBean.SpecialVoteData voteLocal) {
        // A null isVote means the status has not been looked up yet. The first call stores
        // VoteUtils.hasVoteStatus in voteLocal so later binds skip the lookup. submitVote sets it
        // to true directly.
        if (voteLocal.isVote() == null) {
            voteLocal.setVote(VoteUtils.hasVoteStatus(voteId));
        }
        return voteLocal.isVote();
    }

    /**
     * 单选
     */
    private void bindSingleChoice(ViewGroup parent, View button, final NewSpecialDocBean.VoteInfoBean bean, final NewSpecialContentBean.SpecialVoteData voteLocal, final boolean enable) {
        // Builds one row per vote item. When there are no items, old rows and the old submit
        // listener are cleared; otherwise old rows are removed first because the holder is reused.
        if (parent == null || bean == null) {
            return;
        }
        final List<NewSpecialDocBean.VoteInfoBean.VoteitemBean> voteitem = bean.getVoteitem();
        if (voteitem == null || voteitem.isEmpty()) {
            parent.removeAllViews();
            if (button != null) {
                button.setOnClickListener(null);
            }
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();
        final int size = voteitem.size();
        parent.removeAllViews();
        final List<String> voteItemCache = voteLocal.getVoteItemCache();
        // Every row's listener captures this array, which lets checking one box uncheck all the
        // others.
        final CheckBox[] checkBoxes = new CheckBox[size];
        for (int i = 0; i < size; i++) {
            final int finalI = i;
            final NewSpecialDocBean.VoteInfoBean.VoteitemBean item = voteitem.get(finalI);
            final View itemView = inflater.inflate(R.layout.bl, null, false);
            // The row layout is shared with the multi-choice and result views. Single choice uses
            // the bsy checkbox, while multi choice uses bsx.
            checkBoxes[finalI] = (CheckBox) itemView.findViewById(R.id.bsy);
            checkBoxes[finalI].setClickable(enable);
            checkBoxes[finalI].setVisibility(View.VISIBLE);
            // The restored selection from the cache is applied before the listener is attached.
            // Because of that order, the restore does not re-add ids or touch the button
            // background.
            if (voteItemCache.contains(item.getId())) {
                checkBoxes[finalI].setChecked(true);
            }
            checkBoxes[finalI].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking the other boxes fires their own listeners, which remove their
                    // ids. Example: with A selected, tapping B unchecks A, whose listener removes
                    // A's id, and then B's id is added, leaving the cache as [B].
                    if (isChecked) {
                        for (CheckBox box : checkBoxes) {
                            if (box != null && box != buttonView) {
                                box.setChecked(false);
                            }
                        }
                        if (!voteItemCache.contains(item.getId())) {
                            voteItemCache.add(item.getId());
                        }
                    } else {
                        voteItemCache.remove(item.getId());
                    }
                    // The button drawable follows the cache after every change, including the
                    // nested calls triggered while other boxes are unchecked.
                    if (voteItemCache.isEmpty()) {
                        themeApplier.setViewBackground(button, R.drawable.ig);
                    } else {
                        themeApplier.setViewBackground(button, R.drawable.vote_btn_available_night);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps do nothing when the vote is not enabled. The checkbox itself was
                    // also made non-clickable with the same flag.
                    if (!enable) {
                        return;
                    }
                    checkBoxes[finalI].setChecked(!checkBoxes[finalI].isChecked());
                }
            });
            TextView tvName = (TextView) itemView.findViewById(R.id.bt3);
            tvName.setText(item.getName());
            themeApplier.setCheckBoxDrawable(checkBoxes[finalI], R.drawable.id);
            themeApplier.setTextColor(tvName, R.color.t1);
            themeApplier.setViewBackgroundColor(itemView.findViewById(R.id.u5), R.color.tb);
            parent.addView(itemView);
        }
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is read from the checkbox states, not from the cache. When
                    // nothing is checked, the a4i toast is shown and no vote is sent.
                    String voteId = getSelectedId(checkBoxes, voteitem);
                    if (TextUtils.isEmpty(voteId)) {
                        ToastHelper.showToast(ToastHelper.makeToastRes(getContext(), R.string.a4i, 0));
                        return;
                    }
                    submitVote(bean.getVoteid(), voteId, voteLocal);
                }
            });
        }
    }

    /**
     * Returns the id of the first checked box by index. It returns "" when the arrays are empty,
     * when nothing is checked, or when the first checked index has no matching item; the loop
     * stops at that first checked box either way.
     */
    private String getSelectedId(CheckBox[] checkBoxes, List<NewSpecialDocBean.VoteInfoBean.VoteitemBean> voteitem) {
        String mId = "";
        if (checkBoxes == null || checkBoxes.length <= 0 || voteitem == null || voteitem.isEmpty()) {
            return mId;
        }
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i] != null && checkBoxes[i].isChecked()) {
                NewSpecialDocBean.VoteInfoBean.VoteitemBean item = null;
                if (i < voteitem.size()) {
                    item = voteitem.get(i);
                }
                if (item != null) {
                    mId = item.getId();
                }
                break;
            }
        }
        return mId;
    }

    /**
     * 多选
     */
    private void bindMultiChoice(ViewGroup parent, View button, final NewSpecialDocBean.VoteInfoBean bean, final NewSpecialContentBean.SpecialVoteData voteLocal, boolean enable) {
        // Same row building, restore order and enable handling as single choice, but here each box
        // toggles independently and the submit sends all the checked ids.
        if (parent == null || bean == null) {
            return;
        }
        final List<NewSpecialDocBean.VoteInfoBean.VoteitemBean> voteitem = bean.getVoteitem();
        if (voteitem == null || voteitem.isEmpty()) {
            parent.removeAllViews();
            if (button != null) {
                button.setOnClickListener(null);
            }
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();
        int size = voteitem.size();
        parent.removeAllViews();
        final List<String> voteItemCache = voteLocal.getVoteItemCache();
        final CheckBox[] checkBoxes = new CheckBox[size];
        for (int i = 0; i < size; i++) {
            final int finalI = i;
            final NewSpecialDocBean.VoteInfoBean.VoteitemBean item = voteitem.get(finalI);
            final View itemView = inflater.inflate(R.layout.bl, null, false);
            checkBoxes[finalI] = (CheckBox) itemView.findViewById(R.id.bsx);
            checkBoxes[finalI].setClickable(enable);
            checkBoxes[finalI].setVisibility(View.VISIBLE);
            TextView tvName = (TextView) itemView.findViewById(R.id.bt3);
            tvName.setText(item.getName());
            if (voteItemCache.contains(item.getId())) {
                checkBoxes[finalI].setChecked(true);
            }
            checkBoxes[finalI].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The containment check keeps the cache free of duplicate ids. The button
                    // background then follows whether any id remains.
                    if (isChecked && !voteItemCache.contains(item.getId())) {
                        voteItemCache.add(item.getId());
                    } else if (!isChecked) {
                        voteItemCache.remove(item.getId());
                    }
                    if (voteItemCache.isEmpty()) {
                        themeApplier.setViewBackground(button, R.drawable.ig);
                    } else {
                        themeApplier.setViewBackground(button, R.drawable.vote_btn_available_night);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enable) {
                        return;
                    }
                    boolean isChecked = !checkBoxes[finalI].isChecked();
                    checkBoxes[finalI].setChecked(isChecked);
                }
            });
            themeApplier.setCheckBoxDrawable(checkBoxes[finalI], R.drawable.ia);
            themeApplier.setTextColor(tvName, R.color.t1);
            themeApplier.setViewBackgroundColor(itemView.findViewById(R.id.u5), R.color.tb);
            parent.addView(itemView);
        }
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checked item ids are joined with commas and passed as one string to
                    // submitVote.
                    String voteId = getSelectedIds(checkBoxes, voteitem);
                    if (TextUtils.isEmpty(voteId)) {
                        ToastHelper.showToast(ToastHelper.makeToastRes(getContext(), R.string.a4i, 0));
                        return;
                    }
                    submitVote(bean.getVoteid(), voteId, voteLocal);
                }
            });
        }
    }

    /**
     * Example: boxes 0 and 2 are checked with ids "7" and "9". mId becomes ",7,9", and the leading
     * comma is stripped to give "7,9". With nothing checked, "" comes back and the caller shows
     * the toast.
     */
    private String getSelectedIds(CheckBox[] checkBoxes, List<NewSpecialDocBean.VoteInfoBean.VoteitemBean> voteitem) {
        String mId = "";
        if (checkBoxes == null || checkBoxes.length <= 0 || voteitem == null || voteitem.isEmpty()) {
            return mId;
        }
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i] != null && checkBoxes[i].isChecked()) {
                NewSpecialDocBean.VoteInfoBean.VoteitemBean item = null;
                if (i < voteitem.size()) {
                    item = voteitem.get(i);
                }
                if (item != null) {
                    mId += "," + item.getId();
                }
            }
        }
        return !TextUtils.isEmpty(mId) ? mId.substring(1) : mId;
    }

    /**
     * 投票结果
     */
    private void bindResultBars(ViewGroup parent, final NewSpecialDocBean.VoteInfoBean bean, final NewSpecialContentBean.SpecialVoteData voteLocal) {
        if (parent == null || bean == null) {
            return;
        }
        List<NewSpecialDocBean.VoteInfoBean.VoteitemBean> voteitem = bean.getVoteitem();
        if (voteitem == null || voteitem.isEmpty()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        // The bar width is based on the screen width, or on the screen height for a tablet in
        // landscape. That value minus 42dp is the width of a 100% bar.
        int widthThumb = metric.widthPixels;
        if (DeviceStateUtils.isTablet() && DisplayUtils.isLandscape()) {
            widthThumb = metric.heightPixels;
        }
        widthThumb = (int) (widthThumb - DisplayUtils.dpToPx(42));
        int maxWidth = widthThumb;
        int totalNumber = SpecialDataBuilder.getVoteTotal(bean);
        // The animation flag is read once before the loop, so every bar in this bind animates. The
        // first onAnimationEnd then clears the flag, and later binds draw static bars.
        boolean isShowAnimation = voteLocal.isShowAnimation();
        int size = voteitem.size();
        int min = (int) DisplayUtils.dpToPx(6);
        parent.removeAllViews();
        final List<String> voteItemCache = voteLocal.getVoteItemCache();
        for (int i = 0; i < size; i++) {
            final NewSpecialDocBean.VoteInfoBean.VoteitemBean item = voteitem.get(i);
            // True when this item is among the user's selected ids. It chooses the highlighted bar
            // drawable and the colour of the count and percentage text.
            boolean isVoted = voteItemCache.contains(item.getId());
            View resultView = inflater.inflate(R.layout.bl, null, false);
            resultView.findViewById(R.id.atz).setVisibility(View.VISIBLE);
            TextView tvName = (TextView) resultView.findViewById(R.id.bt3);
            final View bar = resultView.findViewById(R.id.aqt);
            final View barTip = resultView.findViewById(R.id.bta);
            TextView tvTotal = (TextView) resultView.findViewById(R.id.bt7);
            TextView tvPercentage = (TextView) resultView.findViewById(R.id.bt8);
            // The b9z view is hidden only on the last row.
            if (i == size - 1) {
                resultView.findViewById(R.id.b9z).setVisibility(View.GONE);
            }
            tvName.setText(item.getName());
            int number = item.getNum();
            tvTotal.setText(getContext().getString(R.string.a4l, number) + "");
            // 比例按万分位取整，非零但不足1%的按1%的宽度显示
            int percent = (int) (StringUtils.ratioAsFloat(number, totalNumber, "0.0000") * 10000);
            float percentage;
            // Example: 3 of 1000 votes gives percent 30, so the bar is drawn at 0.01 of maxWidth.
            // 250 of 1000 gives percent 2500, which is 0.25. Only percent 0 maps to a zero
            // fraction here.
            if (percent < 1) {
                percentage = percent / 10000f;
            } else if (percent < 100) {
                percentage = 0.01f;
            } else {
                percentage = percent / 10000f;
            }
            RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) bar.getLayoutParams();
            int tmpWidth = (int) (percentage * maxWidth);
            // A 6dp floor keeps bars for items with zero or very few votes visible.
            if (tmpWidth < min) {
                tmpWidth = min;
            }
            barParams.width = tmpWidth;
            bar.setLayoutParams(barParams);
            // The tip view appears only after the bar animation ends, or right away when there is
            // no animation.
            if (isShowAnimation) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bd);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        barTip.setVisibility(View.VISIBLE);
                        voteLocal.setShowAnimation(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                bar.startAnimation(animation);
            } else {
                barTip.setVisibility(View.VISIBLE);
            }
            // The label is built from the unclamped percent, not from the drawn fraction. So
            // percent 30 shows about 0.30% even though its bar is drawn at 1% width.
            tvPercentage.setText(StringUtils.formatFloat(percent / 100f, "0.00") + "%");
            themeApplier.setTextColor(tvName, R.color.t1);
            themeApplier.setViewBackgroundColor(resultView.findViewById(R.id.u5), R.color.tb);
            if (isVoted) {
                themeApplier.setViewBackground(bar, R.drawable.ic);
                themeApplier.setTextColor(tvTotal, R.color.sq);
                themeApplier.setTextColor(tvPercentage, R.color.sq);
            } else {
                themeApplier.setViewBackground(bar, R.drawable.ib);
                themeApplier.setTextColor(tvTotal, R.color.t3);
                themeApplier.setTextColor(tvPercentage, R.color.t3);
            }
            parent.addView(resultView);
        }
    }

    /**
     * The flags are set before the listener is told, so the next bind of this item takes the
     * result branch and animates the bars. The selected ids are already in the cache from the row
     * listeners. The item id goes in desc, the vote id in title, and the level is 1.
     */
    private void submitVote(final String voteId, final String itemId, final NewSpecialContentBean.SpecialVoteData voteLocal) {
        voteLocal.setVote(true);
        voteLocal.setShowAnimation(true);
        NewSpecialItemInfo itemInfo = new NewSpecialItemInfo.Builder()
                .setDesc(itemId)
                .setTitle(voteId)
                .setLevel(1)
                .build();
        if (getItemListener() != null) {
            getItemListener().onItemChildClick(this, itemInfo, 1018);
        }
    }

}
