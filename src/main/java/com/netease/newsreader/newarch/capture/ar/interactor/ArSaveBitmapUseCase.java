/*
 * Captures the current AR view as a bitmap and saves it as a JPEG in the device album. The
 * capture, storage check and save all run inside one thread-pool task started here, so the
 * callback fires on that worker thread. On success the saved file path is written into the event's
 * script URL field and onSuccess receives null. Every failure path ends in onComplete.
 */
package com.netease.newsreader.newarch.capture.ar.interactor;

import android.graphics.Bitmap;
import android.os.Environment;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.utils.snap.ImageFileUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.capture.ar.data.ArEventInfo;

public class ArSaveBitmapUseCase extends UseCase<ArEventInfo, Void> {

    @Override
    protected void executeUseCase(ArEventInfo requestValues) {
        setCallback(requestValues);
    }

    /**
     * Only a null event is rejected up front. A missing callback is checked at each call site
     * instead, so the image is still saved without one.
     */
    protected void setCallback(final ArEventInfo eventInfo) {
        if (eventInfo == null) {
            return;
        }

        CoreContext.threadPool().newTask(new Runnable() {
            @Override
            public void run() {
                String path;
                Bitmap bitmap = null;
                try {
                    // Any exception from the category, view or capture call is caught, including
                    // one caused by a null category or view.
                    bitmap = eventInfo.getCategory().getArView().getArBitmap();
                } catch (Exception e) {
                    // bitmap stays null after a throw, so return here to keep the null check
                    // below from calling back a second time.
                    e.printStackTrace();
                    if (getCallback() != null)
                        getCallback().onComplete();
                    return;
                }
                if (bitmap == null) {
                    if (getCallback() != null)
                        getCallback().onComplete();
                    return;
                }
                // When external storage is not mounted, only onComplete is called.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // The file name uses the current time in milliseconds, for example
                    // insightAR_1000.jpg at time 1000, so repeated saves get distinct names unless
                    // two fall in the same millisecond.
                    path = ImageFileUtils.saveBitmapToAlbum("insightAR_" + System.currentTimeMillis() + ".jpg", bitmap);
                    if (DataUtils.isNotEmpty(path)) {
                        // The saved path is stored in the script URL field for the caller. A null
                        // or empty path counts as a failed save.
                        eventInfo.setScriptUrl(path);
                        if (getCallback() != null)
                            getCallback().onSuccess(null);
                    } else {
                        if (getCallback() != null)
                            getCallback().onComplete();
                    }
                } else {
                    if (getCallback() != null)
                        getCallback().onComplete();
                }
            }
        }).start();
    }


}
