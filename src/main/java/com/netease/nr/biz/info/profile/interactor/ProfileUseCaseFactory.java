/*
 * Hands out one lazily created instance of each profile use case. Both use cases share the
 * RequestTag given to the constructor.
 */
package com.netease.nr.biz.info.profile.interactor;

import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.info.profile.ProfileContract;

public class ProfileUseCaseFactory implements ProfileContract.ProfileInteractor {
    private RequestScope.RequestTag requestConfig;

    public ProfileUseCaseFactory(RequestScope.RequestTag requestConfig) {
        this.requestConfig = requestConfig;
    }

    /**
     * volatile together with the double-checked lock below means the use case is created once even
     * across threads, and other threads see it fully constructed.
     */
    private volatile ProfileInfoUseCase infoUseCase;

    @Override
    public ProfileInfoUseCase getProfileUseCase() {
        if (infoUseCase == null) {
            synchronized (this) {
                if (infoUseCase == null) {
                    infoUseCase = new ProfileInfoUseCase(requestConfig);
                }
            }
        }
        return infoUseCase;
    }

    /**
     * Uses the same lazy, locked creation as infoUseCase, guarded by the same monitor.
     */
    private volatile ProfileDefriendUseCase defriendUseCase;

    @Override
    public ProfileDefriendUseCase getDefriendUseCase() {
        if (defriendUseCase == null) {
            synchronized (this) {
                if (defriendUseCase == null) {
                    defriendUseCase = new ProfileDefriendUseCase(requestConfig);
                }
            }
        }
        return defriendUseCase;
    }
}
