/*
 * Runs one publishing pipeline. publish wraps text and media paths into a PublishBean with a
 * random id and saves it. It then either sends the publish request directly (text) or first
 * uploads the media through UploadManager and sends the request with the joined result URLs. Every
 * upload and request callback goes into one LocalListener, which records the latest coarse status,
 * rewrites the saved bean's state code and passes the event on to externally registered listeners.
 * Saved beans live in a map mirrored as JSON in preferences under one key and rewritten on each
 * state or progress change; initParameters must run first, or most public calls throw.
 */
package com.netease.publisher;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;
import com.netease.eggshell.upload.UploadListener;
import com.netease.eggshell.upload.UploadManager;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.publisher.bean.MediaInfo;
import com.netease.publisher.bean.PublishBean;
import com.netease.publisher.util.PreferenceUtil;
import com.netease.publisher.request.PublishRequest;
import com.netease.publisher.request.PublisherResponse;
import com.netease.publisher.request.RequestSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 发布的管理类
 * <p>
 * 提供外部初始化参数，如最大选择数、最大文本长度等
 * 并提供发布，暂停等功能
 * 内部则调用RequestSpec发起发布请求
 * 调用UploadManager发起上传实例
 * 同时支持添加、移除进度监听器
 * 并提供保存已添加的任务的功能
 */
public enum PublisherManager {
    /**
     * A single enum constant gives one process-wide manager, so every field below is shared by all
     * callers.
     */
    INSTANCE;

    private static final String TAG = "PublisherManager";


    /**
     * Coarse status values 1, 2 and 4, one bit apart; LocalListener writes them and hasPublish
     * reads them.
     */
    public static int STATUS_PUBLISHING = 1;
    public static int STATUS_PAUSE = STATUS_PUBLISHING << 1;
    public static int STATUS_FINISH = STATUS_PAUSE << 1;

    /**
     * Receives every upload and request event, keeps the most recent coarse status and persists a
     * finer state code per bean: 2 started, 4 paused, 8 succeeded, 16 upload done, 32 failed, 64
     * stopped (publish sets 1 before any event). Every callback except onPublishComplete is also
     * forwarded to each non-null external listener.
     */
    public class LocalListener implements PublisherListener {
        /**
         * Starts at 0, which hasPublish treats as idle until the first event arrives.
         */
        private int state;

        /**
         * Runs when the media upload finishes but before the publish request answers, so the
         * status stays publishing and external listeners are not told; they hear only the later
         * onSuccess or onFailure.
         */
        public void onPublishComplete(String id) {
            Log.w(TAG, " onPublishComplete ==>> id : " + id);
            state = STATUS_PUBLISHING;
            updatePublishBean(id, 16);
        }

        @Override
        public void onStart(String id) {
            Log.w(TAG, " onStart ==>> id : " + id);
            state = STATUS_PUBLISHING;
            updatePublishBean(id, 2);
            if (mListeners != null) {
                for (PublisherListener listener : mListeners) {
                    if (listener != null)
                        listener.onStart(id);
                }
            }

        }


        @Override
        public void onPause(String id) {
            Log.w(TAG, " onPause ==>> id : " + id);
            state = STATUS_PAUSE;
            updatePublishBean(id, 4);
            if (mListeners != null) {
                for (PublisherListener listener : mListeners) {
                    if (listener != null)
                        listener.onPause(id);
                }
            }
        }

        @Override
        public void onStop(String id) {
            Log.w(TAG, " onStop ==>> id : " + id);
            // State 64 removes the bean from the saved map, so a stopped task no longer appears in
            // getPublishBeans.
            updatePublishBean(id, 64);
            state = STATUS_FINISH;
            if (mListeners != null) {
                for (PublisherListener listener : mListeners) {
                    if (listener != null)
                        listener.onStop(id);
                }
            }
        }

        @Override
        public void onSuccess(String id) {
            Log.w(TAG, " onSuccess ==>> id : " + id);
            // State 8 likewise drops the bean from the saved map once the server has accepted it.
            updatePublishBean(id, 8);
            state = STATUS_FINISH;
            if (mListeners != null) {
                for (PublisherListener listener : mListeners) {
                    if (listener != null)
                        listener.onSuccess(id);
                }
            }
        }

