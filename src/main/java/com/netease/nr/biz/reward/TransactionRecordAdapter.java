/*
 * Shows transaction history as a list with two row kinds: month header rows, for entities whose
 * getTag() is 0, and ordinary record rows. Header rows use the same layout as RecordStickyHeader's
 * pinned header and fill it the same way, so both look alike. Each holder stores its entity as the
 * item view's tag, which RecordStickyHeader reads to learn what is at the top of the list.
 */
package com.netease.nr.biz.reward;

import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.biz.reward.bean.TransactionRecordBean;

public class TransactionRecordAdapter extends ListAdapter2<TransactionRecordBean.HistoryEntity, Void> {

    public TransactionRecordAdapter(ImageManager i) {
        super(i);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager i, ViewGroup parent, int viewType) {
        // 54 is the type getBasicItemType gives header entries; every other type gets a record
        // row.
        return viewType == 54 ? new HeaderViewHolder(i, parent) : new RecordViewHolder(i, parent);
    }

    @Override
    public int getBasicItemType(int position) {
        TransactionRecordBean.HistoryEntity item = getItem(position);
        if (item == null) {
            // Null items and non-header items fall back to the base adapter's type.
            return super.getBasicItemType(position);
        }
        if (item.getTag() == 0) {
            return 54;
        } else {
            return super.getBasicItemType(position);
        }
    }

    /**
     * Shows one record row: description, signed amount, formatted time, and a divider that is
     * hidden for the last entry.
     */
    private static class RecordViewHolder extends BaseViewHolder<TransactionRecordBean.HistoryEntity> {

        /**
         * Fetched once when the holder is built and reused for every bind.
         */
        private ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();

        public RecordViewHolder(ImageManager i, ViewGroup parent) {
            super(i, parent, R.layout.ld);
        }

        @Override
        public void setData(TransactionRecordBean.HistoryEntity data) {
            super.setData(data);

            // A null entity leaves the row's texts and its view tag as they were from an earlier
            // bind.
            if (data == null) {
                return;
            }

            MyTextView description = (MyTextView) findChildView(R.id.op);
            description.setText(data.getDescription());
            themeApplier.setTextColor(description, R.color.nf);

            MyTextView rewardsText = (MyTextView) findChildView(R.id.th);
            // Type 0 is shown as income with "+" and the recharge colour. Any other type is shown
            // with "-" and the consume colour, matching the header's two totals. For example, type
            // 0 with amount 5 shows "+5".
            if (data.getType() == 0) {
                rewardsText.setText("+" + String.valueOf(data.getAmount()));
                themeApplier.setTextColor(rewardsText, R.color.nj);
            } else {
                rewardsText.setText("-" + String.valueOf(data.getAmount()));
                themeApplier.setTextColor(rewardsText, R.color.ng);
            }

            MyTextView dateText = (MyTextView) findChildView(R.id.os);
            // The stored date string must match the "yyyy-MM-dd HH:mm:ss" pattern. It is shown as
            // month, day and time of day.
            dateText.setText(NewsDateUtils.convertDateFormat(data.getDate(), "yyyy-MM-dd HH:mm:ss", "M月d日 HH:mm"));
            themeApplier.setTextColor(dateText, R.color.nh);

            View divider = findChildView(R.id.oq);
            // Hiding the divider on the entry flagged last separates groups without a double line
            // before the next header.
            if (data.isLast()) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
                themeApplier.setViewBackground(divider, R.color.cv);
            }

            // RecordStickyHeader reads this tag to find the entity under the top of the list.
            getItemView().setTag(data);
        }
    }

    /**
     * Fills a month header row with the year and month and the consume and recharge totals, using
     * the same views and colours as RecordStickyHeader.
     */
    private static class HeaderViewHolder extends BaseViewHolder<TransactionRecordBean.HistoryEntity> {

        private ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();

        public HeaderViewHolder(ImageManager i, ViewGroup parent) {
            super(i, parent, R.layout.le);
        }

        @Override
        public void setData(TransactionRecordBean.HistoryEntity data) {
            super.setData(data);

            if (data == null) {
                return;
            }

            View header = findChildView(R.id.b05);
            themeApplier.setViewBackground(header, R.color.nk);

            MyTextView dateText = (MyTextView) findChildView(R.id.bhb);
            // Built exactly as RecordStickyHeader.bindHeader builds it, so the in-list header and
            // the pinned header show identical text.
            dateText.setText(data.getYear() + "年" + data.getMonth() + "月");

            MyTextView consumeText = (MyTextView) findChildView(R.id.or);
            consumeText.setText(String.valueOf(data.getConsumeamount()));
            themeApplier.setTextColor(consumeText, R.color.ng);

            MyTextView rechargeText = (MyTextView) findChildView(R.id.azy);
            rechargeText.setText(String.valueOf(data.getRechargeamount()));
            themeApplier.setTextColor(rechargeText, R.color.nj);

            View divider1 = findChildView(R.id.bhd);
            themeApplier.setViewBackground(divider1, R.color.cv);
            View divider2 = findChildView(R.id.bhc);
            themeApplier.setViewBackground(divider2, R.color.cv);

            // The tag lets RecordStickyHeader recognise header rows (getTag() is 0) when they
            // scroll under the pinned header.
            getItemView().setTag(data);
        }
    }
}
