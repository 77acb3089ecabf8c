/*
 * Sends an analytics "see more" click for a section of a special page. The event title is chosen
 * from the section's type and the special is identified by the sid from the data builder.
 */
package com.netease.newsreader.newarch.news.newspecial.usecase;

import android.text.TextUtils;

import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.presenter.SpecialDataBuilder;

public class SpecialLoadMoreUseCase extends UseCase {

    @Override
    protected void executeUseCase(Object object) {
        RequestValues requestValue = (RequestValues) object;
        reportLoadMore(requestValue);
    }

    protected void reportLoadMore(RequestValues requestValue) {
        // A null model or content bean makes the call a no-op.
        if (requestValue.getModel() == null || requestValue.getSpecialContentBean() == null) {
            return;
        }
        // The content bean's local data must be a SpecialUIMoreData, or the cast throws.
        NewSpecialContentBean.SpecialUIMoreData item = (NewSpecialContentBean.SpecialUIMoreData) requestValue.getSpecialContentBean().getLocalData();
        // Types "timeline" and "imgnews" each map to a fixed title. Any other type, including
        // null, sends the empty title.
        String title = "";
        if (TextUtils.equals(item.getType(), "timeline")) {
            title = "时间线-查看更多";
        } else if (TextUtils.equals(item.getType(), "imgnews")) {
            title = "普通内容-查看更多";
        }
        // The two middle arguments are always sent empty.
        GalaxyEventSender.sendListMoreClick(title, "", "", requestValue.getModel().getSid());
    }

    public static class RequestValues implements UseCase.RequestValues {
        private NewSpecialContentBean mNewSpecialContentBean;
        private SpecialDataBuilder mSpecialModel;

        public RequestValues(NewSpecialContentBean newSpecialContentBean, SpecialDataBuilder specialModel) {
            this.mNewSpecialContentBean = newSpecialContentBean;
            this.mSpecialModel = specialModel;
        }

        public NewSpecialContentBean getSpecialContentBean() {
            return mNewSpecialContentBean;
        }

        public SpecialDataBuilder getModel() {
            return mSpecialModel;
        }

    }
}
