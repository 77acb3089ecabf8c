/*
 * A base callback whose subclasses override the empty hook methods. callError and callSuccess can
 * run on any thread; they post a message to a Handler, so the hooks run on that handler's thread.
 * The transaction number travels in arg1 and the caller id in arg2, and error details travel as an
 * Object array of message and server id. onError and onSuccess then dispatch by transaction number
 * to the matching hook and ignore numbers they don't list.
 */
package com.netease.vopen.net.listener;

import android.os.Handler;
import android.os.Message;

import com.netease.vopen.net.beans.UiEventTransport;

public class VopenCallBack {

    private static final int TRANSACTION_ERROR = 1;
    private static final int TRANSACTION_SUCCESS = 2;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs this
     * object, and it throws on a thread without a looper.
     */
    Handler mHandler = new InternalHandler();

    public void callError(int transaction, int callerId, int serverId, String msg){
        // InternalHandler reads index 0 as the String and index 1 as the Integer, so this array
        // order must stay as it is.
        mHandler.obtainMessage(TRANSACTION_ERROR, transaction, callerId,
                new Object[]{msg, serverId}).sendToTarget();
    }

    public void callSuccess(int transaction, int callerId, Object result){
        mHandler.obtainMessage(TRANSACTION_SUCCESS, transaction, callerId,
                result).sendToTarget();
    }

    private void onError(int transaction, int callerId, int serverId, String msg){
        switch (transaction) {

            case 23:
                onPostLogError(callerId, serverId, msg);
                break;
            case 24:
                onFeedBackNewError(callerId, serverId, msg);
                break;
        }
    }

    private void onSuccess(int transaction, int callerId, Object result){
        switch (transaction) {

            case 11:
                // The cast assumes transaction 11 was sent with a UiEventTransport; any other
                // object fails with a ClassCastException on the handler thread.
                onUiEvent(callerId, (UiEventTransport)result);
                break;
            case 23:

                onPostLog(callerId, (String)result);
                break;
            // Transaction 24 ignores the result object.
            case 24:
                onFeedBackNew(callerId);
                break;

        }
    }

    public void onPostLogError(int callerId, int serverId, String errorMsg) {
    }

    public void onPostLog(int callerId, String result) {
    }

    public void onFeedBackNewError(int callerId, int serverId, String errorMsg) {
    }

    public void onFeedBackNew(int callerId) {
    }

    public void onUiEvent(int callerId, UiEventTransport uiEvent) {

    }

    private class InternalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRANSACTION_ERROR:
                    onError(msg.arg1, msg.arg2, (Integer)((Object[])msg.obj)[1], (String)((Object[])msg.obj)[0]);
                    break;
                case TRANSACTION_SUCCESS:
                    onSuccess(msg.arg1, msg.arg2, msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
