/*
 * Mutable holder for one boolean, selected, set from the constructor argument.
 */
package app.state;

public class SingleFlag {
    public boolean selected = false;

    public SingleFlag(boolean initialSelected) {
        this.selected = initialSelected;
    }
}
