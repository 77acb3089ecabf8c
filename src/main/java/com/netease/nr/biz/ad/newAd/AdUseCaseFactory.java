/*
 * Hands out a new, unshared AdUseCase on every createUseCase call.
 */
package com.netease.nr.biz.ad.newAd;

public class AdUseCaseFactory implements AdContract.AdUseCaseProvider {

    @Override
    public AdUseCase createUseCase() {
        return new AdUseCase();
    }

}
