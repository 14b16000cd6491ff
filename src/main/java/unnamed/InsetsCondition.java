/*
 * One system bar's style: its scrim by day and by night, and the detector that tells which applies.
 */
package unnamed;

public final class InsetsCondition {
    public final int lightScrim;
    public final int darkScrim;
    public final Preconditions detector;

    public InsetsCondition(int lightScrim, int darkScrim, Preconditions detector) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.detector = detector;
    }

    public int scrim(boolean isDark) {
        return isDark ? darkScrim : lightScrim;
    }
}
