/*
 * Declares a single method, count, that returns an int for each implementer to supply.
 */
package app.core.util;

public interface Countable {
    int count();
}
