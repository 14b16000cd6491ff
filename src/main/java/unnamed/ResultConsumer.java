/*
 * Receives the parsed answer of a request started through a ResultLauncher.
 */
package unnamed;

public interface ResultConsumer {
    void handleResult(Object result);
}
