/*
 * Steps that keep values in the shared AccountFlow.FlowContext so a flow can carry a result past
 * stages that replace it. writeCacheStep stores its input under a key. readCacheStep ignores its
 * input and returns what that key holds. thirdBindInfoStep merges the incoming third-party login
 * info with a bind-info bean stored earlier.
 */
package com.netease.newsreader.common.account.flow;

import com.netease.newsreader.common.account.bean.BindInfoBean;
import com.netease.newsreader.common.account.bean.ThirdLoginInfoBean;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.account.flow.bean.AccountMatchFlowParamBean;

class CacheFlowSteps {

    static <P, R> AccountFlow.ContextualTransformStep<P, R> readCacheStep(final String cacheKey) {
        return new AccountFlow.ContextualTransformStep<P, R>() {
            @Override
            public FlowResult<R> run(P p, AccountFlow.FlowContext context) {
                // The cast is unchecked, so the R chosen by the caller must match the type written
                // under cacheKey; a mismatch only surfaces where the value is later used as R.
                return new FlowResult<R>().setData((R) context.get(cacheKey));
            }
        };
    }

    static <P> AccountFlow.ContextualConsumerStep<P> writeCacheStep(final String cacheKey) {
        return new AccountFlow.ContextualConsumerStep<P>() {
            @Override
            public void accept(P p, AccountFlow.FlowContext context) {
                context.put(cacheKey, p);
            }
        };
    }

    static AccountFlow.ContextualTransformStep<ThirdLoginInfoBean, AccountMatchFlowParamBean> thirdBindInfoStep() {
        return new AccountFlow.ContextualTransformStep<ThirdLoginInfoBean, AccountMatchFlowParamBean>() {
            @Override
            public FlowResult<AccountMatchFlowParamBean> run(ThirdLoginInfoBean thirdLoginInfoBean, AccountFlow.FlowContext context) {
                // Depends on bindThirdAccount having written a BindInfoBean under this key earlier
                // in the same flow.
                return new FlowResult<AccountMatchFlowParamBean>().setData(new AccountMatchFlowParamBean(thirdLoginInfoBean, (BindInfoBean) context.get("cache_key_third_bind_user_info")));
            }
        };
    }

}
