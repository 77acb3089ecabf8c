/*
 * Binds the weather card of a news list from the item's weather info. When that info is absent,
 * the whole item view is hidden and binding stops; otherwise the view is shown again, which
 * matters for recycled holders. City, air quality, temperature range and condition are each hidden
 * when their value is empty. The current temperature is parsed as an integer, its sign is drawn as
 * a separate image, and the text shows the absolute value.
 */
package com.netease.newsreader.newarch.base.holder;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.bean.NewsListWeatherBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.local.WeatherUtils;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

public class WeatherHolder extends ListItemHolder<NewsItemBean> {

    public WeatherHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<NewsItemBean> fieldProvider) {
        super(imageManager, parent, R.layout.b7, fieldProvider);
    }

    @Override
    public void bindItem(NewsItemBean data) {
        super.bindItem(data);
        // The background and recommend bar are bound before the weather check, so they are set
        // even when the card ends up hidden.
        ListItemBinder.bindBackground(getItemView(), data, getItemListener2());
        ListItemBinder.bindRecommendBar(this, data, getItemListener2());
        ThemeApplier deviceManager = CommonManager.getInstance().getDeviceManager();
        // A null data item also lands in the hidden branch below.
        NewsListWeatherBean weatherBean = data == null ? null : data.getWeatherInfo();
        if (!DataUtils.isNotNull(weatherBean)) {
            ViewUtils.gone(itemView);
            return;
        }
        ViewUtils.show(itemView);

        //城市名
        TextView cityView = (TextView) ViewUtils.findView(itemView, R.id.bll);
        if (TextUtils.isEmpty(weatherBean.getCity())) {
            ViewUtils.gone(cityView);
        } else {
            ViewUtils.show(cityView);
            ViewUtils.setStringIfChanged(cityView, weatherBean.getCity());
            deviceManager.setTextColor(cityView, R.color.t1);
            // Puts a drawable at the city text's left, five dp away, through the theme applier.
            deviceManager.setCompoundDrawablesWithPadding(cityView, (int) DisplayUtils.dpToPx(5.0F), 0, 0, R.drawable.amt, 0);
        }
        //污染状况
        TextView aqiView = (TextView) ViewUtils.findView(itemView, R.id.bkt);
        // The ternary mixes an int and a String, so the result is the number as text or "".
        // Example: an aqi of 75 gives "75", while 0 or a negative value gives "".
        String aqi = String.valueOf(weatherBean.getAqi() > 0 ? weatherBean.getAqi() : "");
        String api = TextUtils.isEmpty(weatherBean.getApi()) ? "" : weatherBean.getApi();
        // Shown when either part is present; the two parts are joined and formatted into string
        // m8.
        if (TextUtils.isEmpty(aqi) && TextUtils.isEmpty(api)) {
            ViewUtils.gone(aqiView);
        } else {
            ViewUtils.show(aqiView);
            ViewUtils.setStringIfChanged(aqiView, getContext2().getString(R.string.m8, aqi + api));
        }
        // The color depends on the raw aqi even when the view was hidden above; a value of 101 or
        // more uses sp.
        if (weatherBean.getAqi() > 100) {//污染状况大于100 值更改为sp
            deviceManager.setTextColor(aqiView, R.color.sp);
        } else {
            deviceManager.setTextColor(aqiView, R.color.r3);
        }
        //天气状况
        deviceManager.setImageDrawable((ImageView) findChildView(R.id.a67), WeatherUtils.resolveIconRes(weatherBean.getWeatherIndex(), "icon"));
        //当前温度
        int temp = 0;
        try {
            // A null or non-numeric string throws NumberFormatException, leaving temp at 0, so "0"
            // is shown with no minus sign.
            temp = Integer.valueOf(weatherBean.getCurrentTemp());
        } catch (NumberFormatException e) {
            //ignore it
        }
        // Example: "-5" parses to -5, so the minus image is shown and the text below reads "5".
        if (temp < 0) {//温度小于0 显示负号
            ViewUtils.show(findChildView(R.id.a66));
            deviceManager.setImageDrawable((ImageView) findChildView(R.id.a66), R.drawable.amv);
        } else {
            ViewUtils.gone(findChildView(R.id.a66));
        }
        TextView tempView = (TextView) ViewUtils.findView(itemView, R.id.boc);
        // Math.abs keeps the sign out of the text, because the sign is drawn by the separate image
        // view.
        ViewUtils.setStringIfChanged(tempView, String.valueOf(Math.abs(temp)));
        deviceManager.setTextColor(tempView, R.color.t3);
        deviceManager.setImageDrawable((ImageView) findChildView(R.id.a5z), R.drawable.amu);
        //温度范围
        TextView rangeView = (TextView) ViewUtils.findView(itemView, R.id.bod);
        // An empty range hides its view; otherwise the range is formatted into string m9.
        if (TextUtils.isEmpty(weatherBean.getTempRange())) {
            ViewUtils.gone(rangeView);
        } else {
            ViewUtils.show(rangeView);
            ViewUtils.setStringIfChanged(rangeView, getContext2().getString(R.string.m9, weatherBean.getTempRange()));
            deviceManager.setTextColor(rangeView, R.color.t3);
        }
        //天气状态
        TextView conditionView = (TextView) ViewUtils.findView(itemView, R.id.boz);
        // An empty condition hides its view, so no blank line is left behind.
        if (TextUtils.isEmpty(weatherBean.getWeatherCondition())) {
            ViewUtils.gone(conditionView);
        } else {
            ViewUtils.show(conditionView);
            ViewUtils.setStringIfChanged(conditionView, weatherBean.getWeatherCondition());
            deviceManager.setTextColor(conditionView, R.color.t3);
        }
    }
}
