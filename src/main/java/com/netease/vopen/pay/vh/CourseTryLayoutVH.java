/*
 * Fills and refreshes the purchase bar of a paid course screen: a coupon tip, an optional preview
 * ("try") button and one of two buy buttons. initViews must run first, because it looks up every
 * child view, wires the clicks and applies the theme. updateUI then reads a PayCourseBean and
 * either hides the bar for a bought course or fills it through dealCourseBuyBottomLayout and
 * dealCoupon. Clicks on the try button and on both buy buttons go to a single OnTryClickListener.
 * Prices arrive as integers and are shown divided by 100.
 */
package com.netease.vopen.pay.vh;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.utils.StringUtil;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.utils.TimeUtil;

import java.util.List;

public class CourseTryLayoutVH implements View.OnClickListener {
    private View mRootView;
    public View mContainerLayout;
    public View couponTipView;
    public ImageView couponLabelImg;
    public TextView couponDescTv;
    public TextView couponTimeTv;
    public TextView couponSurplusTv;

    public View mTryBtn;
    public TextView mTryTv;
    public View mBuyBtn;
    public TextView mFinalPirceTv;
    public TextView mOriginPriceTv;

    /**
     * Second buy button, shown instead of mBuyBtn only when a preview exists, the price is
     * discounted and the two price strings together are longer than 14 characters.
     */
    public View mBuyBtn02;
    public TextView mFinalPirceTv02;
    public TextView mOriginPriceTv02;

    /**
     * Routes by view id: the try button goes to onTryClick, and either buy button goes to
     * onBugClick. While no listener is set, clicks are dropped.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.course_try_btn) {
            if (mListener != null) {
                mListener.onTryClick(view);
            }
        } else if (id == R.id.course_buy_btn
                || id == R.id.course_buy_btn02) {
            if (mListener != null) {
                mListener.onBugClick(view);
            }
        }
    }

    /**
     * Holds one listener at a time. A later setOnTryClickListener call replaces it, and it stays
     * null until the first call.
     */
    private OnTryClickListener mListener;

    public interface OnTryClickListener {
        void onTryClick(View view);

        void onBugClick(View view);
    }

