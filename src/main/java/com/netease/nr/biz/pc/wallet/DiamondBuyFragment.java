/*
 * Runs a screen for buying diamonds: it loads the current balance through the base request flow
 * and loads a grid of purchase options as a separate request. It then takes a chosen option
 * through pay-type selection, payment and a result query. The pay button opens
 * SelectPayTypeFragment for the selected option, and its callback starts PayManager, whose outcome
 * comes back to onPayResult. A reported success shows a progress dialog whose show listener
 * queries the order, while timeoutRunnable, posted ten seconds later on the main-thread handler,
 * cancels that query and offers a retry. orderId and payType stay in fields so the retry can
 * repeat the query, and selectedPosition indexes payItems to tie the grid selection to the option
 * being paid.
 */
package com.netease.nr.biz.pc.wallet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.view.MyButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.pc.wallet.bean.PayResultBean;
import com.netease.nr.biz.pc.wallet.pay.base.Pay;
import com.netease.nr.biz.pc.wallet.pay.base.PayCallback2;
import com.netease.nr.biz.reward.RewardUtils;
import com.netease.nr.biz.reward.bean.DiamondBalanceBean;
import com.netease.nr.biz.reward.bean.RewardEpayListBean;

import java.util.ArrayList;
import java.util.List;

public class DiamondBuyFragment extends BaseRequestFragment<DiamondBalanceBean>
        implements View.OnClickListener, SelectPayTypeFragment.OnPayTypeSelectedListener
        , PayCallback2, RewardUtils.RewardListener {
    private RecyclerView recyclerView;
    private RewardEpayAdapter adapter;

    private MyTextView titleView;
    private MyTextView balanceView, subtitleView, agreementView, transactionView;
    private View dividerView;
    private MyButton payButton;
    private SelectPayTypeFragment payTypeFragment;

    private String entrySource;
    /**
     * Filled only by loadPayList; every use of selectedPosition is checked against its size, so an
     * empty list makes the pay button and the later payment steps do nothing.
     */
    private final List<RewardEpayListBean.ResultEntity> payItems = new ArrayList<>();
    /**
     * Main-looper handler that runs the payment-result timeout; onDestroy sets it to null, which
     * is why the query listeners check it before use.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Last pay type reported to onPayResult, 1 before any payment; it seeds the offered pay types
     * and is reused by the timeout retry.
     */
    private int payType = 1;
    private String orderId;
    /**
     * Defaults to 0, so the first option counts as selected before any tap.
     */
    private int selectedPosition = 0;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each item view must carry its position as an Integer tag; a missing tag fails the
            // unboxing cast.
            int position = (int) view.getTag();
            selectedPosition = position;
            adapter.setSelectedPosition(selectedPosition);
        }
    };

    /**
     * Posted by onPayStatus ten seconds after a result query starts, and removed as soon as that
     * query answers or fails.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }
            // Cancels requests tagged with this fragment, which includes the pay-result query, so
            // a late answer is dropped once the retry dialog appears.
            VolleyManager.cancelByTag(DiamondBuyFragment.this);
            DialogFactory.showDialogFragment(getActivity(), NRProgressDialog.class);
            DialogFactory.showDialogFragment(getActivity(), NRSimpleDialog.class);
            DialogFactory.createSimpleDialog()
                    .setContent("网络不畅，暂时未获取到支付结果\n刷新一下，或稍后再尝试查询吧")
                    .setButtonText("刷新").setListener(new SimpleDialogListener() {
                @Override
                public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                    return false;
                }

                @Override
                public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                    // Retry repeats the query with the order and pay type saved by the last
                    // onPayResult.
                    onPayStatus(payType, orderId);
                    return false;
                }
            }).showInActivity(getActivity());
        }
    };

    @Override
    public DiamondBalanceBean getData2() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; while this is registered, onRewardEnd reloads the
        // balance.
        RewardUtils.register(this);
        Bundle args = getArguments();
        if (args != null) {
            // Kept for sendBuyEvent, which maps it to a source label.
            entrySource = args.getString("key_args_from");
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.b0_);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), RewardEpayAdapter.spanCount));

        adapter = new RewardEpayAdapter(getContext(), itemClickListener);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new RewardEpayAdapter.GridSpacingDecoration(getContext(), 5));

        titleView = (MyTextView) view.findViewById(R.id.tl);
        balanceView = (MyTextView) view.findViewById(R.id.tk);
        subtitleView = (MyTextView) view.findViewById(R.id.ti);
        agreementView = (MyTextView) view.findViewById(R.id.tj);
        transactionView = (MyTextView) view.findViewById(R.id.tn);
        transactionView.setOnClickListener(this);

        dividerView = view.findViewById(R.id.td);
        agreementView.setOnClickListener(this);
        payButton = (MyButton) view.findViewById(R.id.ta);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View v) {
        super.onApplyTheme(applier, v);
        applier.setCompoundDrawables(titleView, 0, 0, R.drawable.a69, 0);
        applier.setTextColor(titleView, R.color.d0);
        applier.setTextColor(subtitleView, R.color.t6);
        applier.setTextColor(agreementView, R.color.sn);
        applier.setTextColor(balanceView, R.color.cz);

        applier.setCompoundDrawables(transactionView, R.drawable.a6_, 0, 0, 0);
        applier.setTextColor(transactionView, R.color.d1);

        applier.setViewBackground(dividerView, R.color.cv);
        applier.setViewBackground(payButton, R.drawable.ch);
        applier.setTextColor(payButton, R.color.cu);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleResBar(this, R.string.fy);
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        // The balance arrives through the base-class request from buildRequest, while the option
        // list comes from the separate request started here.
        loadPayList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ta:
                // Nothing happens until the option list has loaded and the selection lies inside
                // it.
                if (selectedPosition < 0 || selectedPosition >= payItems.size()) {
                    return;
                }
                int item = this.payItems.get(selectedPosition).getA();
                sendBuyEvent(payItems.get(selectedPosition).getP(), item);
                showPayTypeDialog();
                break;
            case R.id.tj:
                NewsJumper.openUrl(getContext(), UrlConfig.RECHARGE_AGREEMENT_URL);
                break;

            case R.id.tn:
                NewsJumper.openTransactionRecords(getContext());

        }
    }

    // Request
    @Override
    protected VolleyRequest<DiamondBalanceBean> buildRequest(boolean refresh) {
        Request2 request = RequestBuilder.buildAppIdRequest();
        if (request != null) {
            return new ConfigRequest<>(request, DiamondBalanceBean.class);
        }
        return null;
    }

    @Override
    protected void handleLoadResult(boolean isSuccess, boolean isHit, DiamondBalanceBean data) {
        // Failed loads are ignored here; only successful ones reach updateBalance.
        if (isSuccess) {
            updateBalance(data);
        }
    }

    private void updateBalance(DiamondBalanceBean data) {
        if (data == null) {
            ToastHelper.showTextRes(getContext(), R.string.fv);
        } else {
            // Any status other than 1 counts as an error: the server message is shown when
            // present, otherwise a fixed string resource, and the balance text is left unchanged.
            if (data.getStatus() != 1) {
                if (!TextUtils.isEmpty(data.getMessage())) {
                    ToastHelper.showText(getContext(), data.getMessage());
                } else {
                    ToastHelper.showTextRes(getContext(), R.string.fv);
                }
                return;
            }
            // The balance view is null-checked because it is only assigned in onViewReady.
            if (data.getResult() != null && balanceView != null) {
                balanceView.setText(String.valueOf(data.getResult().getItemCount()));
            }
        }
    }

    // Pay List
    private void loadPayList() {
        ConfigRequest<RewardEpayListBean> r = new ConfigRequest<>(RequestBuilder.buildEncryptedDefaultRequest(), RewardEpayListBean.class);
        r.setListener(new ResponseListener<RewardEpayListBean>() {
            @Override
            public void onResponse(int method, RewardEpayListBean data) {
                // Both a null body and a status other than 1 hide the pay button, so nothing can
                // be bought from a failed list.
                if (data == null) {
                    ToastHelper.showTextRes(getContext(), R.string.fr);
                    if (payButton != null) {
                        payButton.setVisibility(View.GONE);
                    }
                } else {
                    if (data.getStatus() != 1) {
                        if (payButton != null) {
                            payButton.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(data.getMessage())) {
                            ToastHelper.showText(getContext(), data.getMessage());
                        } else {
                            ToastHelper.showTextRes(getContext(), R.string.fr);
                        }
                        return;
                    }

                    if (data.getResult() != null) {
                        // Clearing first keeps a reload from duplicating options; the adapter is
                        // handed the field list itself.
                        payItems.clear();
                        payItems.addAll(data.getResult());
                        adapter.setItems(payItems);
                    }
                }
            }

            @Override
            public void onError(int method, VolleyError error) {
                payButton.setVisibility(View.GONE);
            }
        });
        sendRequest(r);
    }

    private void sendBuyEvent(String money, int tag) {
        // An entry source that is neither known value, including null when no arguments were
        // given, is reported as the web source.
        if ("args_from_reward".equals(entrySource)) {
            GalaxyEventSender.sendBuyDiamond(money, String.valueOf(tag), "打赏小编");
        } else if ("args_from_diamond".equals(entrySource)) {
            GalaxyEventSender.sendBuyDiamond(money, String.valueOf(tag), "我的钻石");
        } else {
            GalaxyEventSender.sendBuyDiamond(money, String.valueOf(tag), "WEB");
        }
    }

    @Override
    public void onRewardEnd() {
        // A finished reward starts a new balance load through buildRequest.
        loadNetData(false);
    }

    @Override
    public void onRewardStart() {

    }

    private void showPayTypeDialog() {
        if (selectedPosition < 0 || selectedPosition >= payItems.size() || getActivity() == null) {
            return;
        }
        final int item = this.payItems.get(selectedPosition).getA();
        final String money = payItems.get(selectedPosition).getP();

        float data;
        try {
            // The option's price string must parse as a float, for example "6" gives 6.0f for
            // param_price; an unparsable string aborts with a toast and no sheet.
            data = Float.parseFloat(money);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(getLogger(), "购买失败：" + e.getMessage());
            ToastHelper.showText(getActivity(), "购买失败，请稍后重试！");
            return;
        }

        // Any earlier pay-type sheet is dismissed first, so the reopen after a failure or cancel
        // never stacks two sheets.
        if (payTypeFragment != null) {
            payTypeFragment.dismissSafely();
        }
        Bundle params = new Bundle();
        params.putFloat("param_price", data);
        payTypeFragment = (SelectPayTypeFragment) Fragment.instantiate(getActivity(), SelectPayTypeFragment.class.getName(), params);
        // The offered pay types are derived from the last pay type used.
        payTypeFragment.setPayTypes(RewardUtils.getPayTypes(payType));
        payTypeFragment.setPayTypeSelectedListener(this);
        payTypeFragment.show(getActivity());
    }

    @Override
    public void onPayTypeSelected(int type) {
        // Same bounds rule as the pay button: without a valid selection, no payment starts.
        if (selectedPosition < 0 || selectedPosition >= payItems.size()) {
            return;
        }
        final String productId = this.payItems.get(selectedPosition).getB();
        String userId = CommonManager.getInstance().getAccountManager().getData().getUserId();
        // The parameters are serialized to JSON and handed to PayManager with the chosen type, and
        // this fragment receives the outcome in onPayResult.
        Pay.ParamBean paramBean = new Pay.ParamBean("YOUR_PAY_APP_ID", userId, productId);
        String payParam = GsonUtils.toJson(paramBean);
        PayManager.getInstance().bindActivity((FragmentActivity) getActivity())
                .setPayParam(DataUtils.orEmpty(payParam))
                .setPayType(type)
                .setCallback(this).pay();
    }

    @Override
    public void onPayResult(int result, int type, String orderId) {
        // Saved before branching, so the timeout retry and the next pay-type sheet see this
        // attempt's order and type.
        this.orderId = orderId;
        this.payType = type;
        // Result 1 goes on to confirm the order; 2, 3 and any unknown code show a toast and reopen
        // the pay-type sheet, so for example 5 is treated as a failure.
        switch (result) {
            case 1:
                onPayStatus(type, orderId);
                break;
            case 2:
                showPayCancelled(type);
                break;
            case 3:
                showPayFailed(type);
                break;
            default:
                showPayFailed(type);
        }
    }

    private void onPayStatus(int type, String orderId) {
        if (getActivity() == null) {
            return;
        }
        // Pay type 3 is reported as successful at once, with no progress dialog and no result
        // query.
        if (type == 3) {
            ToastHelper.showText(BaseApplication.getInstance(), "支付成功");
            return;
        }
        DialogFactory.showDialogFragment(getActivity(), NRProgressDialog.class);
        // The query starts from the show listener, so it runs only once the progress dialog is
        // visible; dismissing that dialog shows a still-waiting toast.
        DialogFactory.createProgressDialog()
                .setMessage(R.string.g1)
                .setDismissListener(new DialogListeners.DialogDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ToastHelper.showText(getContext(), "仍在获取购买结果，请稍后查询");
                    }
                }).setShowListener(new DialogListeners.DialogShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                queryPayResult(orderId);
            }
        }).setStandalone(true).showInActivity(getActivity());
        // Removing first leaves a single pending timeout when this runs again, for example from
        // the retry button.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 10 * 1000);
    }

    private void showPayFailed(int type) {
        ToastHelper.showText(getContext(), "支付失败");
        showPayTypeDialog();
    }

    private void showPayCancelled(int type) {
        ToastHelper.showText(getContext(), "支付取消");
        showPayTypeDialog();
    }

    private void queryPayResult(String orderId) {
        Request2 request = RequestBuilder.buildPayResultRequest(DataUtils.orEmpty(orderId));
        ConfigRequest<PayResultBean> t = new ConfigRequest<>(request, new ClassResponseParser(PayResultBean.class));
        // The tag lets timeoutRunnable cancel this request through cancelByTag.
        t.setRequestTag(this);
        t.setListener(new ResponseListener<PayResultBean>() {
            @Override
            public void onResponse(int method, PayResultBean result) {
                DialogFactory.showDialogFragment(getActivity(), NRProgressDialog.class);
                if (handler != null) {
                    handler.removeCallbacks(timeoutRunnable);
                }
                // Success needs code 1 and a data object; the balance is then set straight from
                // the response instead of being reloaded.
                if (result != null && result.getCode() == 1 && result.getData() != null) {
                    DiamondBuyFragment.this.setBalanceCount(result.getData().getItemCount());
                    ToastHelper.showText(BaseApplication.getInstance(), "支付成功");
                } else {
                    showServerBusyDialog();
                }
            }

            @Override
            public void onError(int method, VolleyError error) {
                // An error ends the same way as an unusable response: the timeout is removed and
                // the feedback dialog is shown.
                DialogFactory.showDialogFragment(getActivity(), NRProgressDialog.class);
                if (handler != null) {
                    handler.removeCallbacks(timeoutRunnable);
                }
                showServerBusyDialog();
            }
        });
        DiamondBuyFragment.this.sendRequest(t);
    }

    private void setBalanceCount(int count) {
        if (balanceView != null) {
            balanceView.setText(String.valueOf(count));
        }
    }

    private void showServerBusyDialog() {
        // 提供反馈界面
        DialogFactory.showDialogFragment(getActivity(), NRSimpleDialog.class);
        DialogFactory.createSimpleDialog()
                .setContent("服务器太忙，暂时未获取到支付结果\n建议您提交反馈，我们会尽快处理")
                .setButtonText("去反馈").setListener(new SimpleDialogListener() {
            @Override
            public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                // The positive button opens the feedback screen.
                NewsJumper.openCreateFeedBack(getActivity());
                return false;
            }

            @Override
            public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                return false;
            }
        }).showInActivity(getActivity());
    }

    @Override
    public void onDestroy() {
        // Stops any pending timeout and drops the handler so nothing is posted after destruction.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
            handler = null;
        }
        DialogFactory.showDialogFragment(getActivity(), NRProgressDialog.class);
        RewardUtils.unregister(this);
        // Releases PayManager, which onPayTypeSelected bound to this screen's activity.
        PayManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.e8;
    }
}
