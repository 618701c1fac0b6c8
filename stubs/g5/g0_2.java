// Stand-in for OkHttp's WebSocket: a closes it.
package g5;

public final class g0_2 {
    private final okhttp3.WebSocket webSocket;

    public g0_2(okhttp3.WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    public void a(int code, String reason) {
        webSocket.close(code, reason);
    }
}
