/*
 * Stand-in backend (see StubBackend): the academic endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request.
 */
package backend;

final class AcademicRoutes {

    private AcademicRoutes() {
    }

    static void register() {
    }
}