        @Override
        public void onFailure(String id, String errMsg) {
            Log.w(TAG, " onFailure ==>> id : " + id + " ==>> errMsg : " + errMsg);
            // Failed beans stay saved with state 32, unlike success and stop, so they can still be
            // handed to restart.
            updatePublishBean(id, 32);
            state = STATUS_FINISH;
            if (mListeners != null) {
                for (PublisherListener listener : mListeners) {
                    if (listener != null)
                        listener.onFailure(id, errMsg);
                }
            }
        }

        @Override
        public void onProgress(String id, long progress, long total) {
            Log.w(TAG, " updateProgress ==>> id : " + id + " ==>> progress : " + progress + " ==>> total : " + total);
            // Preferences are rewritten on every progress tick, because updatePublishBean
            // serialises the whole map each call.
            updatePublishBean(id, progress, total);
            state = STATUS_PUBLISHING;
            if (mListeners != null) {
                for (PublisherListener listener : mListeners) {
                    if (listener != null)
                        listener.onProgress(id, progress, total);
                }
            }
        }

        public int getState() {
            return state;
        }
    }

    /**
     * 本地的监听器，在该监听器中保存任务状态，包括完成状态、总进度、当前进度等信息
     */
    private LocalListener mLocalListener;

    /**
     * 外部设置的监听器，如UI显示
     */
    private List<PublisherListener> mListeners;

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 最大图片选择数据
     */
    private int mMaxImageSelectedNumber = 9;

    /**
     * 最大视频选择数据
     */
    private int mMaxVideoSelectedNumber = 1;

    /**
     * 最大文本长度限制
     */
    private int mMaxEditTextLength = 2000;


    /**
     * 本地利用Preference保存的记录列表
     */
    private Map<String, PublishBean> mPublishBeans;

    /**
     * 是否通过initParameters 初始化了构造函数
     */
    private boolean mIsInit;

    /**
     * Template for each PublishRequest; when null, dealPublishBean sends nothing and no callback
     * follows.
     */
    private RequestSpec mRequest;
    /**
     * 对应到的FileProvider的Authority
     */
    private String mFileAuthority;


    /**
     * 构造函数
     */
    PublisherManager() {
        // Only the listener list is built here; context, request template and saved beans arrive
        // in initParameters.
        mListeners = new ArrayList<>();
    }

    /**
     * 构造函数之init，首先必须调用调函数，才能有效使用。
     * 否则其他调用打开直接抛异常
     *
     * @param context               上下文
     * @param maxImageSelectedCount 最大图片数量
     * @param maxVideoSelectedCount 最大视频数量
     * @param maxTextLength         最大文本数量
     */
    public void initParameters(@NonNull Context context, int maxImageSelectedCount, int maxVideoSelectedCount, int maxTextLength, String authoriy, RequestSpec request) {
        // mContext has to be set before getPublishBeanMap reads preferences a few lines below.
        mContext = context;
        mMaxImageSelectedNumber = maxImageSelectedCount;
        mMaxVideoSelectedNumber = maxVideoSelectedCount;
        mMaxEditTextLength = maxTextLength;
        mFileAuthority = authoriy;
        mRequest = request;
        // Null when nothing is saved yet; savePublishBean creates the map lazily in that case.
        mPublishBeans = getPublishBeanMap();

        // A new LocalListener on each call resets the tracked status to 0, so re-initialising
        // while a task runs makes hasPublish report idle.
        mLocalListener = new LocalListener();
        mIsInit = true;
    }

    public boolean isInit() {
        return mIsInit;
    }

    /**
     * 获取可选择的图片最大数
     */
    public int getMaxImageSelectedNumber() {
        return mMaxImageSelectedNumber;
    }

    /**
     * 获取可选择的视频最大数
     */
    public int getMaxVideoSelectedNumber() {
        return mMaxVideoSelectedNumber;
    }

    /**
     * 获取可输入的最大文本数
     */
    public int getMaxEditTextLength() {
        return mMaxEditTextLength;
    }


