/*
 * The constructor accepts a string but keeps nothing, so instances have no state.
 */
package app.state;

public class StringMarker {
  public StringMarker(String value) {}
}
