/*
 * One committed change on a FragmentStackManager's back stack, applied when committed and undone
 * when popped.
 */
package unnamed;

public final class BackStackEntry {
    public final String name;
    public final Runnable apply;
    public final Runnable undo;

    public BackStackEntry(String name, Runnable apply, Runnable undo) {
        this.name = name;
        this.apply = apply;
        this.undo = undo;
    }
}
