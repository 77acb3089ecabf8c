/*
 * Fills one quote row of a finance header with name, price, change and percent, coloured by the
 * sign of the change. A click forwards the row index and bean to the dispatcher given at
 * construction. Numbers are formatted to two decimals with half-up rounding, and the change and
 * percent get a leading "+" when positive.
 */
package com.netease.newsreader.newarch.news.list.finance;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.newarch.bean.FinanceEntranceBean;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;

import java.math.BigDecimal;

public class FinanceQuoteBinder {

    /**
     * May be null, and clicks are then ignored.
     */
    private EntranceItemDispatcher entranceHandler;


    public FinanceQuoteBinder(EntranceItemDispatcher entranceItemDispatcher){
        this.entranceHandler=entranceItemDispatcher;
    }


    @SuppressLint("ResourceAsColor")
    public void bindQuoteItem(View quoteItem, final int index, @NonNull final FinanceEntranceBean.DataBean.QuoteDataBean data){
        final TextView nameView= (TextView) quoteItem.findViewById(R.id.bmd);
        final TextView quoteView= (TextView) quoteItem.findViewById(R.id.bme);
        final TextView changeView= (TextView) quoteItem.findViewById(R.id.bmb);
        final TextView percentView= (TextView) quoteItem.findViewById(R.id.bmc);


        // index and data are captured as finals, so each row reports the position it was bound
        // with.
        quoteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entranceHandler!=null){
                    entranceHandler.openEntrance(v.getContext(),index,data);
                }
            }
        });

        int textColorId;
        // A zero change takes the same colour as a rise, and only a negative change uses the other
        // colour.
        if (Double.compare(data.getUpdown(),0)>=0){
            textColorId= R.color.h8;
        }else {
            textColorId= R.color.h6;
        }


        nameView.setText(data.getName());
        quoteView.setText(formatPrice(data.getPrice()));
        changeView.setText(formatChange(data.getUpdown()));
        percentView.setText(formatPercent(data.getPercent()));

        Common.get().theme().setTextColor(nameView, R.color.h7);

        Common.get().theme().setTextColor(quoteView, textColorId);
        Common.get().theme().setTextColor(changeView, textColorId);
        Common.get().theme().setTextColor(percentView, textColorId);

        Common.get().theme().setBackground(quoteItem, R.drawable.b3);
    }


    private String formatPercent(double quote){
        // The value is treated as a fraction, so 0.0123 becomes 1.23 and then "+1.23%", while
        // -0.005 gives "-0.50%".
        double percent=quote*100;
        String str=formatPrice(percent);
        if (quote>0){
            str = "+"+str+"%";
        }else{
            str =str+"%";
        }
        return str;
    }

    private String formatChange(double quote){
        String str= formatPrice(quote);

        // Zero gets no prefix and prints as "0.00".
        if (quote>0){
            str="+"+str;
        }
        return str;
    }

    private String formatPrice(double price){
        // new BigDecimal(double) throws NumberFormatException for NaN or infinite values, so those
        // fall back to plain String.valueOf text such as "NaN".
        try {
            BigDecimal tmp=new BigDecimal(price);
            // Two decimals are kept, so 3.14159 prints as "3.14" and 5 prints as "5.00".
            tmp=tmp.setScale(2,BigDecimal.ROUND_HALF_UP);
            return String.valueOf(tmp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return String.valueOf(price);
        }
    }

}
