/*
 * What a watcher registers with the emoji manager while the emoji data is loading; the manager
 * keeps these in initCallbacks until the load ends.
 */
package unnamed;

public interface EmojiInitCallback {
}
