/*
 * Builds the whole screen in code: a fixed result line, the arrival text that
 * Card.getSelectedCardFinishDesp returns for DepositWithdrawController.selectedCardIndex, and a
 * done button. Tapping done looks up the controller registered as "dw", hands it a BaseEvent with
 * code "000000" and this activity, and then finishes the activity.
 */
package com.netease.epay.sdk.depositwithdraw.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;

/**
 * Tells that the withdrawal was applied for and when it should arrive; done ends the flow.
 */
public class WithdrawSuccActivity extends SdkActivity {

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tvResult = new TextView(this);
        tvResult.setText("提现申请成功");
        root.addView(tvResult);
        TextView tvFinishTime = new TextView(this);
        // selectedCardIndex is a static field on the controller, so the text reflects whichever
        // card index is set when this screen is created.
        tvFinishTime.setText(Card.getSelectedCardFinishDesp(DepositWithdrawController.selectedCardIndex));
        root.addView(tvFinishTime);
        Button btnDone = new Button(this);
        btnDone.setText("完成");
        root.addView(btnDone);
        setContentView(root);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepositWithdrawController controller = (DepositWithdrawController) ControllerRouter.getController("dw");
                // With no controller registered under "dw" the event is skipped, but the activity
                // still finishes, so the button always closes the screen.
                if (controller != null) {
                    controller.deal(new BaseEvent("000000", null, WithdrawSuccActivity.this));
                }
                finish();
            }
        });
    }
}
