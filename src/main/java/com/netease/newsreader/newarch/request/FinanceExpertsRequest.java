/*
 * Loads finance expert data with market quotes and reshapes the quotes: by the hour in GMT+8 it
 * picks a day or night set of three codes, copies the matching quotes from the reply's map into a
 * list in set order with a URL attached, then clears the map and, if too few matched, the list.
 */
package com.netease.newsreader.newarch.request;

import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.FinanceEntranceBean;
import com.netease.newsreader.support.request.BaseRequest;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class FinanceExpertsRequest extends BaseRequest {

    /**
     * Maps each quote code to the URL attached to it; two codes share one URL.
     */
    private final static Map<String, String> quoteIcons = new HashMap<String, String>() {{
        put("0000001", UrlConfig.STOCK_URL);
        put("hkHSI", UrlConfig.HK_STOCK_URL);
        put("US_DOWJONES", UrlConfig.US_STOCK_URL);
        put("1399001", UrlConfig.STOCK_URL);
    }};

    /**
     * List order sets quote order; the day and night sets share two codes and differ in the third.
     */
    private final static List<String> dayCodes = new LinkedList<String>() {{
        add("0000001");
        add("1399001");
        add("hkHSI");
    }};

    private final static List<String> nightCodes = new LinkedList<String>() {{
        add("0000001");
        add("hkHSI");
        add("US_DOWJONES");
    }};

    @Override
    protected Object parseNetworkResponse(String jsonData) {
        return parseFinanceEntrance(jsonData);
    }

    public FinanceExpertsRequest(ResponseListener<FinanceEntranceBean> listener) {
        super("http://stock.portal.example/api/get_home_experts_list_with_quote.json");
        setListener(listener);
    }

    protected FinanceEntranceBean parseFinanceEntrance(String jsonData) {
        FinanceEntranceBean financeEntranceBean = GsonUtils.fromJson2(jsonData, FinanceEntranceBean.class);

        // A body Gson cannot read as the bean gives null, which becomes the result.
        if (financeEntranceBean == null) return null;

        FinanceEntranceBean.DataBean dataBean = financeEntranceBean.getData();
        if (null != dataBean) {
            Map<String, FinanceEntranceBean.DataBean.QuoteDataBean> quoteData = dataBean.getQuoteData();

            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));// 设置当前时区为东八区
            calendar.setTimeInMillis(System.currentTimeMillis());
            int now = calendar.get(Calendar.HOUR_OF_DAY);
            // Hours 8 through 19 pick the day set: at 19:59 the hour is 19 and day codes are used,
            // from 20:00 until 07:59 the night set is.
            List<String> source = (now >= 8 && now < 20) ? dayCodes : nightCodes;
            for (String k : source) {
                FinanceEntranceBean.DataBean.QuoteDataBean quoteDataBean = quoteData.get(k);
                if (quoteDataBean != null) {
                    quoteDataBean.setUrl(quoteIcons.get(k));
                    dataBean.getQuoteDataList().add(quoteDataBean);
                }
            }

            // A list that ends with fewer than three entries is set to null instead of being kept
            // partly filled.
            if (dataBean.getQuoteDataList().size() < 3) {

                dataBean.setQuoteDataList(null);
            }

            // The raw map is cleared once its quotes are copied.
            dataBean.setQuoteData(null);
        }

        return financeEntranceBean;
    }

}
