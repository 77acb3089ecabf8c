package com.netease.nr.biz.pc.account.msg;

import android.os.AsyncTask;

import com.netease.newsreader.support.utils.loader.LoaderResultUtils;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyBean;
import com.netease.nr.biz.pc.account.msg.model.PCMyNotifyHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

public class NotifyLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {


    public interface NotifyLoadListener {

        void onNotifyLoaded(boolean change, PCMyNotifyBean data);
    }

    /**
     * Held weakly so a pending task does not keep the listener alive.
     */
    private WeakReference<NotifyLoadListener> listenerRef;

    public NotifyLoadTask(NotifyLoadListener listener) {
        if (listener != null) {
            listenerRef = new WeakReference<NotifyLoadListener>(listener);
        }
    }

    protected Map<String, Object> loadInBackground(Void... params) {
        return PCMyNotifyHelper.fetchNotifyCounts();
    }

    /**
     * Runs on the main thread. A null or empty result, or a listener that is gone, skips both the
     * unread-count update and the callback.
     */
    protected void notifyResult(Map<String, Object> result) {
        super.onPostExecute(result);
        NotifyLoadListener listener = getListener();
        if (listener != null) {
            if (result != null && !result.isEmpty()) {
                PCMyNotifyBean data = (PCMyNotifyBean) LoaderResultUtils.getResult(result);
                boolean change = PCMyNotifyHelper.updateUnreadCounts(data);
                listener.onNotifyLoaded(change, data);
            }
        }
    }

    private NotifyLoadListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    @Override
    protected Map<String, Object> doInBackground(Void... voids) {
        return loadInBackground(voids);
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        notifyResult(result);
    }
}
