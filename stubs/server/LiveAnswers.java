// Stand-in for the live API of the app's content servers (data.live.cdnnet.example): live rooms, answered from
// the content server stand-in's store.
package server;

class LiveAnswers {


    private final Store store;

    LiveAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
    }
}