    /**
     * 发起发布任务
     *
     * @param content    内容文本
     * @param publishSet 本地媒体记录
     * @param type       发布类型 1:文本发布 2：图片发布 3：视频发布
     */
    public void publish(@NonNull String content, @NonNull List<MediaInfo> publishSet, int type) {
        // Type 1 skips media entirely; only types 2 and 3 store the collected paths, as images or
        // videos respectively.
        checkInit();
        //封装任务
        PublishBean bean = new PublishBean();
        // The random UUID is both the saved-map key and the upload file id, which is how later
        // callbacks find this bean again.
        bean.setId(UUID.randomUUID().toString());
        bean.setSelectType(type);
        bean.setContentText(content);

        if (type != 1) {
            List<String> paths = new ArrayList<>();
            for (MediaInfo info : publishSet) {
                paths.add(info.getMediaPath());
            }
            if (type == 2) {
                bean.setImagePaths(paths);
            } else if (type == 3) {
                bean.setVideoPaths(paths);
            }
        }
        // State 1 marks a queued task before any callback has run.
        bean.setState(1);

        //保存该任务
        savePublishBean(bean);
        dealPublish(bean);
    }

    /**
     * 暂停发布
     */
    public void pause() {
        checkInit();
        // Only the upload stage is paused; nothing here touches a publish request already added to
        // Volley.
        UploadManager.getInstance(mContext).pause();
    }


    /**
     * 重新发起该任务
     */
    public void restart(PublishBean bean) {
        checkInit();
        // Reuses the bean and its id without saving it again; if the bean was removed after
        // success or stop, later state updates find no entry and are skipped.
        dealPublish(bean);
    }

    /**
     * 结束发布
     */
    public void stop() {
        checkInit();
        UploadManager.getInstance(mContext).stop();
    }

    /**
     * 是否仍有任务在列队中
     */
    public boolean hasPublish() {
        // Works without init: before initParameters there is no LocalListener, so the answer is
        // false; a paused task still counts as pending.
        if (mLocalListener != null) {
            return mLocalListener.getState() == STATUS_PUBLISHING || mLocalListener.getState() == STATUS_PAUSE;
        }
        return false;
    }

    /**
     * 获取已添加的任务列表
     */
    public Map<String, PublishBean> getPublishBeans() {
        // Reads preferences afresh on each call, so callers get a newly parsed map rather than the
        // live one, or null when nothing was saved.
        return getPublishBeanMap();
    }

    /**
     * 添加进度监听器
     */
    public void addPublisherListener(@NonNull PublisherListener listener) {
        checkInit();
        if (mListeners != null)
            mListeners.add(listener);
    }

    /**
     * 移除进度监听器
     */
    public void removePublisherListener(@NonNull PublisherListener listener) {
        checkInit();
        if (mListeners != null)
            mListeners.remove(listener);
    }


    /**
     * 检测是否初始化参数
     */
    private void checkInit() {
        // An unchecked exception here makes a call before initParameters fail immediately instead
        // of later on a null context or request.
        if (!mIsInit) {
            throw new RuntimeException("PublisherManager must be init!!!!");
        }
    }

    /**
     * 从Preference中读取已保存的任务列表，用于数据恢复
     */
    private Map<String, PublishBean> getPublishBeanMap() {
        // The empty default stands for no saved data; the method then returns null rather than an
        // empty map.
        String json = PreferenceUtil.getString(mContext, "PUBLISH_BEAN", "");
        Map<String, PublishBean> beans = null;
        if (!TextUtils.isEmpty(json)) {
            Logger.log(TAG, json);
            beans = GsonUtils.fromJson(json, new TypeToken<HashMap<String, PublishBean>>() {
            });
        }
        return beans;
    }

    /**
     * 根据类型分发任务：纯文本直接发布，否则先上传媒体
     */
    private void dealPublish(@NonNull PublishBean bean) {
        //纯文本发布，直接跳过上传
        if (bean.getSelectType() == 1) {
            // Text needs no upload, so the URL argument is null; dealPublishBean fires onStart
            // itself in that case.
            dealPublishBean(bean, null);
        } else {
            dealPublishMedia(bean);
        }
    }

