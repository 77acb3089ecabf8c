/*
 * A page-level state view that switches between a Lottie loading animation, a network-error panel
 * with a retry action, and a no-data panel with a title and an image. The error and empty panels
 * sit in ViewStubs and are inflated on first use, after which they are only shown or hidden. Each
 * of loading, noData and netErr makes this view visible and hides the other panels. Theme colours
 * and images are applied through ThemeSettingsHelper when a panel is created and again in
 * onApplyTheme.
 */
package com.netease.vopen.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.vopen.R;
import com.netease.vopen.utils.ThemeSettingsHelper;

public class LoadingView extends RelativeLayout {

    private LottieAnimationView loadAnimView = null;

    private LinearLayout loadingLayout;
    private LinearLayout netErrLayout;
    private LinearLayout noDataLayout;

    private ViewStub netErrStub;
    private ViewStub noDataStub;

    private TextView noDataTitleTv = null;
    private ImageView noDataImg = null;
    /**
     * Image chosen by the last noData call, where 0 or a negative value means the loading_empty
     * default; it is kept so that onApplyTheme can reapply it.
     */
    private int noDataImgResId = 0;

    private TextView netErrorTv = null;
    private ImageView netErrorImg = null;
    private TextView retryTv = null;

    /**
     * Read only when the error panel is first inflated, so setRetryListener must be called before
     * the first netErr; a later call does not reach the panel.
     */
    private View.OnClickListener mRetryListener;

    private TextView loadingTv;

    /**
     * String resource used by the no-argument noData, and replaceable through setNoDataHint.
     */
    private int noDataHint = R.string.load_no_data;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.app_loading_layout, this);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingTv = (TextView) findViewById(R.id.tv_loading);

        loadAnimView = (LottieAnimationView) findViewById(R.id.loading_progress);
        netErrStub = (ViewStub)findViewById(R.id.net_err_view_stub);
        noDataStub = (ViewStub)findViewById(R.id.no_data_view_stub);

        ThemeSettingsHelper.getInstance().setTextViewColor(loadingTv, R.color.blackb4);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadAnimView.playAnimation();
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadAnimView.cancelAnimation();
    }

    public void loading() {
        setVisibility(View.VISIBLE);
        // A panel whose stub has not been inflated leaves its layout null, so these checks skip
        // panels that were never shown.
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }
        if (netErrLayout != null) {
            netErrLayout.setVisibility(View.GONE);
        }
        showLoading();
    }

    public void noData() {
        // -1 selects the default image, because noData uses only resource ids greater than 0.
        noData(noDataHint, -1);
    }

    public void noData(@StringRes int title, @DrawableRes int imgResId) {
        noData(getResources().getString(title), imgResId);
    }

    public void noData(String title, @DrawableRes int imgResId) {
        // Stored before the panel exists so that the image choice below and a later onApplyTheme
        // both see it.
        this.noDataImgResId = imgResId;
        setVisibility(View.VISIBLE);
        hideLoading();
        if (noDataLayout != null){
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            // A ViewStub can be inflated only once, which is why the resulting layout and its
            // children are kept and reused on later calls.
            noDataLayout = (LinearLayout) noDataStub.inflate();
            noDataTitleTv  = (TextView) noDataLayout.findViewById(R.id.tv_no_data);
            noDataImg = (ImageView) noDataLayout.findViewById(R.id.loading_no_data_img);
            ThemeSettingsHelper.getInstance().setTextViewColor(noDataTitleTv, R.color.black77);
        }
        if (netErrLayout != null) {
            netErrLayout.setVisibility(View.GONE);
        }

        // An empty title leaves the previous text, or the layout's own text on the first call.
        if (!TextUtils.isEmpty(title)) {
            noDataTitleTv.setText(title);
        }

        // For example, noData(R.string.load_no_data, -1) falls through to loading_empty, while a
        // real drawable id is shown as given.
        if (noDataImgResId > 0) {
            ThemeSettingsHelper.getInstance().setImageViewSrc(noDataImg,noDataImgResId);
        } else {
            ThemeSettingsHelper.getInstance().setImageViewSrc(noDataImg,R.drawable.loading_empty);
        }
    }

    public void netErr() {
        setVisibility(View.VISIBLE);
        hideLoading();

        if (noDataLayout != null){
            noDataLayout.setVisibility(View.GONE);
        }

        if (netErrLayout != null) {
            netErrLayout.setVisibility(View.VISIBLE);
        } else {
            netErrLayout = (LinearLayout) netErrStub.inflate();
            // The listener is attached only at this first inflation.
            netErrLayout.setOnClickListener(mRetryListener);

            netErrorTv = (TextView) netErrLayout.findViewById(R.id.tv_error);
            netErrorImg = (ImageView) netErrLayout.findViewById(R.id.loading_net_error_img);
            retryTv= (TextView) netErrLayout.findViewById(R.id.loading_net_retry_tv);

            ThemeSettingsHelper.getInstance().setTextViewColor(netErrorTv, R.color.black77);
            ThemeSettingsHelper.getInstance().setImageViewSrc(netErrorImg,R.drawable.loading_error_network);
            ThemeSettingsHelper.getInstance().setTextViewColor(retryTv, R.color.black77);
            ThemeSettingsHelper.getInstance().setViewBackground(retryTv, R.drawable.loading_error_retry_bg);

        }
    }

    /**
     * True only while both this view and its loading panel are visible; after noData or netErr the
     * loading panel is GONE, so this returns false.
     */
    public boolean isLoading() {
        return getVisibility() == View.VISIBLE && loadingLayout.getVisibility() == View.VISIBLE;
    }

    public void setRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    public void hide() {
        // hideLoading also cancels the Lottie animation, so the animation does not keep running
        // while this view is hidden.
        setVisibility(View.GONE);
        hideLoading();
    }

    /**
     * Takes a string resource id and affects only later calls to the no-argument noData.
     */
    public void setNoDataHint(int noDataHint) {
        this.noDataHint = noDataHint;
    }

    /**
     * 主题改变
     */
    public void onApplyTheme(ThemeSettingsHelper resManager) {
        // Each panel widget stays null until its panel is inflated, so only views that already
        // exist are restyled here; the others receive theme styling when they are created.
        setBackgroundColor(resManager.getThemeColorValue(getContext(),R.color.backageground));
        if(noDataImg != null) {
            // A theme change reapplies the image noData chose, falling back to loading_empty.
            resManager.setImageViewSrc(noDataImg, noDataImgResId > 0 ? noDataImgResId : R.drawable.loading_empty);
        }

        if(noDataTitleTv != null) {
            noDataTitleTv.setTextColor(resManager.getThemeColorValue(getContext(), R.color.black77));
        }

        if(netErrorTv != null) {
            netErrorTv.setTextColor(resManager.getThemeColorValue(getContext(), R.color.black77));
        }

        if(retryTv != null) {
            resManager.setTextViewColor(retryTv, R.color.black77);
            resManager.setViewBackground(retryTv, R.drawable.loading_error_retry_bg);
        }

        if(netErrorImg != null) {
            resManager.setImageViewSrc(netErrorImg, R.drawable.loading_error_network);
        }

        if(loadingTv != null) {
            loadingTv.setTextColor(resManager.getThemeColorValue(getContext(), R.color.blackb4));
        }

        if(loadAnimView != null){
            // The night theme halves the loading animation's opacity, and any other theme restores
            // it to full.
            if(resManager.isNightTheme()){
                loadAnimView.setAlpha(0.5f);
            } else {
                loadAnimView.setAlpha(1f);
            }
        }
    }
}
