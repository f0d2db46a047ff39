package app.state;

// Simple holder class for a String value
public class StringValue {
  /**
   * Set once in the constructor and never changed, with null stored as given.
   */
  public final String value;

  public StringValue(String value) {
      this.value = value;
  }
}