    /**
     * 执行上传，由UploadManager处理细节。
     */
    private void dealPublishMedia(@NonNull PublishBean bean) {
        String fileId = bean.getId();
        List<String> paths;
        // Any type other than 2 takes the video paths.
        if (bean.getSelectType() == 2) {
            paths = bean.getImagePaths();
        } else {
            paths = bean.getVideoPaths();
        }
        // The bean id doubles as the upload file id, so each callback's fileId matches the
        // saved-map key.
        UploadManager.getInstance(mContext).upload(fileId, paths, initOnUploadListener(bean));

    }

    /**
     * Adapts upload events to LocalListener for one bean; the bean is captured so a finished
     * upload can go on to send its publish request.
     */
    private UploadListener initOnUploadListener(@NonNull final PublishBean bean) {
        return new UploadListener() {
            @Override
            public void onStart(String fileId) {
                if (mLocalListener != null) {
                    mLocalListener.onStart(fileId);
                }
                Log.w("PublisherManager.start", "fileId : " + fileId);
            }

            @Override
            public void onPause(String fileId) {
                if (mLocalListener != null) {
                    mLocalListener.onPause(fileId);
                }
                Log.w("PublisherManager.pause", "fileId : " + fileId);
            }

            @Override
            public void onStop(String fileId) {
                if (mLocalListener != null) {
                    mLocalListener.onStop(fileId);
                }
                Log.w("PublisherManager.stop", "fileId : " + fileId);
            }

            @Override
            public void onSuccess(String fileId, @NonNull List<String> urlsList) {
                // Marks the upload done (state 16) without reporting success; success comes only
                // from the publish response.
                if (mLocalListener != null)
                    mLocalListener.onPublishComplete(fileId);
                // Joins URLs with commas and no trailing comma, e.g. ["a", "b"] gives "a,b", while
                // an empty list gives an empty string.
                StringBuilder urls = new StringBuilder();
                int i = 0;
                for (String url : urlsList) {
                    urls.append(url);
                    if (i != urlsList.size() - 1) {
                        urls.append(",");
                    }
                    i++;
                }
                String urlJson = urls.toString();
                //上传完成后，携带地址发起发布请求
                if (!TextUtils.isEmpty(urlJson)) {
                    dealPublishBean(bean, urlJson);
                } else {
                    // Calls this listener's own onFailure, which forwards to LocalListener as a
                    // failure with a fixed upload-error message.
                    onFailure(fileId, "上传图片或视频出错");
                }
                Log.w("PublisherManager" + "success", "fileId : " + fileId + "; urls = " + urlJson);
            }

            @Override
            public void onFailure(String fileId, String error) {
                if (mLocalListener != null)
                    mLocalListener.onFailure(fileId, error);
                Log.w("PublisherManager.error", "failure : " + error);
            }

            @Override
            public void onProgress(String fileId, long progress, long total) {
                if (mLocalListener != null)
                    mLocalListener.onProgress(fileId, progress, total);
                Log.w("PublisherManager.update", "fileId : " + fileId + "; progress = "
                        + progress + "; total = " + total);
            }
        };
    }


