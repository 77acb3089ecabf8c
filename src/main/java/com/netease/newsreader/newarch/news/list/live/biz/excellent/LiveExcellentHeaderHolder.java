/*
 * Header row for the paid "excellent" live column with two entries: forecasts and the user's
 * purchases. bindData derives the forecast count from the header data, sets labels, counts and
 * click targets, then picks the purchase entry's look from login state and paid count. A
 * login-status observer registered in the constructor rebinds the current data whenever the state
 * changes. Each bind ends by reapplying theme colors.
 */
package com.netease.newsreader.newarch.news.list.live.biz.excellent;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.news.list.live.biz.classify.LiveClassifyHeaderData;

import java.util.ArrayList;

public class LiveExcellentHeaderHolder extends ListItemHolder<CommonHeaderData<LiveClassifyHeaderData>> implements Themeable {


    public LiveExcellentHeaderHolder(ImageManager loader, ViewGroup parent) {
        super(loader, parent, R.layout.t6);
        // The observer rebinds whatever getData3 returns, so the purchase entry switches between
        // its logged-out and logged-in forms without a new bind from the list.
        CommonManager.getInstance().getAccountManager().observeLoginStatus(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                onLoginStatusChanged(aBoolean);
            }

            public void onLoginStatusChanged(@Nullable Boolean aBoolean) {
                //登录状态发生改变时刷新header
                bindData(getData3());
            }
        });
    }

    /**
     * 预告条目数量
     */
    private int forecastCount = 0;

    @Override
    public void bindData(final CommonHeaderData<LiveClassifyHeaderData> data3) {
        super.bindData(data3);
        TextView forecastText = (TextView) findChildView(R.id.bfv);
        TextView forecastEnterText = (TextView) findChildView(R.id.bfw);
        // A null at any level, or an empty forecast list, gives a count of 0; otherwise the count
        // is the list size, for example 4 items give 4.
        if (data3 == null || data3.getCustomHeaderData() == null || data3.getCustomHeaderData().getForecast() == null
                || data3.getCustomHeaderData().getForecast().isEmpty()) {
            forecastCount = 0;
        } else {
            forecastCount = data3.getCustomHeaderData().getForecast().size();
        }
        // A positive count shows the number and one label; zero hides the number and shows another
        // label.
        if (forecastCount > 0) {
            forecastEnterText.setText(R.string.ha);
            forecastText.setText(String.valueOf(forecastCount));
            ViewUtils.setVisibility(forecastText, View.VISIBLE);
        } else {
            forecastEnterText.setText(R.string.hg);
            ViewUtils.setVisibility(forecastText, View.GONE);
        }
        // The listener is replaced on every bind. When the count is 0 it passes an empty list
        // instead of touching data3, which may be null in that case; the "pay" tag matches the
        // fragment's column type.
        findChildView(R.id.aac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsJumper.openLivePreviewList(getContext2(), forecastCount == 0 ? new ArrayList<LiveItemBean>() : data3.getCustomHeaderData().getForecast(), "pay");
                GalaxyEventSender.sendEntrance("预告");
            }
        });
        forecastText.setText(String.valueOf(forecastCount));

        TextView paidText = (TextView) findChildView(R.id.bfp);
        TextView paidLabelText = (TextView) findChildView(R.id.bfq);
        TextView paidLabelText2 = (TextView) findChildView(R.id.bfr);
        View buyEntry = findChildView(R.id.aab);
        // When logged out, only the login prompt label stays visible, and a tap opens login with
        // the purchase page tag; the login observer then rebinds the row.
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            //未登录
            paidLabelText.setText(R.string.hd);
            ViewUtils.setVisibility(paidText, View.GONE);
            ViewUtils.setVisibility(paidLabelText2, View.GONE);

            buyEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountRouter.startLogin(getContext2(), new AccountLoginArgs().galaxyLoginPageFrom("精品_我的购买"), LoginOptions.DEFAULT);
                }
            });
        } else {
            //已登录
            if (data3 == null || data3.getCustomHeaderData() == null || data3.getCustomHeaderData().getPaidCount() == 0) {
                paidText.setText(String.valueOf(""));
                paidLabelText.setText(R.string.hf);
                ViewUtils.setVisibility(paidText, View.GONE);
                ViewUtils.setVisibility(paidLabelText2, View.GONE);
            } else {
                paidText.setText(String.valueOf(data3.getCustomHeaderData().getPaidCount()));
                paidLabelText.setText(R.string.he);
                ViewUtils.setVisibility(paidText, View.VISIBLE);
                ViewUtils.setVisibility(paidLabelText2, View.VISIBLE);
            }
            buyEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsJumper.openMyPaidLiveList(getContext2());
                    GalaxyEventSender.sendEntrance("我的购买");
                }
            });
        }
        // Theme colors are reapplied after binding so the rebound views match the current theme.
        applyTheme2();
    }

    @Override
    public void applyTheme2() {
        // Each view in the row gets its background, image or text color through the device
        // manager.
        CommonManager.getInstance().getDeviceManager().setBackgroundColor(getItemView(), R.color.sx);
        CommonManager.getInstance().getDeviceManager().setImageDrawable((ImageView) findChildView(R.id.a5i), R.drawable.aoe);
        CommonManager.getInstance().getDeviceManager().setImageDrawable((ImageView) findChildView(R.id.a5g), R.drawable.aod);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.bfu), R.color.t1);

        //预告和购买入口相关
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.bfv), R.color.sq);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.bfw), R.color.t7);
        CommonManager.getInstance().getDeviceManager().setBackgroundColor(findChildView(R.id.a41), R.color.tb);

        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.bfo), R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.bfq), R.color.t7);

        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.bfp), R.color.sq);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.bfr), R.color.t7);
    }
}
