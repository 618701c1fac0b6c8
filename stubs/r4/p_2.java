// Stand-in for the shrunk app's Function2.
package r4;

public interface p_2 {
    Object f(Object first, Object second);
}
