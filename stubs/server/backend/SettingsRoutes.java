/*
 * Stand-in backend (see StubBackend): the settings endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request.
 */
package backend;

final class SettingsRoutes {

    private SettingsRoutes() {
    }

    static void register() {
    }
}
