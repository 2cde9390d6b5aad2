/*
 * Stand-in backend (see StubBackend): the incidents endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request.
 */
package backend;

final class IncidentsRoutes {

    private IncidentsRoutes() {
    }

    static void register() {
    }
}
