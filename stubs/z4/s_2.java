// Stand-in for the shrunk app's CoroutineScope.
package z4;

public interface s_2 {
}
