/*
 * Receives a page state (a URL, a progress value or an offline flag) and returns Unit.INSTANCE.
 */
package unnamed;

public interface StateConsumer {
    Object handleUiState(Object state);
}
