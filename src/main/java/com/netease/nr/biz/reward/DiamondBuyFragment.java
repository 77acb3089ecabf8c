/*
 * Shows the user's diamond balance and up to three diamond purchase options, then starts an Epay
 * purchase for the chosen one. The balance comes through the base request flow: buildRequest
 * builds the request, and onDataReady passes the result to showBalance. The options come from a
 * separate request in loadData into epayItems, and refreshOptions, bindOption and updateSelection
 * render them against selectedIndex. Tapping buy starts an EpayHelper.AccountTask with this
 * fragment as its callback; onAccountReady then initialises EpayHelper and submits the order.
 * Order requests carry the "EpayTask" tag, so closing the progress dialog cancels them. The
 * fragment registers with RewardPayNotifier in onCreate and unregisters in onDestroy.
 */
package com.netease.nr.biz.reward;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.framework.net.NetManager;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.framework.net.request.RequestCallback;
import com.netease.newsreader.framework.net.request.parser.BeanParser;
import com.netease.newsreader.newarch.base.BaseRequestFragment;
import com.netease.newsreader.newarch.base.dialog.DialogCallbacks;
import com.netease.newsreader.newarch.base.dialog.DialogFactory;
import com.netease.newsreader.newarch.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.newarch.constant.NewsConstants;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.newsreader.newarch.request.BeanRequest;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.request.RequestFactory;
import com.netease.nr.base.request.core.ApiRequest;
import com.netease.newsreader.common.base.view.MyButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.nr.base.view.ToastHelper;
import com.netease.nr.biz.pc.wallet.WalletAccountBean;
import com.netease.nr.biz.pc.wallet.epay.EpayHelper;
import com.netease.nr.biz.reward.bean.DiamondBalanceBean;
import com.netease.nr.biz.reward.bean.RewardEpayBean;
import com.netease.nr.biz.reward.bean.RewardEpayListBean;
import com.netease.util.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiamondBuyFragment extends BaseRequestFragment implements View.OnClickListener,
        EpayHelper.AccountCallback, RewardPayNotifier.Listener {

    private MyTextView priceText;
    private MyTextView balanceText;
    private MyTextView helpText;
    private View dividerView;
    private LinearLayout priceListLayout;
    private View option1View;
    private View option2View;
    private View option3View;
    private MyButton buyButton;

    /**
     * Only one account task is kept; starting a new purchase or destroying the fragment cancels
     * the previous one.
     */
    private EpayHelper.AccountTask payTask;
    private String fromSource;

    /**
     * Filled by loadData; indexes 0, 1 and 2 map to option1View, option2View and option3View, and
     * any item past the third is kept but never shown.
     */
    private List<RewardEpayListBean.ResultEntity> epayItems = new ArrayList<>();
    /**
     * Set only by option clicks and starts at the first option; buy checks it against
     * epayItems.size(), so with no loaded items a buy tap does nothing.
     */
    private int selectedIndex = 0;

    @Override
    protected void onDataReady(boolean refresh, boolean empty, Object data) {
        // The data comes from the balance request built in buildRequest or from loadLocal, so the
        // cast to DiamondBalanceBean relies on both returning that type.
        onBalanceResult(refresh, empty, (DiamondBalanceBean) data);
    }

    @Override
    public Object loadLocal() {
        // loadLocalBalance always returns null, so no cached balance is ever shown.
        return loadLocalBalance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; without that, the notifier would keep a reference to
        // a destroyed fragment.
        RewardPayNotifier.register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Later picks the source label in reportPayClick; when the argument is missing,
            // fromSource stays null and clicks are reported as "WEB".
            fromSource = arguments.getString("key_args_from");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ek;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        priceText = (MyTextView) rootView.findViewById(R.id.sf);
        balanceText = (MyTextView) rootView.findViewById(R.id.sg);
        helpText = (MyTextView) rootView.findViewById(R.id.sh);
        helpText.setOnClickListener(this);
        dividerView = rootView.findViewById(R.id.si);
        priceListLayout = (LinearLayout) rootView.findViewById(R.id.sj);
        option1View = rootView.findViewById(R.id.sk);
        option2View = rootView.findViewById(R.id.sl);
        option3View = rootView.findViewById(R.id.sm);
        option1View.setOnClickListener(this);
        option2View.setOnClickListener(this);
        option3View.setOnClickListener(this);
        buyButton = (MyButton) rootView.findViewById(R.id.sn);
        buyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sh:
                NewsNavigator.openDiamondHelp(getContext());
                break;

            case R.id.sk:
                selectedIndex = 0;
                updateSelection();
                break;

            case R.id.sl:
                selectedIndex = 1;
                updateSelection();
                break;

            case R.id.sm:
                selectedIndex = 2;
                updateSelection();
                break;

            case R.id.sn:
                int count = selectedIndex;
                if (count >= 0 && count < epayItems.size()) {
                    // Repeated buy taps cancel the running account task before starting a new one,
                    // so only one task runs at a time.
                    if (payTask != null) {
                        payTask.cancel();
                        payTask = null;
                    }
                    int a = epayItems.get(count).getA();
                    String p = epayItems.get(count).getP();
                    String b = epayItems.get(count).getB();

                    // The payload takes the account from ConfigDefault and b from the selected
                    // item; the item's p and a are used only for click reporting. For an item with
                    // b = x, the text ends with ",b:x}".
                    StringBuilder mDataBuilder = new StringBuilder();
                    mDataBuilder.append("{a:").append("YOUR_EPAY_APP_ID");
                    mDataBuilder.append(",p:").append(ConfigDefault.getAccount(""));
                    mDataBuilder.append(",b:").append(b).append("}");

                    // Passing this as the AccountCallback means the task's result arrives in
                    // onAccountReady.
                    payTask = new EpayHelper.AccountTask(getContext(), this, mDataBuilder.toString());
                    payTask.start();
                    reportPayClick(p, a);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Cleared before each reload so repeated loads do not append duplicate options.
        epayItems.clear();
        BeanRequest<RewardEpayListBean> request = new BeanRequest<>(RequestFactory.getEpayListRequest(),
                RewardEpayListBean.class);
        request.setCallback(new RequestCallback<RewardEpayListBean>() {
            @Override
            public void onSuccess(int i, RewardEpayListBean data) {
                // A null response and a status other than 1 are both treated as failure: the price
                // list and buy button are hidden and a toast is shown.
                if (data == null) {
                    ToastHelper.show(getContext(), R.string.a1x);
                    if (priceListLayout != null) {
                        priceListLayout.setVisibility(View.GONE);
                    }

                    if (buyButton != null) {
                        buyButton.setVisibility(View.GONE);
                    }
                } else if (data.getStatus() != 1) {
                    if (priceListLayout != null) {
                        priceListLayout.setVisibility(View.GONE);
                    }

                    if (buyButton != null) {
                        buyButton.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getMessage())) {
                        ToastHelper.showText(getContext(), data.getMessage());
                    } else {
                        ToastHelper.show(getContext(), R.string.a1x);
                    }
                } else {
                    // With a null result, refreshOptions is not called, so the option views keep
                    // their current state.
                    if (data.getResult() != null) {
                        epayItems.addAll(data.getResult());
                        refreshOptions();
                    }
                }
            }

            @Override
            public void onFailure(int i, VolleyError volleyError) {
                // Unlike onSuccess, these views are used without null checks, so this callback
                // assumes initViews has already run.
                priceListLayout.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
            }
        });
        sendRequest(request);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires an attached fragment, because the title is read through getContext().
        setActionBarTitle(getContext().getResources().getString(R.string.ij));
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeManager manager, View root) {
        super.onApplyTheme(manager, root);
        manager.setCompoundDrawables(priceText, 0, 0, R.drawable.td, 0);
        manager.setTextColor(priceText, R.color.e3);
        manager.setTextColor(balanceText, R.color.e2);
        manager.setCompoundDrawables(helpText, R.drawable.te, 0, 0, 0);
        manager.setTextColor(helpText, R.color.e4);
        manager.setBackground(dividerView, R.color.dy);
        manager.setBackground((View) buyButton, R.drawable.d1);
        manager.setTextColor(buyButton, R.color.dx);
        // The options are rebound so their backgrounds and colours follow a theme change.
        refreshOptions();
    }

    /**
     * Hides all three option views and then binds the first min(size, 3) items. For example, two
     * items leave option1 and option2 visible and option3 gone. The method returns early before
     * initViews has set the views or when no ThemeManager is available.
     */
    private void refreshOptions() {
        ThemeManager manager = getThemeManager();
        if (manager == null || epayItems == null
                || option1View == null || option2View == null
                || option3View == null) {
            return;
        }
        option1View.setVisibility(View.GONE);
        option2View.setVisibility(View.GONE);
        option3View.setVisibility(View.GONE);
        if (epayItems.size() > 0) {
            bindOption(manager, option1View, epayItems.get(0));
        }
        if (epayItems.size() > 1) {
            bindOption(manager, option2View, epayItems.get(1));
        }
        if (epayItems.size() > 2) {
            bindOption(manager, option3View, epayItems.get(2));
        }
    }

    private void bindOption(ThemeManager manager, View option, RewardEpayListBean.ResultEntity item) {
        if (option == null || item == null) {
            return;
        }
        option.setVisibility(View.VISIBLE);
        manager.setBackground(option, R.drawable.d4);
        MyTextView valueText = (MyTextView) option.findViewById(R.id.so);
        // The amount is shown as the number a, while the price text formats p into a string
        // resource.
        valueText.setText(String.valueOf(item.getA()));
        manager.setCompoundDrawables(valueText, R.drawable.tc, 0, 0, 0);
        manager.setTextColor(valueText, R.color.e0);
        MyTextView priceText = (MyTextView) option.findViewById(R.id.sp);
        priceText.setText(getString(R.string.ig, item.getP()));
        manager.setTextColor(priceText, R.color.e1);
        // Each bind re-applies the highlight, so the selected option stays marked after a rebind.
        updateSelection();
    }

    /**
     * Clears the selected state on all three views, then sets it on the one matching
     * selectedIndex; an index outside 0 to 2 leaves none selected.
     */
    private void updateSelection() {
        ThemeManager manager = getThemeManager();
        if (manager == null || selectedIndex < 0
                || option1View == null || option2View == null
                || option3View == null) {
            return;
        }
        option1View.setSelected(false);
        option2View.setSelected(false);
        option3View.setSelected(false);
        if (selectedIndex == 0) {
            option1View.setSelected(true);
        } else if (selectedIndex == 1) {
            option2View.setSelected(true);
        } else if (selectedIndex == 2) {
            option3View.setSelected(true);
        }
    }

    @Override
    protected NetRequest<DiamondBalanceBean> buildRequest(boolean refresh) {
        ApiRequest request = RequestFactory.getDiamondBalanceRequest();
        // Returns null when RequestFactory supplies no balance request.
        return request != null ? new BeanRequest<>(request, DiamondBalanceBean.class)
                : null;
    }

    protected void onBalanceResult(boolean refresh, boolean empty, DiamondBalanceBean data) {
        // Only refresh results are shown; non-refresh results are ignored.
        if (!refresh) {
            return;
        }
        showBalance(data);
    }

    public DiamondBalanceBean loadLocalBalance() {
        return null;
    }

    @Override
    public void onAccountReady(WalletAccountBean.DataBean dataBean, String result) {
        // The sign values from the account are passed to EpayHelper.init before submitEpayOrder,
        // so the order always follows init.
        String appPlatformId = dataBean.getAppPlatformId();
        String platformUuid = dataBean.getPlatformSign();
        String platformExpires = dataBean.getPlatformSignExpireTime();
        String platformTimesStamp = dataBean.getClientTimeStamp();
        EpayHelper.init(getContext(), platformUuid, platformExpires, appPlatformId, platformTimesStamp);
        try {
            // The result is parsed and re-serialised; if it is not valid JSON, the error is
            // printed and no order is submitted.
            JSONObject jsonObject = new JSONObject(result);
            submitEpayOrder(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void submitEpayOrder(final String epayMethod) {
        // The dialog cannot be cancelled by the user, and dismissing it cancels every request
        // tagged "EpayTask", including this order request if it is still pending.
        final NRDialogFragment dialog = DialogFactory.builder().setMessage(R.string.a6a).setCancelable(false).
                setDismissListener(new DialogCallbacks.DismissListener() {
                    @Override
                    public void onDismiss() {
                        NetManager.cancelAll("EpayTask");
                    }
                }).show(getActivity());

        BeanRequest<RewardEpayBean> request = new BeanRequest<>(RequestFactory.getEpayRequest(epayMethod, NewsConstants.EPAY_URL), new BeanParser(RewardEpayBean.class), new RequestCallback<RewardEpayBean>() {

            @Override
            public void onSuccess(int i, RewardEpayBean data) {
                // Dismissing here also runs the dismiss listener, which cancels any other
                // "EpayTask" requests.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (data != null) {
                    RewardEpayBean.DataBean dataBean = data.getData();
                    if (dataBean != null) {
                        dataBean.getWybOrderId();
                    }
                }
            }

            @Override
            public void onFailure(int i, VolleyError error) {
                // Cancels the remaining tagged requests, then closes the dialog, whose listener
                // calls cancelAll again.
                NetManager.cancelAll("EpayTask");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // The "EpayTask" task tag is set only when the request has no tag yet, so that
        // cancelAll("EpayTask") reaches it.
        if (request.getTag() == null) {
            request.setTaskTag("EpayTask");
        }
        NetManager.enqueue((Request) request);
    }

    @Override
    public void onPayFinished() {
    }

    @Override
    public void onDestroy() {
        // Cancels any pending account task and unregisters from the notifier before the base class
        // tears down.
        if (payTask != null) {
            payTask.cancel();
            payTask = null;
        }
        RewardPayNotifier.unregister(this);
        super.onDestroy();
    }

    private void reportPayClick(String price, int amount) {
        // Each known source maps to its own report label; any other source, including null, is
        // reported as "WEB".
        if ("args_from_mint".equals(fromSource)) {
            GalaxyClickLogger.reportDiamondBuy(price, String.valueOf(amount), "薄荷打赏");
        } else if ("args_from_reward".equals(fromSource)) {
            GalaxyClickLogger.reportDiamondBuy(price, String.valueOf(amount), "打赏小编");
        } else if ("args_from_diamond".equals(fromSource)) {
            GalaxyClickLogger.reportDiamondBuy(price, String.valueOf(amount), "我的钻石");
        } else {
            GalaxyClickLogger.reportDiamondBuy(price, String.valueOf(amount), "WEB");
        }
    }

    private void showBalance(DiamondBalanceBean data) {
        // A null response and a status other than 1 both produce a toast, preferring the server
        // message when present; on success, the item count is shown only if balanceText exists.
        if (data == null) {
            ToastHelper.show(getContext(), R.string.ih);
        } else if (data.getStatus() != 1) {
            if (!TextUtils.isEmpty(data.getMessage())) {
                ToastHelper.showText(getContext(), data.getMessage());
            } else {
                ToastHelper.show(getContext(), R.string.ih);
            }
        } else {
            if (data.getResult() != null && balanceText != null) {
                balanceText.setText(String.valueOf(data.getResult().getItemCount()));
            }
        }
    }
}
