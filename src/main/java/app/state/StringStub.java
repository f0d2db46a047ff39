/*
 * The constructor accepts a string but stores nothing, so instances hold no state.
 */
package app.state;

public class StringStub {
    public StringStub(String value) {
    }
}
