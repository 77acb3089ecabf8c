/*
 * Reports a list-item click on a special page to the Galaxy analytics sender. It reuses the event
 * cell stored as a tag on the clicked item's view and adds the special's sid as extra info before
 * sending. A missing holder, item view or suitable tag makes the call a no-op.
 */
package com.netease.newsreader.newarch.news.newspecial.usecase;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;
import com.netease.newsreader.newarch.news.newspecial.presenter.SpecialDataBuilder;

public class SpecialGalaxyRccUseCase extends UseCase {

    @Override
    protected void executeUseCase(Object object) {
        RequestValues requestValue = (RequestValues) object;
        reportRccClick(requestValue);
    }

    protected void reportRccClick(RequestValues requestValue) {
        BaseViewHolder holder = requestValue.getViewHolder();
        if (holder == null || holder.getItemView() == null) {
            return;
        }
        // The tag under R.id.u5 must be a ListItemEventCell; anything else, including no tag,
        // skips the report.
        Object event = holder.getItemView().getTag(R.id.u5);
        if (event == null || !(event instanceof ListItemEventCell)) {
            return;
        }
        ListItemEventCell listItemCell = (ListItemEventCell) event;

        // Only the holder is null-checked, so getModel() must be non-null here or this line
        // throws.
        listItemCell.setExtraInfo(requestValue.getModel().getSid());

        GalaxyEventSender.sendListItemClick(listItemCell);
    }

    /**
     * Carries the clicked holder, its doc bean and the page's data builder, which supplies the
     * sid.
     */
    public static class RequestValues implements UseCase.RequestValues {
        private BaseViewHolder mHolder;
        private NewSpecialDocBean mBean;
        private SpecialDataBuilder mSpecialModel;

        public RequestValues(BaseViewHolder holder, NewSpecialDocBean bean, SpecialDataBuilder specialModel) {
            this.mHolder = holder;
            this.mBean = bean;
            this.mSpecialModel = specialModel;
        }

        public BaseViewHolder getViewHolder() {
            return mHolder;
        }

        public NewSpecialDocBean getSpecialBean() {
            return mBean;
        }

        public SpecialDataBuilder getModel() {
            return mSpecialModel;
        }


    }
}
