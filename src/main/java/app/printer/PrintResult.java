/*
 * Pairs a print outcome with an index. PrintTask fills the index with -1, 0 or a port exception's
 * error code.
 */
package app.printer;

import com.norladex.toBuyStore.printer.Communication;

public class PrintResult {
    public Communication.Result result = Communication.Result.ErrorUnknown;
    public int modelIndex = -1;

    public PrintResult(Communication.Result result, int modelIndex) {
        this.result = result;
        this.modelIndex = modelIndex;
    }

    public Communication.Result getResult() {
        return result;
    }
}
