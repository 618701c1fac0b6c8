/*
 * The result of a request that failed, with a readable message.
 */
package auth;

public final class ErrorResult {
    public final String message;

    public ErrorResult(String message) {
        this.message = message;
    }
}
