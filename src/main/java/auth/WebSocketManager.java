/*
 * The app's web socket listener. reconnect closes the web socket that is open, if any, and opens
 * a new one to the server, sending the stored access token when there is one.
 */
package auth;

public final class WebSocketManager extends g5.f0_2 {
    public static final WebSocketManager INSTANCE = new WebSocketManager();
    private static g5.g0_2 webSocket;

    public static synchronized void reconnect() {
        if (webSocket != null) {
            webSocket.a(1000, "Reconnecting");
        }
        g5.x_2 requestBuilder = new g5.x_2();
        requestBuilder.e("wss://www.service.example/ws");
        requestBuilder.a("X-Client-Type", "mobile");
        String accessToken = b.a_2.e.getString("access_token", null);
        if (accessToken != null) {
            requestBuilder.a("Authorization", "Bearer " + accessToken);
        }
        webSocket = o3.e_2.W.c(requestBuilder.b(), INSTANCE);
    }
}
