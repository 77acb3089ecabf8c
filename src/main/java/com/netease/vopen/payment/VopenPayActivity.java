/*
 * Shows an order confirmation screen for one course: its cover, title, prices, item count and a
 * choice of payment platform, then sends the purchase through PayPresenter. Course data arrives
 * either as a serialized bean in the intent, which fills the screen at once, or as an id only, in
 * which case PayCoursePresenter fetches the details and onCourseDetailSu builds the PayPresenter
 * and fills the screen. Whether the buy button is enabled depends on login callbacks from
 * LoginObserver, on the already-bought flag and on the isLoading flag that the progress methods
 * toggle. A successful purchase posts a PurchasedEvent and closes the screen.
 */
package com.netease.vopen.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.vopen.R;
import com.netease.vopen.account.AccountManager;
import com.netease.vopen.account.observer.LoginObserver;
import com.netease.vopen.account.observer.LoginObserverSubject;
import com.netease.vopen.base.BaseActivity;
import com.netease.vopen.bi.BiCollector;
import com.netease.vopen.datacollection.DataCollectionActivity;
import com.netease.vopen.event.PurchasedEvent;
import com.netease.vopen.jsbridge.ui.BrowserActivity;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.presenter.PayCoursePresenter;
import com.netease.vopen.pay.view.ICourseDetailView;
import com.netease.vopen.payment.presenter.PayPresenter;
import com.netease.vopen.payment.view.IPayView;
import com.netease.vopen.utils.StringUtil;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.utils.ToastUtil;
import com.netease.vopen.views.image.AwaImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Vopen版 确认订单页
 */

public class VopenPayActivity extends BaseActivity implements LoginObserverSubject, ICourseDetailView, IPayView {

    /**
     * Key for the serialized course bean. start(Context, bean) writes it and onSaveInstanceState
     * reuses it, so initData and onRestoreInstanceState read the same entry.
     */
    private static final String KEY_COURSE_BEAN = "course_bean";
    /**
     * Extra holding only the course id; initData falls back to it when no bean extra is present
     * and fetches the details remotely.
     */
    private static final String KEY_COURSE_ID = "course_id";
    /**
     * Platform codes handed to PayPresenter.buy; the radio listener maps the ali button to this
     * value and every other checked id to the wx one.
     */
    private static final String PAY_PLATFORM_ALI = "ali";
    private static final String PAY_PLATFORM_WX = "wx";
    private View mCoverLayout;
    private View mOperationLayout;

    private AwaImageView mCoverImg;//课程封面
    private ImageView mTypeIcon;//类型标志

    private TextView mTitleTv;//课程title
    private TextView mOriginalPriceTv;//原价
    private TextView mOriginalPriceLeftTv;
    private View mReducedPriceLayout;
    private TextView mReducedPriceTv;//优惠价格
    private TextView mReducedPriceLeftTv;
    private View mFinalPriceLayout;
    private TextView mFinalPriceTv;//最终价格
    private TextView mFinalPriceLeftTv;
    private TextView mCountTv;//课时个数
    private TextView mOperationTv;//我要购买
    private TextView mPlatformTopTv;
    private TextView mTipTv;//付费说明

    private LottieAnimationView mLoadingImg;//购买中时的loading

    private RadioGroup mPlatformGroup;//支付方式

    private RadioButton mWXPay;
    private RadioButton mAliPay;

    private PayPresenter mPresenter;
    private PayCoursePresenter payCoursePresenter;//接口只用到了获取单个课程详情的接口
    private String mCourseId;
    private PayCourseBean.CourseInfoBean mCourseBean;
    /**
     * Defaults to ali, so a buy click that never touches the radio group still sends a valid
     * platform; the radio listener overwrites it on each change.
     */
    private String platform = PAY_PLATFORM_ALI;//购买平台

    /**
     * Blocks a second buy request while one is pending; showProgressLoading sets it and
     * dismissProgressLoading clears it.
     */
    private boolean isLoading = false;//进度条状态

