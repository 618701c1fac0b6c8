// The example: registers and verifies a user against the stand-in server, refreshes the stored
// tokens and reconnects the web socket, as the app would, printing each result.
package example;

import android.app.Application;
import android.content.Context;

import auth.ApiClient;
import auth.ErrorResult;
import auth.TokenRefresh;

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
        ServiceServer server = new ServiceServer().start();
        Application application = RuntimeEnvironment.getApplication();
        o3.e_2.W = ServiceServer.client();
        b.a_2.e = application.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        ApiClient.appContext = application;
        ApiClient api = new ApiClient();

        print("Register with an empty email", api.initiateRegistration("ann", "", "secret", "secret", null));
        print("Register", api.initiateRegistration("ann", "ann@example.com", "secret", "secret", null));
        print("Verify with a wrong code", api.verifyRegistration("ann@example.com", "12345", null));
        print("Verify with the code sent", api.verifyRegistration("ann@example.com", server.codes.get("ann@example.com"), null));

        // The app's sign-in stores the first refresh token.
        b.a_2.e.edit().putString("refresh_token", "first-refresh-token").apply();
        print("Refresh tokens", api.runInBackground(null));
        System.out.println("Stored access_token " + b.a_2.e.getString("access_token", null)
                + ", refresh_token " + b.a_2.e.getString("refresh_token", null));

        new TokenRefresh(null).f(null, null);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebSocketManager")) {
            System.out.println("Logged under WebSocketManager: " + item.msg);
        }
        RecordedRequest webSocket = server.nextWebSocket();
        System.out.println("Server saw " + webSocket.getPath() + " with Authorization: " + webSocket.getHeader("Authorization"));
        server.server.shutdown();
    }

    private static void print(String step, Object result) {
        System.out.println(step + ": " + (result instanceof ErrorResult error ? error.message : "Success"));
    }
}
