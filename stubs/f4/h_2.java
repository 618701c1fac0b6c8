// Stand-in for the shrunk app's Unit.
package f4;

public final class h_2 {
    public static final h_2 a = new h_2();
}
