/*
 * Extends RequestTask with a pre-request's state: the action that performs it, a step code and the
 * result text. The step code runs from init through doing to success or error. The class also
 * holds a second RequestCallback apart from the inherited one.
 */
package com.netease.sdk.offline.pretask;

import com.netease.sdk.request.RequestTask;

/**
 * 预先请求任务
 */
public class PreRequestTask extends RequestTask{


    /**
     *   请求返回数据 string
     */
    private String mResult;

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        this.mResult=result;
    }

    private PreRequestAction request;

    public PreRequestAction getRequest() {
        return request;
    }

    public void setRequest(PreRequestAction request) {
        this.request = request;
    }

    /**
     * 执行请求动作
     */
    public void runRequest(){
        if(request!=null) {
            // The step moves to doing only when an action exists, and it moves before execute. An
            // action that finishes synchronously and sets success or error is therefore not
            // overwritten. Without an action the step stays where it was.
            mStep = REQUEST_STEP_DOING;
            request.execute();
        }
    }

    /**
     * 初始化
     */
    public static final int REQUEST_STEP_INIT = 0;
    /**
     * 执行中
     */
    public static final int REQUEST_STEP_DOING = 1;
    /**
     * 执行成功
     */
    public static final int REQUEST_STEP_SUCCESS = 2;
    /**
     * 执行失败
     */
    public static final int REQUEST_STEP_ERROR = 3;

    /**
     * 请求状态
     */
    private int mStep = REQUEST_STEP_INIT;

    public void setStep(int step){
        this.mStep=step;
    }
    public int getStep(){
        return mStep;
    }

    /**
     * 请求结果回调
     */
    private RequestCallback mSynCallback;

    public RequestCallback getSynCallback() {
        return mSynCallback;
    }

    public void setSynCallback(RequestCallback synCallback) {
        this.mSynCallback = synCallback;
    }
}
