/*
 * Stand-in backend (see StubBackend): the health endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request.
 */
package backend;

final class HealthRoutes {

    private HealthRoutes() {
    }

    static void register() {
    }
}
