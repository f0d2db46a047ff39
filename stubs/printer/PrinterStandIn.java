// Stands for the shop's receipt printer, a Star printer on the shop's network: on 127.0.0.1 only, a TCP
// port that keeps everything it is sent and answers each status request (ESC ACK SOH) with the status
// bytes of an idle printer (or of the state a test sets), printing a line with the byte count of each
// connection's data when it closes, and a UDP port that answers discovery probes
// with the printer's address, MAC address and model name.
package printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import port.session.DiscoveryState;
import port.session.TcpPort;

public class PrinterStandIn {

    public static final byte[] MAC = {0x00, 0x11, 0x62, 0x0a, 0x1b, 0x2c};
    public static final String MODEL = "MCP31 (STR-001)";

    public final ServerSocket server;
    public final DatagramSocket discovery;
    final ByteArrayOutputStream received = new ByteArrayOutputStream();
    public volatile boolean offline, coverOpen, paperEmpty;
    public volatile int statusRequests;

    PrinterStandIn() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server = new ServerSocket(0, 10, loopback);
        discovery = new DatagramSocket(0, loopback);
        thread(this::accept);
        thread(this::answerProbes);
    }

    /** Starts the printer and points the app's printer settings (discovery, the printer's TCP port) at it. */
    public static PrinterStandIn start() throws IOException {
        PrinterStandIn p = new PrinterStandIn();
        TcpPort.printerPort = p.server.getLocalPort();
        DiscoveryState.probeAddress = "127.0.0.1";
        DiscoveryState.probePort = p.discovery.getLocalPort();
        return p;
    }

    /** Everything received so far but the status requests. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /** Back to an idle printer that has received nothing. */
    public synchronized void reset() {
        received.reset();
        offline = coverOpen = paperEmpty = false;
        statusRequests = 0;
    }

    public void stop() throws IOException {
        server.close();
        discovery.close();
    }

    /** Star's status bytes: 0x23 says nine bytes; byte 2 bit 3 offline, bit 5 cover open; byte 5 bit 3 paper empty. */
    byte[] status() {
        byte[] s = {0x23, (byte) 0x86, 0, 0, 0, 0, 0, 0, 0};
        if (offline || coverOpen || paperEmpty) s[2] |= 0x08;
        if (coverOpen) s[2] |= 0x20;
        if (paperEmpty) s[5] |= 0x08;
        return s;
    }

    void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                thread(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves one connection; when it ends, prints how many bytes of data (not status requests) it brought. */
    void serve(Socket socket) {
        int got = 0;
        try (socket; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            byte[] buffer = new byte[4096];
            int held = 0;   // bytes of a possible ESC ACK SOH held back at the end of the last read
            byte[] tail = new byte[2];
            int n;
            while ((n = in.read(buffer)) > 0) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                data.write(tail, 0, held);
                data.write(buffer, 0, n);
                byte[] b = data.toByteArray();
                int from = 0;
                held = 0;
                for (int i = 0; i < b.length; i++) {
                    if (b[i] != 0x1b) continue;
                    if (i + 3 > b.length) {
                        if ((i + 1 == b.length || b[i + 1] == 0x06)) {
                            held = b.length - i;
                            System.arraycopy(b, i, tail, 0, held);
                            got += keep(b, from, i);
                            from = b.length;
                        }
                        break;
                    }
                    if (b[i + 1] == 0x06 && b[i + 2] == 0x01) {
                        got += keep(b, from, i);
                        statusRequests++;
                        out.write(status());
                        out.flush();
                        from = i + 3;
                        i += 2;
                    }
                }
                got += keep(b, from, b.length);
            }
        } catch (IOException e) {
            // the app closed the port
        }
        if (got > 0) System.out.println("[printer] received " + got + " bytes");
    }

    synchronized int keep(byte[] b, int from, int to) {
        if (to <= from) return 0;
        received.write(b, from, to - from);
        return to - from;
    }

    void answerProbes() {
        byte[] buffer = new byte[1024];
        while (!discovery.isClosed()) {
            try {
                DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
                discovery.receive(probe);
                byte[] reply = new byte[300];
                System.arraycopy(MAC, 0, reply, 78, 6);
                System.arraycopy(new byte[]{127, 0, 0, 1}, 0, reply, 88, 4);
                byte[] model = MODEL.getBytes("US-ASCII");
                System.arraycopy(model, 0, reply, 204, model.length);
                discovery.send(new DatagramPacket(reply, reply.length, probe.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    static void thread(Runnable r) {
        Thread t = new Thread(r, "printer stand-in");
        t.setDaemon(true);
        t.start();
    }
}
