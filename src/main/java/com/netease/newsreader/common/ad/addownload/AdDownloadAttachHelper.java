/*
 * Keeps one list item's download row in step with a download's status changes while the item view
 * is on screen. observeDownloadState ties a status listener for a download id to the view's attach
 * and detach events. It stores the attach listener in a view tag so that a later bind of the same
 * view can tear down the earlier one. Status changes are posted to the view's thread, turned into
 * a payload code, and used to rebind the holder.
 */
package com.netease.newsreader.common.ad.addownload;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.netease.newsreader.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdDownloadAttachHelper {

    /**
     * Weak, so that the helper the holder keeps does not itself hold the item view. Every use goes
     * through getView and stops when it returns null.
     */
    private WeakReference<View> viewRef;
    private BaseViewHolder holder;
    /**
     * One listener instance serves the helper's whole lifetime, so removeListener with any
     * download id drops exactly what addListener registered. Status 1002 becomes payload 5, and
     * 1001 or 1003 to 1008 become payload 6. Any other status returns before binding.
     */
    private AdDownloadManageModel.StatusListener modelListener = new AdDownloadManageModel.StatusListener() {
        @Override
        public void onStatusChanged(final int status) {
            if (holder != null && getView() != null) {
                // Posted to the view so that bindWithPayloads runs on the view's thread, whatever
                // thread reports the status.
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        final List<Object> payloads = new ArrayList<>();
                        switch (status) {
                            case 1002:
                                payloads.add(5);
                                break;
                            case 1001:
                            case 1003:
                            case 1004:
                            case 1005:
                            case 1006:
                            case 1007:
                            case 1008:
                                payloads.add(6);
                                break;
                            default: {
                                return;
                            }
                        }
                        // Rebinds the holder's current data, so the holder looks up the latest
                        // download state itself instead of receiving it here.
                        holder.bindWithPayloads(holder.getData(), payloads);
                    }
                });
            }
        }
    };

    public AdDownloadAttachHelper(BaseViewHolder holder) {
        this.holder = holder;
        // With a null holder, viewRef stays null and every later call returns early.
        if (this.holder != null) {
            viewRef = new WeakReference<>(holder.getItemView());
        }
    }

    public void observeDownloadState(@Nullable final String downloadId) {
        if (getView() == null || TextUtils.isEmpty(downloadId)) {
            return;
        }

        // Drop the listener registered by an earlier bind of this view
        if (getView().getTag(R.id.id_ad_download_attach_state_change_listener) instanceof View.OnAttachStateChangeListener) {
            View.OnAttachStateChangeListener old = (View.OnAttachStateChangeListener) getView().getTag(R.id.id_ad_download_attach_state_change_listener);
            getView().removeOnAttachStateChangeListener(old);
            // Calling the detach callback directly removes the model listener under the old
            // download id, so a reused view stops following the item it showed before.
            old.onViewDetachedFromWindow(getView());
            getView().setTag(R.id.id_ad_download_attach_state_change_listener, null);
        }

        // Registration happens on an attach event, or at once when the view is already attached.
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                AdDownloadManageModel.addListener(downloadId, modelListener);
                getView().setTag(R.id.id_ad_download_attach_state_change_listener, this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                AdDownloadManageModel.removeListener(downloadId, modelListener);
            }
        };
        getView().addOnAttachStateChangeListener(listener);
        getView().setTag(R.id.id_ad_download_attach_state_change_listener, listener);
        // A non-null window token is the test for the view already being attached.
        if (getView().getWindowToken() != null) {
            listener.onViewAttachedToWindow(getView());
        }
    }

    @Nullable
    private View getView() {
        return viewRef != null ? viewRef.get() : null;
    }
}
