// Stand-in for OkHttp's MediaType: wraps okhttp3.MediaType.
package g5;

import java.util.regex.Pattern;

public final class t_2 {
    public static final Pattern c = Pattern.compile("([^/\\s;]+)/([^/\\s;]+)");
    public final okhttp3.MediaType type;

    public t_2(okhttp3.MediaType type) {
        this.type = type;
    }
}
