/*
 * Holds the shared client used by the registration requests and starts them, and an ApiClientTask,
 * through withContext.
 */
package auth;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public final class ApiClient {

    public static volatile ApiClient instance;
    public static Context appContext;
    public static final RequestBody.Companion requestBodies = RequestBody.Companion;

    public final OkHttpClient client;

    public ApiClient() {
        // The constructor requires o3.e_2.W to be set first. If it is null, construction stops at
        // throwUninitializedPropertyAccessException or the throw null.
        OkHttpClient safeClient = o3.e_2.W;
        if (safeClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeClient");
            throw null;
        }
        this.client = safeClient;
    }

    public final Object initiateRegistration(String username, String email, String password, String confirmPassword, Continuation continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new InitiateRegistration(this, username, email, password, confirmPassword, null), continuation);
    }

    public final Object verifyRegistration(String email, String verificationCode, Continuation continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new VerifyRegistration(this, email, verificationCode, null), continuation);
    }

    public final Object runInBackground(Continuation continuation) {
        return BuildersKt.withContext(
                Dispatchers.getIO(),
                new ApiClientTask(this, null),
                continuation);
    }
}
