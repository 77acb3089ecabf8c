// Stand-in for the app's content servers: (its helper writes here which API this class serves).
package server;

class LocalAnswers {

    private final Store store;

    LocalAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
    }
}
