/*
 * Mutable holder for one boolean, active; the constructor always overwrites its initializer.
 */
package app.state;

public class ToggleState {
    public boolean active = true;

    public ToggleState(boolean initialActive) {
        this.active = initialActive;
    }
}
