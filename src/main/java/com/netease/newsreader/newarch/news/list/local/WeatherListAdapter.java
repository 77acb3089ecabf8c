/*
 * Gives pager pages that hold a WeatherBean a weather card; every other item type is left to the
 * parent adapter. createItemView inflates the card and hands it to bindWeatherViews, which looks
 * up each child view and fills it through one bind method per field. The icon, temperature,
 * climate and wind pick what to show from the current hour, in three slots: before 6, from 6 to
 * 17, and from 18 on. The inflater and theme applier are created on the first weather page and
 * then reused, and the bind methods call themeHelper without a null check, so they assume
 * createItemView has already run.
 */
package com.netease.newsreader.newarch.news.list.local;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.bean.WeatherBean;
import com.netease.newsreader.newarch.news.list.base.HeaderImagePagerAdapter;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.base.view.MarqueeTextView;

import java.util.Date;

public class WeatherListAdapter<T> extends HeaderImagePagerAdapter<T> {
    /**
     * Created from the container's context on the first weather page and kept for later pages.
     */
    private LayoutInflater inflater;
    /**
     * Taken from the device manager on the first weather page; every bind method applies colors
     * and backgrounds through it.
     */
    private ThemeApplier themeHelper;

    public WeatherListAdapter(ImageManager imageManager, ItemFieldProvider<T> fieldProvider) {
        super(imageManager, fieldProvider);
    }

    @Override
    protected View createItemView(ViewGroup container, int position) {
        final T data = getItem(position);
        if (data instanceof WeatherBean) {
            if (inflater == null)
                inflater = LayoutInflater.from(container.getContext());

            if (themeHelper == null)
                themeHelper = CommonManager.getInstance().getDeviceManager();

            View itemLayout = inflater.inflate(R.layout.ar, container, false);
            // The hour is read once from the local clock and passed to every bind call, so all
            // fields of one page use the same time slot.
            bindWeatherViews(itemLayout, (WeatherBean) data, new Date().getHours());
            return itemLayout;
        } else
            return super.createItemView(container, position);
    }

    @Override
    protected boolean isSameItem(T o1, T o2) {
        // Weather items are compared with CollectionUtils.isEqual on the two objects; other item
        // types use the parent's comparison.
        return (o1 instanceof WeatherBean) ? CollectionUtils.isEqual(o1, o2) : super.isSameItem(o1, o2);
    }

    private void bindWeatherViews(View weatherItemView, WeatherBean weatherItem, int hour) {
        // Stops when either the inflated view or the bean is null. Each bind method also checks
        // its own view, because findViewById returns null for an id the layout lacks.
        if (weatherItemView == null || weatherItem == null)
            return;

        NTESImageView2 imgBgView = (NTESImageView2) weatherItemView.findViewById(R.id.adv);
        NTESImageView2 imgWeatherIcon = (NTESImageView2) weatherItemView.findViewById(R.id.btg);
        MarqueeTextView tvTemperature = (MarqueeTextView) weatherItemView.findViewById(R.id.bf2);
        TextView tvDateStr = (TextView) weatherItemView.findViewById(R.id.rv);
        TextView tvDayOfWeek = (TextView) weatherItemView.findViewById(R.id.btu);

        MarqueeTextView tvClimate = (MarqueeTextView) weatherItemView.findViewById(R.id.lt);
        MarqueeTextView tvWindDir = (MarqueeTextView) weatherItemView.findViewById(R.id.buw);

        // Each call writes to a different view, and bindAirQuality looks up its own three views,
        // so the order of these calls does not change the result.
        bindImage(imgBgView, weatherItem);
        bindIcon(imgWeatherIcon, weatherItem, hour);
        bindTemperature(tvTemperature, weatherItem, hour);
        bindDate(tvDateStr, weatherItem);
        bindWeek(tvDayOfWeek, weatherItem);
        bindClimate(tvClimate, weatherItem, hour);
        bindWind(tvWindDir, weatherItem, hour);
        bindAirQuality(weatherItemView, weatherItem);
    }

    private void bindImage(NTESImageView2 view, WeatherBean weather) {
        if (view == null)
            return;
        String imgUrl = weather.getNbg1();
        // The placeholder is set before loading, so it is shown while the background image from
        // nbg1 loads.
        view.setPlaceholderSrc(R.drawable.w3);
        view.loadImage(getImageLoader(), imgUrl);
    }

    private void bindIcon(NTESImageView2 view, WeatherBean weather, int hour) {
        if (weather == null)
            return;
        if (view == null)
            return;

        // Before 6 o'clock the night part of the previous day's forecast is shown
        String climate;
        if (hour < 6) {
            WeatherBean realTime = weather.getLastDayWeather();
            climate = realTime != null ? WeatherUtils.getNightPart(realTime.getClimate()) : WeatherUtils.getNightPart(weather.getClimate());
        } else if (hour < 18) {
            climate = WeatherUtils.getDayPart(weather.getClimate());
        } else {
            climate = WeatherUtils.getNightPart(weather.getClimate());
        }

        // An empty climate text loads nothing, and a climate name with no mapping gets the default
        // drawable; both cases are handled inside loadWeatherIcon.
        WeatherUtils.loadWeatherIcon(climate, view);
    }

