package com.netease.insightar.ar.callback;

import com.netease.insightar.ar.InsightARAnchorData;
import com.netease.insightar.ar.InsightARResult;

/**
 * What the AR algorithm session reports inside the SDK: errors, tracking state, detections and
 * anchors.
 */
public interface OnInsightARAlgInnerCallback {

    void onARError(int errorCode, String errorMessage);

    void onTracking(InsightARResult result);

    void onARObjectClassified(String type);

    void onARGestureDetected(String type);

    void onARBodyDetected(String type);

    void onARFaceDetected(String type);

    void onProductEventRecognized(String type);

    void onAnchorAdded(InsightARAnchorData anchor);

    void onAnchorUpdated(InsightARAnchorData anchor);

    void onAnchorRemoved(InsightARAnchorData anchor);
}
