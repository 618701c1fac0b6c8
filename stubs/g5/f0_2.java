// Stand-in for OkHttp's WebSocketListener.
package g5;

public abstract class f0_2 extends okhttp3.WebSocketListener {
}
