/*
 * Publishes reader posts of three kinds, media with photos or videos, text replies or new text
 * posts, and shared links, through one shared instance. Each publish builds a ReaderPublishBean,
 * caches it by id, then either uploads its files through UploadManager before sending an
 * add-comment request, or sends the request directly. Upload callbacks and network responses all
 * pass through an inner tracker, which writes numeric state codes onto the cached bean, keeps one
 * shared state value for isPublishing and forwards events to the single registered listener. The
 * tracker removes a bean from the cache on success or cancellation, while a failed bean stays
 * cached so resumeByType can send it again.
 */
package com.netease.nr.biz.reader.publish;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.eggshell.upload.UploadListener;
import com.netease.eggshell.upload.UploadManager;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigActiveEvent;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.biz.comment.common.FakeCommentCache;
import com.netease.nr.biz.pc.main.PersonalCenterHelper;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.nr.biz.reader.common.ReaderApi;
import com.netease.nr.biz.reader.publish.bean.ReaderPublishBean;
import com.netease.nr.biz.reader.publish.bean.ReaderRecommendBean;
import com.netease.nr.biz.selector.bean.MediaInfo;
import com.netease.nr.biz.selector.cache.PublisherCache;
import com.netease.nr.biz.tie.comment.common.LocalCommentManager;
import com.netease.nr.biz.ureward.UserRewardCentre;
import com.netease.util.crypto.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 发布管理类
 */
public class ReaderPublishManager {

    /**
     * Bit values 1, 2 and 4 for the tracker's overall state; the tracker holds one of them, or 0
     * before its first event.
     */
    public static int STATE_ACTIVE = 0x1;
    public static int STATE_PAUSED = STATE_ACTIVE << 1;
    public static int STATE_DONE = STATE_PAUSED << 1;

    /** 缓存发布的内容 */
    private Map<String, ReaderPublishBean> publishBeans;

    /**
     * One tracker serves every publish, so its state reflects only the latest event from whichever
     * bean caused it.
     */
    private PublishStateTracker stateTracker = new PublishStateTracker();
    /** 状态监听 */
    private PublishListener listener;

    private ReaderPublishManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, which the JVM runs once and
     * thread-safely, so the instance is created lazily without locking.
     */
    private static class SingletonHolder {
        private static final ReaderPublishManager INSTANCE = new ReaderPublishManager();
    }

    public static ReaderPublishManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 跟帖或者晒照
     *
     * @param context     上下文
     * @param content     发布的评论内容
     * @param topicId     话题ID
     * @param eggInfoList 照片或者小视频集合
     * @param selectType  1：都没有选择（纯文字发表只有简单跟帖）？2：照片；3：视频
     */
    public void publishMedia(Context context, String content, String topicId, @NonNull List<MediaInfo> eggInfoList, int selectType) {
        ReaderPublishBean bean = new ReaderPublishBean();
        // A random id gives each media publish its own cache key; the same id is passed to
        // UploadManager.upload, and callbacks change the cached bean only when the fileId they
        // report equals a cached key.
        bean.setId(UUID.randomUUID().toString());
        bean.setSelectType(selectType);
        bean.setContentText(content);
        bean.setTopicId(topicId);
        bean.setPublishType(ReaderPublishBean.PublishType.MEDIA);
        // 1：都没有选择（纯文字发表只有简单跟帖）
        if (selectType != 1) {
            // Paths keep the selection order; for a selectType other than 2 or 3 the list is built
            // but stored nowhere.
            List<String> paths = new ArrayList<>();
            for (MediaInfo mediaInfo : eggInfoList) {
                paths.add(mediaInfo.getMediaPath());
            }
            if (selectType == 2) {
                bean.setImagePaths(paths);
            } else if (selectType == 3) {
                bean.setVideoPaths(paths);
            }
        }
        // State 1 is the starting code; the tracker later overwrites it with 2, 4, 8, 16, 32 or
        // 64.
        bean.setState(1);
        // The shared PublisherCache is emptied before this publish is cached and started.
        PublisherCache.getInstance().clear();
        cacheBean(bean);
        uploadMedia(context, bean);
    }

