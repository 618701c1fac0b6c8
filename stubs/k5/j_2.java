// Stand-in for OkHttp's RealCall: e executes the request through the client's okhttp3 call.
package k5;

import java.io.IOException;

public final class j_2 {
    private final okhttp3.Call call;

    public j_2(g5.v_2 client, androidx.appcompat.widget.x_2 request, boolean forWebSocket) {
        this.call = client.client.newCall(request.request);
    }

    public g5.a0_2 e() throws IOException {
        return new g5.a0_2(call.execute());
    }
}
