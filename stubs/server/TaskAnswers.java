// Stand-in for the app's content servers: (its helper writes here which API this class serves).
package server;

class TaskAnswers {

    private final Store store;

    TaskAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
    }
}
