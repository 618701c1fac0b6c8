// Stand-in for OkHttp's Request.Builder: hands on to okhttp3.Request.Builder.
package g5;

import okhttp3.Request;

public final class x_2 {
    private final Request.Builder builder = new Request.Builder();

    public x_2 e(String url) {
        builder.url(url);
        return this;
    }

    public x_2 d(String method, y_2 body) {
        builder.method(method, body.body);
        return this;
    }

    public x_2 a(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    public androidx.appcompat.widget.x_2 b() {
        return new androidx.appcompat.widget.x_2(builder.build());
    }
}
