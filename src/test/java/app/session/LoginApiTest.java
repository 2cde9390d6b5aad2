/*
 * Calls LoginApi and UsageApi against StubBackend and turns their asynchronous callbacks into
 * values the test thread can check. Each callback stores its outcome in result and counts down
 * done. The test waits on that latch for at most ten seconds before reading result. Errors are
 * stored as strings, so one AtomicReference serves every outcome. StubBackend's sessions and
 * deviceTokens maps show what the backend recorded for a login.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import api.ApiClient;
import backend.StubBackend;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import model.ModuleAccess;
import model.SessionData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LoginApi and ApiClient against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    /**
     * JUnit creates a new instance for each test, so every test starts with a latch count of one
     * and an empty result.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Maps each LoginCallback outcome to a distinct value: the SessionData itself, a fixed string
     * for a network error, or the server message prefixed with "server: ". A single assertEquals
     * then tells which path ran.
     */
    private LoginApi.LoginCallback recorder() {
        return new LoginApi.LoginCallback() {
            @Override
            public void onLoginSuccess(SessionData session) {
                result.set(session);
                done.countDown();
            }

            @Override
            public void onError() {
                result.set("network error");
                done.countDown();
            }

            @Override
            public void onServerError(String msj) {
                result.set("server: " + msj);
                done.countDown();
            }
        };
    }

    @Test
    public void goodCredentialsGiveTheStudentsSession() throws Exception {
        // The RUT is passed without dots or check digit, and StubBackend ends up mapping both the
        // session's JWT and the push token to that same string.
        LoginApi.login("12345678", "clave123", "push-token-1", "Robolectric", recorder());
        assertTrue(done.await(10, TimeUnit.SECONDS));

        SessionData session = (SessionData) result.get();
        assertEquals("Ana María Soto Rojas", session.getNombre());
        assertEquals("Ingeniería Civil en Informática", session.getCareer().getCrrNombre());
        assertEquals(2026, session.getCareer().getAnoPeriodo().getAno());
        assertEquals("12345678", StubBackend.sessions.get(session.getJwt()));
        assertEquals("12345678", StubBackend.deviceTokens.get("push-token-1"));
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() throws Exception {
        // With a wrong password the server's message arrives through onServerError, and
        // StubBackend stores no session.
        LoginApi.login("12345678", "wrong", "-", "Robolectric", recorder());
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals("server: RUT o contraseña incorrectos", result.get());
        assertTrue(StubBackend.sessions.isEmpty());
    }

    @Test
    public void unauthorizedAnswerReachesTheSessionListener() throws Exception {
        CountDownLatch expired = new CountDownLatch(1);
        // The JWT is unknown to the backend, so the request is answered as unauthorized. The
        // listener passed to setSession must then run, which counts down expired.
        ApiClient.getInstance().setSession(expired::countDown, "not-a-session");

        UsageApi.fetchParameters(new UsageApi.UsageCallback() {
            @Override
            public void onParameters(ModuleAccess moduleAccess) {
                result.set(moduleAccess);
                done.countDown();
            }

            @Override
            public void onError() {
                done.countDown();
            }

            @Override
            public void onServerError(String msj) {
                result.set(msj);
                done.countDown();
            }
        });

        assertTrue(expired.await(10, TimeUnit.SECONDS));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // onError is the only callback that leaves result unset. A null here therefore shows that
        // the unauthorized answer ended in onError, not in onParameters or onServerError.
        assertNull(result.get());
    }
}
