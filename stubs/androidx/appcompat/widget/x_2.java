// Stand-in for OkHttp's Request: wraps okhttp3.Request.
package androidx.appcompat.widget;

public final class x_2 {
    public final okhttp3.Request request;

    public x_2(okhttp3.Request request) {
        this.request = request;
    }
}
