/*
 * Declares no members, so implementing it adds only the type.
 */
package app.net.http;

public interface Marker {

}
