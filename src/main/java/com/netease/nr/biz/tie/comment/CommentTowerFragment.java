/*
 * Shows the "tower" comment view of CommentFragment using one comment list stored under the key
 * "all_tower". resetData creates that list, and setCommentList and appendCommentList look it up by
 * the same key. Refresh replaces the list's contents, load-more appends to it, and whether the
 * result is empty sets the hasMore flag. The input bar stays hidden until a reply is started, and
 * the send callbacks do nothing. A close view in the layout finishes the host activity.
 */
package com.netease.nr.biz.tie.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.netease.news.lite.R;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.framework.net.request.parser.ResponseParser;
import com.netease.newsreader.newarch.net.CommonRequest;
import com.netease.nr.base.request.RequestFactory;
import com.netease.nr.base.request.core.ApiRequest;
import com.netease.nr.biz.input.MentionUser;
import com.netease.nr.biz.tie.comment.common.CommentDialogCommon;
import com.netease.nr.biz.tie.commentbean.CommentBean;
import com.netease.util.collection.MapHelper;
import com.netease.util.fragment.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentTowerFragment extends CommentFragment {

    /**
     * Leaves exactly one tab key with an empty list, so MapHelper.get in setCommentList and
     * appendCommentList finds a list to fill.
     */
    @Override
    protected void resetData() {
        tabKeys.clear();
        commentMap.clear();
        tabKeys.add("all_tower");
        commentMap.put("all_tower", new ArrayList<CommentBean>());
    }

    /**
     * Empty override, so this page does no work before a refresh.
     */
    @Override
    protected void onBeforeRefresh(){
    }

    @Override
    protected CommentDialogCommon createAdapter() {
        // Returns null when the fragment is not attached to an activity.
        return getActivity() != null ? new CommentDialogCommon((FragmentActivity) getActivity(), commentConfig,"精彩盖楼页") : null;
    }

    @Override
    protected void setupInputBar() {
        if(inputController == null){
            return;
        }
        inputController.attach(this);
        // Input starts hidden and is hidden again whenever the controller reports it was hidden.
        // onReplyComment is what shows it.
        inputController.setInputVisible(false);
        inputController.setInputListener(new CommentDialogCommon.InputListener(){
            // Empty, so sent text and emoji are not handled on this page.
            @Override
            public void onSendText(String voiceId, List<MentionUser> userList) {

            }

            @Override
            public void onSendEmoji(String emojiId, com.netease.nr.biz.input.emoji.Emoji emoji) {

            }

            @Override
            public void onInputHidden() {
                if(inputController != null){
                    inputController.setInputVisible(false);
                }
            }
        });
    }

    @Override
    protected void onReplyComment(CommentBean comment, int position , String sendStartFrom) {
        if(inputController != null){
            inputController.setReplyTarget(boardId,docId);
            inputController.setInputVisible(true);
        }
        super.onReplyComment(comment, position, sendStartFrom);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSize = 10; // 一次加载10条数据
    }

    @Override
    public void onRefreshData(Object data) {
        // Unchecked cast: the data is the list returned by the parser in buildRequest.
        setCommentList((List<CommentBean>)data);
    }

    @Override
    public void onLoadMoreData(Object data) {
        // The returned page is appended; appendCommentList decides whether paging continues.
        appendCommentList((List<CommentBean>)data);
    }

    @Override
    protected void onPageDestroy() {

    }

    @Override
    protected void onPageStart() {

    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The close view ends the host activity instead of popping this fragment.
        view.findViewById(R.id.aja).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected NetRequest<List<CommentBean>> buildRequest(boolean refresh) {
        // 刷新从当前位置请求，加载更多则跳过一页
        final ApiRequest apiRequest = refresh ?
                RequestFactory.createTowerCommentRequest(docId, offset, pageSize, 5, 3, 2) :
                RequestFactory.createTowerCommentRequest(docId, offset + pageSize, pageSize, 5, 3, 2);

        // For example, with offset 0 and pageSize 10, a refresh requests offset 0 and load-more
        // requests offset 10. The trailing numeric arguments are passed unchanged, and the request
        // runs at HIGH priority.
        final NetRequest<List<CommentBean>> result = new CommonRequest<List<CommentBean>>(apiRequest, new ResponseParser<List<CommentBean>>() {
            @Override
            public List<CommentBean> parse(String dataRes) {
                // Parsed under the same "all_tower" key that the list is stored under.
                return parseCommentList(dataRes, "all_tower");
            }
        }).setPriority(Request.Priority.HIGH);
        return result;
    }

    @Override
    public void setCommentList(List<CommentBean> data) {
        // A non-empty page replaces the list's contents in place and keeps paging on. A null or
        // empty page leaves the shown list untouched and stops paging.
        if(data != null && !data.isEmpty()){
            final List<CommentBean> dialogsCommentList = (List<CommentBean>) MapHelper.get(commentMap, "all_tower");
            dialogsCommentList.clear();
            dialogsCommentList.addAll(data);
            refreshListView();
            setHasMore(true);
        }else{
            setHasMore(false);
        }
    }

    @Override
    public void appendCommentList(List<CommentBean> data) {
        // A null page stops paging and the list is left as it is.
        if(data == null){
            setHasMore(false);
        }else{
            final List<CommentBean> commentList = (List<CommentBean>) MapHelper.get(commentMap, "all_tower");
            if(commentList != null){
                commentList.addAll(data);
            }
            if(listAdapter != null){
                listAdapter.notifyDataSetChanged();
            }
            // An empty page appends nothing and stops paging, and any non-empty page keeps it on.
            // The adapter is notified in both cases.
            if (data.size() == 0) {
                setHasMore(false);
            } else {
                setHasMore(true);
            }
        }
    }

    /**
     * Not an override. It ignores the data and only turns paging off.
     */
    public void onNoMoreData(List<CommentBean> data) {
        setHasMore(false);
    }

}
