package port.session;

import com.starmicronics.stario.StarIOPortException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Printer port over TCP, for port names "TCP:host". The constructor connects. Status is asked with
 * ESC ACK SOH and read back as the printer's status bytes, whose first byte tells their count.
 */
public class TcpPort extends PortConnection {

    /**
     * The printer's TCP port. A setting, so a printer stand-in on this machine can use another.
     */
    public static int printerPort = 9100;

    public Socket socket;
    public DataInputStream inputStream;
    public DataOutputStream outputStream;
    public String connectionInfo = "";
    public int timeoutMillis;
    public int printEndTimeoutMillis;
    public boolean keepAlive = false;
    public boolean tcpNoDelay = true;
    public PrinterStatus lastStatus;

    public TcpPort(String portName, String portSettings, int timeout) throws StarIOPortException {
        this.portName = portName;
        this.settings = portSettings;
        this.timeoutMillis = timeout;
        this.printEndTimeoutMillis = timeout;
        // The same one-character options as TcpPrinterPort: "a" keep-alive on, "n" TCP_NODELAY off.
        for (String option : portSettings.split(";")) {
            if (option.equals("a")) {
                keepAlive = true;
            } else if (option.equals("n")) {
                tcpNoDelay = false;
            }
        }
        connect();
    }

    public static boolean isTcpPortName(String portName) {
        return portName.toUpperCase(Locale.US).startsWith("TCP:");
    }

    /**
     * Runs one discovery pass and returns the printers that answered.
     */
    public static ArrayList<PortInfo> searchPorts() {
        DiscoveryState state = new DiscoveryState();
        DiscoveryThread thread = new DiscoveryThread(state, null);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException ignored) {
        }
        return new ArrayList<>(Arrays.asList(state.getPrinters()));
    }

    public synchronized void connect() throws StarIOPortException {
        try {
            socket = new Socket();
            socket.setSoTimeout(timeoutMillis);
            socket.setKeepAlive(keepAlive);
            socket.setTcpNoDelay(tcpNoDelay);
            socket.connect(new InetSocketAddress(portName.substring(4), printerPort), timeoutMillis);
            outputStream = new DataOutputStream(socket.getOutputStream());
            inputStream = new DataInputStream(socket.getInputStream());
        } catch (IOException e) {
            throw new StarIOPortException("Cannot connect to printer.");
        }
    }

    @Override
    public synchronized PrinterStatus getStatus() throws StarIOPortException {
        write(new byte[]{0x1b, 0x06, 0x01}, 0, 3);
        PrinterStatus status = new PrinterStatus();
        try {
            inputStream.readFully(status.data, 0, 1);
            int length = PrinterStatusUtil.mapStatusCode(status.data[0]);
            if (length == 0) {
                throw new StarIOPortException("Failed to get parsed status");
            }
            inputStream.readFully(status.data, 1, length - 1);
            status.statusVersion = length;
        } catch (IOException e) {
            throw new StarIOPortException("There was no response of the printer within the timeout period.");
        }
        PrinterStatusUtil.parseExtendedStatus(status);
        return this.lastStatus = (PrinterStatus) status.clone();
    }

    /**
     * The status once the data sent is printed.
     */
    @Override
    public PrinterStatus getStatusDetail() throws StarIOPortException {
        return getPrintEndStatus();
    }

    /**
     * The status before printing: a checked print starts here.
     */
    public synchronized PrinterStatus printAndGetStatus() throws StarIOPortException {
        return getStatus();
    }

    public PrinterStatus getPrintEndStatus() throws StarIOPortException {
        return getStatus();
    }

    /**
     * Returns only what has already arrived, 0 if nothing has.
     */
    @Override
    public synchronized int read(byte[] buffer, int offset, int size) throws StarIOPortException {
        try {
            int available = inputStream.available();
            return available == 0 ? 0 : inputStream.read(buffer, offset, Math.min(size, available));
        } catch (IOException e) {
            throw new StarIOPortException("Failed to read");
        }
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int size) throws StarIOPortException {
        try {
            outputStream.write(buffer, offset, size);
            outputStream.flush();
        } catch (IOException e) {
            throw new StarIOPortException("Failed to write");
        }
    }

    @Override
    public void setTimeout(int timeout) {
        this.timeoutMillis = timeout;
        try {
            socket.setSoTimeout(timeout);
        } catch (SocketException ignored) {
        }
    }

    @Override
    public synchronized void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
