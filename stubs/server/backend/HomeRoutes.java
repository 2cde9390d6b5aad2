/*
 * Stand-in backend (see StubBackend): the home endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request.
 */
package backend;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register() {
    }
}
