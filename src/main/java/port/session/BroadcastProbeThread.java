/*
 * Sends one UDP probe from a given local address to the configured probe address and port, then
 * collects replies on the same socket. Each reply becomes a PortInfo added to the shared
 * DiscoveryState's printer list. Receiving goes on while the state's searching flag stays true. A
 * one-second gap with no reply, or any other I/O error, ends the loop through the catch, and the
 * socket is then closed.
 */
package port.session;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class BroadcastProbeThread extends Thread {

    public final DiscoveryState state;
    public final InetAddress localAddress;
    public final DiscoveryListener listener;

    public BroadcastProbeThread(DiscoveryState state, InetAddress localAddress, DiscoveryListener listener) {
        super();
        this.state = state;
        this.localAddress = localAddress;
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();

        DatagramSocket socket = null;

        try {
            // Port 0 lets the system pick a free port, and binding to localAddress makes sending
            // and receiving use that local address.
            socket = new DatagramSocket(0, localAddress);

            // Send probe packet
            DatagramPacket probe = new DatagramPacket(DiscoveryState.probePacket, DiscoveryState.probePacket.length, InetAddress.getByName(DiscoveryState.probeAddress), DiscoveryState.probePort);
            socket.send(probe);

            // Receive response
            do {
                byte[] response = new byte[1024];
                DatagramPacket responseProbe = new DatagramPacket(response, 1024);

                // Each receive waits at most 1000 ms. On expiry it throws SocketTimeoutException,
                // an IOException, which leaves the loop through the catch below.
                socket.setSoTimeout(1000);
                socket.receive(responseProbe);

                final int ipStartIndex = 88;
                final int macStartIndex = 78;

                StringBuilder ipAddress = new StringBuilder();
                // Each byte is masked with 0xFF to read it unsigned, so a stored byte of -64
                // prints as 192.
                ipAddress.append(String.valueOf(response[ipStartIndex] & 0xFF)).append('.');
                ipAddress.append(String.valueOf(response[ipStartIndex + 1] & 0xFF)).append('.');
                ipAddress.append(String.valueOf(response[ipStartIndex + 2] & 0xFF)).append('.');
                ipAddress.append(Integer.toString(response[ipStartIndex + 3] & 0xFF));
                // The "TCP:" prefix is the four characters TcpPrinterPort.connect strips off to
                // get the host.
                String portname = "TCP:" + ipAddress;

                if (!ipAddress.toString().equals("0.0.0.0")) {
                    // Takes six bytes from offset 78, each as two lowercase hex digits joined by
                    // colons, so 0x0A becomes "0a". This exact text is the key for the duplicate
                    // checks.
                    String macAddress = new StringBuilder().append(String.format("%1$02x", response[macStartIndex] & 255)).append(":").append(String.format("%1$02x", response[macStartIndex + 1] & 255)).append(":").append(String.format("%1$02x", response[macStartIndex + 2] & 255)).append(":").append(String.format("%1$02x", response[macStartIndex + 3] & 255)).append(":").append(String.format("%1$02x", response[macStartIndex + 4] & 255)).append(":").append(String.format("%1$02x", response[macStartIndex + 5] & 255)).toString();

                    int macLength;
                    // Counts name bytes from offset 204 up to the first zero byte, at most 64. The
                    // bytes 'A','B','C',0 give a length of 3.
                    for (macLength = 0; macLength < 64 && response[macLength + 204] != 0x00; macLength++);

                    String nameStr = new String(response, 204, macLength);

                    // Duplicates are detected by exact MAC text, checked again under the lock
                    // before the add.
                    if (!state.hasPrinter(macAddress)) {
                        PortInfo info = new PortInfo(portname, macAddress, nameStr, "");

                        // Stop searching once the requested printer is found
                        if (listener != null) {
                            SearchRequest request = (SearchRequest) listener;
                            if (info.macAddress.equalsIgnoreCase(request.address)) {
                                synchronized (request.search) {
                                    request.search.searching = false;
                                }
                            }
                        }

                        synchronized (state) {
                            if (!state.hasPrinter(macAddress)) {
                                state.printers.add(info);
                            }
                        }
                    }
                }
                // This is checked after every packet, not only new ones, so clearing
                // state.searching stops this thread after its next reply or timeout.
                synchronized (state) {
                    if (!state.searching) {
                        break;
                    }
                }
            } while (true);
        } catch (IOException ignore) {}

        // The socket is null only if its constructor failed. Otherwise it is closed whether the
        // loop ended by break or by exception.
        if (socket != null) {
            socket.close();
        }
    }
}
