package port.session;

/**
 * A printer's status as the ports read it: the status bytes in data and the flags
 * PrinterStatusUtil parses from them.
 */
public class PrinterStatus implements Cloneable {
    public boolean offline;
    public boolean coverOpen;
    public boolean paperEmpty;
    public boolean cutterError;
    public boolean cashDrawerOpen;
    public boolean extendedStatus;
    public int statusFlags;
    /**
     * Number of status bytes received.
     */
    public int statusVersion;
    public byte[] data = new byte[32];
    /**
     * The same array as data: a one-byte status is read here and parsed from data[0].
     */
    public byte[] rawStatus = data;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
