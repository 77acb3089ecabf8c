/*
 * Builds its form in code as one vertical column: title, note, card line, card description,
 * decimal amount field, hidden error line, quota link and confirm button. onCreateSdkActivity
 * picks the presenter from CoreData.bizType and asks it to refresh. Taps go to the presenter:
 * confirm to confirm, a quota tap to showQuotaDescription, and a card choice to selectCard by its
 * position in the chooser. The public show, dismiss and confirmAmount methods update the views or
 * pass the typed amount to submitAmount.
 */
package com.netease.epay.sdk.depositwithdraw.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;
import com.netease.epay.sdk.depositwithdraw.model.DepositWithdrawHomeRequest;
import com.netease.epay.sdk.depositwithdraw.presenter.BaseDepositPresenter;
import com.netease.epay.sdk.depositwithdraw.presenter.ChargePresenter;
import com.netease.epay.sdk.depositwithdraw.presenter.WithdrawPresenter;
import com.netease.epay.sdk.model.BizType;

/**
 * Deposit (bizType 2) or withdraw page: the amount, the card to use and the confirm button. The
 * presenter of the business checks the amount and opens the validation dialog.
 */
public class DepositWithdrawActivity extends SdkActivity implements View.OnClickListener {

    /**
     * Chosen once at creation; every confirm, card choice and amount goes through it.
     */
    private ActivityCallback presenter;
    private TextView tvTitle, tvNote, tvCard, tvCardDesc, tvError, tvQuota;
    private EditText etAmount;
    private Button btnConfirm;
    /**
     * The last card chooser shown; only dismissCardList sets it back to null, so it can still
     * refer to a chooser that closed itself when an item was tapped.
     */
    private AlertDialog cardList;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tvTitle = addText(root);
        tvNote = addText(root);
        tvCard = addText(root);
        tvCardDesc = addText(root);
        etAmount = new EditText(this);
        // Digits with an optional decimal point and no sign flag, so a minus sign cannot be typed.
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(etAmount);
        tvError = addText(root);
        // Hidden until showErrorMessage; confirmAmount hides it again before each submit, so an
        // old error does not stay beside a new attempt.
        tvError.setVisibility(View.GONE);
        tvQuota = addText(root);
        tvQuota.setText("额度说明");
        btnConfirm = new Button(this);
        btnConfirm.setText("确 定");
        root.addView(btnConfirm);
        setContentView(root);

        tvCard.setOnClickListener(this);
        tvQuota.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Any bizType other than BizType.DEPOSIT, not only a withdrawal, gets WithdrawPresenter.
        presenter = CoreData.bizType == BizType.DEPOSIT ? new ChargePresenter(this) : new WithdrawPresenter(this);
        // Runs after every view exists and its listener is set, so anything the presenter writes
        // to the page finds its views in place.
        presenter.refreshInfo();
    }

    private TextView addText(LinearLayout root) {
        TextView textView = new TextView(this);
        root.addView(textView);
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity; each of the three has this activity as its listener.
        if (v == btnConfirm) {
            presenter.confirm();
        } else if (v == tvCard) {
            showCardList();
        } else if (v == tvQuota) {
            presenter.showQuotaDescription();
        }
    }

    public void confirmAmount() {
        tvError.setVisibility(View.GONE);
        // The text is passed exactly as typed, unparsed and untrimmed; an empty field sends an
        // empty string.
        presenter.submitAmount(etAmount.getText().toString());
    }

    public void showHeaderInfo(String title, String note, String amountHint, boolean showQuota) {
        tvTitle.setText(title);
        tvNote.setText(note);
        etAmount.setHint(amountHint);
        // With showQuota false the quota link is removed from the layout, not just blanked.
        tvQuota.setVisibility(showQuota ? View.VISIBLE : View.GONE);
    }

    public void showCardInfo(String cardType, String bankName, String cardTail, String cardDesc) {
        // A null or empty bank name shows the choose-card prompt; otherwise bank "B", type "T" and
        // tail "1234" read "BT(1234)".
        tvCard.setText(TextUtils.isEmpty(bankName) ? "选择银行卡" : bankName + cardType + "(" + cardTail + ")");
        tvCardDesc.setText(cardDesc);
    }

    public void showErrorMessage(String msg) {
        tvError.setText(msg);
        tvError.setVisibility(View.VISIBLE);
    }

    /**
     * Lists the cards and, last, the entry that adds a card.
     */
    public void showCardList() {
        // One slot more than the cards, for the add-card entry: with 2 cards, items has 3 entries
        // and the add-card entry is at index 2.
        String[] items = new String[Card.cardsLength() + 1];
        for (int i = 0; i < Card.cardsLength(); i++) {
            items[i] = Card.getSelectedCardBankName(i) + Card.getSelectedCardType(i) + "(" + Card.getSelectedCardTail(i) + ")";
        }
        // With no cards this is the only entry, at index 0.
        items[items.length - 1] = "添加银行卡";
        // A tapped item closes the chooser and its position goes to selectCard, so a position
        // equal to Card.cardsLength() means add a card.
        cardList = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.selectCard(which);
            }
        }).show();
    }

    public void dismissCardList() {
        // With no chooser held this does nothing; clearing the field makes a repeat call do
        // nothing too.
        if (cardList != null) {
            cardList.dismiss();
            cardList = null;
        }
    }

    /**
     * After a card was added, the cards are loaded again.
     */
    public ControllerCallback getCardCallback() {
        // A new callback on each call; any result other than success is ignored and the page stays
        // unchanged.
        return new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (result.isSuccess) {
                    // Reloads without a quickPayId, unlike the start from DWTransparentActivity,
                    // which passes one.
                    new DepositWithdrawHomeRequest(DepositWithdrawActivity.this, null).execute();
                }
            }
        };
    }

    /**
     * Asks for the complete number of the selected card, then goes on to validation.
     */
    public void showCompleteCardInfo() {
        final EditText etCardNumber = new EditText(this);
        // Number-only input, with no decimal point or sign.
        etCardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this)
                .setTitle("请输入完整卡号")
                .setView(etCardNumber)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The card is looked up by DepositWithdrawController.selectedCardIndex
                        // when OK is tapped, not when the dialog opened, so a choice made in
                        // between is what gets the number.
                        Card card = Card.getSelectedCard(DepositWithdrawController.selectedCardIndex);
                        // A missing card or an empty entry stops here: the dialog closes and
                        // validation does not start.
                        if (card != null && !TextUtils.isEmpty(etCardNumber.getText())) {
                            // The number is stored on the shared card object without any length or
                            // format check.
                            card.cardNumber = etCardNumber.getText().toString();
                            BaseDepositPresenter.showValidateFragment(DepositWithdrawActivity.this);
                        }
                    }
                }).show();
    }

    /**
     * Implemented by the deposit and the withdraw presenter.
     */
    public interface ActivityCallback {
        void confirm();

        void refreshInfo();

        /**
         * index is the chooser position, where an index equal to the card count stands for the
         * add-card entry.
         */
        void selectCard(int index);

        /**
         * Receives the amount text exactly as confirmAmount read it from the field.
         */
        void submitAmount(String amount);

        void showQuotaDescription();
    }
}
