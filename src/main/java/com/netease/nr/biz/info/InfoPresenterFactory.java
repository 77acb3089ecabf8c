/*
 * Builds the presenter for an info page from the page_type string in the fragment's arguments. A
 * profile page gets a ProfilePresenter wired from its page view, use-case factory and router, and
 * the view is then pointed back at that presenter.
 */
package com.netease.nr.biz.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.nr.base.request.RequestScope.RequestTag;
import com.netease.nr.biz.info.base.presenter.BasePresenter;
import com.netease.nr.biz.info.profile.presenter.ProfilePresenter;
import com.netease.nr.biz.info.profile.router.ProfileRouter;
import com.netease.nr.biz.info.profile.interactor.ProfileUseCaseFactory;
import com.netease.nr.biz.info.profile.view.ProfilePagePresenter;

/**
 * Presenter创建器
 */
public class InfoPresenterFactory {

    public static BasePresenter createPresenter(Fragment fragment, Bundle bundle, DurationTimer timer, RequestTag tag) {
        // A null bundle or a missing key gives an empty type, which matches no case.
        String pageType = bundle != null ? bundle.getString("page_type", "") : "";

        switch (pageType) {
            case "page_type_profile":
                BasePresenter presenter = new ProfilePresenter(
                        new ProfilePagePresenter(fragment),
                        new ProfileUseCaseFactory(tag),
                        new ProfileRouter(fragment.getActivity()),
                        bundle,
                        timer,
                        tag
                );

                // The view was created before the presenter, so it can only receive the presenter
                // here.
                presenter.getView().setPresenter(presenter);
                return presenter;
        }

        // Any other page type returns null.
        return null;
    }
}
