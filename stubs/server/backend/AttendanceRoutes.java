/*
 * Stand-in backend (see StubBackend): the attendance endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request.
 */
package backend;

final class AttendanceRoutes {

    private AttendanceRoutes() {
    }

    static void register() {
    }
}
