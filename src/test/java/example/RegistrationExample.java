// The example: registers and verifies a user against the stand-in server, refreshes the stored
// tokens and reconnects the web socket, as the app would, printing each result.
package example;

import android.app.Application;
import android.content.Context;

import auth.ApiClient;
import auth.ErrorResult;
import auth.TokenRefresh;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.ServiceServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationExample {
    @Test
    public void run() throws Exception {
        // start sets service.url, so the client assigned below sends every fixed service address
        // to this local server.
        ServiceServer server = new ServiceServer().start();
        Application application = RuntimeEnvironment.getApplication();
        o3.e_2.W = ServiceServer.client();
        b.a_2.e = application.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        ApiClient.appContext = application;
        ApiClient api = new ApiClient();

        // The server finds the empty email blank and answers 400 with "All fields are required",
        // which is printed as the result.
        print("Register with an empty email", run((scope, continuation) -> api.initiateRegistration("ann", "", "secret", "secret", continuation)));
        print("Register", run((scope, continuation) -> api.initiateRegistration("ann", "ann@example.com", "secret", "secret", continuation)));
        // The server always stores a six-digit code, so this five-digit one never matches. It
        // counts one wrong attempt and gives "Invalid verification code".
        print("Verify with a wrong code", run((scope, continuation) -> api.verifyRegistration("ann@example.com", "12345", continuation)));
        // The code is taken from the server's codes map in place of mail.
        print("Verify with the code sent", run((scope, continuation) -> api.verifyRegistration("ann@example.com", server.codes.get("ann@example.com"), continuation)));

        // The app's sign-in stores the first refresh token.
        b.a_2.e.edit().putString("refresh_token", "first-refresh-token").apply();
        // The server accepts "first-refresh-token" once and replies with two random tokens, which
        // are stored and printed below.
        print("Refresh tokens", run((scope, continuation) -> api.runInBackground(continuation)));
        System.out.println("Stored access_token " + b.a_2.e.getString("access_token", null)
                + ", refresh_token " + b.a_2.e.getString("refresh_token", null));

        // The log lines it leaves under WebSocketManager are printed next, then the /ws upgrade
        // the server received, with its Authorization header.
        new TokenRefresh(null).invoke(null, null);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebSocketManager")) {
            System.out.println("Logged under WebSocketManager: " + item.msg);
        }
        // Waits for the upgrade and skips any earlier recorded requests.
        RecordedRequest webSocket = server.nextWebSocket();
        System.out.println("Server saw " + webSocket.getPath() + " with Authorization: " + webSocket.getHeader("Authorization"));
        server.server.shutdown();
    }

    // Runs a task of the ApiClient as a coroutine, as the app's screens do, and waits for its result.
    private static Object run(Function2<CoroutineScope, Continuation<? super Object>, Object> task) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, task);
    }

    private static void print(String step, Object result) {
        // Any result that is not an ErrorResult, here SuccessResult, prints as "Success".
        System.out.println(step + ": " + (result instanceof ErrorResult error ? error.message : "Success"));
    }
}