    /**
     * The NEW_TASK flag lets callers start this screen from a non-Activity context such as an
     * application context.
     */
    public static void start(Context context, PayCourseBean.CourseInfoBean bean) {
        Intent intent = new Intent(context, VopenPayActivity.class);
        intent.putExtra(KEY_COURSE_BEAN, bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Id-only entry point; initData sees no bean extra and requests the course details before
     * anything can be bought.
     */
    public static void start(Context context, String courseId){
        Intent intent = new Intent(context,VopenPayActivity.class);
        intent.putExtra(KEY_COURSE_ID,courseId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only fills the bean when initData has not already set one, so a bean from the intent or
        // from a finished fetch takes priority over the saved copy.
        if (mCourseBean==null){
            mCourseBean = (PayCourseBean.CourseInfoBean)savedInstanceState.getSerializable(KEY_COURSE_BEAN);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_COURSE_BEAN,mCourseBean);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with unregisterObserver in onDestroy; while registered, onLogin and onLogout
        // toggle the buy button.
        LoginObserver.getInstance().registerObserver(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initData reads getIntent(), so the new intent must be set first or the previous course
        // would simply be loaded again.
        setIntent(intent);
        initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.vopen_activity_pay;
    }

    @Override
    protected void findViews() {
        mCoverLayout = findViewById(R.id.course_cover_layout);
        mOperationLayout = findViewById(R.id.operation_layout);

        mCoverImg = (AwaImageView) findViewById(R.id.image_iv);
        mTypeIcon = (ImageView) findViewById(R.id.type_icon);

        mTitleTv = (TextView) findViewById(R.id.course_title_tv);
        mOriginalPriceTv = (TextView) findViewById(R.id.original_price_tv);
        mOriginalPriceLeftTv = (TextView) findViewById(R.id.original_price_left_tv);
        mReducedPriceLayout = findViewById(R.id.reduced_price_layout);
        mReducedPriceTv = (TextView) findViewById(R.id.reduced_price_tv);
        mReducedPriceLeftTv = (TextView) findViewById(R.id.reduced_price_left_tv);
        mFinalPriceLayout = findViewById(R.id.final_price_layout);
        mFinalPriceTv = (TextView) findViewById(R.id.final_price_tv);
        mFinalPriceLeftTv = (TextView) findViewById(R.id.final_price_left_tv);

        mCountTv = (TextView) findViewById(R.id.content_count_tv);
        mOperationTv = (TextView) findViewById(R.id.operation_btn);
        mPlatformTopTv = (TextView) findViewById(R.id.platform_top_tv);
        mTipTv = (TextView) findViewById(R.id.tips_tv);

        mLoadingImg = (LottieAnimationView) findViewById(R.id.loding_img);

        mPlatformGroup = (RadioGroup) findViewById(R.id.platform_group);

        mWXPay = (RadioButton) findViewById(R.id.pay_platform_weixin);
        mAliPay = (RadioButton) findViewById(R.id.pay_platform_ali);

        View tipsProtocolLayout = findViewById(R.id.tips_protocol_layout);
        tipsProtocolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the purchase agreement page in the in-app browser.
                BrowserActivity.start(VopenPayActivity.this,"https://store.example/special/purchase_agreement");
            }
        });
    }

    @Override
    protected void initViews() {
        mPlatformGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the ali button maps to wx, including -1, which
                // RadioGroup passes when the selection is cleared.
                if (checkedId == R.id.pay_platform_ali) {
                    platform = PAY_PLATFORM_ALI;
                } else {
                    platform = PAY_PLATFORM_WX;
                }
            }
        });

        mOperationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOperationBtnClick();
            }
        });

        // Retry only refetches on the id-only path, where both the id and the fetch presenter
        // exist; on the bean path it does nothing.
        mLoadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mCourseId) && payCoursePresenter!=null){
                    showLoading();
                    payCoursePresenter.getCourseInfo(mCourseId);
                }
            }
        });

        setTitle("确认订单");

        // Logged-out users get a disabled button here; onLogin enables it again once they sign in.
        if (!AccountManager.getInstance().isLogin()) {
            mOperationLayout.setEnabled(false);
        }
    }

    @Override
    protected void initData() {
        AccountManager.getInstance().syncLogin();
        // Bean path: the PayPresenter is created immediately and the id is derived from the bean,
        // so retry and buy both have what they need.
        mCourseBean = (PayCourseBean.CourseInfoBean) getIntent().getSerializableExtra(KEY_COURSE_BEAN);
        if (mCourseBean != null) {
            mPresenter = new PayPresenter(this, mCourseBean, this);
            mCourseId = String.valueOf(mCourseBean.getId());
            refreshUI();
        } else {
            mCourseId = getIntent().getStringExtra(KEY_COURSE_ID);
            if (!TextUtils.isEmpty(mCourseId)){
                payCoursePresenter = new PayCoursePresenter(this);
                // Loading stays visible until onCourseDetailSu or onCourseDetailErr replaces it.
                payCoursePresenter.getCourseInfo(mCourseId);//进入界面时先请求课程详情
                showLoading();
            } else {
                // Neither extra was supplied, so there is nothing to load and the empty state is
                // shown.
                showNoData();
            }
        }
    }

    private void refreshUI() {
        ThemeSettingsHelper helper = ThemeSettingsHelper.getInstance();

        mCoverImg.loadImage(mCourseBean.getImageHorizontalUrl());

        mTitleTv.setText(mCourseBean.getTitle());
        //优惠判断
        int finalPrice = mCourseBean.getFinalPrice();
        int originPrice = mCourseBean.getOriginPrice();
        // Prices are in hundredths. For example, originPrice 1990 and finalPrice 1490 give three
        // rows: 19.9 as the original price, a reduction of 500 shown as 5.0, and 14.9 as the final
        // price in red. Equal prices, or a final price above the original, take the single-row
        // branch.
        boolean discountFlag = finalPrice < originPrice;
        if (discountFlag){
            mReducedPriceLayout.setVisibility(View.VISIBLE);
            mFinalPriceLayout.setVisibility(View.VISIBLE);
            StringBuffer bufferOriginPrice = new StringBuffer();
            bufferOriginPrice.append("¥").append(getDisplayPrice(originPrice));
            mOriginalPriceTv.setText(bufferOriginPrice.toString());
            helper.setTextViewColor(mOriginalPriceTv,R.color.black33);
            StringBuffer bufferDiscountPrice = new StringBuffer();
            bufferDiscountPrice.append("-¥").append(getDisplayPrice(originPrice - finalPrice));
            mReducedPriceTv.setText(bufferDiscountPrice.toString());
            helper.setTextViewColor(mReducedPriceTv,R.color.black33);
            StringBuffer bufferFinalPrice = new StringBuffer();
            bufferFinalPrice.append("¥").append(getDisplayPrice(finalPrice));
            mFinalPriceTv.setText(bufferFinalPrice.toString());
            helper.setTextViewColor(mFinalPriceTv,R.color.red);
        } else {
            mReducedPriceLayout.setVisibility(View.GONE);
            mFinalPriceLayout.setVisibility(View.GONE);
            StringBuffer bufferOriPrice = new StringBuffer();
            bufferOriPrice.append("¥").append(getDisplayPrice(finalPrice));
            mOriginalPriceTv.setText(bufferOriPrice.toString());
            helper.setTextViewColor(mOriginalPriceTv,R.color.red);
        }

        // contentType 1 selects the video icon; any other value falls through to the audio icon.
        if (mCourseBean.getContentType() == 1) {
            ThemeSettingsHelper.getInstance().setImageViewSrc(mTypeIcon, R.drawable.icon_type_video);
        } else {
            ThemeSettingsHelper.getInstance().setImageViewSrc(mTypeIcon, R.drawable.icon_type_audio);
        }

        mCountTv.setText(getString(R.string.pay_course_count, mCourseBean.getContentCount()));
        //对于已购买的课程，点击付费按钮置为不可点击，给出相应提示
        if (mCourseBean.getBuyOrNot()==1){
            mOperationLayout.setEnabled(false);
            ToastUtil.showToastShort("您已购买该课程，可在“我的-已购”中查看");
        }

    }

    @Override
    protected void onApplyTheme(ThemeSettingsHelper helper) {
        super.onApplyTheme(helper);

        int colorHex;

        // Night mode swaps the divider color, button background, radio text colors and radio
        // selectors together, so each branch must set every one of them.
        if (helper.isNightTheme()) {
            colorHex = getResources().getColor(R.color.black66);
            mOperationLayout.setBackgroundResource(R.drawable.night_vopen_round_red_btn);
            mWXPay.setTextColor(getResources().getColor(R.color.night_black33));
            mAliPay.setTextColor(getResources().getColor(R.color.night_black33));
            mWXPay.setBackgroundResource(R.drawable.night_radio_btn_bg_selector);
            mAliPay.setBackgroundResource(R.drawable.night_radio_btn_bg_selector);
        } else {
            colorHex = getResources().getColor(R.color.bluegrey0);
            mOperationLayout.setBackgroundResource(R.drawable.vopen_round_red_btn);
            mWXPay.setTextColor(getResources().getColor(R.color.black33));
            mAliPay.setTextColor(getResources().getColor(R.color.black33));
            mWXPay.setBackgroundResource(R.drawable.radio_btn_bg_selector);
            mAliPay.setBackgroundResource(R.drawable.radio_btn_bg_selector);
        }

        // setCompoundDrawables draws nothing unless the drawable has bounds, so both icons are
        // scaled to the same square size before being attached.
        int size = getResources().getDimensionPixelSize(R.dimen.alipay_icon_size);

        Drawable drawable1 = helper.getThemeDrawable(this, R.drawable.icon_alipay);
        drawable1.setBounds(0, 0, size, size);
        mAliPay.setCompoundDrawables(drawable1, null, null, null);

        Drawable drawable2 = helper.getThemeDrawable(this, R.drawable.icon_weixinpay);
        drawable2.setBounds(0, 0, size, size);
        mWXPay.setCompoundDrawables(drawable2, null, null, null);

        // These divider views are looked up on each theme change rather than cached in fields.
        findViewById(R.id.mid_line_1).setBackgroundColor(colorHex);
        findViewById(R.id.mid_line_2).setBackgroundColor(colorHex);
        findViewById(R.id.mid_line_3).setBackgroundColor(colorHex);
        findViewById(R.id.mid_line_r_1).setBackgroundColor(colorHex);
        findViewById(R.id.mid_line_r_2).setBackgroundColor(colorHex);

        helper.setViewBackgroundColor(mCoverLayout, R.color.bluegrey1);
        helper.setTextViewColor(mTitleTv, R.color.black33);
        helper.setTextViewColor(mCountTv, R.color.blackb4);

        helper.setTextViewColor(mOperationTv, R.color.text);

        helper.setTextViewColor(mPlatformTopTv, R.color.blackb4);

        helper.setTextViewColor(mTipTv, R.color.blackbb);

        // The bean can still be null on the id-only path while the fetch is pending; refreshUI
        // sets the icon once the data arrives.
        if (mCourseBean != null) {
            if (mCourseBean.getContentType() == 1) {
                ThemeSettingsHelper.getInstance().setImageViewSrc(mTypeIcon, R.drawable.icon_type_video);
            } else {
                ThemeSettingsHelper.getInstance().setImageViewSrc(mTypeIcon, R.drawable.icon_type_audio);
            }
        }
        //适配课程信息区
        helper.setTextViewColor(mOriginalPriceLeftTv,R.color.black33);
        helper.setTextViewColor(mReducedPriceLeftTv,R.color.black33);
        helper.setTextViewColor(mFinalPriceLeftTv,R.color.black33);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either presenter may be null depending on which entry path ran, so each is released only
        // if it was created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (payCoursePresenter!=null) {
            payCoursePresenter.destroy();
            payCoursePresenter = null;
        }
        LoginObserver.getInstance().unregisterObserver(this);
    }

    @Override
    public void onBuySuc() {
        ToastUtil.showToastShort(R.string.vopen_pay_success);
        // Resets the button and spinner before the event and the navigation run.
        dismissProgressLoading();
        //购买成功发送EventBus消息，（状态为已购买）
        EventBus.getDefault().post(new PurchasedEvent(mCourseBean.getId()));

        // Only courses with hasPrivilege 1 go on to the follow-up page, which receives the id and
        // the final price in hundredths.
        if (mCourseBean.getHasPrivilege() == 1) {
            DataCollectionActivity.gotoPaySuccess(this, String.valueOf(mCourseBean.getId()),
                    mCourseBean.getFinalPrice());
        }
        finish();
    }

    @Override
    public void onBuyFail(String message) {
        dismissProgressLoading();
        // An empty or null message only resets the spinner, with no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(Toast.makeText(this, message, Toast.LENGTH_SHORT));
        }
    }

    @Override
    public void onUserKickedOut() {

    }

    @Override
    public void onLogin() {
        // Guarded because login callbacks can arrive before findViews has bound the view, since
        // the observer is registered before super.onCreate.
        if (mOperationLayout != null)
            mOperationLayout.setEnabled(true);
    }

    @Override
    public void onLogout() {
        if (mOperationLayout != null)
            mOperationLayout.setEnabled(false);
    }

    /**
     * Converts hundredths to units with float division before StringUtil.removeZero formats the
     * result; for example, 1490 becomes 14.9f and 5 becomes 0.05f.
     */
    private static String getDisplayPrice(int price) {
        return StringUtil.removeZero(price / 100f);
    }

    private void setOperationBtnClick() {
        // Clicks are ignored while a purchase is pending. The analytics event records the course
        // id, and adds the source only when BiCollector has one.
        if (!isLoading) {
            showProgressLoading();
            // On the id-only path, mPresenter exists only after onCourseDetailSu has run.
            mPresenter.buy(platform);
            if (mCourseBean != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("courseID", String.valueOf(mCourseBean.getId()));
                if (BiCollector.getInstance().getBiFrom() != null)
                    map.put("from", BiCollector.getInstance().getBiFrom().getValue());
                BiCollector.getInstance().doEvent("pmp_payConfirm", map);
            }
        }
    }

    /**
     * Disables the button and swaps its label for the Lottie animation; at night the animation is
     * drawn at half opacity.
     */
    public void showProgressLoading() {
        isLoading = true;
        mOperationLayout.setEnabled(false);
        mOperationTv.setVisibility(View.GONE);
        mLoadingImg.setVisibility(View.VISIBLE);
        mLoadingImg.playAnimation();
        if (ThemeSettingsHelper.getInstance().isNightTheme()) {
            mLoadingImg.setAlpha(0.5f);
        } else {
            mLoadingImg.setAlpha(1.0f);
        }
    }

    /**
     * Reverses each step of showProgressLoading and stops the animation so it does not keep
     * running while hidden.
     */
    public void dismissProgressLoading() {
        isLoading = false;
        mOperationLayout.setEnabled(true);
        mOperationTv.setVisibility(View.VISIBLE);
        mLoadingImg.setVisibility(View.GONE);
        mLoadingImg.cancelAnimation();
    }

    @Override
    protected boolean hasMiniPlayer() {
        return false;
    }

    @Override
    public void onCourseDetailSu(PayCourseBean bean) {
        // A null bean counts as no data. On the id-only path this is the only place that creates
        // the PayPresenter that buy clicks depend on.
        if (bean!=null){
            hideLoading();
            mCourseBean = bean.getCourseInfo();
            mPresenter = new PayPresenter(this, mCourseBean, this);
            refreshUI();
        } else {
            showNoData();
        }
    }

    /**
     * Intentionally empty; this screen only needs the plain detail callback from
     * ICourseDetailView.
     */
    @Override
    public void onCourseDetailSuAfterLogin(PayCourseBean payCourseBean) {
    }

    @Override
    public void onCourseDetailErr(int errorCode, String message) {
        // Every fetch error, whatever its code or message, shows the empty state; the retry
        // listener can then request the details again.
        showNoData();
    }
}
