/*
 * Shows one bound bank card and lets the user unbind it. startDetail passes the card as a
 * Parcelable extra, and onCreateSdkActivity finishes at once when it is missing. Otherwise it
 * fills the phone, icon, name, type, number tail and background color. Unbinding asks for
 * confirmation, posts the card's quickPayId to delete_card.htm, and on success broadcasts
 * "epaysdk.wallet.refresh" so the card list and wallet home reload, then finishes.
 */
package com.netease.epay.sdk.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;

import org.json.JSONObject;

public class WalletBankCardDetailActivity extends SdkActivity {

    private Card card;

    /**
     * Entry point that passes the card under the extra key read back in onCreateSdkActivity.
     */
    public static void startDetail(Context context,Card card){
        Intent intent=new Intent(context, WalletBankCardDetailActivity.class);
        intent.putExtra("goto_bank_detail_info_json",card);
        context.startActivity(intent);
    }

    @Override
    protected boolean isTransparentStatusBar() {

        return false;
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {

        setContentView(R.layout.epaysdk_actv_wallet_bankcard_detail);

        if (getIntent() != null) {
            card = (Card) getIntent().getParcelableExtra("goto_bank_detail_info_json");
        }

        // The return is required, because every line below reads fields of card.
        if (card == null) {
            finish();
            return;
        }

        TextView tvPhone = ((TextView) findViewById(R.id.tv_phone));
        // The phone row is hidden when there is no phone; tvPhone is only filled when there is
        // one.
        if (TextUtils.isEmpty(card.getMobilePhone()))
            findViewById(R.id.rl_phone).setVisibility(View.GONE);
        else{
            tvPhone.setText(card.getMobilePhone());
        }

        ImageView ivCardIcon= ((ImageView) findViewById(R.id.iv_bank_icon));
        ivCardIcon.setImageResource(LogicUtil.getIcon(this, card.bankStyleId));

        ((TextView) findViewById(R.id.tv_bank_name)).setText(card.bankName);

        TextView tvCardType = ((TextView) findViewById(R.id.tv_bank_type));
        // Before Lollipop the card-type label is drawn in monospace italic.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tvCardType.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
        }
        tvCardType.setText(Card.getCardDesFromCardType(card.cardType));

        ((TextView) findViewById(R.id.tv_bank_num)).setText(card.cardNoTail);

        findViewById(R.id.tv_cancel_card).setOnClickListener(cancelClickListener);
        // This red is used when the card has no color. A value without a leading "#" gets one, so
        // "3a7bd5" becomes "#3a7bd5". A malformed value makes Color.parseColor throw
        // IllegalArgumentException.
        String bankColorStr = "#ff5b5b";
        if (!TextUtils.isEmpty(card.bankStyleColor))
            bankColorStr = card.bankStyleColor.startsWith("#") ? card.bankStyleColor : "#" + card.bankStyleColor;
        findViewById(R.id.rl_item_bankcard).setBackgroundColor(Color.parseColor(bankColorStr));
    }

    /**
     * 解绑点击事件
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirmation dialog sends the unbind request only from its right-hand button.
            TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public String getMsg() {
                    return "是否确定解绑该银行卡？";
                }

                @Override
                public void rightClick() {
                    JSONObject jsonObject = new JsonBuilder().build();
                    LogicUtil.jsonPut(jsonObject, "quickPayId", card.getBankQuickPayId());
                    HttpClient.startRequest("delete_card.htm", jsonObject, false, WalletBankCardDetailActivity.this, new NetCallback<Object>() {
                        @Override
                        public void success(FragmentActivity activity, Object result) {
                            // The toast depends on a non-empty quickPayId, but the broadcast and
                            // finish run on every success.
                            if (!TextUtils.isEmpty(card.getBankQuickPayId())) {
                                ToastUtil.show(activity, "解绑成功");
                            }
                            //通知列表刷新页面
                            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getApplication());
                            if (instance!=null) {
                                // Both WalletBankCardListActivity and AccountDetailActivity listen
                                // for this action and reload when it arrives.
                                instance.sendBroadcast(new Intent("epaysdk.wallet.refresh"));
                            }
                            // Finishing returns the user to the card list, which reloads in
                            // onResume because the broadcast set its needReload flag.
                            finish();
                        }
                    });
                }
            }).show(getSupportFragmentManager(), "cancel_card");
        }
    };
}
