package app.callback;

/**
 * Declares no methods, so implementing it adds no behaviour.
 */
public interface OrderMarker<T>
{
}
