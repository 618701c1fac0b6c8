// Stand-in for OkHttp's OkHttpClient. When the system property service.url is set, every request
// and web socket goes there instead, keeping its path.
package g5;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class v_2 {
    public final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        String serviceUrl = System.getProperty("service.url");
        if (serviceUrl == null) {
            return chain.proceed(request);
        }
        HttpUrl target = HttpUrl.get(serviceUrl);
        HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }).build();

    // Opens a web socket with the given listener.
    public g0_2 c(androidx.appcompat.widget.x_2 request, f0_2 listener) {
        return new g0_2(client.newWebSocket(request.request, listener));
    }
}
