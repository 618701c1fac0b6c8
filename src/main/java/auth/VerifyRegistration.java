/*
 * Submits an email and verification code as a JSON POST and maps the reply to a SuccessResult or
 * an ErrorResult with a readable message. The constructor stores the ApiClient and both values,
 * create clones them onto a new continuation, and invoke builds such a clone and runs invokeSuspend
 * on it immediately. invokeSuspend finishes in one pass. Replies and request failures are returned
 * as results, while a failure while building the payload is thrown.
 */
package auth;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyRegistration extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies the client field through which invokeSuspend executes its single request.
     */
    public final ApiClient api;
    public final String email;
    public final String verificationCode;

    public VerifyRegistration(ApiClient apiClient, String email, String verificationCode, Continuation continuation) {
        this.api = apiClient;
        this.email = email;
        this.verificationCode = verificationCode;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The copy made by create ignores the scope value, so invokeSuspend works on fresh state
        // with the same email and code.
        return ((VerifyRegistration) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new VerifyRegistration(this.api, this.email, this.verificationCode, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            JSONObject partialPayload = new JSONObject().put("email", this.email);
            // The code is sent as the code field exactly as entered, with no format check in
            // invokeSuspend.
            JSONObject payload = partialPayload.put("code", this.verificationCode);
            String requestJson = payload.toString();
            RequestBody requestBody = RequestBody.create(requestJson, MediaType.get("application/json"));
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://www.service.example/api/register/verify");
            requestBuilder.method("POST", requestBody);
            requestBuilder.addHeader("X-Client-Type", "mobile");
            requestBuilder.addHeader("Content-Type", "application/json");
            Request request = requestBuilder.build();
            try {
                // Failures from executing the request or reading the body are caught below and
                // never escape invokeSuspend.
                Response response = new RealCall(this.api.client, request, false).execute();
                ResponseBody responseBody = response.body();
                String bodyText = responseBody != null ? responseBody.string() : null;
                // A null body becomes an empty string, which new JSONObject rejects, so the
                // branches below fall back to their defaults.
                String body = bodyText != null ? bodyText : "";
                if (response.isSuccessful()) {
                    return SuccessResult.INSTANCE;
                }
                int statusCode = response.code();
                // For 400, 409 and 429 the body's error field wins when present. For example, a
                // 400 with {"error":"Code expired"} yields ErrorResult("Code expired"), and a
                // plain-text body yields "Invalid verification code".
                if (statusCode == 400) {
                    String errorMessage = "Invalid verification code";
                    try {
                        errorMessage = new JSONObject(body).optString("error", "Invalid verification code");
                    } catch (JSONException ignored) {
                    }
                    return new ErrorResult(errorMessage);
                }
                if (statusCode == 409) {
                    String errorMessage = "User already exists";
                    try {
                        errorMessage = new JSONObject(body).optString("error", "User already exists");
                    } catch (JSONException ignored) {
                    }
                    return new ErrorResult(errorMessage);
                }
                // 500 gets a fixed message, and any other unmatched code, such as 404, becomes
                // "Error: 404". Neither reads the body.
                if (statusCode != 429) {
                    if (statusCode != 500) {
                        return new ErrorResult("Error: " + statusCode);
                    }
                    return new ErrorResult("Server error. Try again later.");
                }
                // Only 429 gets here.
                String errorMessage = "Too many attempts. Try again later.";
                try {
                    errorMessage = new JSONObject(body).optString("error", "Too many attempts. Try again later.");
                } catch (JSONException ignored) {
                }
                return new ErrorResult(errorMessage);
            } catch (Exception e) {
                // Network failures first, then response parsing failures, then anything else.
                if (e instanceof IOException) {
                    return new ErrorResult("Network error: " + e.getMessage());
                }
                if (e instanceof JSONException) {
                    return new ErrorResult("Error processing response: " + e.getMessage());
                }
                return new ErrorResult("Unexpected error: " + e.getMessage());
            }
        } catch (JSONException e) {
            // Only the payload puts can throw here. The exception leaves invokeSuspend unchanged
            // instead of becoming an ErrorResult.
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the throwable escapes as-is and the return type is
        // never used.
        throw (T) thrown;
    }
}
