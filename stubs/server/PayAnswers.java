// Stand-in for the app's content servers: (its helper writes here which API this class serves).
package server;

class PayAnswers {

    private final Store store;

    PayAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
    }
}
