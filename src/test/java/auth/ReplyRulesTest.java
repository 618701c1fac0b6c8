/*
 * Checks the mapping against a bare MockWebServer that hands out queued replies in order, whatever
 * the path. service.url makes the ServiceServer client send each request to it, so each call takes
 * the next enqueued reply.
 */
package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServiceServer;

// The replies that InitiateRegistration.invokeSuspend and VerifyRegistration.invokeSuspend map to
// results.
@RunWith(RobolectricTestRunner.class)
public class ReplyRulesTest {
    private final MockWebServer server = new MockWebServer();
    private ApiClient api;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Replaces any value left by another test. Without it, the interceptor would leave the
        // request's own host unchanged.
        System.setProperty("service.url", server.url("/").toString());
        o3.e_2.W = ServiceServer.client();
        api = new ApiClient();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String initiate(int code, String body) throws Exception {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        // The cast makes a SuccessResult fail the test with ClassCastException.
        return ((ErrorResult) ApiClientTest.await((scope, continuation) -> api.initiateRegistration("ann", "ann@example.com", "secret", "secret", continuation))).message;
    }

    private String verify(int code, String body) throws Exception {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        return ((ErrorResult) ApiClientTest.await((scope, continuation) -> api.verifyRegistration("ann@example.com", "123456", continuation))).message;
    }

    @Test
    public void errorFieldWinsFor400And409And429() throws Exception {
        assertEquals("Email taken", initiate(400, "{\"error\":\"Email taken\"}"));
        assertEquals("Taken", initiate(409, "{\"error\":\"Taken\"}"));
        assertEquals("Slow down", verify(429, "{\"error\":\"Slow down\"}"));
    }

    @Test
    public void defaultsWithoutErrorField() throws Exception {
        // A body that is not JSON and one without an error field both fall back to the fixed text
        // for the code. For example, 400 gives "Invalid data" on initiate but "Invalid
        // verification code" on verify.
        assertEquals("Invalid data", initiate(400, "not json"));
        assertEquals("Invalid verification code", verify(400, "{}"));
        assertEquals("User already exists", verify(409, ""));
        assertEquals("Too many attempts. Try again later.", initiate(429, "{}"));
    }

    @Test
    public void otherCodesIgnoreBody() throws Exception {
        // 500 gives a fixed message, and an unlisted code such as 418 gives "Error: " plus the
        // code, even when the body carries an error field.
        assertEquals("Server error. Try again later.", initiate(500, "{\"error\":\"x\"}"));
        assertEquals("Error: 418", verify(418, "{\"error\":\"x\"}"));
    }

    @Test
    public void failedRequestIsNetworkError() throws Exception {
        // The server drops the connection before replying, so the call fails with an IOException,
        // which is reported with the "Network error: " prefix.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        Object result = ApiClientTest.await((scope, continuation) -> api.initiateRegistration("ann", "ann@example.com", "secret", "secret", continuation));
        assertTrue(((ErrorResult) result).message.startsWith("Network error: "));
    }
}
