package app.callback;

/**
 * Abstract and empty, so it declares no members for subclasses to implement.
 */
public abstract class BaseCallback {
}
