/*
 * Holds a shared Timer and an empty marker interface for search callbacks.
 */
package app.address.picker;

import java.util.Timer;

public class SearchTimerHolder {
  public Timer timer = new Timer();

  public SearchTimerHolder() {
  }

  public interface SearchCallback {
  }
}
