/*
 * Holds the shared client used by the registration requests and starts them, and an ApiClientTask,
 * through o3.e_2.O.
 */
package auth;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public final class ApiClient {

    public static volatile ApiClient instance;
    public static Context appContext;
    public static final RequestBody.Companion requestBodies = RequestBody.Companion;

    public final OkHttpClient client;

    public ApiClient() {
        // The constructor requires o3.e_2.W to be set first. If it is null, construction stops at
        // p3.a_2.T or the throw null.
        OkHttpClient safeClient = o3.e_2.W;
        if (safeClient == null) {
            p3.a_2.T("safeClient");
            throw null;
        }
        this.client = safeClient;
    }

    public final Object initiateRegistration(String username, String email, String password, String confirmPassword, j4.e_2 continuation) {
        return o3.e_2.O(z4.a0_2.b, new InitiateRegistration(this, username, email, password, confirmPassword, null), continuation);
    }

    public final Object verifyRegistration(String email, String verificationCode, j4.e_2 continuation) {
        return o3.e_2.O(z4.a0_2.b, new VerifyRegistration(this, email, verificationCode, null), continuation);
    }

    public final Object runInBackground(j4.e_2 continuation) {
        return o3.e_2.O(
                z4.a0_2.b,
                new ApiClientTask(this, null),
                continuation);
    }
}
