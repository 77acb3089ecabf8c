// Stand-in for the comment API of the app's content servers (comment.api.portal.example): comment threads, answered from
// the content server stand-in's store.
package server;

class CommentAnswers {

    static final String COMMENTS = "comment.api.portal.example";
    static final String BOARD = "news_bbs";

    private final Store store;

    CommentAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
    }
}
