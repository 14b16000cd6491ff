/*
 * Stands in place of a result when the work threw, holding what was thrown.
 */
package unnamed;

public final class ErrorResult {
    public final Throwable exception;

    public ErrorResult(Throwable exception) {
        this.exception = exception;
    }
}
