// Stand-in for the video API of the app's content servers (c.m.portal.example): videos, answered from
// the content server stand-in's store.
package server;

class VideoAnswers {


    private final Store store;

    VideoAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
    }
}
