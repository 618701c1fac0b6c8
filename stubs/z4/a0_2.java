// Stand-in for the shrunk app's Dispatchers: b is the IO dispatcher.
package z4;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a0_2 {
    public static final ExecutorService b = Executors.newCachedThreadPool();
}
