package com.netease.newsreader.newarch.live.studio.hongbao;

import android.content.Context;

import com.netease.newsreader.newarch.live.base.LiveBase;
import com.netease.newsreader.newarch.live.base.ValueCallback2;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.hongbao.bean.LotteryBean;

public interface HongbaoContract {
    interface HongbaoBase extends LiveBase {
    }

    /**
     * Red packet presenter: start schedules the packets of the float layer, release stops its
     * thread and receivers.
     */
    interface Presenter {
        void start();

        void release();
    }

    interface HongbaoView extends ValueCallback2 {
        /**
         * 显示中奖信息
         *
         * @param status status
         * @param data   lottery info
         */
        void showLottery(int status, LotteryBean.DataBean data);

        /**
         * @param title title
         */
        void showTitle(String title);

        /**
         * @param url url
         */
        void showUrl(String url);

        /**
         * @param isVisible isVisible
         */
        void setFloatVisible(boolean isVisible);

        /**
         * get context
         * @return context
         */
        Context getHostContext();
    }

    /**
     * Wraps one float layer. The field is package-private and may be null if null is passed.
     */
    class FloatLayerHolder {
        public FloatLayerHolder(LivePageData.FloatLayer floatLayer) {
            this.floatLayer = floatLayer;
        }
        LivePageData.FloatLayer floatLayer;
    }
}
