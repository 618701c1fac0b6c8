// Stand-in for the shrunk app's CoroutineSingletons.
package k4;

public enum a_2 {
    COROUTINE_SUSPENDED
}
