// Stand-in for OkHttp's RequestBody: wraps okhttp3.RequestBody.
package g5;

public final class y_2 {
    public final okhttp3.RequestBody body;

    public y_2(okhttp3.RequestBody body) {
        this.body = body;
    }
}
