/*
 * Loads a question's details over the network and shares them. loadQuestion records the id and
 * returns a request whose parser caches the parsed WendaQuestionBean in this presenter. share
 * reads that cached bean and id, passes them to the use case from the interactor holder, and shows
 * the dialog builder it gets back. Until a response with data has been parsed, share does nothing,
 * so a loadQuestion request must have completed first.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseDataBean;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestBuilder;

/**
 * 问答问题详情
 */
public class WendaPresenter extends EmptyFragmentPresenter<WendaContract.DetailView, WendaInteractorHolder, WendaContract.ViewContract> implements WendaContract.PresenterContract {

    /**
     * Set by loadQuestion. share will not run while it is empty, and copies it into the bean
     * before sharing.
     */
    private String questionId;

    /**
     * Written only by the response parser, so it stays null until a loadQuestion request parses a
     * body that has data.
     */
    private WendaQuestionBean question;

    public WendaPresenter(WendaContract.DetailView view, WendaInteractorHolder interactor, WendaContract.ViewContract router) {
        super(view, interactor, router);
    }

    public VolleyRequest<WendaQuestionBean> loadQuestion(String questionId) {
        this.questionId = questionId;
        return new ConfigRequest<>(RequestBuilder.buildQuestionRequest(questionId), new ResponseParser<WendaQuestionBean>() {

            @Override
            public WendaQuestionBean parseNetworkResponse(String response) {
                return parseQuestion(response);
            }

            public WendaQuestionBean parseQuestion(String response) {
                // The body is read first as a generic envelope. A missing envelope or data object
                // returns null before the assignment below, so the cached question keeps its
                // previous value.
                BaseDataBean<JsonObject> dateBean = GsonUtils.fromJsonType(response, new TypeToken<BaseDataBean<JsonObject>>() {
                });

                if (dateBean == null || dateBean.getData() == null) {
                    return null;
                }

                JsonObject wendaJson = dateBean.getData();
                if (wendaJson == null) {
                    return null;
                }
                // Parsing doubles as caching: the converted bean is stored for share and also
                // returned to the request.
                question = GsonUtils.fromJsonElement(wendaJson, WendaQuestionBean.class);
                return question;
            }
        });
    }

    public void share(final FragmentActivity activity) {
        if (!CollectionUtils.isValid(question)
                || TextUtils.isEmpty(questionId)) {
            return;
        }

        question.setQuestionId(questionId);
        // The question becomes the use case's request values, which its executeUseCase casts back
        // to WendaQuestionBean. The callback is set before execute so the builder has somewhere to
        // go.
        getInteractor().getInteractor()
                .setRequestValues(question)
                .setCallback(new UseCase.Callback<SnsSelectFragment.ShareDialogBuilder>() {

                    @Override
                    public void onSuccess(SnsSelectFragment.ShareDialogBuilder builder) {
                        // The use case only supplies a builder that creates bundles per channel.
                        // Choosing the channels, title and target fragment, and showing it, happen
                        // here; getView must be a WendaDetailFragment for the cast to succeed.
                        builder.useDefaultTypes()
                                .setTitle(BaseApplication.getInstance().getString(R.string.y5))
                                .setTargetFragment((WendaDetailFragment) getView())
                                .show(activity);
                    }

                    @Override
                    public void onComplete() {

                    }
                }).execute();

    }
}
