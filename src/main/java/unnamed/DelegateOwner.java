/*
 * Something that owns a helper's delegate; MultiViewHelper(DelegateOwner) keeps it as its
 * delegate (kind 1).
 */
package unnamed;

public interface DelegateOwner {
}
