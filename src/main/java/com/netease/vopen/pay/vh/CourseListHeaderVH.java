/*
 * Fills a course header card from one CourseInfoBean: cover, title, price or bought label,
 * optional struck-through original price, coupon tag, buyer count and content count. initViews
 * binds the children and the cover's click handler, which reports the last bean passed to
 * updateUI. updateUI must follow initViews, and it sets or hides each view it uses, so the holder
 * can be reused for another course.
 */
package com.netease.vopen.pay.vh;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.util.PayCourseUtil;
import com.netease.vopen.utils.StringUtil;
import com.netease.vopen.views.image.AwaImageView;

/**
 * 路径头部ViewHolder
 */
public class CourseListHeaderVH {

    private View mRootView;

    /**
     * 课程封面
     */
    public AwaImageView img;

    /**
     * 课程标题
     */
    public TextView titleTv;

    /**
     * 课程价格
     */
    public TextView priceTv;

    /**
     * 优惠券标识
     */
    public TextView courseTagTv;

    /**
     * 删除线
     */
    public TextView strikeTv;


    /**
     * 购买人数count
     */
    public TextView payCountTv;

    /**
     * 课程数目
     */
    public TextView courseCountTv;

    /**
     * 内容布局
     */
    public View contentView;

    /**
     * Set by updateUI, even to null, and read by the cover click handler.
     */
    private PayCourseBean.CourseInfoBean mData;

    private OnHeaderClickListener mListener;


    public void initViews(View rootView) {
        this.mRootView = rootView;
        contentView = rootView.findViewById(R.id.pay_course_header_container_layout);
        img = (AwaImageView) mRootView.findViewById(R.id.pay_course_header_iv);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean may be null if no course has been shown yet or the last updateUI call
                // received null.
                if (mListener != null) {
                    mListener.onHeaderClick(v, mData);
                }
            }
        });

        titleTv = (TextView) mRootView.findViewById(R.id.pay_course_header_title_tv);
        priceTv = (TextView) mRootView.findViewById(R.id.pay_course_header_price_tv);
        strikeTv = (TextView) mRootView.findViewById(R.id.pay_course_header_strike_price_tv);
        payCountTv = (TextView) mRootView.findViewById(R.id.pay_course_header_paycount_tv);
        courseCountTv =  (TextView) mRootView.findViewById(R.id.pay_course_header_count_tv);
        courseTagTv = (TextView) mRootView.findViewById(R.id.pay_course_header_tag);
    }



    public View getRootView() {
        return mRootView;
    }


	public void updateUI(PayCourseBean.CourseInfoBean model) {
        this.mData = model;
        // With null data the views keep the previous course's content.
        if (mData == null) return;

        img.loadImage(mData.getImageHorizontalUrl());
        titleTv.setText(mData.getTitle());


        // A value of 1 means bought: a smaller grey label replaces the price, and the original
        // price is hidden.
        if (mData.getBuyOrNot() == 1) {//已购买
            priceTv.setText(mRootView.getResources().getString(R.string.pay_bought));
            priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRootView.getResources().getDimensionPixelSize(R.dimen.txt_13));
            priceTv.setTextColor(mRootView.getResources().getColor(R.color.black99));
            strikeTv.setVisibility(View.GONE);
        } else {
            // Prices are in hundredths: 1990 becomes 19.9f before StringUtil.removeZero formats
            // it, with a currency sign in front.
            int finalPrice = model.getFinalPrice();
            StringBuffer price = new StringBuffer().append("\uFFE5").append(StringUtil.removeZero(finalPrice / 100f));
            priceTv.setText(price.toString());
            priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRootView.getResources().getDimensionPixelSize(R.dimen.text_size_19));
            priceTv.setTextColor(mRootView.getResources().getColor(R.color.red));
            // The original price is shown, struck through, only when it is higher than the final
            // price; an equal or lower original price hides it.
            if (finalPrice < model.getOriginPrice()) {
                StringBuffer strike = new StringBuffer().append("\u00A5").append(StringUtil.removeZero(model.getOriginPrice() / 100f));
                strikeTv.setText(strike.toString());
                strikeTv.setVisibility(View.VISIBLE);
                // setFlags replaces the paint's flags, so anti-aliasing is added back alongside
                // the strike-through.
                strikeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
            } else {
                strikeTv.setVisibility(View.GONE);
            }
        }

        // Types 1 and 3 use the red tag and types 2 and 4 the purple one; any other value,
        // including 0, hides the tag.
        switch (model.getCouponType()) {
            case 1:
                courseTagTv.setVisibility(View.VISIBLE);
                courseTagTv.setText(R.string.coupon_time_favorable);
                courseTagTv.setBackgroundResource(R.drawable.bg_red_half_corners);
                break;
            case 2:
                courseTagTv.setVisibility(View.VISIBLE);
                courseTagTv.setText(R.string.coupon_time_discount);
                courseTagTv.setBackgroundResource(R.drawable.bg_purple_half_corners);
                break;
            case 3:
                courseTagTv.setVisibility(View.VISIBLE);
                courseTagTv.setText(R.string.coupon_count_favorable);
                courseTagTv.setBackgroundResource(R.drawable.bg_red_half_corners);
                break;
            case 4:
                courseTagTv.setVisibility(View.VISIBLE);
                courseTagTv.setText(R.string.coupon_count_discount);
                courseTagTv.setBackgroundResource(R.drawable.bg_purple_half_corners);
                break;
            default:
                courseTagTv.setVisibility(View.GONE);
                break;
                
        }

        int count = model.getPurchaseCount();
        // PayCourseUtil formats the raw buyer count into the display text.
        payCountTv.setText(PayCourseUtil.getPurchaseCount(mRootView.getContext(), count));

        String contentCount = mRootView.getResources().getString(R.string.pay_course_count, model.getContentCount());
        courseCountTv.setText(contentCount);
    }


    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 头部布局点击事件
     */
    public interface OnHeaderClickListener {

        public void onHeaderClick(View view, PayCourseBean.CourseInfoBean model);


    }

}
