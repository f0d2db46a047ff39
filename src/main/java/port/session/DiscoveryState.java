package port.session;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryState {

    /**
     * Sent unchanged as the payload of every broadcast probe.
     */
    public final static byte[] probePacket = {
            0x53, 0x54, 0x52, 0x5f, 0x42, 0x43, 0x41, 0x53,
            0x54, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x52, 0x51, 0x31, 0x2e, 0x30, 0x2e, 0x30, 0x00,
            0x00, 0x1c, 0x64, 0x31
    };

    /**
     * Where the probes go: the broadcast address of the shop's network. A setting, so discovery can
     * be pointed at this machine instead (a 127.x address is probed from the loopback).
     */
    public static String probeAddress = "255.255.255.255";
    public static int probePort = 22222;

    public Thread thread;

    public boolean searching;

    public List<PortInfo> printers = new ArrayList<PortInfo>();

    /**
     * Returns a copy, so callers can iterate while probe threads add under the same lock.
     */
    public synchronized PortInfo[] getPrinters() {
        return printers.toArray(new PortInfo[0]);
    }

    /**
     * Whether a printer with exactly this MAC text is already listed.
     */
    public synchronized boolean hasPrinter(String macAddress) {
        for (PortInfo info : printers) {
            if (info.macAddress.equals(macAddress)) {
                return true;
            }
        }
        return false;
    }

    public final synchronized Thread getThread() {
        return this.thread;
    }
}
