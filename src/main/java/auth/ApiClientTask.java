/*
 * Sends the stored refresh token as a JSON POST and stores the new access and refresh tokens of a
 * 2xx reply. Built like VerifyRegistration: b copies it onto a new continuation, and f runs h on
 * such a copy at once. Replies and request failures are returned as results.
 */
package auth;

import android.content.SharedPreferences;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClientTask extends l4.f_2 implements r4.p_2 {
    public final ApiClient api;

    public ApiClientTask(ApiClient apiClient, j4.e_2 continuation) {
        this.api = apiClient;
        super(2, continuation);
    }

    @Override
    public final Object f(Object scope, Object continuation) {
        return ((ApiClientTask) b((z4.s_2) scope, (j4.e_2) continuation)).h(f4.h_2.a);
    }

    @Override
    public final j4.e_2 b(Object value, j4.e_2 continuation) {
        return new ApiClientTask(this.api, continuation);
    }

    @Override
    public final Object h(Object result) {
        o3.e_2.M(result);
        SharedPreferences sharedPreferences = b.a_2.e;
        if (sharedPreferences == null) {
            p3.a_2.T("prefs");
            throw null;
        }
        String refreshToken = sharedPreferences.getString("refresh_token", null);
        if (refreshToken == null) {
            return new ErrorResult("No refresh token");
        }
        try {
            String requestJson = new JSONObject().put("refresh_token", refreshToken).toString();
            g5.y_2 requestBody = h2.d0_2.m(requestJson, h2.d0_2.v("application/json"));
            g5.x_2 requestBuilder = new g5.x_2();
            requestBuilder.e("https://www.service.example/api/token/refresh");
            requestBuilder.d("POST", requestBody);
            requestBuilder.a("X-Client-Type", "mobile");
            requestBuilder.a("Content-Type", "application/json");
            g5.a0_2 response = new k5.j_2(this.api.client, requestBuilder.b(), false).e();
            if (!response.b()) {
                return new ErrorResult("Error: " + response.j);
            }
            JSONObject tokens = new JSONObject(response.m.i());
            sharedPreferences.edit()
                    .putString("access_token", tokens.getString("access_token"))
                    .putString("refresh_token", tokens.getString("refresh_token"))
                    .apply();
            return SuccessResult.INSTANCE;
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
    }
}
