/*
 * Bottom dialog that lets the user buy access to a live room with a diamond balance. Room id,
 * name, numeric price and price text come from the arguments, and the dialog registers as a reward
 * listener so a finished reward reloads the balance. When the view is created it requests the
 * balance and then compares the returned item count with roomPrice to decide whether purchasing is
 * possible. purchaseState holds the last state passed to updateState (0 to 4), and a tap on the
 * purchase layout dispatches on it: it either sends the purchase request or opens the diamond
 * purchase page. Successful purchases and fatal failures dismiss the dialog, while a transport
 * error on the purchase request keeps it open so the user can retry.
 */
package com.netease.newsreader.newarch.news.list.live.biz.paid;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomDialogFragment;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.reward.RewardUtils;
import com.netease.nr.biz.reward.bean.DiamondBalanceBean;

public class LivePayBottomDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener, RewardUtils.RewardListener {

    private String roomId;
    private String roomName;
    /**
     * Compared with the balance item count to decide between state 0 and state 1; it is also shown
     * as the numeric price.
     */
    private int roomPrice;
    /**
     * Only shown as text, formatted into a string resource; it takes no part in the balance check.
     */
    private String roomPriceCyn;
    /**
     * Starts at 0 and is written only by updateState. updateState returns early when there is no
     * view, so in that case this keeps its previous value.
     */
    private int purchaseState;

