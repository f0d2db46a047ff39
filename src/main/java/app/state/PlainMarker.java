/*
 * An empty type with a public no-argument constructor and no state.
 */
package app.state;

public class PlainMarker {
  public PlainMarker() {}
}
