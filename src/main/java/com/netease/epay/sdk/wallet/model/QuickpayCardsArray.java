/*
 * A plain holder: the cards come in its one public list, cardInfos.
 */
package com.netease.epay.sdk.wallet.model;

import com.netease.epay.sdk.base.model.Card;

import java.util.ArrayList;

/**
 * Answer of get_user_bank_card_list.htm.
 */
public class QuickpayCardsArray {
    public ArrayList<Card> cardInfos;
}
