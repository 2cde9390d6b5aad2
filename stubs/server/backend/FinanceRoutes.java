/*
 * Stand-in backend (see StubBackend): the finance endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request.
 */
package backend;

final class FinanceRoutes {

    private FinanceRoutes() {
    }

    static void register() {
    }
}
