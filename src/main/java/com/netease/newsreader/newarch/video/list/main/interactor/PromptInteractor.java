/*
 * Turns a prompt request into one callback: onComplete when the prompt may not be shown, otherwise
 * onSuccess with the prompt text of the first list item. executeUseCase hands the request to
 * setCallback, which ignores its argument and calls showPrompt, and showPrompt reads the request
 * back through getRequestValues.
 */
package com.netease.newsreader.newarch.video.list.main.interactor;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;

import java.util.List;

public class PromptInteractor extends UseCase {

    @Override
    protected void executeUseCase(Object requestValues) {
        setCallback(((PromptRequest) requestValues));
    }

    protected void setCallback(PromptRequest request) {
        showPrompt();
    }

    private void showPrompt() {
        // All three flags must be true; any false one ends the case with onComplete and no prompt.
        if (!(
                ((PromptRequest) getRequestValues()).visible &&
                        ((PromptRequest) getRequestValues()).enabled &&
                        ((PromptRequest) getRequestValues()).valid)
                ) {
            getCallback().onComplete();
            return;
        }
        IListBean item = CollectionUtils.getItem(((PromptRequest) getRequestValues()).items, 0);
        // An absent first item still succeeds, with an empty prompt.
        if (item == null) {
            getCallback().onSuccess("");
            return;
        }
        String prompt = "";
        // NewsItemBean is tested first; an item of any other type leaves the prompt at its empty
        // starting value.
        if (item instanceof NewsItemBean) {
            prompt = ((NewsItemBean) item).getPrompt();
        } else if (item instanceof BaseVideoBean) {
            prompt = ((BaseVideoBean) item).getPrompt();
        }
        getCallback().onSuccess(prompt);
    }

    public static class PromptRequest {
        private boolean enabled;
        private boolean visible;
        private List<IListBean> items;
        private boolean valid;

        public PromptRequest(boolean enabled, boolean visible, List<IListBean> items, boolean valid) {
            this.enabled = enabled;
            this.visible = visible;
            this.items = items;
            this.valid = valid;
        }
    }
}
