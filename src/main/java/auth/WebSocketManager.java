/*
 * The app's web socket listener. reconnect closes the web socket that is open, if any, and opens
 * a new one to the server, sending the stored access token when there is one.
 */
package auth;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class WebSocketManager extends WebSocketListener {
    public static final WebSocketManager INSTANCE = new WebSocketManager();
    private static WebSocket webSocket;

    public static synchronized void reconnect() {
        if (webSocket != null) {
            webSocket.close(1000, "Reconnecting");
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("wss://www.service.example/ws");
        requestBuilder.addHeader("X-Client-Type", "mobile");
        String accessToken = b.a_2.e.getString("access_token", null);
        if (accessToken != null) {
            requestBuilder.addHeader("Authorization", "Bearer " + accessToken);
        }
        webSocket = o3.e_2.W.newWebSocket(requestBuilder.build(), INSTANCE);
    }
}
