/*
 * The result of a request that the server accepted.
 */
package auth;

public final class SuccessResult {
    public static final SuccessResult INSTANCE = new SuccessResult();

    private SuccessResult() {
    }
}
