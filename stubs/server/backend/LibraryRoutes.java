/*
 * Stand-in backend (see StubBackend): the library endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request.
 */
package backend;

final class LibraryRoutes {

    private LibraryRoutes() {
    }

    static void register() {
    }
}