    /**
     * 跟帖或者写帖
     * @param urs 当前要回复的评论ID
     * @param content 回复内容
     * @param topicId 话题ID
     */
    public void publishDoc(String urs, String content, String topicId, boolean synArticle) {
        ReaderPublishBean bean = new ReaderPublishBean();
        // An empty urs gives the fixed id "TEXT_ONLY", which publishText sends as a new post
        // rather than a reply; because the id is fixed, a second text-only publish replaces the
        // first in the cache.
        bean.setId(TextUtils.isEmpty(urs) ?"TEXT_ONLY" : urs);
        bean.setContentText(content);
        bean.setTopicId(topicId);
        bean.setPublishType(ReaderPublishBean.PublishType.DOC);
        bean.setState(1);
        //需要补充评论的上传参数
        if (synArticle) {
            // Only a synced reply carries these extra comment parameters, taken from the logged-in
            // account and the device; without synArticle the bean has no CommentParam and
            // publishText sends null.
            ReaderPublishBean.CommentParam param = new ReaderPublishBean.CommentParam();
            param.setUrstoken(CommonManager.getInstance().getAccountManager().getData().getUrsToken());
            param.setUrsid(CommonManager.getInstance().getAccountManager().getData().getUrsId());
            param.setBody(content);
            param.setSynReader(false);
            param.setIp("0.0.0.0");
            param.setFingerprintType("android");
            param.setFingerprint(Encrypt.getEncryptedParams(SystemUtils.getDeviceId()));
            param.setModelId(PersonalCenterHelper.getDeviceModelFromInfo());
            bean.setCommentParam(param);
        }
        // The bean must be cached before the request starts, since the tracker and
        // postCommentResult find it by id in the cache.
        cacheBean(bean);
        publishText(bean);
    }

    /**
     * Picks the request by id: "TEXT_ONLY" posts a new comment with no target and no comment
     * parameters, any other id replies to that id with the bean's parameters. isPost is true only
     * for a DOC reply, e.g. id "abc" of type DOC gives true, while "TEXT_ONLY" or a resumed TEXT
     * bean gives false.
     */
    private void publishText(ReaderPublishBean bean) {
        if (bean == null) {
            return;
        }
        if (stateTracker != null) {
            stateTracker.onPublishStart(bean.getId());
        }
        Logger.log("ReaderPublishManagerpublish", "targetId : " + bean.getId());
        boolean addDoc = "TEXT_ONLY".equals(bean.getId());
        Request2 request2 = addDoc ? ReaderApi.addComment("", bean.getContentText(), bean.getTopicId(), null, "", null)
                : ReaderApi.addComment(bean.getId(), bean.getContentText(), bean.getTopicId(), null, "", bean.getCommentParam());
        sendPublishRequest(request2, bean.getId(), !addDoc && ReaderPublishBean.PublishType.DOC == bean.getPublishType());
    }

    /**
     * 分享链接
     *
     * @param urlId      链接
     * @param title      链接标题
     * @param cover      封面
     * @param content    分享描述
     * @param topicId    话题ID
     */
    public void publishLink(String urlId, String title, String cover, String content, String topicId) {
        ReaderPublishBean bean = new ReaderPublishBean();
        bean.setId(urlId);
        bean.setContentText(content);
        bean.setTopicId(topicId);
        bean.setTitle(title);
        bean.setCover(cover);
        bean.setPublishType(ReaderPublishBean.PublishType.LINK);
        bean.setState(1);
        cacheBean(bean);
        submitLink(bean);
    }

    /**
     * The shared URL doubles as the cache id, so sharing the same URL again replaces the earlier
     * cached bean.
     */
    private void submitLink(ReaderPublishBean bean) {
        if (bean == null) {
            return;
        }
        if (stateTracker != null) {
            stateTracker.onPublishStart(bean.getId());
        }
        Logger.log("ReaderPublishManagerpublish", "url : " + bean.getId());
        sendPublishRequest(ReaderApi.addLink(bean.getId(), bean.getTitle(), bean.getCover(), bean.getContentText(), bean.getTopicId()), bean.getId(), false);
    }

    /**
     * 根据不同内容重新发布
     *
     * @param context 上下文
     * @param bean    发布内容bean
     */
    public void resumeByType(Context context, ReaderPublishBean bean) {
        // Resends a cached bean by its type; a MEDIA bean uploads its files again unless it is
        // text-only, and a bean whose type matches none of the branches is ignored.
        if (bean == null) {
            return;
        }
        ReaderPublishBean.PublishType type = bean.getPublishType();
        if (ReaderPublishBean.PublishType.MEDIA == type) {
            uploadMedia(context, bean);
        } else if (ReaderPublishBean.PublishType.DOC == type || ReaderPublishBean.PublishType.TEXT == type) {
            publishText(bean);
        } else if (ReaderPublishBean.PublishType.LINK == type) {
            submitLink(bean);
        }
    }

