// Stand-in for the service's server: a MockWebServer on a loopback port that applies the
// registration and token rules to the JSON it receives, with its state in memory. start sets
// service.url to it, and client builds a client that sends every request and web socket to
// service.url when it is set, keeping the path.
package server;

import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceServer extends Dispatcher {
    public final MockWebServer server = new MockWebServer();
    // The last code sent to each email, the stand-in for the mail.
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> pendingUsernames = new HashMap<>();
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, Integer> wrongCodes = new HashMap<>();
    private final Set<String> usedTokens = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    public ServiceServer start() throws IOException {
        server.setDispatcher(this);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server.start(loopback, 0);
        System.setProperty("service.url", "http://" + loopback.getHostAddress() + ":" + server.getPort());
        return this;
    }

    public static OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String serviceUrl = System.getProperty("service.url");
            if (serviceUrl == null) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.get(serviceUrl);
            HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build();
    }

    // The next web socket upgrade that the server received, with its headers.
    public RecordedRequest nextWebSocket() throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(10, TimeUnit.SECONDS);
        } while (!request.getPath().equals("/ws"));
        return request;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        if (request.getPath().equals("/ws")) {
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {});
        }
        JSONObject body;
        try {
            body = new JSONObject(request.getBody().readUtf8());
        } catch (JSONException e) {
            body = new JSONObject();
        }
        switch (request.getMethod() + " " + request.getPath()) {
            case "POST /api/register/initiate": {
                String username = body.optString("username"), email = body.optString("email");
                String password = body.optString("password"), confirmPassword = body.optString("confirm_password");
                if (username.isBlank() || email.isBlank() || password.isBlank() || confirmPassword.isBlank()) {
                    return reply(400, "All fields are required");
                }
                if (!password.equals(confirmPassword)) {
                    return reply(400, "Passwords do not match");
                }
                if (users.containsKey(email) || users.containsValue(username)) {
                    return reply(409, "User already exists");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(email, code);
                pendingUsernames.put(email, username);
                System.out.println("Verification code for " + email + ": " + code);
                return reply(200, null);
            }
            case "POST /api/register/verify": {
                String email = body.optString("email");
                if (users.containsKey(email)) {
                    return reply(409, "User already exists");
                }
                if (body.optString("code").equals(codes.get(email))) {
                    users.put(email, pendingUsernames.get(email));
                    return reply(200, null);
                }
                int wrong = wrongCodes.merge(email, 1, Integer::sum);
                return wrong > 3 ? reply(429, "Too many attempts. Try again later.") : reply(400, "Invalid verification code");
            }
            case "POST /api/token/refresh": {
                String refreshToken = body.optString("refresh_token");
                if (refreshToken.isBlank() || !usedTokens.add(refreshToken)) {
                    return reply(401, "Invalid refresh token");
                }
                return new MockResponse().setBody("{\"access_token\":\"" + UUID.randomUUID()
                        + "\",\"refresh_token\":\"" + UUID.randomUUID() + "\"}");
            }
            default:
                return reply(404, null);
        }
    }

    private static MockResponse reply(int code, String error) {
        return new MockResponse().setResponseCode(code).setBody(error != null ? "{\"error\":\"" + error + "\"}" : "{}");
    }
}
