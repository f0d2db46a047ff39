/*
 * Mutable holder for one boolean, selected, set from the constructor argument.
 */
package app.state;

public class BoolFlag {
    public boolean selected = false;

    public BoolFlag(boolean initialSelected) {
        this.selected = initialSelected;
    }
}
