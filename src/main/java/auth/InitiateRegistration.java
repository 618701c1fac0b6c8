/*
 * Sends the registration form as a JSON POST and turns the reply into a SuccessResult or an
 * ErrorResult with a readable message. The constructor captures the ApiClient and the four form
 * values, create copies them into a new instance bound to a given continuation, and invoke builds
 * such a copy and runs invokeSuspend on it at once. invokeSuspend does all the work in one pass.
 * Every reply and every request failure comes back as a returned value. Only a failure while
 * building the payload is thrown.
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

public final class InitiateRegistration extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only its client field is used, and every request in invokeSuspend is executed through it.
     */
    public final ApiClient api;
    public final String username;
    public final String email;
    public final String password;
    public final String confirmPassword;

    public InitiateRegistration(ApiClient apiClient, String username, String email, String password, String confirmPassword, Continuation continuation) {
        this.api = apiClient;
        this.username = username;
        this.email = email;
        this.password = password;
        this.confirmPassword = confirmPassword;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores the scope value, so the copy holds the same api and form values with the
        // new continuation. invokeSuspend then runs on that copy and leaves this instance
        // unchanged.
        return ((InitiateRegistration) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InitiateRegistration(this.api, this.username, this.email, this.password, this.confirmPassword, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            // password and confirm_password are both sent exactly as given. No check in
            // invokeSuspend that they match.
            JSONObject partialPayload = new JSONObject().put("username", this.username).put("email", this.email);
            JSONObject payload = partialPayload.put("password", this.password).put("confirm_password", this.confirmPassword);
            String requestJson = payload.toString();
            // The body is the JSON text tagged as application/json. The same type is also set as
            // an explicit header below.
            RequestBody requestBody = RequestBody.create(requestJson, MediaType.get("application/json"));
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://www.service.example/api/register/initiate");
            requestBuilder.method("POST", requestBody);
            requestBuilder.addHeader("X-Client-Type", "mobile");
            requestBuilder.addHeader("Content-Type", "application/json");
            Request request = requestBuilder.build();
            try {
                // Any exception from executing the request or reading its body goes to the catch
                // below instead of escaping invokeSuspend.
                Response response = new RealCall(this.api.client, request, false).execute();
                ResponseBody responseBody = response.body();
                String bodyText = responseBody != null ? responseBody.string() : null;
                // A missing body becomes an empty string, which new JSONObject rejects, so the
                // error branches then fall back to their default messages.
                String body = bodyText != null ? bodyText : "";
                if (response.isSuccessful()) {
                    return SuccessResult.INSTANCE;
                }
                int statusCode = response.code();
                // 400, 409 and 429 prefer the server's error field. For example, a 409 with body
                // {"error":"Email taken"} yields ErrorResult("Email taken"), while a non-JSON body
                // or one without error yields "User already exists".
                if (statusCode == 400) {
                    String errorMessage = "Invalid data";
                    try {
                        errorMessage = new JSONObject(body).optString("error", "Invalid data");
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
                // Codes other than 400, 409 and 429 never read the body. 500 gets a fixed message,
                // and any other code, such as 403, becomes "Error: 403".
                if (statusCode != 429) {
                    if (statusCode != 500) {
                        return new ErrorResult("Error: " + statusCode);
                    }
                    return new ErrorResult("Server error. Try again later.");
                }
                // Only 429 reaches this point.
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
            // Only JSONObject.put while building the payload can land here. That exception is
            // rethrown unchanged rather than becoming an ErrorResult.
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable propagates.
        // The method never returns; its RuntimeException return type only lets callers write throw
        // rethrowUnchecked(e).
        throw (T) thrown;
    }
}
