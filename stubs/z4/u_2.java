// Stand-in for the shrunk app's logging: l logs as Log.d, n as Log.e.
package z4;

import android.util.Log;

public final class u_2 {
    public static void l(String tag, String message) {
        Log.d(tag, message);
    }

    public static void n(String tag, String message) {
        Log.e(tag, message);
    }
}
