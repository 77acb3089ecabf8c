/*
 * Posts a comment for the page over two paths that share one set of fields. The typed
 * "postComment" call keeps its ResultCallback2 and sets resultPending to true. Then, on the UI
 * thread, it posts through the fragment's comment view with optional PK vote data. The scheme call
 * keeps its JsCallback and sets resultPending to false. It parses PK values from the URL into the
 * fragment's share info and runs page JavaScript that reads the comment element's attributes. The
 * getters expose the callback and flag from the most recent call, so a later call of either kind
 * replaces what an earlier one left.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app;

import android.support.v4.util.ArraySet;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.bridge.AssetCallback;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.lang.ref.WeakReference;
import java.util.Set;

public class NEPostCommentProtocolImpl implements NamedProtocol<NEPostCommentProtocolImpl.NECommentBean>
        , AssetCallback.NamespacedMethod, BridgeHandler {

    /**
     * Payload bean: the document and reply to comment on, plus an optional PK block.
     */
    public static class NECommentBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -8210378204650723863L;
        private String docId;
        private String replyId;
        private CommentPKBean pk;

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public void setPk(CommentPKBean pk) {
            this.pk = pk;
        }

        public String getDocId() {
            return this.docId;
        }

        public String getReplyId() {
            return this.replyId;
        }

        public CommentPKBean getPk() {
            return this.pk;
        }

        /**
         * PK vote details; handle reads standpoint 0 as true and any other value as false.
         */
        public class CommentPKBean implements IGsonBean, IPatchBean {
            static final long serialVersionUID = -2978790646983218524L;
            private String voteId;
            private String itemId;
            private int standpoint;

            public void setVoteId(String voteId) {
                this.voteId = voteId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public void setStandpoint(int standpoint) {
                this.standpoint = standpoint;
            }

            public String getVoteId() {
                return this.voteId;
            }

            public String getItemId() {
                return this.itemId;
            }

            public int getStandpoint() {
                return this.standpoint;
            }
        }
    }

    private BaseWebFragmentH5 fragment;
    /**
     * Callback of the latest typed call, returned by getResultCallback.
     */
    private ResultCallback2 callback = null;
    /**
     * Callback of the latest scheme call, returned by getSchemeCallback.
     */
    private JsCallback schemeCallback = null;
    /**
     * True after a typed call and false after a scheme call; starts as true.
     */
    private boolean resultPending = true;

    public NEPostCommentProtocolImpl(BaseWebFragmentH5 fragment) {
        WeakReference<BaseWebFragmentH5> fragmentRef = new WeakReference<>(fragment);
        this.fragment = fragmentRef.get();
    }

    @Override
    public void handle(final NECommentBean bean, ResultCallback2 resultCallback) {
        // Stored before the null check, so even a rejected call replaces the previous callback.
        callback = resultCallback;
        resultPending = true;
        if (bean != null) {
            // Without a fragment or activity, nothing is posted and the callback is never called.
            if (fragment != null && fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Defaults when no PK block is given: empty vote and item ids, standpoint
                        // false.
                        String voteId = "";
                        String itemId = "";
                        boolean standpoint = false;
                        if (bean.getPk() != null) {
                            voteId = bean.getPk().getVoteId();
                            itemId = bean.getPk().getItemId();
                            standpoint = bean.getPk().getStandpoint() == 0;
                        }
                        // On this path the board id is always news_bbs.
                        sendComment("news_bbs", bean.getDocId(), bean.getReplyId(), voteId, itemId, standpoint);
                    }
                });
            }
        } else {
            if (resultCallback != null) {
                callback.onError("JS返回数据为空。");
            }
        }
    }

    private void sendComment(String boardId, String docId, String replyId, String voteId, String itemId, boolean standpoint) {
        // Binds the fragment's comment view to the board and document first, then posts the reply
        // through it.
        fragment.bindCommentView(boardId, docId).postComment(boardId, docId, replyId, voteId, itemId, standpoint);
    }

    @Override
    public String getName() {
        return "postComment";
    }

    @Override
    public Class<NECommentBean> getParamsClass() {
        return NECommentBean.class;
    }

    @Override
    public boolean handleScheme(final String url, String extra1, String extra2, final JsCallback callback) {
        schemeCallback = callback;
        resultPending = false;
        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String boardId = "";
                    String docId = "";
                    boolean standpoint = false;
                    // For example, a URL ending in //pk/b1/d2/0 splits into pk, b1, d2 and 0,
                    // giving boardId b1, docId d2 and standpoint true. Only the text between the
                    // first and second // is read, and it needs at least four segments, the first
                    // being pk.
                    String[] arr = url.split("//");
                    if (arr.length > 1 && DataUtils.isNotEmpty(arr[1])) {
                        String[] arr2 = arr[1].split("/");
                        if (arr2.length > 3 && "pk".equals(arr2[0])) {
                            boardId = arr2[1];
                            docId = arr2[2];
                            standpoint = arr2[3].equals("0");
                        }
                    }
                    // These fields are written even when parsing failed, which leaves empty
                    // strings and false.
                    fragment.getShareInfo().setWapUrl(boardId);
                    fragment.getShareInfo().setTargetUrl(docId);
                    fragment.getShareInfo().setShareFlag(standpoint);
                    if (callback != null) {
                        // The script reads boardid, replyid and docid from the element with id
                        // __newsapp_comment and passes them to
                        // window.extra.__newsapp_update_comment when window.extra exists.
                        callback.evaluate("javascript:(function(){ele=document.getElementById('__newsapp_comment');if(ele){boardid=ele.getAttribute('boardid');replyid=ele.getAttribute('replyid');docid=ele.getAttribute('docid');}if (window.extra){window.extra.__newsapp_update_comment(boardid, replyid, docid);}})()");
                    }
                }
            });
        }
        // Always reports the scheme as handled, even if nothing was scheduled.
        return true;
    }


    @Override
    public Set<String> getMethodNames() {
        // Builds a new set on each call, holding the single method name postComment.pk.
        Set<String> set = new ArraySet<String>();
        set.add("postComment.pk");
        return set;
    }

    public ResultCallback2 getResultCallback() {
        return callback;
    }

    public JsCallback getSchemeCallback() {
        return schemeCallback;
    }

    public boolean isResultPending() {
        return resultPending;
    }

    // ---- other names callers use for the members above ----

    public boolean isNewProtocol() {
        // Same value as isResultPending.
        return isResultPending();
    }

    public ResultCallback2 getProtocolCallback() {
        // Same as getResultCallback.
        return getResultCallback();
    }

    public JsCallback getJsCallback() {
        // Same as getSchemeCallback.
        return getSchemeCallback();
    }
}
