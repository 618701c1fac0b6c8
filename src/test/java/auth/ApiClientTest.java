/*
 * Runs the ApiClient tasks under Robolectric against a fresh ServiceServer in each test. The tests
 * check that an email registers only once, that refresh tokens rotate, and that TokenRefresh
 * reconnects the web socket. setUp starts the server first, then sets the shared client in o3.e_2
 * and the shared prefs in b.a_2, and only then builds the ApiClient. Results come back through
 * await, which blocks on runBlocking, and failures are read as ErrorResult messages.
 */
package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.ServiceServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private ServiceServer server;
    private SharedPreferences prefs;
    private ApiClient api;

    @Before
    public void setUp() throws Exception {
        // start sets service.url, which the client's interceptor reads on every request, so it
        // must run before any call.
        server = new ServiceServer().start();
        o3.e_2.W = ServiceServer.client();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Tasks read prefs from this static field, so it must be set before any task runs.
        b.a_2.e = prefs;
        api = new ApiClient();
    }

    @After
    public void tearDown() throws Exception {
        // Only the server is shut down. service.url stays set until the next start overwrites it.
        server.server.shutdown();
    }

    // Runs a task of the ApiClient as a coroutine and waits for its result.
    static Object await(Function2<CoroutineScope, Continuation<? super Object>, Object> task) throws InterruptedException {
        // The lambda hands its continuation straight to the ApiClient method, so whatever that
        // method returns becomes the result of runBlocking.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, task);
    }

    private static String message(Object result) {
        // Throws ClassCastException if the result is a SuccessResult, so a call that unexpectedly
        // succeeds fails the test.
        return ((ErrorResult) result).message;
    }

    @Test
    public void registersAndVerifiesNewUserOnce() throws Exception {
        assertSame(SuccessResult.INSTANCE, await((scope, continuation) -> api.initiateRegistration("ann", "ann@example.com", "secret", "secret", continuation)));
        // The code is read from the server's codes map, which stands in for mail.
        assertSame(SuccessResult.INSTANCE, await((scope, continuation) -> api.verifyRegistration("ann@example.com", server.codes.get("ann@example.com"), continuation)));
        // Once the user is verified, the server answers 409 to both initiate and verify, and each
        // reply maps to "User already exists".
        assertEquals("User already exists", message(await((scope, continuation) -> api.initiateRegistration("ann", "ann@example.com", "secret", "secret", continuation))));
        assertEquals("User already exists", message(await((scope, continuation) -> api.verifyRegistration("ann@example.com", server.codes.get("ann@example.com"), continuation))));
    }

    @Test
    public void refreshStoresNewTokens() throws Exception {
        // apply updates the in-memory prefs at once, so the task reads "first" straight away.
        prefs.edit().putString("refresh_token", "first").apply();
        assertSame(SuccessResult.INSTANCE, await((scope, continuation) -> api.runInBackground(continuation)));
        assertNotNull(prefs.getString("access_token", null));
        // The server issues a new random refresh token, so the stored one must differ. The default
        // "first" also fails the check if the key were removed.
        assertNotEquals("first", prefs.getString("refresh_token", "first"));
    }

    @Test
    public void refreshFailsWithoutUsableToken() throws Exception {
        // Nothing is stored yet, so the task returns before sending any request.
        assertEquals("No refresh token", message(await((scope, continuation) -> api.runInBackground(continuation))));
        prefs.edit().putString("refresh_token", "first").apply();
        // This refresh marks "first" as used on the server. Storing "first" again makes the server
        // answer 401, which maps to "Error: 401".
        await((scope, continuation) -> api.runInBackground(continuation));
        prefs.edit().putString("refresh_token", "first").apply();
        assertEquals("Error: 401", message(await((scope, continuation) -> api.runInBackground(continuation))));
    }

    @Test
    public void tokenRefreshReportsAndReconnectsWithAccessToken() throws Exception {
        prefs.edit().putString("refresh_token", "refresh").putString("access_token", "access").apply();
        // The assertions below expect a "Tokens refreshed" log under WebSocketManager and a web
        // socket upgrade carrying the access token stored above.
        new TokenRefresh(null).invoke(null, null);
        assertEquals("Tokens refreshed", lastLog().msg);
        // Skips other recorded requests, such as the refresh POST, until it finds the /ws upgrade.
        RecordedRequest webSocket = server.nextWebSocket();
        assertEquals("Bearer access", webSocket.getHeader("Authorization"));
        assertEquals("mobile", webSocket.getHeader("X-Client-Type"));
    }

    @Test
    public void tokenRefreshReconnectsWithoutStoredTokens() throws Exception {
        // With nothing stored the refresh fails, yet the web socket is still opened, without an
        // Authorization header.
        new TokenRefresh(null).invoke(null, null);
        assertEquals("Token refresh failed", lastLog().msg);
        assertNull(server.nextWebSocket().getHeader("Authorization"));
    }

    private static ShadowLog.LogItem lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WebSocketManager");
        // Takes the newest entry. An empty log list makes this throw IndexOutOfBoundsException.
        return logs.get(logs.size() - 1);
    }
}
