/*
 * Holds one bound card's fields and parcels them in a fixed order. Its static lookups fetch the
 * card at an index of BaseData.cardInfos through getSelectedCard and return null, zero or false
 * when no card is there. Usability also depends on the current business type in CoreData.
 */
package com.netease.epay.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.model.BizType;

import java.math.BigDecimal;

/**
 * A bound bank card. The static helpers read the card at an index of BaseData.cardInfos; an index
 * outside the list (a negative one means balance) has no card.
 */
public class Card implements Parcelable {
    public String quickPayId;
    public String bankName;
    public String bankStyleId;
    public String bankStyleColor;
    /**
     * Compared against the BaseConstants card-type constants in getCardDesFromCardType.
     */
    public String cardType;
    public String cardNoTail;
    public String cardNumber;
    public String mobilePhone;
    /**
     * The value "withDraw" bars the card from deposits in isSelectedCardUsable.
     */
    public String cardLimit;
    public String limitDesp;
    /**
     * Limit amounts are kept as text and parsed by toAmount.
     */
    public String perDealLimit;
    public String perDayLimit;
    public String finishTimeDesc;
    public boolean bankSend;
    public boolean isCardInfoAndUserInfoFit;

    public Card() {
    }

    public String getBankQuickPayId() {
        return quickPayId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    /**
     * The bank, not the SDK, sends this card's SMS code.
     */
    public boolean isBankSend() {
        return bankSend;
    }

    public static boolean hasCards() {
        return cardsLength() > 0;
    }

    public static int cardsLength() {
        // A null list counts as zero cards, so the helpers that go through getSelectedCard never
        // touch a null list.
        return BaseData.cardInfos == null ? 0 : BaseData.cardInfos.size();
    }

    public static Card getSelectedCard(int index) {
        // The range check covers negative indexes, an empty list and a null list alike, since
        // cardsLength is 0 for both of the last two.
        if (index < 0 || index >= cardsLength()) {
            return null;
        }
        return BaseData.cardInfos.get(index);
    }

    public static String getSelectedCardBankQuickPayId(int index) {
        Card card = getSelectedCard(index);
        return card == null ? null : card.quickPayId;
    }

    public static String getSelectedCardType(int index) {
        Card card = getSelectedCard(index);
        return card == null ? null : getCardDesFromCardType(card.cardType);
    }

    public static String getSelectedCardBankName(int index) {
        Card card = getSelectedCard(index);
        return card == null ? null : card.bankName;
    }

    public static String getSelectedCardTail(int index) {
        Card card = getSelectedCard(index);
        return card == null ? null : card.cardNoTail;
    }

    public static String getSelectedCardLimitDesp(int index) {
        Card card = getSelectedCard(index);
        return card == null ? null : card.limitDesp;
    }

    public static String getSelectedCardFinishDesp(int index) {
        Card card = getSelectedCard(index);
        return card == null ? null : card.finishTimeDesc;
    }

    public static String getSelectedCardMobile(int index) {
        Card card = getSelectedCard(index);
        return card == null ? null : card.mobilePhone;
    }

    /**
     * A missing limit counts as zero.
     */
    public static BigDecimal getSelectedCardLimitDeal(int index) {
        Card card = getSelectedCard(index);
        // A null card and an empty limit both reach toAmount with no text and yield
        // BigDecimal.ZERO.
        return toAmount(card == null ? null : card.perDealLimit);
    }

    public static BigDecimal getSelectedCardLimitDay(int index) {
        Card card = getSelectedCard(index);
        return toAmount(card == null ? null : card.perDayLimit);
    }

    /**
     * Cards that don't fit the user can't be used; a withdraw-only card can't pay a deposit.
     */
    public static boolean isSelectedCardUsable(int index) {
        Card card = getSelectedCard(index);
        if (card == null || !card.isCardInfoAndUserInfoFit) {
            return false;
        }
        // For example, a fitting card with cardLimit "withDraw" is usable for other business types
        // but gives false when CoreData.bizType is DEPOSIT.
        return !(CoreData.bizType == BizType.DEPOSIT && "withDraw".equals(card.cardLimit));
    }

    /**
     * A withdrawal needs the complete card number.
     */
    public static boolean isSelectedCardInfoCompleted(int index) {
        Card card = getSelectedCard(index);
        // Only a non-empty cardNumber counts; a null card gives false.
        return card != null && !TextUtils.isEmpty(card.cardNumber);
    }

    /**
     * Gives the debit-card label for CARD_TYPE_DEBIT, the credit-card label for CARD_TYPE_CREDIT,
     * and an empty string for null or any other type.
     */
    public static String getCardDesFromCardType(String cardType) {
        if (BaseConstants.CARD_TYPE_DEBIT.equals(cardType)) {
            return "储蓄卡";
        } else if (BaseConstants.CARD_TYPE_CREDIT.equals(cardType)) {
            return "信用卡";
        }
        return "";
    }

    private static BigDecimal toAmount(String amount) {
        // Non-empty text goes straight to the BigDecimal constructor, which throws
        // NumberFormatException if the text is not a number.
        return TextUtils.isEmpty(amount) ? BigDecimal.ZERO : new BigDecimal(amount);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Card(Parcel) field for field; a new field
        // has to be added at the same place in both.
        dest.writeString(quickPayId);
        dest.writeString(bankName);
        dest.writeString(bankStyleId);
        dest.writeString(bankStyleColor);
        dest.writeString(cardType);
        dest.writeString(cardNoTail);
        dest.writeString(cardNumber);
        dest.writeString(mobilePhone);
        dest.writeString(cardLimit);
        dest.writeString(limitDesp);
        dest.writeString(perDealLimit);
        dest.writeString(perDayLimit);
        dest.writeString(finishTimeDesc);
        // Each boolean goes as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (bankSend ? 1 : 0));
        dest.writeByte((byte) (isCardInfoAndUserInfoFit ? 1 : 0));
    }

    protected Card(Parcel in) {
        quickPayId = in.readString();
        bankName = in.readString();
        bankStyleId = in.readString();
        bankStyleColor = in.readString();
        cardType = in.readString();
        cardNoTail = in.readString();
        cardNumber = in.readString();
        mobilePhone = in.readString();
        cardLimit = in.readString();
        limitDesp = in.readString();
        perDealLimit = in.readString();
        perDayLimit = in.readString();
        finishTimeDesc = in.readString();
        bankSend = in.readByte() != 0;
        isCardInfoAndUserInfoFit = in.readByte() != 0;
    }

    /**
     * Parcelable requires this field to rebuild cards from a Parcel and to make arrays of them.
     */
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
