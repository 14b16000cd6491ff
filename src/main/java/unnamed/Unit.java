/*
 * The value of an action that has nothing to return.
 */
package unnamed;

public enum Unit {
    INSTANCE
}
