/*
 * Three mutable booleans. The constructors set one, two or all three in primary, secondary,
 * tertiary order, and any flag not passed stays false.
 */
package app.state;

public class TriFlags {
    public boolean secondary = false;
    public boolean tertiary = false;
    public boolean primary = false;

    public TriFlags(boolean primary) {
        this.primary = primary;
    }

    public TriFlags(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public TriFlags(boolean primary, boolean secondary, boolean tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
