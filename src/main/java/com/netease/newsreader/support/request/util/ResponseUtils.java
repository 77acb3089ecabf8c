/*
 * Classifies a response bean by its inherited code: success when it equals CODE_SUCCESS, empty
 * when it is in CODE_EMPTY, and show-message when it is in CODE_SHOW_MSG and the bean's message
 * also passes CollectionUtils.isValid. Each check first goes through getCode, which returns null
 * unless both the bean and its code pass CollectionUtils.isValid.
 */
package com.netease.newsreader.support.request.util;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

public class ResponseUtils {

    public static <T extends NGBaseDataBean> boolean isSuccess(T bean) {

        String code = getCode(bean);
        return CollectionUtils.isValid(code) && NGBaseDataBean.CODE_SUCCESS.equals(code);
    }

    public static <T extends NGBaseDataBean> boolean isEmptyCode(T bean) {
        String code = getCode(bean);
        return CollectionUtils.isValid(code) && NGBaseDataBean.CODE_EMPTY.contains(code);
    }

    public static <T extends NGBaseDataBean> boolean isShowMsgCode(T bean) {
        String code = getCode(bean);

        return CollectionUtils.isValid(code) && NGBaseDataBean.CODE_SHOW_MSG.contains(code)
                && CollectionUtils.isValid(bean.getMsg());
    }

    private static <T extends NGBaseDataBean> String getCode(T bean) {
        if (hasCode(bean)) {
            return bean.getCode();
        }
        return null;
    }

    private static <T extends NGBaseDataBean> boolean hasCode(T bean) {
        return CollectionUtils.isValid(bean) && CollectionUtils.isValid(bean.getCode());
    }
}
