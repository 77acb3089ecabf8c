/*
 * Fetches media decode tokens through MediaDecodeInfoModel and passes them to whichever
 * IMediaTokensView made the latest request. It also exposes an OnAudioDecodeInfoListener whose
 * getAudioDecodeInfo turns that callback flow into a blocking call. That call requests tokens with
 * its own view, then waits on a shared lock until a callback sets the done flag or five seconds
 * pass.
 */
package com.netease.vopen.pay.presenter;

import com.netease.awakening.listener.OnAudioDecodeInfoListener;
import com.netease.awakening.music.bean.AudioDecodeInfo;
import com.netease.vopen.config.Constants;
import com.netease.vopen.pay.beans.MediaDecodeTokens;
import com.netease.vopen.pay.model.MediaDecodeInfoModel;
import com.netease.vopen.pay.view.IMediaTokensView;

public class MediaDecodeTokensPresenter {

    MediaDecodeInfoModel mModle = null;
    IMediaTokensView mView = null;

    public MediaDecodeTokensPresenter() {
        initModle();
    }

    public void onDestroy() {
        if (mModle != null) {
            mModle.onDestroy();
        }
        if (mView != null) {
            mView = null;
        }
    }


    /**
     * A null view is ignored and no request is sent; otherwise the view replaces the current one,
     * so only the most recent caller, including the blocking listener below, hears the reply.
     */
    public void getTokens(String audioId, IMediaTokensView view) {
        if (view != null) {
            mView = view;
            mModle.getTokens(audioId);
        }
    }

    private void initModle() {
        mModle = new MediaDecodeInfoModel(new MediaDecodeInfoModel.MediaDecodeTokenListener() {
            @Override
            public void onMediaDecodeTokenSu(MediaDecodeTokens tokens) {
                if (mView != null) {
                    mView.onMediaDecodeTokenSu(tokens);
                }
            }

            @Override
            public void onMediaDecodeTokenErr(int reqId, String msg) {
                if (mView != null) {
                    mView.onMediaDecodeTokenErr(reqId, msg);
                }
            }
        });
    }

    /**
     * Monitor shared by every getAudioDecodeInfo call, used to wait for and signal the token
     * callbacks.
     */
    final Object audioDecodeInfoLock = new Object();
    private OnAudioDecodeInfoListener mAudioDecodeInfoListener = new OnAudioDecodeInfoListener() {
        @Override
        public AudioDecodeInfo getAudioDecodeInfo(String audioId) {
            final AudioDecodeInfo audioDecodeInfo = new AudioDecodeInfo();
            // One-element array so the anonymous callbacks can set the flag; it is read and
            // written only while holding audioDecodeInfoLock.
            final boolean[] done = new boolean[1];
            getTokens(audioId, new IMediaTokensView() {
                @Override
                public void onMediaDecodeTokenSu(MediaDecodeTokens tokens) {
                    // With null tokens the info keeps its default fields, but the waiter is still
                    // released.
                    if (tokens != null) {
                        audioDecodeInfo.setAccid(tokens.getAccid());
                        audioDecodeInfo.setToken(tokens.getToken());
                        audioDecodeInfo.setTransferToken(tokens.getTransferToken());
                        audioDecodeInfo.setAppKey(Constants.MEDIA_DECODE_APP_KEY);
                    }
                    synchronized (audioDecodeInfoLock) {
                        done[0] = true;
                        audioDecodeInfoLock.notifyAll();
                    }
                }

                @Override
                public void onMediaDecodeTokenErr(int reqId, String msg) {
                    synchronized (audioDecodeInfoLock) {
                        done[0] = true;
                        audioDecodeInfoLock.notifyAll();
                    }
                }
            });
            // 等待令牌回调，最多 5 秒
            try {
                synchronized (audioDecodeInfoLock) {
                    // Checking done first covers a callback that fired before this thread took the
                    // lock; without it the wait would run the full five seconds.
                    if (!done[0]) {
                        audioDecodeInfoLock.wait(5000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After a timeout or an interrupt this is the unfilled info object, so callers must
            // cope with empty fields.
            return audioDecodeInfo;
        }
    };


    public OnAudioDecodeInfoListener getAudioDecodeInfoListener() {
        return mAudioDecodeInfoListener;
    }
}