    /***
     * 开始对发布内容发动请求
     */
    private void dealPublishBean(@NonNull final PublishBean bean, String json) {
        // Without a request template the bean is neither sent nor reported.
        if (mRequest != null) {
            PublishRequest request = new PublishRequest(mRequest, new ResponseParser() {
                @Override
                public Object parseNetworkResponse(String jsonStr) {
                    return parseResponse(jsonStr);
                }

                public PublisherResponse parseResponse(String jsonStr) {
                    // An empty body parses to null, which onResponse reports as an unknown
                    // failure.
                    if (TextUtils.isEmpty(jsonStr))
                        return null;
                    return GsonUtils.fromJson(jsonStr, PublisherResponse.class);
                }
            }, new ResponseListener<PublisherResponse>() {
                @Override
                public void onResponse(int type, PublisherResponse bean1) {
                    if (bean1 == null) {
                        if (mLocalListener != null)
                            mLocalListener.onFailure(bean.getId(), "未知异常");
                    } else {
                        // Only code 1 counts as success; any other code fails with the response
                        // data as message, or a fixed unknown-error message when data is empty.
                        if (bean1.getCode() == 1) {
                            if (mLocalListener != null)
                                mLocalListener.onSuccess(bean.getId());
                        } else {
                            if (mLocalListener != null) {
                                mLocalListener.onFailure(bean.getId(), TextUtils.isEmpty(bean1.getData()) ? "未知异常" : bean1.getData());
                            }
                        }
                    }
                }

                @Override
                public void onError(int type, VolleyError error) {
                    // Every Volley error is reported with one fixed network-error message, and the
                    // error detail is dropped.
                    if (mLocalListener != null)
                        mLocalListener.onFailure(bean.getId(), "网络异常");
                }
            });
            // Only the list matching the type carries the URLs; the other stays empty, and a
            // text-only publish sends both empty.
            String imgs = "", videos = "";
            if (bean.getSelectType() == 3) {
                videos = json;
            } else if (bean.getSelectType() == 2) {
                imgs = json;
            }
            // The first argument is 1 for video publishes and 0 otherwise.
            request.setContent(bean.getSelectType() == 3 ? 1 : 0, bean.getContentText(), imgs, videos);
            // Empty URLs mean the text-only path, where no upload stage fired onStart, so it is
            // fired here.
            if (TextUtils.isEmpty(json)){
                if (mLocalListener != null)
                    mLocalListener.onStart(bean.getId());
                Log.w("PublisherManager" + "publish", "fileId : " + bean.getId());
            }
            // Queued through VolleyManager; the outcome arrives later in the response listener
            // above.
            VolleyManager.add((Request) request);
        }
    }

    /**
     * Creates the map when nothing was loaded, leaves an existing entry with the same id
     * untouched, and always rewrites preferences.
     */
    private void savePublishBean(@NonNull PublishBean bean) {
        if (mPublishBeans == null) {
            mPublishBeans = new HashMap<>();
        }
        if (!mPublishBeans.containsKey(bean.getId())) {
            mPublishBeans.put(bean.getId(), bean);
        }
        saveJson();
    }

    /**
     * 更新相关数据，以便重新启动后马上取列表，并保存文件状态
     * 该方法的目的是更新状态，具体状态的取值与进度监听器一致
     *
     * @param fileId 查询到的监听的相应项id
     * @param state  注改的状态值
     */
    private void updatePublishBean(String fileId, int state) {
        // Unknown ids are ignored, but preferences are still rewritten.
        if (mPublishBeans != null) {
            if (mPublishBeans.containsKey(fileId)) {
                // 成功或停止的任务从列表中移除
                if (state == 8 || state == 64) {
                    // Success (8) and stop (64) remove the entry; the state is set only on the
                    // removed object, so it is not persisted.
                    mPublishBeans.remove(fileId).setState(state);
                } else {
                    mPublishBeans.get(fileId).setState(state);
                }
            }
        }
        saveJson();
    }

    /**
     * Records progress and total exactly as received; no percentage is computed here.
     */
    private void updatePublishBean(String fileId, long progress, long total) {
        if (mPublishBeans != null) {
            if (mPublishBeans.containsKey(fileId)) {
                PublishBean bean = mPublishBeans.get(fileId);
                bean.setProgress(progress);
                bean.setTotal(total);
            }
        }
        saveJson();
    }


    /**
     * Serialises the whole map on each call; skipped before initParameters because mContext is
     * still null.
     */
    private void saveJson() {
        //保存Json到Preference中
        if (mContext != null) {
            String json = GsonUtils.toJsonType(mPublishBeans, new TypeToken<HashMap<String, PublishBean>>() {
            });
            Logger.log(TAG, json);
            PreferenceUtil.putString(mContext, "PUBLISH_BEAN", json);
        }
    }

    /**
     * Returns the FileProvider authority given to initParameters, or null before that.
     */
    public String getFileAuthority() {
        return mFileAuthority;
    }


}
