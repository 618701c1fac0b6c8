package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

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
        server = new ServiceServer().start();
        o3.e_2.W = ServiceServer.client();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        b.a_2.e = prefs;
        api = new ApiClient();
    }

    @After
    public void tearDown() throws Exception {
        server.server.shutdown();
    }

    private static String message(Object result) {
        return ((ErrorResult) result).message;
    }

    @Test
    public void registersAndVerifiesNewUserOnce() {
        assertSame(SuccessResult.INSTANCE, api.initiateRegistration("ann", "ann@example.com", "secret", "secret", null));
        assertSame(SuccessResult.INSTANCE, api.verifyRegistration("ann@example.com", server.codes.get("ann@example.com"), null));
        assertEquals("User already exists", message(api.initiateRegistration("ann", "ann@example.com", "secret", "secret", null)));
        assertEquals("User already exists", message(api.verifyRegistration("ann@example.com", server.codes.get("ann@example.com"), null)));
    }

    @Test
    public void refreshStoresNewTokens() {
        prefs.edit().putString("refresh_token", "first").apply();
        assertSame(SuccessResult.INSTANCE, api.runInBackground(null));
        assertNotNull(prefs.getString("access_token", null));
        assertNotEquals("first", prefs.getString("refresh_token", "first"));
    }

    @Test
    public void refreshFailsWithoutUsableToken() {
        assertEquals("No refresh token", message(api.runInBackground(null)));
        prefs.edit().putString("refresh_token", "first").apply();
        api.runInBackground(null);
        prefs.edit().putString("refresh_token", "first").apply();
        assertEquals("Error: 401", message(api.runInBackground(null)));
    }

    @Test
    public void tokenRefreshReportsAndReconnectsWithAccessToken() throws Exception {
        prefs.edit().putString("refresh_token", "refresh").putString("access_token", "access").apply();
        new TokenRefresh(null).f(null, null);
        assertEquals("Tokens refreshed", lastLog().msg);
        RecordedRequest webSocket = server.nextWebSocket();
        assertEquals("Bearer access", webSocket.getHeader("Authorization"));
        assertEquals("mobile", webSocket.getHeader("X-Client-Type"));
    }

    @Test
    public void tokenRefreshReconnectsWithoutStoredTokens() throws Exception {
        new TokenRefresh(null).f(null, null);
        assertEquals("Token refresh failed", lastLog().msg);
        assertNull(server.nextWebSocket().getHeader("Authorization"));
    }

    private static ShadowLog.LogItem lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WebSocketManager");
        return logs.get(logs.size() - 1);
    }
}
