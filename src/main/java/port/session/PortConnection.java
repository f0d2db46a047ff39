/*
 * Keeps one shared registry of open printer ports, so that opening the same port name with the
 * same settings reuses one connection and counts its holders in refCount. connect checks the name
 * and calls createPort, which either reuses a registered port or builds a new one from keywords in
 * the port name and settings. closePort lowers the count and closes and unregisters the port only
 * when the count reaches zero. listPorts chooses discovery by the target's prefix, and subclasses
 * supply the reading, writing, status and closing.
 */
package port.session;

import android.content.Context;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

public abstract class PortConnection {

    /**
     * Registry of live connections: createPort adds new ports and closePort removes them once
     * their count drops to zero.
     */
    public static final Vector<PortConnection> openPorts = new Vector<>();
    public String portName = "";
    public String settings = "";
    /**
     * Number of holders of this connection; createPort sets it to 1 for a new port and raises it
     * on each reuse.
     */
    public int refCount = 0;

    public static PortConnection createPort(String portName, String settings, int timeout, Context context) throws StarIOPortException {
        if (portName == null) {
            throw new StarIOPortException("Invalid port name.");
        }
        if (settings == null) {
            settings = "";
        }
        // Ports match by name alone, so the same name with different settings throws rather than
        // opening a second connection.
        for (int i = 0; i < openPorts.size(); i++) {
            PortConnection next = openPorts.get(i);
            if (next.getPortName().equals(portName)) {
                if (next.settings.equals(settings)) {
                    synchronized (next) {
                        next.refCount++;
                    }
                    return next;
                }
                throw new StarIOPortException("This port is already opened and is configured with different settings.");
            }
        }
        boolean isTcp = TcpPort.isTcpPortName(portName);
        PortConnection tcpPort;
        if (isTcp) {
            // Keywords match in any case, and "MINI" is checked first: "portable;escpos" gives
            // TcpPrinterPort, "wl" gives NetworkPrinterPort, and "mini;wl" still gives
            // TcpPrinterPort.
            if (settings.toUpperCase(Locale.US).contains("MINI") || (settings.toUpperCase(Locale.US).contains("PORTABLE") && settings.toUpperCase(Locale.US).contains("ESCPOS"))) {
                tcpPort = new TcpPrinterPort(portName, settings, timeout);
            } else if (settings.toUpperCase(Locale.US).contains("WL")) {
                tcpPort = new NetworkPrinterPort(portName, settings, timeout);
            } else {
                tcpPort = new TcpPort(portName, settings, timeout);
            }
        } else {
            // Bluetooth, USB and AUTOSWITCH ports are StarIO's own.
            tcpPort = new StarIoPortConnection(StarIOPort.getPort(portName, settings, timeout, context));
        }
        // Name and settings are stored on the new port so later createPort calls find it in the
        // registry loop.
        tcpPort.refCount = 1;
        openPorts.add(tcpPort);
        tcpPort.portName = portName;
        tcpPort.settings = settings;
        return tcpPort;
    }

    /**
     * Being static and synchronized, connect calls run one at a time, which serializes the
     * registry lookup and insert.
     */
    public static synchronized PortConnection connect(String portName, String settings, int timeout, Context context) throws StarIOPortException {
        if (portName == null) {
            throw new StarIOPortException("Invalid port name.");
        }
        return createPort(portName, settings, timeout, context);
    }

    public static synchronized void closePort(PortConnection portConnection) throws StarIOPortException {
        if (portConnection != null) {
            synchronized (portConnection) {
                // a port that connect handed to another caller too stays open for it
                if (--portConnection.refCount > 0) {
                    return;
                }
                // A failed close is swallowed, so the port still leaves the registry and its count
                // is reset.
                try {
                    portConnection.close();
                } catch (StarIOPortException e) {
                }
                portConnection.refCount = 0;
                openPorts.remove(portConnection);
            }
        }
    }

    public static synchronized ArrayList<PortInfo> listPorts(String target, Context context) throws StarIOPortException {
        // Prefixes match in any case, so "bt:" is accepted, and the upper-cased target is what
        // reaches the search.
        String upperCase = target.toUpperCase();
        ArrayList<PortInfo> arrayList = new ArrayList<>();
        ArrayList<PortInfo> ports;
        if (upperCase.startsWith("TCP:")) {
            ports = TcpPort.searchPorts();
        } else if (upperCase.startsWith("BT:") || upperCase.startsWith("USB:")) {
            ports = StarIoPortConnection.searchPrinter(upperCase, context);
        } else {
            throw new StarIOPortException("Invalid argument.");
        }
        // Results are copied into a new list before they are returned.
        arrayList.addAll(ports);
        return arrayList;
    }

    public abstract void close() throws StarIOPortException;

    public abstract PrinterStatus getStatus() throws StarIOPortException;

    public abstract PrinterStatus getStatusDetail() throws StarIOPortException;

    public synchronized String getPortName() {
        return this.portName;
    }

    public abstract int read(byte[] buffer, int offset, int size) throws StarIOPortException;

    public abstract void setTimeout(int timeout);

    public abstract void write(byte[] buffer, int offset, int size) throws StarIOPortException;
}
