/*
 * Binds a list of paid-course entries into RecyclerView cards sized and padded for two columns.
 * The constructor resolves dimension resources to pixels once and derives a shared image width and
 * height from the screen width. Each ViewHolder applies that size to its image when it is created.
 * onBindViewHolder stores the position as the item view's tag, which the click handler set in
 * onCreateViewHolder reads back for the registered listener, and then hands the bean to
 * ViewHolder.updateUI. updateUI chooses the column padding, the coupon tag, the price or bought
 * label, a struck-through original price and whether the purchase count fits, resetting reused
 * views on every bind.
 */
package com.netease.vopen.pay.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.Vopen;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.util.PayCourseUtil;
import com.netease.vopen.utils.DipUtil;
import com.netease.vopen.utils.StringUtil;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.views.image.AwaImageView;

import java.util.ArrayList;

public class CourseListAdapter extends
        RecyclerView.Adapter<CourseListAdapter.ViewHolder> {

    /**
     * Held as given and read on every count and bind, so it must be non-null. Changes to it show
     * only after the adapter is notified.
     */
    private ArrayList<PayCourseBean.CourseInfoBean> mDataList;

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    /**
     * Pixel sizes resolved once in the constructor. dip05 comes from a padding resource, dip13 and
     * dip15 from text-size resources used by the price label, and dip10 and dip9 are converted
     * from 10 and 9 dp.
     */
    private int dip05 = 0;
    private int dip13 = 0;
    private int dip15 = 0;
    private int dip10 = 0;
    private int dip9 = 0;

    /**
     * Image size shared by every ViewHolder, computed in the constructor.
     */
    private int width = 0;
    private int height = 0;

    public CourseListAdapter(Context context, ArrayList<PayCourseBean.CourseInfoBean> mDataList) {
        this.mDataList = mDataList;
        this.dip05 = context.getResources().getDimensionPixelSize(R.dimen.pay_course_padding);
        this.dip13 = context.getResources().getDimensionPixelSize(R.dimen.txt_13);
        this.dip15 = context.getResources().getDimensionPixelSize(R.dimen.txt_15);
        this.dip10 = DipUtil.dip2px(context, 10);
        this.dip9 = DipUtil.dip2px(context, 9);
        // Screen width minus two dip10 outer margins and two dip05 inner gaps, split between two
        // columns. For example, a 1080 px screen with dip10 = 30 and dip05 = 15 gives (1080 - 60 -
        // 30) / 2 = 495, and height becomes (int)(495 / 1.78) = 278.
        width = (Vopen.SCREEN_WIDTH - dip10 - dip10 - dip05 - dip05) / 2;
        height = (int) (width / 1.78f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.pay_hm_sub_item, null);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position comes from the tag that onBindViewHolder sets on each bind, so a
                // recycled view reports its current position rather than the one it was created
                // for. The listener is read at click time, so it may be set after views exist.
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取position
                    mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                }
            }
        });
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CourseListAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // mDataList.get throws if position is out of range. A null entry is passed through and
        // ignored by updateUI.
        holder.updateUI(holder, position, mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Non-static so it can read the adapter's width and height when sizing the image.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public AwaImageView img;
        public TextView titleTv;
        public TextView priceTv;
        public TextView strikeTv;
        public TextView payCountTv;
        public TextView courseCountTv;
        public TextView courseTagTv;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (AwaImageView) itemView.findViewById(R.id.pay_course_item_iv);
            //这里替换成实际的宽高
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
            params.width = width;
            params.height = height;
            img.setLayoutParams(params);

            titleTv = (TextView) itemView.findViewById(R.id.pay_course_item_title_tv);
            priceTv = (TextView) itemView.findViewById(R.id.pay_course_item_price_tv);
            strikeTv = (TextView) itemView.findViewById(R.id.pay_course_item_strike_price_tv);
            payCountTv = (TextView) itemView.findViewById(R.id.pay_course_item_paycount_tv);
            courseCountTv = (TextView) itemView.findViewById(R.id.pay_course_item_num_tv);
            courseTagTv = (TextView) itemView.findViewById(R.id.pay_course_item_tag);

            applyTheme();
        }

        /**
         * Initial colors. priceTv's color is set again on every bind because the bought label
         * switches it to black99.
         */
        private void applyTheme() {
            ThemeSettingsHelper helper = ThemeSettingsHelper.getInstance();
            helper.setTextViewColor(titleTv, R.color.black33);
            helper.setTextViewColor(priceTv, R.color.red);
            helper.setTextViewColor(strikeTv, R.color.blackb4);
            helper.setTextViewColor(payCountTv, R.color.blackb4);
            helper.setTextViewColor(courseCountTv, R.color.text);
            helper.setTextViewColor(courseTagTv, R.color.text);
        }

        public void updateUI(ViewHolder holder, int position, final PayCourseBean.CourseInfoBean data) {
            // A null entry returns before anything is set, so the view keeps whatever the previous
            // binding left in it.
            if (data == null) {
                return;
            }
            // Only the first row (positions 0 and 1) gets the dip9 top gap. Even positions are the
            // left column, with the wider dip10 on the outer side and dip05 toward the middle. Odd
            // positions mirror that, so position 3 gets padding (dip05, 0, dip10, 0).
            int top = (position == 0 || position == 1) ? dip9 : 0;
            if (position % 2 == 0) {
                holder.itemView.setPadding(dip10, top, dip05, 0);
            } else {
                holder.itemView.setPadding(dip05, top, dip10, 0);
            }
            img.loadImage(data.getImageHorizontalUrl());
            titleTv.setText(data.getTitle());
            // Hidden first on every bind because holders are reused. It is shown again only for an
            // unbought course whose final price is below the original.
            strikeTv.setVisibility(View.GONE);
            if (data.getBuyOrNot() != 1) {
                int couponType = data.getCouponType();
                // Coupon types 1 and 3 use the purple background and 2 and 4 the red one. Any
                // other value, and any bought course, hides the tag.
                switch (couponType) {
                    case 1:
                        courseTagTv.setVisibility(View.VISIBLE);
                        courseTagTv.setText(R.string.coupon_time_favorable);
                        ThemeSettingsHelper.getInstance().setViewBackground(courseTagTv, R.drawable.bg_purple_half_corners);
                        break;
                    case 2:
                        courseTagTv.setVisibility(View.VISIBLE);
                        courseTagTv.setText(R.string.coupon_time_discount);
                        ThemeSettingsHelper.getInstance().setViewBackground(courseTagTv, R.drawable.bg_red_half_corners);
                        break;
                    case 3:
                        courseTagTv.setVisibility(View.VISIBLE);
                        courseTagTv.setText(R.string.coupon_count_favorable);
                        ThemeSettingsHelper.getInstance().setViewBackground(courseTagTv, R.drawable.bg_purple_half_corners);
                        break;
                    case 4:
                        courseTagTv.setVisibility(View.VISIBLE);
                        courseTagTv.setText(R.string.coupon_count_discount);
                        ThemeSettingsHelper.getInstance().setViewBackground(courseTagTv, R.drawable.bg_red_half_corners);
                        break;
                    default:
                        courseTagTv.setVisibility(View.GONE);
                        break;
                }
            } else {
                courseTagTv.setVisibility(View.GONE);
            }
            String courseCount = holder.itemView.getResources().getString(R.string.pay_course_count,
                    data.getContentCount());
            courseCountTv.setText(courseCount);
            int finalPrice = data.getFinalPrice();
            int originPrice = data.getOriginPrice();
            // Formatted once and reused for the price labels and for the length check below.
            String finalPriceString = getDisplayPrice(finalPrice);
            String originPriceString = getDisplayPrice(originPrice);
            if (data.getBuyOrNot() == 1) {// 已购买
                priceTv.setText(holder.itemView.getResources().getString(R.string.pay_bought));
                // Size, typeface and color are reset in both branches so a reused holder does not
                // keep the other state's style.
                priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip13);
                priceTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ThemeSettingsHelper.getInstance().setTextViewColor(priceTv, R.color.black99);
            } else {
                priceTv.setText("¥" + finalPriceString);
                priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip15);
                priceTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ThemeSettingsHelper.getInstance().setTextViewColor(priceTv, R.color.red);
                if (finalPrice < originPrice) {
                    strikeTv.setText("¥" + originPriceString);
                    strikeTv.setVisibility(View.VISIBLE);
                    // setFlags replaces all paint flags with strike-through plus anti-aliasing
                    // rather than adding to them.
                    strikeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                            Paint.ANTI_ALIAS_FLAG);
                }
            }
            int purchaseCount = data.getInterestCount();
            String count = PayCourseUtil.getPurchaseCount(holder.itemView.getContext(), purchaseCount);
            payCountTv.setText(count);
            // Hides the purchase count only when a discounted price pair is on screen and the two
            // price strings, without the ¥ signs, exceed 15 characters together. Otherwise it is
            // shown, which also undoes a hide left by an earlier binding.
            if (data.getBuyOrNot() != 1 && finalPrice < originPrice && isOverPriceLine(finalPriceString, originPriceString)) {
                payCountTv.setVisibility(View.GONE);
            } else {
                payCountTv.setVisibility(View.VISIBLE);
            }
        }
    }

    //注意这里是interface
    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View v, int position);
    }

    /**
     * Empty strings count as fitting. For example, "1999.5" and "2999.5" total 12 characters and
     * are not over, while lengths summing to 16 or more are.
     */
    private static boolean isOverPriceLine(String finalPrice, String originPrice) {
        if (TextUtils.isEmpty(finalPrice) || TextUtils.isEmpty(originPrice)) {
            return false;
        }
        return finalPrice.length() + originPrice.length() > 15;
    }

    // 展示的ui转换
    private static String getDisplayPrice(int price) {
        // Prices arrive as integers in hundredths of the displayed unit. For example, 1990 becomes
        // 19.9f before StringUtil.removeZero formats it.
        return StringUtil.removeZero((float) price / 100);
    }
}
