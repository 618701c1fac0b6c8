/*
 * Sends the stored refresh token as a JSON POST and stores the new access and refresh tokens of a
 * 2xx reply. Built like VerifyRegistration: create copies it onto a new continuation, and invoke
 * runs invokeSuspend on such a copy at once. Replies and request failures are returned as results.
 */
package auth;

import android.content.SharedPreferences;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Arity 2 matches Function2, whose arguments are the coroutine scope and the continuation.
 * invokeSuspend has no suspension point, so each copy runs from start to end in a single call.
 */
public final class ApiClientTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The ApiClient whose client sends the refresh request. create passes it on to every copy.
     */
    public final ApiClient api;

    public ApiClientTask(ApiClient apiClient, Continuation continuation) {
        this.api = apiClient;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // No suspension marker can come back here, so invoke returns the ErrorResult or
        // SuccessResult itself, or lets an exception from invokeSuspend escape.
        return ((ApiClientTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope passed as value is dropped, so the new copy's state comes from api and the
        // continuation.
        return new ApiClientTask(this.api, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows only if the continuation was resumed with a failure. On the first run the
        // argument is Unit, so this passes.
        ResultKt.throwOnFailure(result);
        // prefs must be set before any task runs. If it is still null, the uninitialized-property
        // exception is thrown rather than a result being returned.
        SharedPreferences sharedPreferences = b.a_2.e;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // An absent key gives null and ends the task before any request. An empty string is still
        // sent.
        String refreshToken = sharedPreferences.getString("refresh_token", null);
        if (refreshToken == null) {
            return new ErrorResult("No refresh token");
        }
        try {
            String requestJson = new JSONObject().put("refresh_token", refreshToken).toString();
            RequestBody requestBody = RequestBody.create(requestJson, MediaType.get("application/json"));
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://www.service.example/api/token/refresh");
            requestBuilder.method("POST", requestBody);
            requestBuilder.addHeader("X-Client-Type", "mobile");
            requestBuilder.addHeader("Content-Type", "application/json");
            // Runs the call synchronously on the calling thread. The false flag marks it as an
            // ordinary call, not a web socket.
            Response response = new RealCall(this.api.client, requestBuilder.build(), false).execute();
            // isSuccessful holds for codes 200 to 299. Any other code, such as 401 for a refresh
            // token the server has already seen, gives "Error: 401" without the body being read.
            if (!response.isSuccessful()) {
                return new ErrorResult("Error: " + response.code());
            }
            // Both fields must be strings in the reply. If either is missing, getString throws
            // JSONException before apply, so neither token is stored.
            JSONObject tokens = new JSONObject(response.body().string());
            // apply updates the in-memory values at once and writes to disk later, so the next
            // read already sees the new refresh token.
            sharedPreferences.edit()
                    .putString("access_token", tokens.getString("access_token"))
                    .putString("refresh_token", tokens.getString("refresh_token"))
                    .apply();
            return SuccessResult.INSTANCE;
        } catch (Exception e) {
            // Network failures first, then response parsing failures, then anything else.
            if (e instanceof IOException) {
                // The exception message may be null, which gives "Network error: null".
                return new ErrorResult("Network error: " + e.getMessage());
            }
            if (e instanceof JSONException) {
                return new ErrorResult("Error processing response: " + e.getMessage());
            }
            // Any other exception is reported with its message after this prefix.
            return new ErrorResult("Unexpected error: " + e.getMessage());
        }
    }
}