    public void stopUploads(Context context) {
        if (context == null) {
            return;
        }
        // Stops every upload UploadManager holds for this context, not just those this manager
        // started.
        UploadManager.getInstance(context).stopAll();
    }

    public boolean isPublishing() {
        // True while the latest tracker event was a start, progress, upload completion or pause;
        // success, failure and cancellation set STATE_DONE.
        return stateTracker != null && (stateTracker.getState() == STATE_ACTIVE || stateTracker.getState() == STATE_PAUSED);
    }

    /**
     * Returns the live cache itself, which is null until the first publish caches a bean.
     */
    public Map<String, ReaderPublishBean> getPublishBeans() {
        return publishBeans;
    }

    public void removePublish(String id) {
        if (publishBeans == null) {
            return;
        }
        if (publishBeans.containsKey(id)) {
            publishBeans.remove(id);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setPublishListener(@NonNull PublishListener listener) {
        this.listener = listener;
    }

    /**
     * 上传媒体信息
     *
     * @param context 上下文
     * @param bean    发布信息
     */
    private void uploadMedia(Context context, @NonNull ReaderPublishBean bean) {
        // selectType 1 means no files were chosen, so the text is published at once with no
        // uploaded URLs.
        if (bean.getSelectType() == 1) {// none all
            publishUploadedMedia(bean, null);
        } else {
            uploadFiles(context, bean);
        }
    }

    private void uploadFiles(Context context, @NonNull ReaderPublishBean bean) {
        // A null context returns without any tracker event, leaving the bean cached at state 1.
        if (context == null) {
            return;
        }
        String id = bean.getId();
        // selectType 2 uploads the image paths; any other value here uses the video paths.
        List<String> files = bean.getSelectType() == 2 ?
                bean.getImagePaths() : bean.getVideoPaths();

        UploadManager.getInstance(context).upload(id, files, createUploadCallback(bean));
    }


    /**
     * Maps upload events onto the tracker; only a successful upload with at least one URL goes on
     * to send the comment request.
     */
    private UploadListener createUploadCallback(@NonNull final ReaderPublishBean bean) {
        return new UploadListener() {
            @Override
            public void onStart(String fileId) {
                if (stateTracker != null) {
                    stateTracker.onPublishStart(fileId);
                }
                Logger.log("ReaderPublishManager.start", "fileId : " + fileId);
            }

            @Override
            public void onPause(String fileId) {
                if (stateTracker != null) {
                    stateTracker.onPublishPause(fileId);
                }
                Logger.log("ReaderPublishManager.pause", "fileId : " + fileId);
            }

            @Override
            public void onStop(String fileId) {
                if (stateTracker != null) {
                    stateTracker.onPublishCancelled(fileId);
                }
                Logger.log("ReaderPublishManager.stop", "fileId : " + fileId);
            }

            @Override
            public void onFailure(String fileId, String result) {
                if (stateTracker != null) {
                    stateTracker.onPublishFailed(fileId, result);
                }
                Logger.log("ReaderPublishManager.error", "failure : " + result);
            }

            @Override
            public void onSuccess(String fileId, @NonNull List<String> urls) {
                if (stateTracker != null) {
                    // Marks the upload done (code 16) while keeping the state active, because the
                    // comment request has yet to be sent.
                    stateTracker.onPublishComplete(fileId);
                }
                if (urls != null && urls.size() > 0) {
                    Logger.log("ReaderPublishManagersuccess", "fileId : " + fileId);
                    publishUploadedMedia(bean, urls);
                    for (int i = 0; i < urls.size(); i++) {
                        Logger.log("ReaderPublishManagersuccess", " urls = " + urls.get(i));
                    }
                } else {
                    // A success with no URLs is reported as a failure, so the bean stays cached
                    // with state 32.
                    onFailure(fileId, "上传图片或视频出错");
                }
            }

            @Override
            public void onProgress(String fileId, long current, long total) {
                if (stateTracker != null) {
                    stateTracker.onPublishProgress(fileId, current, total);
                }
                Logger.log("ReaderPublishManager.update", "fileId : " + fileId + "; progress = " + current + "; total = " + total);

            }
        };
    }

    /**
     * 发布已经上传过的内容(图片/视频)
     *
     * @param bean 发布信息
     */
    private void publishUploadedMedia(@NonNull ReaderPublishBean bean, List<String> urls) {
        String content = bean.getContentText();
        String topicId = bean.getTopicId();
        List<String> imgs = null;
        String video = "";
        // A video publish uses only the first URL, e.g. urls [a, b] with selectType 3 sends video
        // a and drops b; an image publish sends the whole list.
        if (urls != null && urls.size() > 0) {
            if (bean.getSelectType() == 3) { // video
                video = urls.get(0);
            } else if (bean.getSelectType() == 2) { // image
                imgs = urls;
            }
        }
        // With no uploaded URLs no upload callback ran, so the start event is raised here instead.
        if(urls == null || urls.size() == 0) {
            if (stateTracker != null) {
                stateTracker.onPublishStart(bean.getId());
            }
            Logger.log("ReaderPublishManagerpublish", "fileId : " + bean.getId());
        }
        // Media always goes out as a new comment with no target and no comment parameters.
        Request2 request2 = ReaderApi.addComment("", content, topicId, imgs, video, null);
        sendPublishRequest(request2, bean.getId(), false);
    }

    /**
     * 发布请求
     *
     * @param request2 请求参数
     * @param id       发表/分享id
     */
    private void sendPublishRequest(Request2 request2, String id, final boolean isPost) {
        // 网络不可用直接返回
        if (!NetworkUtils2.isNetworkAvailable()) {
            // Without a network the publish fails at once with an empty message and no request is
            // sent.
            if (stateTracker != null) {
                stateTracker.onPublishFailed(id, "");
            }
            return;
        }

        BaseRequest request = new ConfigTextRequest<>(request2,
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String response) {
                        return parseReaderRecommend(response);
                    }

                    public ReaderRecommendBean parseReaderRecommend(String response) {
                        // The response JSON is parsed with Gson into a ReaderRecommendBean; the
                        // listener below receives that object.
                        return GsonUtils.fromJsonType(response, new TypeToken<ReaderRecommendBean>() {
                        });
                    }
                },
                new ResponseListener<ReaderRecommendBean>() {
                    @Override
                    public void onResponse(int i, ReaderRecommendBean recommendResponse) {
                        // Success needs both non-null data and code "0"; any other code fails with
                        // the server message, or "" if it has none, and a missing body or data
                        // fails with "".
                        if (recommendResponse != null && recommendResponse.getData() != null) {
                            if ("0".equals(recommendResponse.getCode())) {
                                // Must run before onPublishSuccess, because the tracker's success
                                // code 8 removes the bean from the cache and postCommentResult
                                // reads it from there.
                                postCommentResult(recommendResponse, id);
                                if (stateTracker != null) {
                                    stateTracker.onPublishSuccess(id, recommendResponse.getData());
                                }

                                // 通知我的界面刷新
                                NRSupport.getInstance().getChangeNotifier().notifyDataChanged("key_my_dynamic_changed", 2, 0, null);
                                UserRewardCentre.signUserTask(isPost ? "" : "");
                            } else {
                                if (stateTracker != null) {
                                    String msg = TextUtils.isEmpty(recommendResponse.getMsg()) ? "" : recommendResponse.getMsg();
                                    stateTracker.onPublishFailed(id, msg);
                                }
                            }
                        } else {
                            if (stateTracker != null) {
                                stateTracker.onPublishFailed(id, "");
                            }
                        }
                    }

                    @Override
                    public void onError(int i, VolleyError error) {
                        if (stateTracker != null) {
                            stateTracker.onPublishFailed(id, "");
                        }
                    }
                });

        request.setRetryPolicy(new DefaultRetryPolicy(request2.getRetryCount(), 0, 1.0f));
        // The request is cast to Volley's Request and added to the shared queue, which sends it
        // asynchronously.
        VolleyManager.add((Request) request);
    }


