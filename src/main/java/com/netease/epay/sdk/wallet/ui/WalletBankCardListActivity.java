/*
 * Lists the user's bound bank cards from get_user_bank_card_list.htm and opens
 * WalletBankCardDetailActivity for a tapped card. onResume calls loadBankCards, which sends a
 * request only while needReload is set. The flag is set when the screen is built and again by the
 * "epaysdk.wallet.refresh" broadcast, for example after a card is unbound. The flag is cleared
 * before each request, so a resume with no new trigger does not reload. Adding a card from the
 * title button or the empty-state view routes to the "card" controller.
 */
package com.netease.epay.sdk.wallet.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;
import com.netease.epay.sdk.wallet.model.QuickpayCardsArray;

import org.json.JSONObject;

public class WalletBankCardListActivity extends SdkActivity implements AdapterView.OnItemClickListener {
    BankCardAdapter adapter = null;
    private ActivityTitleBar titleBar;
    private View addCardView;
    /**
     * Gate for loadBankCards: true means the list must be fetched on the next call.
     */
    boolean needReload = false;

    @Override
    protected boolean isTransparentStatusBar() {

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver registered here is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                refreshReceiver, new IntentFilter("epaysdk.wallet.refresh"));
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_wallet_bankcard_list);
        titleBar = (ActivityTitleBar) findViewById(R.id.atb);
        ListView listView = (ListView) findViewById(R.id.lv_wallet_bank_card_list);
        addCardView = findViewById(R.id.fl_add_card);
        addCardView.setOnClickListener(addCardClickListener);
        adapter = new BankCardAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The flag is set so the first onResume loads the list.
        needReload = true;
        // 在右上角添加一个"添加"按钮
        titleBar.getTvDone().setText(R.string.epaysdk_add);
        // The title button and the empty-state view share one listener, and showBankCards shows
        // exactly one of them at a time.
        titleBar.getTvDone().setOnClickListener(addCardClickListener);
    }

    /**
     * 跳转添加银行卡流程
     */
    View.OnClickListener addCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // bizType is set in CoreData before routing to the card-adding flow.
            CoreData.bizType = 803;
            ControllerRouter.route("card", WalletBankCardListActivity.this, ControllerJsonBuilder.getCardJson(false, 3, null), null);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Loading waits until after super.onResume and happens only when needReload is set.
        loadBankCards();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is ignored, so only real cards open the detail screen.
        Card card = (Card) adapter.getItem(position);
        if (card != null) {
            WalletBankCardDetailActivity.startDetail(this, card);
        }
    }

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("epaysdk.wallet.refresh".equals(intent.getAction())) {
                    needReload = true;
                    // In the background only the flag is set, and onResume then performs the load.
                    if (!isBackground) {
                        loadBankCards();
                    }
                }
            }
        }
    };

    /**
     * The method is synchronized on the activity, so the check and the clear of needReload cannot
     * interleave between the broadcast and onResume paths.
     */
    private synchronized void loadBankCards() {
        if (needReload) {
            JSONObject jsonObject = new JsonBuilder().build();
            needReload = false;
            HttpClient.startRequest("get_user_bank_card_list.htm", jsonObject,false, this, new NetCallback<QuickpayCardsArray>() {

                @Override
                public void success(FragmentActivity activity, QuickpayCardsArray result) {
                    showBankCards(activity, result);
                }

                public void showBankCards(FragmentActivity activity, QuickpayCardsArray bandcardsResult) {
                    // A null or empty list shows the large add-card view and hides the title
                    // button; a non-empty list does the reverse.
                    if (bandcardsResult.cardInfos == null || bandcardsResult.cardInfos.size() == 0) {
                        addCardView.setVisibility(View.VISIBLE);
                        titleBar.setDoneShow(false);
                    } else {
                        addCardView.setVisibility(View.GONE);
                        titleBar.setDoneShow(true);
                    }
                    // The adapter receives the list as returned, which may be null when the user
                    // has no cards.
                    adapter.setCards(bandcardsResult.cardInfos);
                    adapter.notifyDataSetChanged();

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
    }
}
