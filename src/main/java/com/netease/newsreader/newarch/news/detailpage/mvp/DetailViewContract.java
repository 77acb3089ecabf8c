/*
 * Defines the view that the detail presenters drive.
 */
package com.netease.newsreader.newarch.news.detailpage.mvp;

import com.netease.newsreader.common.report.PlayReportInfo;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;

/**
 * 描述 新闻详情界面相关的View接口
 *
 */
public interface DetailViewContract {

    /**
     * On success NewsPageDetailPresenter calls renderDetail, then loadTemplate or
     * showDefaultTemplate, then showContentView. On failure it calls showErrorView. bindReporter
     * is called once, on destroy.
     */
    interface View2 {

        /**
         * 展示错误界面
         */
        void showErrorView();

        /**
         * 展示内容界面
         */
        void showContentView();

        /**
         * 展示原样式界面
         */
        void showDefaultTemplate();

        /**
         * 加载模板
         */
        void loadTemplate(String template);

        /**
         * 渲染详情数据
         */
        void renderDetail(DetailPageBean<NewsPageBean> result);

        /**
         * 绑定数据统计
         *
         * @param reporter 统计相关的数据
         */
        void bindReporter(PlayReportInfo reporter);

    }
}
