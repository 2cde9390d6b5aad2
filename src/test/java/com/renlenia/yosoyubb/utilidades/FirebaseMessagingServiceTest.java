/*
 * Calls the app's FirebaseMessagingService the way FCM would and follows the token through
 * FirebasePrefs to StubBackend. onNewToken stores the token with its sent flag false. The next
 * login then sends the token along with the login request. Otherwise, the next MainActivity launch
 * posts it to TOKEN_POST and marks it sent. launch rebuilds MainActivity as a fresh app start, and
 * tokenPosts counts how often that post reached the backend.
 */
package com.renlenia.yosoyubb.utilidades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import app.util2.FirebasePrefs;
import app.util2.JwtPrefs;
import backend.StubBackend;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.renlenia.yosoyubb.vistas.LoginActivity;
import com.renlenia.yosoyubb.vistas.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;

/** FCM can't be had: the tests call the app's service as FCM would (a new token, a push message). */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    private static final String TOKEN_POST = "POST /config/create_token_yosoyubb/";

    @Before
    public void host() throws Exception {
        AppDriver.startHost();
    }

    private static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /**
     * setupService creates the service and runs its onCreate before the test delivers any calls.
     */
    private static FirebaseMessagingService fcm() {
        return Robolectric.setupService(FirebaseMessagingService.class);
    }

    /**
     * Counts only exact matches of the token post in the request log.
     */
    private static long tokenPosts() {
        return StubBackend.requests.stream().filter(TOKEN_POST::equals).count();
    }

    /** The next launch of the app (the student is logged in). */
    private static void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppDriver.idle();
    }

    @Test
    public void newTokenIsStoredAndSentByMainActivityOnce() {
        AppDriver.openMain("12.345.678-5", "clave123");
        fcm().onNewToken("tok-nuevo");
        assertEquals("tok-nuevo", FirebasePrefs.getToken(context()));
        assertFalse(FirebasePrefs.isSent(context()));

        launch();
        AppDriver.await("the token sent", () -> FirebasePrefs.isSent(context()));
        assertEquals("12345678", StubBackend.deviceTokens.get("tok-nuevo"));

        // A second launch must not post again, because the flag is already set.
        launch();
        AppDriver.idle();
        assertEquals(1, tokenPosts());
    }

    @Test
    public void tokenPendingAtLoginGoesWithTheLoginAndIsMarkedSent() {
        // The token arrives before any login, so it travels with the login call and no separate
        // post is made.
        fcm().onNewToken("tok-previo");
        AppDriver.openMain("12.345.678-5", "clave123");
        assertEquals("12345678", StubBackend.deviceTokens.get("tok-previo"));
        assertTrue(FirebasePrefs.isSent(context()));
        assertEquals(0, tokenPosts());
    }

    @Test
    public void rejectedTokenIsMarkedSentButAFailedSendWaitsForTheNextLaunch() {
        AppDriver.openMain("12.345.678-5", "clave123");
        // StubBackend refuses an empty token, yet the flag still ends set, so later launches do
        // not resend it.
        fcm().onNewToken("");
        launch();
        AppDriver.await("the rejected token marked sent", () -> FirebasePrefs.isSent(context()));
        assertTrue(StubBackend.deviceTokens.isEmpty());

        fcm().onNewToken("tok-red");
        String jwt = JwtPrefs.getJwtToken(context());
        // With the session removed, the next post fails as unauthorized and is the second one
        // logged, after the empty token's. The flag stays false, so once the session is restored
        // the following launch sends the token again.
        String rut = StubBackend.sessions.remove(jwt);
        launch();
        AppDriver.await("the failed send", () -> tokenPosts() == 2);
        AppDriver.idle();
        assertFalse(FirebasePrefs.isSent(context()));

        StubBackend.sessions.put(jwt, rut);
        launch();
        AppDriver.await("the token sent", () -> FirebasePrefs.isSent(context()));
        assertEquals("12345678", StubBackend.deviceTokens.get("tok-red"));
    }

    @Test
    public void pushMessageShowsItsTitleAndBodyAndOpensTheApp() {
        Bundle data = new Bundle();
        // The gcm.n keys give the RemoteMessage its notification part, which the service turns
        // into the notification's title and text.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Suspensión de clases");
        data.putString("gcm.n.body", "Mañana no hay clases en el campus Concepción.");
        fcm().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts under id 1, and tapping the notification must start LoginActivity.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("Suspensión de clases", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Mañana no hay clases en el campus Concepción.",
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void mainActivityStartsWithFirebaseAndItsTokenRequestFailsHere() {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        // In this test environment the token request completes without success. MainActivity must
        // keep running anyway, and the stored token stays "-".
        Task<String> token = FirebaseMessaging.getInstance().getToken();
        AppDriver.await("the token request", token::isComplete);
        assertFalse(token.isSuccessful());
        assertFalse(main.isFinishing());
        assertEquals("-", FirebasePrefs.getToken(context()));
    }
}
