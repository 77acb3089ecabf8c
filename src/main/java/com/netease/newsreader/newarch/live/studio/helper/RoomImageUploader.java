/*
 * Uploads picked images to NOS storage and reports their URLs once every image has a result. Each
 * image is renamed to a subject path. Its upload token is then requested through Volley, and the
 * request is tagged with this uploader so cancel can drop it. With the token, the JPEG is
 * uploaded. Each outcome appends one entry, a URL message or null, to a list shared by all images.
 * When the list size reaches the input count, the nulls are removed and the callback receives the
 * remaining messages.
 */
package com.netease.newsreader.newarch.live.studio.helper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.cloud.nos.android.b.b_2;
import com.netease.cloud.nos.android.b.c_2;
import com.netease.newsreader.common.nos.NosUploader;
import com.netease.newsreader.common.nos.bean.NosBean;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.newarch.live.studio.data.bean.RoomMessageImage;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.input.PicsSelectItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 直播间图片上传器
 */
public class RoomImageUploader {

    /**
     * May be null, in which case results are collected but never delivered.
     */
    private UploadCallback callback;

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Copies the list so later changes to the caller's list do not change the count used for
     * completion; the items themselves are shared and are renamed in place.
     */
    public void upload(List<PicsSelectItem> images) {
        List<PicsSelectItem> uploads = new ArrayList<>();
        uploads.addAll(images);
        uploadImages(uploads);
    }

    private void uploadImages(List<PicsSelectItem> images) {
        List<RoomMessageImage> uploads = new ArrayList<>();
        for (PicsSelectItem image : images) {
            if (!DataUtils.isNotNull(image)) {
                continue;
            }
            final String fileName = NosUploader.buildSubjectPath(image.getName());
            image.setName(fileName);
            // Tagging with this lets cancel drop the token request through
            // VolleyManager.cancelByTag.
            ConfigRequest request = new ConfigRequest<>(RequestBuilder.buildEncryptedFileRequest(fileName, 0), new ClassResponseParser(NosBean.class));
            request.setRequestTag(this);
            request.setListener(new NosResponseAdapter() {
                @Override
                public void onResponse(int type, NosBean response) {
                    if (!DataUtils.isNotNull(response)) {
                        // A missing response or token still counts as a finished image by adding a
                        // null entry, so the total can be reached.
                        addResult(uploads, images.size(), null);
                        return;
                    }
                    String token = response.getToken();
                    if (!DataUtils.isNotEmpty(token)) {
                        addResult(uploads, images.size(), null);
                        return;
                    }
                    final String domain = response.getCdn_domain();
                    NosUploader.uploadJpeg(image.getPath(), fileName, token, new NosTransferAdapter() {
                        @Override
                        public void a(b_2 result) {
                            // The public URL is built from the CDN domain in the token response
                            // and the renamed file path.
                            String url = String.format("http://%s/%s", domain, fileName);
                            if (DataUtils.isNotEmpty(url)) {
                                RoomMessageImage message = new RoomMessageImage();
                                message.setUrl(url);
                                uploads.add(message);
                            }
                            // Completion check: with 3 images, when the third entry arrives, the
                            // nulls are removed and the callback gets only the successful URLs,
                            // for example 2 of 3.
                            if (uploads.size() == images.size() && callback != null) {
                                Iterator<RoomMessageImage> messages = uploads.iterator();
                                while (messages.hasNext()) {
                                    if (messages.next() == null) {
                                        messages.remove();
                                    }
                                }
                                callback.onUploaded(uploads);
                            }
                        }

                        @Override
                        public void b(b_2 result) {
                            // Appends null so this image still counts toward the total; it is
                            // removed before the callback.
                            uploads.add(null);
                            if (uploads.size() == images.size() && callback != null) {
                                Iterator<RoomMessageImage> messages = uploads.iterator();
                                while (messages.hasNext()) {
                                    if (messages.next() == null) {
                                        messages.remove();
                                    }
                                }
                                callback.onUploaded(uploads);
                            }
                        }
                    });
                }

                @Override
                public void onError(int type, VolleyError volleyError) {
                    addResult(uploads, images.size(), null);
                }
            });
            VolleyManager.add((Request) request);
        }
    }

    /**
     * Shared completion step used by token failures; it appends one entry and delivers the list
     * once the entry count equals total.
     */
    private void addResult(List<RoomMessageImage> uploads, int total, RoomMessageImage message) {
        uploads.add(message);
        if (uploads.size() == total && callback != null) {
            Iterator<RoomMessageImage> messages = uploads.iterator();
            while (messages.hasNext()) {
                if (messages.next() == null) {
                    messages.remove();
                }
            }
            callback.onUploaded(uploads);
        }
    }

    /**
     * Cancels the queued Volley requests tagged with this uploader, which are the token requests.
     */
    public void cancel() {
        VolleyManager.cancelByTag(this);
    }

    public interface UploadCallback {

        void onUploaded(List<RoomMessageImage> images);
    }

    /**
     * Empty default bodies, so the anonymous subclass overrides only what it needs.
     */
    private static class NosResponseAdapter implements ResponseListener<NosBean> {

        @Override
        public void onResponse(int type, NosBean response) {

        }

        @Override
        public void onError(int type, VolleyError volleyError) {

        }
    }

    /**
     * Empty defaults for every c_2 method; the anonymous subclass overrides only the two
     * single-argument methods a and b, and the rest stay no-ops.
     */
    private static class NosTransferAdapter implements c_2 {

        @Override
        public void a(b_2 result) {

        }

        @Override
        public void b(b_2 result) {

        }

        @Override
        public void c(b_2 result) {

        }

        @Override
        public void a(Object obj, long current, long total) {

        }

        @Override
        public void a(Object obj, String oldContext, String newContext) {

        }
    }

}