    private MyTextView balanceView;
    private BottomPurchaseLinearLayout purchaseLayout;
    private ThemeApplier skinManager = CommonManager.getInstance().getDeviceManager();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its Java default: null strings and a price of 0.
        if (getArguments() != null) {
            roomId = getArguments() == null ? null : getArguments().getString("room_id");
            roomName = getArguments() != null ? getArguments().getString("room_name") : null;
            roomPrice = getArguments() == null ? 0 : getArguments().getInt("room_price");
            roomPriceCyn = getArguments() == null ? "0" : getArguments().getString("room_price_cyn");
        }
        Logger.info(getLogger(), "roomId = " + roomId + ";roomName = " + roomName + "; roomPrice= " + roomPrice);
        // Paired with removeListener in onDestroy; onRewardEnd then reloads the balance.
        RewardUtils.addListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // requestBalance already sets state 2 before sending, and the next line applies state 2
        // again, so the button shows its normal text until the response arrives.
        requestBalance();
        updateState(2);
    }

    private void initViews() {
        if (getView() == null) {
            return;
        }
        balanceView = ((MyTextView) getView().findViewById(R.id.ak9));
        purchaseLayout = ((BottomPurchaseLinearLayout) getView().findViewById(R.id.abn));
        MyTextView payTitle = ((MyTextView) getView().findViewById(R.id.ac2));
        if (purchaseLayout != null) {
            purchaseLayout.setOnClickListener(this);
        }
        // The close control is handled as a fatal failure: it shows its message and dismisses the
        // dialog.
        getView().findViewById(R.id.ac7).setOnClickListener(this);

        MyTextView roomPriceView = ((MyTextView) getView().findViewById(R.id.ac4));
        ViewUtils.setStringIfChanged(roomPriceView, String.valueOf(roomPrice));

        MyTextView roomNameView = ((MyTextView) getView().findViewById(R.id.ac_));
        ViewUtils.setStringIfChanged(roomNameView, roomName);

        MyTextView priceTextView = (MyTextView) getView().findViewById(R.id.ac2);
        // The price text is formatted into the string resource and written to the same view looked
        // up above as payTitle.
        String formattedRoomPriceCyn = String.format(getContext().getString(R.string.iw), String.valueOf(roomPriceCyn));
        ViewUtils.setStringIfChanged(priceTextView, formattedRoomPriceCyn);

        skinManager.setTextColor(balanceView, R.color.t5);
        skinManager.setTextColor(payTitle, R.color.t5);
        skinManager.setTextColor(priceTextView, R.color.t5);

        applySkin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.s5, container, false);
    }

    @Override
    public void onRewardEnd() {
        requestBalance();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatch depends on the current state, so a tap while the balance is loading (2) or a
        // purchase is in flight (3) falls through to the default case and does nothing.
        if (id == R.id.abn) {
            handleAction(purchaseState);
        } else if (id == R.id.ac7) {
            onPayFailed(true, getString(R.string.i5));
        }
    }

    private void handleAction(int purchaseState) {
        switch (purchaseState) {
            // States 0 and 4 both send the purchase, so after a transport failure (4) tapping
            // again retries the request.
            case 0:
            case 4:
                requestPurchase(roomId);
                break;
            case 1:
                // When the balance is too low (1), the tap opens the diamond purchase page with an
                // argument that marks a live-room source.
                Bundle args = new Bundle();
                args.putString("key_args_from","args_from_live");
                NewsJumper.openDiamondBuy(getContext(),args);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRewardStart() {
    }

    private void onBalanceLoaded(DiamondBalanceBean bean) {
        // The response can arrive after the view is gone, and in that case it is ignored.
        if (getView() == null || balanceView == null) {
            return;
        }
        // Only status 1 counts as success; a null bean or any other status opens the retry dialog.
        // With status 1 but a null result nothing changes, and the state stays 2.
        if (bean != null && bean.getStatus() == 1) {
            Logger.info(getLogger(), "DiamondBalaceResponse = " + bean.toString());
            if (bean.getResult() != null) {
                if (balanceView != null) {
                    int itemCount = bean.getResult().getItemCount();
                    // Negative counts are shown as 0, but the comparison below uses the raw count.
                    balanceView.setText(String.valueOf(itemCount > 0 ? itemCount : 0));
                    // Example: with a price of 30, a count of 30 gives state 0 and a count of 29
                    // gives state 1, which also makes the balance bold.
                    if (itemCount >= roomPrice) {
                        updateState(0);
                        balanceView.setFontBold(false);
                    } else {
                        updateState(1);
                        balanceView.setFontBold(true);
                    }
                }
            }
        } else {
            showRetryDialog();
        }
    }

    // 0: balance covers the price, 1: balance too low, 2: loading balance,
    // 3: purchase in progress, 4: purchase request failed
    private void updateState(int state) {
        if (getView() == null) {
            return;
        }
        // State 1 shows the disabled button and the default background, and changes the balance
        // colour. State 0 hides the animation but keeps the purchase background. States 2, 3 and 4
        // change only the button.
        switch (state) {
            case 1:
                purchaseLayout.showDisabled();
                skinManager.setTextColor((TextView) getView().findViewById(R.id.ak9), R.color.t1);
                break;
            case 0:
                purchaseLayout.showEmpty();
                skinManager.setTextColor((TextView) getView().findViewById(R.id.ak9), R.color.t5);
                break;
            case 4:
                purchaseLayout.showError();
                break;
            case 2:
                purchaseLayout.showNormal();
                break;
            case 3:
                purchaseLayout.showLoading();
                break;
            default:
                break;
        }
        // Recorded only after the UI has changed, and only when a view exists; onClick reads this
        // value.
        purchaseState = state;
    }

    private void showRetryDialog() {
        DialogFactory.createSimpleDialog()
                .setPositiveText("重试")
                .setNegativeText("取消")
                .setMessage("没有获取到你的余额\n" + "点击重试一下吧")
                .setContentGravity(Gravity.CENTER)
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        // Without a network the retry is not attempted: it counts as a fatal
                        // failure and the dialog closes.
                        if (NetworkUtils2.isNetworkAvailable()) {
                            requestBalance();
                        } else {
                            onPayFailed(true, getString(R.string.i0));
                        }
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        // Cancelling the retry also closes the whole purchase dialog.
                        onPayFailed(true, getString(R.string.i5));
                        return false;
                    }
                })
                .show(getActivity());
    }

    private void onPaySuccess() {
        ToastHelper.showTextRes(getContext(), R.string.i9);
        // Writes this key with an empty value to the shared cache before the dialog closes.
        NRSupport.getInstance().getCache().put("key_switch_to_normal_live", "");
        dismiss();
    }

    private void onPayFailed(boolean fatal, String message) {
        Logger.info(getLogger(), "PurchaseFailed isDismiss= " + fatal + " message=" + message);
        if (getView() != null) {
            // This id is the animation view inside BottomPurchaseLinearLayout, so any failure
            // stops the animation.
            getView().findViewById(R.id.yd).setVisibility(View.GONE);
        }
        // An empty message falls back to a generic failure toast; this also covers a server
        // response without a message.
        if (UrlUtils.isEmpty(message)) {
            ToastHelper.showTextRes(getContext(), R.string.i6);
        } else {
            ToastHelper.showText(getContext(), message);
        }
        // Only fatal failures dismiss the dialog; a non-fatal one leaves it open in its current
        // state.
        if (fatal) {
            dismiss();
        }
    }

    private void requestBalance() {
        // The request is built from the app id, and the body is parsed straight into
        // DiamondBalanceBean.
        ConfigRequest<DiamondBalanceBean> request = new ConfigRequest<>(RequestBuilder.buildAppIdRequest(),
                DiamondBalanceBean.class);
        request.setResponseListener(new ResponseListener<DiamondBalanceBean>() {
            @Override
            public void onResponse(int action, DiamondBalanceBean response) {
                onBalanceLoaded(response);
            }

            @Override
            public void onError(int action, VolleyError error) {
                Logger.error(getLogger(),"diamondRequest Error Response :" + error.toString());
                // A transport error leads to the same retry dialog as a response without status 1.
                showRetryDialog();
            }
        });
        // The state is set before sending so that taps are ignored while the balance is
        // outstanding.
        updateState(2);
        sendRequest(request);
    }

    private void requestPurchase(String room) {
        // With no room id, or when no request can be built, nothing is sent and the state is
        // unchanged.
        if (TextUtils.isEmpty(room)) {
            return;
        }
        Request2 requestImpl = RequestBuilder.buildRoomIdRequest(room);
        if (requestImpl == null) {
            return;
        }

        // A custom parser turns the raw response string into BaseCodeMsgBean with Gson.
        ConfigRequest<BaseCodeMsgBean> request = new ConfigRequest<>(requestImpl, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String responseString) {
                return parseBaseCodeMsg(responseString);
            }

            public BaseCodeMsgBean parseBaseCodeMsg(String response) {
                return GsonUtils.fromJson2(response, BaseCodeMsgBean.class);
            }
        });

        request.setResponseListener(new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int action, BaseCodeMsgBean response) {
                // Success is the string code "1". A null response or any other code is a fatal
                // failure that shows the server message, or the generic one.
                if (response != null && TextUtils.equals(response.getCode(), "1")) {
                    onPaySuccess();
                } else {
                    onPayFailed(true, response != null ? response.getMsg() : getString(R.string.i6));
                }
            }

            @Override
            public void onError(int action, VolleyError error) {
                Logger.error(getLogger(),"postRequest error :" + error.toString());
                // A transport error sets state 4, so the dialog stays open and the next tap
                // resends the purchase.
                updateState(4);
                onPayFailed(false, getString(R.string.i6));
            }
        });

        // State 3 shows loading and blocks further taps until a response or an error arrives.
        updateState(3);
        sendRequest(request);
    }

    private void applySkin() {
        if (getView() == null) {
            return;
        }
        skinManager.setViewBackground(getView(), R.color.ri);
        // The layout's root view must be a LinearLayoutCompat, or this cast throws
        // ClassCastException.
        skinManager.setDividerDrawable(((LinearLayoutCompat) getView()), R.drawable.lo);
        skinManager.setTextColor((TextView) getView().findViewById(R.id.ac8), R.color.t1);
        skinManager.setTextColor((TextView) getView().findViewById(R.id.ac_), R.color.t5);
        skinManager.setTextColor((TextView) getView().findViewById(R.id.ac6), R.color.t5);

        skinManager.setTextColor((TextView) getView().findViewById(R.id.ak8), R.color.t5);
        skinManager.setTextColor((TextView) getView().findViewById(R.id.ak9), R.color.t1);
        skinManager.setTextColor((TextView) getView().findViewById(R.id.ac9), R.color.t1);

        skinManager.setTextColor((TextView) getView().findViewById(R.id.ac5), R.color.t1);
        skinManager.setTextColor((TextView) getView().findViewById(R.id.ac3), R.color.t1);
        skinManager.setTextColor((TextView) getView().findViewById(R.id.ac4), R.color.sq);
        skinManager.setTextColor((TextView) getView().findViewById(R.id.ac4), R.color.sq);

        skinManager.setImageDrawable(((ImageView) getView().findViewById(R.id.te)), R.drawable.ale);
        skinManager.setImageDrawable((ImageView) getView().findViewById(R.id.ac7), R.drawable.ald);
    }

    @Override
    public void onDestroy() {
        // Unregistered before the superclass teardown so that no later reward callback reaches
        // this fragment.
        RewardUtils.removeListener(this);
        super.onDestroy();
    }
}
