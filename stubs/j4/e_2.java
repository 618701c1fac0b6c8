// Stand-in for the shrunk app's Continuation.
package j4;

public interface e_2 {
}
