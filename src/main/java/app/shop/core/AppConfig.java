package app.shop.core;

/**
 * Build switches read by the screens.
 */
public class AppConfig {
    // Non-empty turns on the clear-phone action (repeated taps on the phone row's title).
    public static String phoneClearKey = "clearPhone";
}
