// Stand-in for OkHttp's ResponseBody: i() reads the body as text.
package g5;

import java.io.IOException;

public final class c0_2 {
    private final okhttp3.ResponseBody body;

    public c0_2(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public String i() throws IOException {
        return body.string();
    }
}
