/*
 * Holds the app's client (safeClient), set by the caller before an ApiClient is built.
 */
package o3;

import okhttp3.OkHttpClient;

public final class e_2 {
    public static OkHttpClient W;
}
