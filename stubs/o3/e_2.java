// Stand-in for the shrunk app's withContext (O) and throwOnFailure (M), and the holder of its
// safeClient (W).
package o3;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

public final class e_2 {
    public static okhttp3.OkHttpClient W;

    // Runs the block on the dispatcher, waits and returns its result.
    public static Object O(ExecutorService dispatcher, r4.p_2 block, j4.e_2 continuation) {
        try {
            return dispatcher.submit(() -> block.f(new z4.s_2() {}, continuation)).get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException cause ? cause : new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void M(Object result) {
        if (result instanceof Throwable failure) {
            throw failure instanceof RuntimeException e ? e : new RuntimeException(failure);
        }
    }
}
