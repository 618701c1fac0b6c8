// Stand-in for the shrunk app's Intrinsics.
package p3;

public final class a_2 {
    public static void T(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
