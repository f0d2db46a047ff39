/*
 * An empty public class that declares no fields, methods or constructors.
 */
package app.core.util;

public class ApiConstants {
}
