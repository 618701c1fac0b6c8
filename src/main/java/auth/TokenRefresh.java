/*
 * Reports whether a refresh token is stored and then always asks WebSocketManager to reconnect.
 * invoke builds a fresh instance directly rather than through create, and invokeSuspend runs once
 * with no suspension.
 */
package auth;

import android.content.SharedPreferences;
import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class TokenRefresh extends SuspendLambda implements Function2<Object, Object, Object> {
    public TokenRefresh(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return new TokenRefresh((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TokenRefresh(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        SharedPreferences sharedPreferences = b.a_2.e;
        // Stored preferences must exist before this runs. If
        // throwUninitializedPropertyAccessException returns, throw null raises a
        // NullPointerException, so invokeSuspend never continues with null prefs.
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // The logged outcome depends only on whether refresh_token is present.
        if (sharedPreferences.getString("refresh_token", null) != null) {
            Log.d("WebSocketManager", "Tokens refreshed");
        } else {
            Log.e("WebSocketManager", "Token refresh failed");
        }
        // Runs on both branches, so a reconnect happens even when no refresh token is stored.
        WebSocketManager.reconnect();
        return Unit.INSTANCE;
    }
}