    private void bindTemperature(MarqueeTextView view, WeatherBean weather, int hour) {
        if (weather == null)
            return;
        if (view == null)
            return;

        // Before 6 this is the previous day's range when the bean links one, and otherwise the
        // bean's own. From 6 on it is always the bean's own range.
        view.setText(WeatherUtils.getTemperatureText(weather, hour));

        themeHelper.applyTextColor(view, R.color.jx);
    }

    private void bindDate(TextView view, WeatherBean weather) {
        if (weather == null)
            return;
        if (view == null)
            return;

        String date = weather.getDate();
        if (!TextUtils.isEmpty(date)) {
            // Every occurrence of that one character becomes '/', and then the last character is
            // cut off. A one-character date becomes "" this way, so the view is hidden below.
            String dateStr = date.replace('\u6708', '/');
            dateStr = dateStr.substring(0, dateStr.length() - 1);
            view.setText(dateStr);
            date = dateStr;
        }

        view.setVisibility(TextUtils.isEmpty(date) ? View.GONE : View.VISIBLE);
        themeHelper.applyTextColor(view, R.color.jx);
    }

    private void bindWeek(TextView view, WeatherBean weather) {
        if (weather == null)
            return;
        if (view == null)
            return;

        view.setText(weather.getWeek());
        themeHelper.applyTextColor(view, R.color.jx);
    }

    private void bindClimate(MarqueeTextView view, WeatherBean weather, int hour) {
        if (weather == null)
            return;
        if (view == null)
            return;

        // Uses the same slot rule as bindIcon, so the text and the icon always describe the same
        // half of the same day.
        if (hour < 6) {
            WeatherBean realTime = weather.getLastDayWeather();
            view.setText(WeatherUtils.getNightPart(realTime != null ? realTime.getClimate() : weather.getClimate()));
        } else if (hour < 18) {
            view.setText(WeatherUtils.getDayPart(weather.getClimate()));
        } else {
            view.setText(WeatherUtils.getNightPart(weather.getClimate()));
        }

        themeHelper.applyTextColor(view, R.color.jx);
    }

    private void bindWind(MarqueeTextView view, WeatherBean weather, int hour) {
        if (weather == null)
            return;
        if (view == null)
            return;

        // Wind text is split into day and night halves the same way as climate; a wind text
        // without '/' is shown unchanged in every slot.
        if (hour < 6) {
            WeatherBean realTime = weather.getLastDayWeather();
            view.setText(WeatherUtils.getNightPart(realTime != null ? realTime.getWind() : weather.getWind()));
        } else if (hour < 18) {
            view.setText(WeatherUtils.getDayPart(weather.getWind()));
        } else {
            view.setText(WeatherUtils.getNightPart(weather.getWind()));
        }

        themeHelper.applyTextColor(view, R.color.jx);
    }

    private void bindAirQuality(View weatherItemView, WeatherBean weather) {
        if (weatherItemView == null || weather == null)
            return;

        TextView aqiLabelView = (TextView) weatherItemView.findViewById(R.id.atx);
        TextView aqiView = (TextView) weatherItemView.findViewById(R.id.aty);
        TextView aqiLevelView = (TextView) weatherItemView.findViewById(R.id.tw);

        if (aqiLabelView == null || aqiView == null || aqiLevelView == null)
            return;

        String pm25QualityStr = weather.getPm2_5();
        String pmQualityStr = weather.getAqi();
        // PM2.5 takes priority, and the AQI value is used only when pm2_5 is empty.
        // parseWeatherList fills both fields only on today's bean.
        String value = !TextUtils.isEmpty(pm25QualityStr) ? pm25QualityStr : pmQualityStr;
        if (TextUtils.isEmpty(value)) {
            aqiLabelView.setVisibility(View.GONE);
            aqiView.setVisibility(View.GONE);
            aqiLevelView.setVisibility(View.GONE);
        } else {
            // The label text is replaced only when falling back to AQI; with a PM2.5 value the
            // label keeps the text from the layout.
            if (TextUtils.isEmpty(pm25QualityStr))
                aqiLabelView.setText("AQI");

            aqiLabelView.setVisibility(View.VISIBLE);
            aqiView.setVisibility(View.VISIBLE);
            aqiLevelView.setVisibility(View.VISIBLE);

            aqiView.setText(value);
            // The shown value must parse as an integer; for example, 120 maps through
            // getAqiLevelString to the third level string.
            aqiLevelView.setText(WeatherUtils.getAqiLevelString(Integer.valueOf(value)));
        }

        // Theme colors and the label background are applied even when the three views were just
        // hidden.
        themeHelper.applyTextColor(aqiLabelView, R.color.jx);
        themeHelper.applyBackground(aqiLabelView, R.drawable.biz_plugin_weather_item_bg);
        themeHelper.applyTextColor(aqiView, R.color.jx);
        themeHelper.applyTextColor(aqiLevelView, R.color.jx);
    }
}
