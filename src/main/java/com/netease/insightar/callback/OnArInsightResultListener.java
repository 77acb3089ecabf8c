package com.netease.insightar.callback;

import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.message.IAr3dEventMessage;

/**
 * Results of a running AR view: the algorithm's state, the render engine's state and the
 * messages the 3d scene sends.
 */
public interface OnArInsightResultListener<A extends ArInsightAlgResult, R extends ArInsightRenderResult> {

    void onArEngineResult(A algResult);

    void onArRenderResult(R renderResult);

    void on3dEventMessage(IAr3dEventMessage event);
}