    /**
     * Creates the cache on first use; a bean with an id already present replaces the older one.
     */
    private void cacheBean(@NonNull ReaderPublishBean bean) {
        if (publishBeans == null) {
            publishBeans = new HashMap<>();
        }
        publishBeans.put(bean.getId(), bean);
    }


    /**
     * Implements the listener interface so each event updates the cached bean and the shared state
     * and then reaches the outer listener.
     */
    private class PublishStateTracker implements PublishListener {

        private int state;

        @Override
        public void onPublishStart(String id) {
            Logger.log("ReaderPublishManager", " onStart id : " + id);
            state = STATE_ACTIVE;
            // Codes written onto beans: 2 started, 4 paused, 8 succeeded, 16 upload complete, 32
            // failed, 64 cancelled.
            updateState(id, 2);
            if (listener != null) {
                listener.onPublishStart(id);
            }
        }

        @Override
        public void onPublishPause(String id) {
            Logger.log("ReaderPublishManager", " onPause  id : " + id);
            state = STATE_PAUSED;
            updateState(id, 4);
            if (listener != null) {
                listener.onPublishPause(id);
            }
        }

        @Override
        public void onPublishCancelled(String id) {
            Logger.log("ReaderPublishManager", " onStop id : " + id);
            updateState(id, 64);
            state = STATE_DONE;
            if (listener != null) {
                listener.onPublishCancelled(id);
            }
        }

