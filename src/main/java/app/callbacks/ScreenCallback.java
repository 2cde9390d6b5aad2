/*
 * Interface a screen implements to give its title, refresh, and show messages.
 */
package app.callbacks;

public interface ScreenCallback {
    String getTitle();
    void onRefresh();
    void showMessage(String message);
}
