/*
 * Reports whether a refresh token is stored and then always asks WebSocketManager to reconnect. f
 * builds a fresh instance directly rather than through b, and h runs once with no suspension.
 */
package auth;

import android.content.SharedPreferences;

import okhttp3.WebSocketListener;

public final class TokenRefresh extends l4.f_2 implements r4.p_2 {
    public TokenRefresh(j4.e_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final Object f(Object scope, Object continuation) {
        return new TokenRefresh((j4.e_2) continuation).h(f4.h_2.a);
    }

    @Override
    public final j4.e_2 b(Object value, j4.e_2 continuation) {
        return new TokenRefresh(continuation);
    }

    @Override
    public final Object h(Object result) {
        k4.a_2 suspended = k4.a_2.COROUTINE_SUSPENDED;
        o3.e_2.M(result);
        SharedPreferences sharedPreferences = b.a_2.e;
        // Stored preferences must exist before this runs. If p3.a_2.T returns, throw null raises a
        // NullPointerException, so h never continues with null prefs.
        if (sharedPreferences == null) {
            p3.a_2.T("prefs");
            throw null;
        }
        // The logged outcome depends only on whether refresh_token is present.
        if (sharedPreferences.getString("refresh_token", null) != null) {
            z4.u_2.l("WebSocketManager", "Tokens refreshed");
        } else {
            z4.u_2.n("WebSocketManager", "Token refresh failed");
        }
        WebSocketListener manager = WebSocketManager.INSTANCE;
        // Runs on both branches, so a reconnect happens even when no refresh token is stored.
        WebSocketManager.reconnect();
        return f4.h_2.a;
    }
}