        @Override
        public void onPublishSuccess(String id, ReaderRecommendBean.ReaderPublishResultBean data) {
            Logger.log("ReaderPublishManager", " onSuccess id : " + id);
            state = STATE_DONE;
            // The listener is told before updateState removes the bean, so during this callback
            // the bean is still in getPublishBeans.
            if (listener != null) {
                listener.onPublishSuccess(id, data);
            }
            updateState(id, 8);

        }

        @Override
        public void onPublishFailed(String id, String errMsg) {
            Logger.log("ReaderPublishManager", " onFailure id : " + id + "errMsg : " + errMsg);
            updateState(id, 32);
            state = STATE_DONE;
            if (listener != null) {
                listener.onPublishFailed(id, errMsg);
            }
        }

        @Override
        public void onPublishProgress(String id, long current, long total) {
            Logger.log("ReaderPublishManager", " updateProgress id : " + id + " progress : " + current + " total : " + total);
            updateProgress(id, current, total);
            state = STATE_ACTIVE;
            if (listener != null) {
                listener.onPublishProgress(id, current, total);
            }
        }

        /**
         * Not part of the listener interface, so the outer listener never hears of an upload
         * finishing, only of the later request result.
         */
        public void onPublishComplete(String id) {
            Logger.log("ReaderPublishManager", " onPublishComplete id : " + id);
            state = STATE_ACTIVE;
            updateState(id, 16);
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Ids not in the cache are ignored. Codes 8 and 64 remove the bean and still stamp the code on
     * the removed object for anyone holding it; every other code, including failure 32, leaves it
     * cached for a retry.
     */
    private void updateState(String id, int state) {
        if (publishBeans == null) {
            return;
        }
        if (publishBeans.containsKey(id)) {
            // 发布成功或取消后从缓存中移除
            if (state != 8 && state != 64) {
                publishBeans.get(id).setState(state);
            } else {
                ReaderPublishBean bean = publishBeans.remove(id);
                bean.setState(state);
            }
        }
    }

    /**
     * Stores the raw current and total values as reported; no percentage is computed here.
     */
    private void updateProgress(String id, long current, long total) {
        if (publishBeans == null) {
            return;
        }
        if (publishBeans.containsKey(id)) {
            ReaderPublishBean bean = publishBeans.get(id);
            bean.setProgress(current);
            bean.setTotal(total);
        }
    }

    /**
     * Acts only when the comment result code is "1" and the bean is still cached: it sends a sync
     * event, records the comment time and adds the text as a local comment under the bean id and
     * the returned post id.
     */
    private void postCommentResult(ReaderRecommendBean bean, String id) {
        if (bean == null || bean.getData() == null || bean.getData().getCommentResult() == null) {
            return;
        }

        final ReaderPublishBean publishBean = publishBeans.get(id);
        if ("1".equals(bean.getData().getCommentResult().getCode()) && publishBean != null) {
            GalaxyEventSender.sendReaderSync(bean.getData().getRecommendId(), "rec");
            //记录发布评论的时间
            ConfigActiveEvent.setSendCommentTime();
            FakeCommentCache.addFakeComment(publishBean.getId(), publishBean.getContentText(), null, null, null,
                    bean.getData().getCommentResult().getPostid());
            LocalCommentManager.publishComment(publishBean.getId(), publishBean.getContentText(), null, null, bean.getData().getCommentResult().getPostid());
        }
    }
}
