/*
 * What a back press does when this callback takes it: kind 0 pops the target FragmentStackManager,
 * any other kind acts on the target MainActivity. It takes presses only while enabled.
 */
package unnamed;

public final class BackOperation {
    public final int kind;
    public final Object target;
    public boolean enabled;

    public BackOperation(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
