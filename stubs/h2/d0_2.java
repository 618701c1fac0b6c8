// Stand-in for OkHttp's RequestBody and MediaType factories.
package h2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class d0_2 {
    public static g5.y_2 m(String content, g5.t_2 type) {
        return new g5.y_2(RequestBody.create(content, type.type));
    }

    public static g5.t_2 v(String type) {
        return new g5.t_2(MediaType.get(type));
    }
}
