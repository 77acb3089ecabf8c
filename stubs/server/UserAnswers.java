// Stand-in for the app's content servers: (its helper writes here which API this class serves).
package server;

class UserAnswers {

    private final Store store;

    UserAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
    }
}
