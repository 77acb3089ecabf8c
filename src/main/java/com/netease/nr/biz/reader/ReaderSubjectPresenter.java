package com.netease.nr.biz.reader;

import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

import java.util.List;

/**
 * Pull-refresh prompts of the reader recommend list: the server-configured documents
 * (RefreshDocumentHelper) are shown in turn, a new one each time the user starts pulling.
 */
public class ReaderSubjectPresenter {

    /**
     * AbsPullRefreshLayout's state for a pull that has started.
     */
    private static final int STATE_PULL_TO_REFRESH = 1;

    private PullRefreshRecyclerView refreshView;
    private List<String> documents;
    private int nextIndex;

    public ReaderSubjectPresenter(PullRefreshRecyclerView refreshView) {
        this.refreshView = refreshView;
    }

    /**
     * A null or empty list leaves the header's own prompt in place.
     */
    public void setRefreshDocument(List<String> documents) {
        this.documents = documents;
        this.nextIndex = 0;
        if (refreshView == null || documents == null || documents.isEmpty()) {
            return;
        }
        refreshView.setRefreshStateListener(new AbsPullRefreshLayout.RefreshStateListener() {
            @Override
            public void onRefreshStateChanged(int state) {
                if (state == STATE_PULL_TO_REFRESH) {
                    showNextDocument();
                }
            }
        });
    }

    private void showNextDocument() {
        if (refreshView == null || documents == null || documents.isEmpty()) {
            return;
        }
        refreshView.setRefreshHeaderPrompt(documents.get(nextIndex % documents.size()));
        nextIndex++;
    }

    /**
     * Clears the prompt shown now; the next pull shows the next document.
     */
    public void clearRefreshPrompt() {
        if (refreshView != null) {
            refreshView.setRefreshHeaderPrompt("");
        }
    }

    public void release() {
        if (refreshView != null) {
            refreshView.setRefreshStateListener(null);
        }
        refreshView = null;
        documents = null;
    }
}
