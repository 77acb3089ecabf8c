/*
 * Drives a course purchase from order creation to verification. It acts as PayModel's listener and
 * reports to an IPayView. buy asks the model for an order. On success, the presenter routes to the
 * news client to read its login state, then routes to its pay page. A reported success is checked
 * back through the model, whose answer becomes onBuySuc or onBuyFail. onDestroy sets the destroyed
 * flag, cancels model requests and drops the view and activity, so later callbacks find no view to
 * update.
 */
package com.netease.vopen.payment.presenter;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTThreadMode;
import com.netease.cm.core.event.route.NTRouterManager;
import com.netease.vopen.account.AccountManager;
import com.netease.vopen.account.bean.NewsLoginBean;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.payment.bean.PayInfoBean;
import com.netease.vopen.payment.bean.PayResultBean;
import com.netease.vopen.payment.model.PayModel;
import com.netease.vopen.payment.view.IPayView;

public class PayPresenter implements PayModel.Listener {
    private PayModel mModel;
    private IPayView mView;

    private PayCourseBean.CourseInfoBean mCourseInfoBean;
    private FragmentActivity activity;
    /**
     * Set only by onDestroy and checked in onGetPayInfoSu, so a late order response starts no
     * routing.
     */
    private boolean destroyed = false;

    public PayPresenter(FragmentActivity activity, PayCourseBean.CourseInfoBean courseInfoBean,
                        IPayView view) {
        this.activity = activity;
        this.mCourseInfoBean = courseInfoBean;
        this.mView = view;
        mModel = new PayModel(this);
    }

    public void buy(String payPlatform) {
        // The order uses an empty token, so no itemId is signed. It uses the final price as both
        // amount and product price, one unit, product type 1, and the course's activity id as the
        // coupon. Without course info, nothing is requested and the view is not told.
        if (mCourseInfoBean != null) {
            mModel.getPayInfo("", mCourseInfoBean.getId(), mCourseInfoBean.getFinalPrice(),
                    mCourseInfoBean.getFinalPrice(), 1, 1, payPlatform
                    , mCourseInfoBean.getActivityId());
        }
    }

    public void checkPayResult(String token, int pid) {
        mModel.checkPayResult(token, pid);
    }

    @Override
    public void onGetPayInfoSu(final String payPlatform, final PayInfoBean payInfoBean) {
        if (destroyed) return;
        // payPlatform is empty when the model got no bundle back, so that case also fails here.
        if (TextUtils.isEmpty(payPlatform) || payInfoBean == null || activity == null ||
                mCourseInfoBean == null) {
            if (mView != null) mView.onBuyFail("获取支付信息失败");
        } else {
            try {
//                拉起新闻客户端支付
                String urlOut0 = "nenews://news.netease/login?justLoginStatus=0&from=vopen_sdk";
                // The first route only reads the news client's login status; paying proceeds only
                // if both this app's account and the news client report being logged in.
                NTRouterManager.route(activity, urlOut0, new INTCallback() {
                    @Override
                    @NTThreadMode(1)
                    public void result(String route, NTDataSet dataSet) {
                        String json = dataSet.get("nr_data_set_json_result").toString();
                        NewsLoginBean loginBean = new Gson().fromJson(json, NewsLoginBean.class);
                        if (AccountManager.getInstance().isLogin() && loginBean.isLogin()) {
//                            本地账号与新闻客户端均已登录
                            callNewsPay(payPlatform, mCourseInfoBean.getFinalPrice(), payInfoBean
                                    .orderId, mCourseInfoBean.getDetail());
                        } else {
                            if (mView != null) mView.onBuyFail("登录状态有问题");
                        }
                    }
                });
            } catch (Exception e) {
                if (mView != null) mView.onBuyFail("登录状态有问题.");
                e.printStackTrace();
            }
        }
    }

    private void callNewsPay(final String payPlatform, final int a, final String o, final
    String detail) {
        try {
            // a is the course's final price, o is the server's order id and d is the URL-encoded
            // course detail; platform and order id are inserted unencoded.
            String urlOut0 = "nenews://news.netease/pay" + "?platform=" + payPlatform + "&a=" +
                    a + "&o=" + o + "&d=" + Uri.encode(detail) + "&from=vopen_sdk";
            NTRouterManager.route(activity, urlOut0, new INTCallback() {
                @Override
                @NTThreadMode(1)
                public void result(String s, NTDataSet dataSet) {
                    if (mView == null) return;
                    // A null data set leads to no view call at all.
                    if (dataSet != null) {
                        String json = dataSet.get("nr_data_set_json_result").toString();
                        PayResultBean payResultBean = new Gson().fromJson(json, PayResultBean.class);
                        if (payResultBean != null) {
                            if (payResultBean.payResult == 1) {//1 支付成功
                                // A reported success is confirmed with the server, and the outcome
                                // arrives later through onCheckSuc or onCheckFail.
                                checkPayResult(payResultBean.orderId, mCourseInfoBean.getId());
                            } else if (payResultBean.payResult == 2) {//2 支付取消
                                //无感
                                mView.onBuyFail(null);
                            } else if (payResultBean.payResult == 3) {//3 支付失败
                                mView.onBuyFail("支付失败");
                            } else if (payResultBean.payResult == 4) {//4 重复支付
                                //重复购买，提示用户去个人中心
                                mView.onBuyFail("您已支付成功，稍后可在“我的-已购”中查看购买的课程");
                            } else {
                                mView.onBuyFail("支付失败,请重试.");
                            }
                        } else {
//                            支付结果解析异常
                            mView.onBuyFail("支付失败,请重试");
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (mView != null) mView.onBuyFail("支付失败,请重试!");
        }

    }

    /**
     * Order-request errors, network and server alike, go straight to the view.
     */
    @Override
    public void onGetPayInfoErr(String message) {
        if (mView != null) mView.onBuyFail(message);
    }

    @Override
    public void onCheckSuc() {
        if (mView != null) {
            mView.onBuySuc();
        }
    }

    @Override
    public void onCheckFail(String message) {
        if (mView != null) {
            mView.onBuyFail(message);
        }
    }

    public void onDestroy() {
        destroyed = true;
        mModel.onDestroy();
        mView = null;
        activity = null;
    }


}
