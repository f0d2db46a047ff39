/*
 * Mutable holder for one boolean, active; the constructor always overwrites its initializer.
 */
package app.state;

public class EnabledFlag {
    public boolean active = true;

    public EnabledFlag(boolean initialActive) {
        this.active = initialActive;
    }
}
