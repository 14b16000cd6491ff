/*
 * Marks MainActivityCallback as a consumer of permission result maps; nothing calls through it.
 */
package unnamed;

public interface MapConsumer {
}
