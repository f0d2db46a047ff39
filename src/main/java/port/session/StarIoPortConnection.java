package port.session;

import android.content.Context;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

import java.util.ArrayList;

/**
 * A Bluetooth, USB or AUTOSWITCH port, opened and searched through StarIO's public API.
 */
public class StarIoPortConnection extends PortConnection {

    public final StarIOPort port;

    public StarIoPortConnection(StarIOPort port) {
        this.port = port;
    }

    public static ArrayList<PortInfo> searchPrinter(String target, Context context) throws StarIOPortException {
        ArrayList<PortInfo> ports = new ArrayList<>();
        for (com.starmicronics.stario.PortInfo info : StarIOPort.searchPrinter(target, context)) {
            ports.add(new PortInfo(info.getPortName(), info.getMacAddress(), info.getModelName(), info.getUSBSerialNumber()));
        }
        return ports;
    }

    public static PrinterStatus toPrinterStatus(StarPrinterStatus starStatus) {
        PrinterStatus status = new PrinterStatus();
        status.offline = starStatus.offline;
        status.coverOpen = starStatus.coverOpen;
        status.paperEmpty = starStatus.receiptPaperEmpty;
        status.cutterError = starStatus.cutterError;
        status.statusVersion = starStatus.rawLength;
        System.arraycopy(starStatus.raw, 0, status.data, 0, Math.min(starStatus.rawLength, status.data.length));
        return status;
    }

    @Override
    public void close() throws StarIOPortException {
        StarIOPort.releasePort(port);
    }

    @Override
    public PrinterStatus getStatus() throws StarIOPortException {
        return toPrinterStatus(port.beginCheckedBlock());
    }

    @Override
    public PrinterStatus getStatusDetail() throws StarIOPortException {
        return toPrinterStatus(port.endCheckedBlock());
    }

    @Override
    public int read(byte[] buffer, int offset, int size) throws StarIOPortException {
        return port.readPort(buffer, offset, size);
    }

    @Override
    public void setTimeout(int timeout) {
        port.setEndCheckedBlockTimeoutMillis(timeout);
    }

    @Override
    public void write(byte[] buffer, int offset, int size) throws StarIOPortException {
        port.writePort(buffer, offset, size);
    }
}