    public void setOnTryClickListener(OnTryClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Must be called before updateUI or onApplyTheme, since both dereference the fields assigned
     * here. The container starts GONE and only updateUI makes it visible, for an unbought course.
     */
    public void initViews(View v) {
        mRootView = v;
        mContainerLayout = v.findViewById(R.id.course_bottom_container_layout);
        mContainerLayout.setVisibility(View.GONE);
        couponTipView = v.findViewById(R.id.course_coupon_tip);
        couponLabelImg = (ImageView) v.findViewById(R.id.course_coupon_label_img);
        couponDescTv = (TextView) v.findViewById(R.id.course_coupon_desc_tv);
        couponTimeTv = (TextView) v.findViewById(R.id.course_coupon_time_tv);
        couponSurplusTv = (TextView) v.findViewById(R.id.course_coupon_surplus_tv);

        mTryBtn = v.findViewById(R.id.course_try_btn);
        mTryBtn.setOnClickListener(this);
        mTryTv = (TextView) v.findViewById(R.id.course_try_tv);
        mBuyBtn = v.findViewById(R.id.course_buy_btn);
        mBuyBtn.setOnClickListener(this);
        mFinalPirceTv = (TextView) v.findViewById(R.id.course_buy_tv);
        mOriginPriceTv = (TextView) v.findViewById(R.id.course_originPrice_tv);

        mBuyBtn02 = v.findViewById(R.id.course_buy_btn02);
        mBuyBtn02.setOnClickListener(this);
        mFinalPirceTv02 = (TextView) v.findViewById(R.id.course_buy_tv02);
        mOriginPriceTv02 = (TextView) v.findViewById(R.id.course_originPrice_tv02);

        onApplyTheme(ThemeSettingsHelper.getInstance());
    }

    /**
     * Applies colors and backgrounds through the given helper. It covers the coupon tip, the try
     * button and both buy buttons with their price texts.
     */
    public void onApplyTheme(ThemeSettingsHelper helper) {
        helper.setViewBackgroundColor(couponTipView, R.color.yellow);
        helper.setTextViewColor(couponDescTv, R.color.text);
        helper.setTextViewColor(couponTimeTv, R.color.text);
        helper.setTextViewColor(couponSurplusTv, R.color.text);

        helper.setViewBackground(mTryBtn, R.drawable.pay_course_try_bg);
        helper.setTextViewColor(mTryTv, R.color.black33);
        helper.setViewBackgroundColor(mBuyBtn, R.color.red);
        helper.setTextViewColor(mFinalPirceTv, R.color.text);
        helper.setTextViewColor(mOriginPriceTv, R.color.light_red);

        helper.setViewBackgroundColor(mBuyBtn02, R.color.red);
        helper.setTextViewColor(mFinalPirceTv02, R.color.text);
        helper.setTextViewColor(mOriginPriceTv02, R.color.light_red);

    }

    public View getRootView() {
        return mRootView;
    }


    /**
     * When the bean or its course info is null it returns at once, so the views keep whatever
     * state they had. buyOrNot 0 fills the bar; any other value hides the container and all three
     * buttons.
     */
    public void updateUI(PayCourseBean p) {
        if (null == p || null == p.getCourseInfo()) {
            return;
        }
        PayCourseBean.CourseInfoBean info = p.getCourseInfo();
        if (info.getBuyOrNot() == 0) {//未购买
            dealCourseBuyBottomLayout(p);
            dealCoupon(p);
        } else {//已经购买
            mContainerLayout.setVisibility(View.GONE);
            mTryBtn.setVisibility(View.GONE);
            mBuyBtn.setVisibility(View.GONE);
            mBuyBtn02.setVisibility(View.GONE);
        }
    }

    /**
     * Decides which of the two buy buttons shows and fills the try label. The try button is
     * visible only when at least one content item allows preview.
     */
    private void dealCourseBuyBottomLayout(PayCourseBean p) {
        mContainerLayout.setVisibility(View.VISIBLE);
        boolean hasTryMusic = hasPreviewItem(p);
        if (hasTryMusic) {
            mTryBtn.setVisibility(View.VISIBLE);
        } else {
            mTryBtn.setVisibility(View.GONE);
        }
        // contentType 1 selects the video label and icon; every other value gets the audio label
        // and icon.
        if (p.getCourseInfo().getContentType() == 1) {
            mTryTv.setText(mRootView.getResources().getString(R.string.pay_course_try_video));
            Drawable video = mRootView.getResources().getDrawable(R.drawable.icon_pay_video);
            mTryTv.setCompoundDrawablesWithIntrinsicBounds(video, null, null, null);
        } else {
            mTryTv.setText(mRootView.getResources().getString(R.string.pay_course_try_audio));
            Drawable audio = mRootView.getResources().getDrawable(R.drawable.icon_pay_audio);
            mTryTv.setCompoundDrawablesWithIntrinsicBounds(audio, null, null, null);
        }

        int finalPrice = p.getCourseInfo().getFinalPrice();
        int originPrice = p.getCourseInfo().getOriginPrice();
        String finalPrieString = getDisplayPrice(finalPrice);
        String originPrieString = getDisplayPrice(originPrice);

        // A strike-through origin price is shown only when the final price is strictly lower.
        // Equal or higher prices show the final price alone.
        boolean showAltBuy = finalPrice < originPrice;

        // Both buy buttons are hidden first so that exactly one of them is made visible by the
        // branch below.
        mBuyBtn.setVisibility(View.GONE);
        mBuyBtn02.setVisibility(View.GONE);

        // The second button is chosen only when all three conditions hold. For example, a
        // 7-character final price and an 8-character origin price sum to 15, which exceeds 14.
        // Without a preview item, the first button is used whatever the length.
        if (hasTryMusic && showAltBuy && isOverPriceLine(finalPrieString, originPrieString)) {
            mBuyBtn02.setVisibility(View.VISIBLE);
            mFinalPirceTv02.setText(mRootView.getResources().getString(R.string.pay_course_buy, finalPrieString));
            mOriginPriceTv02.setVisibility(View.VISIBLE);
            // setFlags replaces all existing paint flags, so strike-through and anti-aliasing are
            // the only flags left.
            mOriginPriceTv02.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mOriginPriceTv02.setText(mRootView.getResources().getString(R.string.pay_origin_price, originPrieString));
        } else {
            mBuyBtn.setVisibility(View.VISIBLE);
            mFinalPirceTv.setText(mRootView.getResources().getString(R.string.pay_course_buy, finalPrieString));
            if (showAltBuy) {
                mOriginPriceTv.setVisibility(View.VISIBLE);
                mOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                mOriginPriceTv.setText(mRootView.getResources().getString(R.string.pay_origin_price, originPrieString));
            } else {
                mOriginPriceTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tip is visible only for a discounted course. If there is no coupon info, the tip stays
     * visible but its image and texts keep their previous content.
     */
    private void dealCoupon(PayCourseBean p) {

        if (p.getCourseInfo().getFinalPrice() < p.getCourseInfo().getOriginPrice()) {
            couponTipView.setVisibility(View.VISIBLE);
        } else {
            couponTipView.setVisibility(View.GONE);
            return;
        }

        PayCourseBean.CourseInfoBean.CouponInfo couponInfo = p.getCourseInfo().getCouponInfo();
        if (null == couponInfo) {
            return;
        }

        // Coupon types 1 and 2 are time-limited and get the clock icon; all other types use the
        // default icon.
        if (couponInfo.couponType == 1 || couponInfo.couponType == 2) {
            ThemeSettingsHelper.getInstance().setImageViewSrc(couponLabelImg, R.drawable.pay_course_coupon_icon_clock);
        } else {
            ThemeSettingsHelper.getInstance().setImageViewSrc(couponLabelImg, R.drawable.pay_course_coupon_icon_n);
        }

        StringBuilder builder = new StringBuilder();
        // Only types 1 to 4 add a description, so any other type leaves the description text
        // empty.
        if (couponInfo.couponType == 1) {
            builder.append(mRootView.getResources().getString(R.string.coupon_type1));
        } else if (couponInfo.couponType == 2) {
            builder.append(mRootView.getResources().getString(R.string.coupon_type2));
        } else if (couponInfo.couponType == 3) {
            builder.append(mRootView.getResources().getString(R.string.coupon_type3));
        } else if (couponInfo.couponType == 4) {
            builder.append(mRootView.getResources().getString(R.string.coupon_type4));
        }

        couponDescTv.setText(builder.toString());

        String start = TimeUtil.getYYYYMMdd(couponInfo.startTime);
        String end = TimeUtil.getYYYYMMdd(couponInfo.endTime);
        couponTimeTv.setText(start + " ~ " + end);

        StringBuilder surplusBuilder = new StringBuilder();
        if (couponInfo.couponType == 1 || couponInfo.couponType == 2) {
            // Splits the time left until endTime into days, hours and minutes. For example, 1 day,
            // 3 hours and 20 minutes gives day=1, hour=3 and miunte=20. Only the day and hour
            // parts are printed, because minutes appear only when day and hour are both zero.
            long diff = couponInfo.endTime - System.currentTimeMillis();
            long day = diff / TimeUtil.DAY;
            long dt = diff % TimeUtil.DAY;
            long hour = dt / TimeUtil.HOUR;
            dt = dt % TimeUtil.HOUR;
            long miunte = dt / TimeUtil.MINUTE;
            // At this point dt holds the remainder after whole hours. A last partial minute is
            // rounded up to 1, so "0 minutes" is never shown.
            if (day == 0 && hour == 0 && dt < TimeUtil.MINUTE) {//不足1分钟
                miunte = 1;
            }

            if (day > 0) {
                surplusBuilder.append(day);
                surplusBuilder.append(mRootView.getResources().getString(R.string.coupon_surplus_day));
            }
            if (hour > 0) {
                surplusBuilder.append(hour);
                surplusBuilder.append(mRootView.getResources().getString(R.string.coupon_surplus_h));
            }

            if (day == 0 && hour == 0 && miunte > 0) {
                surplusBuilder.append(miunte);
                surplusBuilder.append(mRootView.getResources().getString(R.string.coupon_surplus_m));
            }

            couponSurplusTv.setText(mRootView.getResources().getString(R.string.coupon_surplus, surplusBuilder.toString()));

        } else if (couponInfo.couponType == 3 || couponInfo.couponType == 4) {
            surplusBuilder.append(couponInfo.remainderNum);
            couponSurplusTv.setText(mRootView.getResources().getString(R.string.coupon_portion, surplusBuilder.toString()));
        }
    }

    /**
     * Converts the integer price to a float by dividing by 100 (1990 becomes 19.9) before
     * StringUtil.removeZero formats it.
     */
    private static String getDisplayPrice(int price) {
        float finalprice = price / (float) 100;
        String finalPrieString = StringUtil.removeZero(finalprice);
        return finalPrieString;
    }

    /**
     * Returns true only when both strings are non-empty and their lengths together exceed 14.
     * updateUI uses this to pick the second buy button layout.
     */
    private static boolean isOverPriceLine(String finalPrieString, String originPrieString) {
        if (TextUtils.isEmpty(finalPrieString) || TextUtils.isEmpty(originPrieString)) {
            return false;
        }
        if (finalPrieString.length() + originPrieString.length() > 14) {
            return true;
        }
        return false;
    }

    /**
     * Scans the content list and returns true on the first item whose previewAllowed is 1. A null
     * bean, a null list or an empty list all yield false.
     */
    public static boolean hasPreviewItem(PayCourseBean payCourseBean) {
        if (null != payCourseBean) {
            List<PayMusicInfo> list = payCourseBean.getContentList();
            if (null != list && list.size() != 0) {
                for (int k = 0; k < list.size(); k++) {
                    PayMusicInfo d = list.get(k);
                    if (d.getPreviewAllowed() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
