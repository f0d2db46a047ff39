/*
 * Receives a print outcome, which PrintTask delivers on the main thread.
 */
package app.printer;

public interface PrintResultListener {
    void onPrintResult(PrintResult result);
}
