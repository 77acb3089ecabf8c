/*
 * Binds a list of Card records to wallet bank-card rows, reusing inflated rows through a
 * ViewHolder kept in each row's tag. For each row, getView fills the icon, bank name, card type
 * and number tail. It then builds a fresh background with rounded top corners, tinted by the
 * card's style color, or light grey when the card's info does not match the user's, and sets
 * status text, alpha and enabled state to match. The list reference is shared with the caller and
 * can be replaced through setCards.
 */
package com.netease.epay.sdk.wallet.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.wallet.R;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {

    private ArrayList<Card> cards = null;
    LayoutInflater inflater = null;
    /**
     * Placeholder only: the constructor replaces it with 5dp converted to pixels for the given
     * context.
     */
    private int cornerRadius = 12;

    public BankCardAdapter(Context context, ArrayList<Card> cards) {
        this.cards = cards;
        inflater = LayoutInflater.from(context);
        cornerRadius = UiUtil.dp2px(context, 5);
    }

    /**
     * Swaps only the backing list reference; rows already on screen keep their old data until the
     * adapter is told the data changed.
     */
    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        if (cards != null && cards.size() > position) {
            return cards.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card card = cards.get(position);
        if (card == null)
            return convertView;
        ViewHolder holder;
        // The first use of a row inflates the layout and caches its child views in a holder;
        // recycled rows take the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.epaysdk_item_wallet_bankcard, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
            holder.bankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.cardNumber = (TextView) convertView.findViewById(R.id.tv_bank_num);
            holder.cardType = (TextView) convertView.findViewById(R.id.tv_bank_type);
            // Applied only at inflation, so the typeface stays on the row through every later
            // reuse.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.cardType.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            }
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_bank_status);
            holder.container = (ViewGroup) convertView.findViewById(R.id.rl_item_bankcard);
            holder.detailFirst = convertView.findViewById(R.id.tv_bank_pppp);
            holder.detailSecond = convertView.findViewById(R.id.tv_bank_ppp);
            holder.detailThird = convertView.findViewById(R.id.tv_bank_pp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(LogicUtil.getIcon(parent.getContext(), card.bankStyleId));
        holder.bankName.setText(card.bankName);
        holder.cardType.setText(Card.getCardDesFromCardType(card.cardType));
        holder.cardNumber.setText(card.cardNoTail);
        GradientDrawable drawable = new GradientDrawable();
        // An empty style color falls back to the default; a missing '#' is added, so "1a2b3c"
        // becomes "#1a2b3c" before parsing.
        String color = TextUtils.isEmpty(card.bankStyleColor) ? "#eb4735" : card.bankStyleColor;
        if(!color.startsWith("#")) color = "#"+color;
        drawable.setColor(Color.parseColor(color));
        // A card whose info does not match the user's overrides the tint with light grey and shows
        // the not-fit message. Otherwise the text depends on cardLimit and is cleared when no
        // limit applies, so a recycled row drops an earlier message.
        if (!card.isCardInfoAndUserInfoFit) {
            drawable.setColor(Color.parseColor("#EEEEEE"));
            holder.statusText.setText(R.string.epaysdk_card_not_fit);
        } else {
            if ("withDraw".equals(card.cardLimit)) {
                holder.statusText.setText(R.string.epaysdk_card_only_withdrawal);
            } else {
                holder.statusText.setText(null);
            }
        }
        // Fit cards get half-transparent white status text and a fully opaque icon; unfit cards
        // get opaque grey text and a half-transparent icon.
        holder.statusText.setTextColor(Color.parseColor(card.isCardInfoAndUserInfoFit ? "#ffffff" : "#999999"));
        holder.statusText.setAlpha(card.isCardInfoAndUserInfoFit ? 0.5f : 1f);
        holder.icon.setAlpha(!card.isCardInfoAndUserInfoFit ? 0.5f : 1f);
        holder.detailFirst.setEnabled(card.isCardInfoAndUserInfoFit);
        holder.detailSecond.setEnabled(card.isCardInfoAndUserInfoFit);
        holder.detailThird.setEnabled(card.isCardInfoAndUserInfoFit);
        holder.bankName.setEnabled(card.isCardInfoAndUserInfoFit);
        holder.cardType.setEnabled(card.isCardInfoAndUserInfoFit);
        holder.cardNumber.setEnabled(card.isCardInfoAndUserInfoFit);
        // Radii are x/y pairs starting at top-left and going clockwise, so only the two top
        // corners are rounded by cornerRadius.
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
        holder.container.setBackgroundDrawable(drawable);
        return convertView;
    }

    /**
     * Caches a row's child views so that binding skips repeated findViewById lookups.
     */
    private class ViewHolder {
        public ImageView icon;
        public TextView bankName;
        public TextView cardNumber;
        public TextView cardType;
        public TextView statusText;
        public View detailFirst;
        public View detailSecond;
        public View detailThird;
        public ViewGroup container;

    }
}
