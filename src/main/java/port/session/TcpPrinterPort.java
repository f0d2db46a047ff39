/*
 * Printer connection over a TCP socket to a fixed port on the host named in the port name after
 * its four-character prefix. Construction parses option letters, connects, and runs a handshake
 * that reads back a firmware version string. getStatus later uses that string to choose between
 * two status paths. Reads and writes reconnect when the socket is not connected, and writes over
 * 1024 bytes go out in 1024-byte pieces. Each status wait polls available() with sleeps rather
 * than blocking, so it ends at its own deadline.
 */
package port.session;

import com.starmicronics.stario.StarIOPortException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

@SuppressWarnings("Duplicates")
public class TcpPrinterPort extends PortConnection {

    /**
     * Full port name. connect treats everything after its first four characters, such as after the
     * "TCP:" prefix that discovery adds, as the host.
     */
    public String portName2;

    /**
     * Used for the socket's connect and read timeouts, for the constructor's handshake deadlines
     * and for the acknowledgement wait in getStatus.
     */
    public int timeout;
    /**
     * Starts equal to timeout and is changed only by setTimeout. It feeds the acknowledgement and
     * detail-status waits in getStatusDetail.
     */
    public int statusTimeout;

    public boolean keepAlive = false;
    public boolean tcpNoDelay = true;
    public String firmwareVersion = "";
    /**
     * Chooses the status path in getStatusDetail. getStatus sets it from the parsed firmware
     * version, so it stays true until getStatus has run once.
     */
    public boolean newFirmware = true;

    public Socket socket;
    public DataOutputStream output;
    public DataInputStream input;


    public TcpPrinterPort(String portName, String settingsString, int timeout) throws StarIOPortException {
        this.portName2 = portName;
        this.timeout = timeout;
        this.statusTimeout = timeout;

        // Only one-character entries count: "a" turns keep-alive on, "n" turns TCP no-delay off,
        // and "z" is accepted. Anything longer or unknown is ignored, so "a;n;xy" sets both flags.
        String[] options = settingsString.split(";");
        for (String str : options) {
            if (str.length() == 1) {
                if (str.equals("a")) {
                    keepAlive = true;
                } else if (str.equals("n")) {
                    tcpNoDelay = false;
                } else if (str.equals("z")) {
                    // recognised option without effect
                }
            }
        }

        // connect must run before the handshake, which writes to output and reads input right
        // away.
        connect();

        {
            try {
                // The outer loop resends the empty-bytes poke about every 100 ms until some reply
                // arrives or timeout ms pass.
                final long checkTimeoutEnd = System.currentTimeMillis() + timeout;
                int available;
                do {
                    output.write(PrinterStatusUtil.getEmptyBytes(), 0, PrinterStatusUtil.getEmptyBytes().length);

                    byte[] response = new byte[100];
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new StarIOPortException("call-version");
                    }

                    available = 0;
                    if (input.available() != 0) {
                        // Whatever answered the poke is read and discarded; it only shows that the
                        // printer is responding.
                        available = input.read(response, 0, response.length);
                    }
                    if (available > 0) {
                        // Only the first two bytes of the status command are sent here.
                        output.write(PrinterStatusUtil.getStatusCommand(), 0, 2);
                        int totalLength = 0;
                        int start = 0;
                        {
                            byte[] response2 = new byte[100];
                            // This is a second, separate wait of up to timeout ms for the version
                            // text, so construction can take roughly twice timeout before failing.
                            final long timeoutEnd = System.currentTimeMillis() + this.timeout;
                            while (timeoutEnd > System.currentTimeMillis()) {
                                if (input.available() != 0) {
                                    // Reads append at totalLength, so a reply split over several
                                    // reads is rebuilt in response2 before extraction is tried
                                    // again.
                                    int got = input.read(response2, totalLength, response2.length - totalLength);
                                    totalLength += got;

                                    // skip leading bytes in the range '0'..'?'
                                    while (start <= totalLength && 48 <= response2[start] && response2[start] <= 63) {
                                        start++;
                                    }

                                    // The kept bytes go to the front of a zeroed buffer, so
                                    // everything after them is zero for the marker search.
                                    byte[] response3 = new byte[response2.length];
                                    System.arraycopy(response2, start, response3, 0, totalLength - start);
                                    byte[] responseStr3 = PrinterStatusUtil.extractBetweenMarkers(response3, new byte[]{}, new byte[]{'\n', '\0'});
                                    // A non-null result stores the version and ends construction
                                    // successfully. Otherwise reading continues until the inner
                                    // deadline.
                                    if (responseStr3 != null) {
                                        firmwareVersion = new String(responseStr3);
                                        if (firmwareVersion.startsWith("SM-")) {
                                            // result is not used
                                        }
                                        return;
                                    }
                                }

                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    throw new StarIOPortException("Firmware check firmware");
                                }
                            }

                            // The connection is closed here because a failed constructor returns
                            // no object that a caller could close later.
                            close();
                            throw new StarIOPortException("Firmware check failed");
                        }
                    }
                } while (checkTimeoutEnd >= System.currentTimeMillis());
                // The outer deadline passed with no reply at all. The catch just below closes the
                // connection and rethrows this as a StarIOPortException.
                throw new TimeoutException();
            } catch (IOException e) {
                close();
                throw new StarIOPortException("Firmware check firmware");
            } catch (TimeoutException e) {
                close();
                throw new StarIOPortException("getPort: call-version timeout");
            }
        }
    }

    @Override
    public void close() {
        try {
            // Flushes pending output, then drains unread input in 200-byte chunks, stopping at the
            // first short read, before shutting down each direction.
            output.flush();
            byte[] buffer = new byte[200];
            while (input.available() > 0) {
                int got = input.read(buffer, 0, buffer.length);
                if (got < buffer.length) {
                    break;
                }
            }
            try { socket.shutdownInput(); } catch (IOException e) { }
            try { socket.shutdownOutput(); } catch (IOException e) { }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the streams and the socket whatever happened above, each
            // close ignoring its own error.
            if (input != null) {
                try { input.close(); } catch (IOException e) { }
            }
            if (output != null) {
                try { output.close(); } catch (IOException e) { }
            }
            if (socket != null) {
                try { socket.close(); } catch (IOException e) { }
            }
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int size) throws StarIOPortException {
        try {
            if (!socket.isConnected()) {
                connect();
            }
            int length = input.read(buffer, offset, size);
            // End of stream (-1) is returned as 0, so a caller sees the same result as a read that
            // got nothing.
            if (length == -1) {
                length = 0;
            }
            return length;
        } catch (IOException e) {
            throw new StarIOPortException("Failed to read");
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws StarIOPortException {
        try {
            if (!socket.isConnected()) {
                connect();
            }
            // Writes over 1024 bytes go out in 1024-byte pieces with a smaller last piece. For
            // 2500 bytes the sizes are 1024, 1024 and 452, which leaves pos at 2500 and ends the
            // loop.
            if (1024 < length) {
                final int FRAGMENT_SIZE = 1024;
                int remaining = length;
                int pos = 0;
                int fragmentSize = FRAGMENT_SIZE;

                while (pos < remaining) {
                    int offset2 = offset + pos;
                    output.write(buffer, offset2, fragmentSize);
                    pos += fragmentSize;
                    if (length - pos < FRAGMENT_SIZE) {
                        fragmentSize = length - pos;
                    }
                }
            } else {
                output.write(buffer, offset, length);
            }
        } catch (IOException e) {
            throw new StarIOPortException("Failed to write");
        }
    }

    @Override
    public PrinterStatus getStatus() throws StarIOPortException {
        // The basic status is read first, so an offline printer fails here before any
        // firmware-dependent command is sent.
        PrinterStatus status = queryStatus();
        if (status.offline) {
            throw new StarIOPortException("Printer is offline");
        }

        // This is worked out again on every call from the FirmwareVersion entry parsed out of
        // firmwareVersion. An entry of "2.4" or higher gives true and "2.3" gives false. A missing
        // or non-numeric entry makes Float.parseFloat throw.
        this.newFirmware = Float.parseFloat(PrinterStatusUtil.parseModelAndFirmware(this.firmwareVersion).get("FirmwareVersion")) >= 2.4f;

        if (this.newFirmware) {
            byte[] ESC1 = new byte[]{27, 28, 21, 5, 0, 0};
            byte[] ESC2 = new byte[]{27, 28, 21, 6, 0, 0};
            byte[] combined = new byte[12];
            System.arraycopy(ESC1, 0, combined, 0, 6);
            System.arraycopy(ESC2, 0, combined, 6, 6);
            // Both 6-byte commands go out in one write, and then one acknowledgement byte is
            // awaited.
            write(combined, 0, 12);

            try {
                // This uses timeout, not statusTimeout, and waitForAck raises any value up to
                // 10000 to 10000 ms.
                waitForAck(timeout);
            } catch (TimeoutException e) {
                throw new StarIOPortException("Printer does not respond.");
            } catch (StarIOPortException e) {
                throw new StarIOPortException(e.getMessage());
            }

            // After the acknowledgement, the first command is sent again on its own, without
            // waiting for a reply.
            write(ESC1, 0, 6);
        }

        return status;
    }

    @Override
    public PrinterStatus getStatusDetail() throws StarIOPortException {
        PrinterStatus status;
        // The new-firmware path sends the second command, waits for its acknowledgement, then
        // reads one status byte. The other path asks for status directly through waitForStatus.
        if (newFirmware) {
            byte[] ESC2 = new byte[]{27, 28, 21, 6, 0, 0};
            write(ESC2, 0, 6);
            try {
                waitForAck(statusTimeout);
            } catch (TimeoutException e) {
                throw new StarIOPortException(e.getMessage());
            } catch (StarIOPortException e) {
                throw new StarIOPortException(e.getMessage());
            }
            status = queryStatus();
        } else {
            try {
                int detailTimeout = 10000;
                // The detail wait is at least 10000 ms: a statusTimeout of 15000 gives 15000, and
                // one of 3000 gives 10000.
                if (detailTimeout < statusTimeout) {
                    detailTimeout = statusTimeout;
                }
                 status = waitForStatus(detailTimeout);
            } catch (StarIOPortException e) {
                throw new StarIOPortException(e.getMessage());
            }
        }
        return status;
    }

    @Override
    public void setTimeout(int value) {
        // Changes only the status waits; the socket's timeout and the timeout field stay as they
        // were.
        this.statusTimeout = value;
    }

    @Override
    public synchronized String getPortName() {
        return portName2;
    }

    public final synchronized void connect() throws StarIOPortException {
        // Drops the first four characters, so a "TCP:" plus host name connects to that host. Each
        // call builds a new socket and new streams and replaces the fields.
        String address = portName2.substring(4);

        try {
            InetSocketAddress socketAddress = new InetSocketAddress(address, 9100);

            socket = new Socket();
            socket.setSoTimeout(timeout);
            // The same timeout bounds the connect call and later blocking reads.
            socket.connect(socketAddress, timeout);
            socket.setSoTimeout(timeout);
            socket.setKeepAlive(keepAlive);
            socket.setTcpNoDelay(tcpNoDelay);

            output = new DataOutputStream(socket.getOutputStream());
            input = new DataInputStream(socket.getInputStream());
        } catch (UnknownHostException e) {
            throw new StarIOPortException("Cannot connect to printer");
        } catch (IOException e) {
            throw new StarIOPortException(e.getMessage());
        }
    }

    public final void waitForAck(int timeout) throws StarIOPortException, TimeoutException {
        // Any timeout up to 10000 ms is raised to 10000, so 5000 waits 10000 ms while 20000 stays
        // 20000.
        if (timeout <= 10000) {
            timeout = 10000;
        }

        long waitForAckEnd = System.currentTimeMillis() + timeout;
        byte[] sta = new byte[1];

        do {
            int result;
            try {
                // Reads only when a byte is ready, so the wait is bounded by the
                // TimeoutException below.
                result = input.available() != 0 ? read(sta, 0, sta.length) : 0;
            } catch (StarIOPortException e) {
                throw new StarIOPortException(e.getMessage());
            } catch (IOException e) {
                throw new StarIOPortException("Failed to read");
            }

            // Only byte 0x26 or 0x27 ends the wait. Any other byte read is dropped, and polling
            // goes on every 100 ms.
            if (result > 0 && (0x26 == sta[0] || 0x27 == sta[0])) {
                return;
            }

            if (System.currentTimeMillis() > waitForAckEnd) {
                throw new TimeoutException("There was no response of the printer within the timeout period.");
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                throw new StarIOPortException("called interrupt() during Thread.sleep()");
            }

        } while (true);
    }

    public final PrinterStatus queryStatus() throws StarIOPortException {
        try {
            if (!socket.isConnected()) {
                connect();
            }

            // Up to five passes; the request is sent once and each pass sleeps 1 s if no byte is
            // ready, so failure comes after about 5 s.
            for (int i = 0; i < 5; i ++) {
                byte[] buffer = new byte[]{0x10, 0x04, 0x04};
                if (i == 0) {
                    output.write(buffer, 0, buffer.length);
                }

                int length;
                // length only records whether a byte is ready; the read below asks for exactly
                // one.
                if (input.available() != 0) {
                    length = 1;
                } else {
                    length = 0;
                }

                if (length != 1) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        throw new StarIOPortException("Firmware check firmware");
                    }
                    continue;
                }

                PrinterStatus status = new PrinterStatus();
                // The single byte lands in status.rawStatus, and the filled object is passed to
                // parseBasicStatus before being returned.
                int got = input.read(status.rawStatus, 0, 1);
                if (got != 1) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        throw new StarIOPortException("Firmware check firmware");
                    }
                    continue;
                }

                PrinterStatusUtil.parseBasicStatus(status);

                return status;
            }

            // All five passes found no byte. The same message is used here and for an I/O error.
            throw new StarIOPortException("Failed to get parsed status");
        } catch (IOException e) {
            throw new StarIOPortException("Failed to get parsed status");
        }
    }

    public final PrinterStatus waitForStatus(int waitStatusTimeout) throws StarIOPortException {
        try {
            if (!socket.isConnected()) {
                connect();
            }

            byte[] buffer = new byte[]{0x1b, 0x76};
            // The request is flushed before timing starts, so the whole waitStatusTimeout is spent
            // waiting for the reply.
            output.write(buffer, 0, buffer.length);
            output.flush();

            long waitForStatusStart = System.currentTimeMillis();

            PrinterStatus status;

            // Polls every 200 ms for one status byte. An interrupted sleep is ignored and polling
            // goes on.
            do {
                status = new PrinterStatus();

                int got;
                if (input.available() != 0) {
                    got = input.read(status.rawStatus, 0, 1);
                } else {
                    got = 0;
                }

                if (got == 1) {
                    PrinterStatusUtil.parseBasicStatus(status);

                    return status;
                } else {
                    // Elapsed time is measured from just after the request, so with 10000 the last
                    // poll comes near 10 s.
                    if (System.currentTimeMillis() - waitForStatusStart > waitStatusTimeout) {
                        throw new TimeoutException("There was no response of the printer within the timeout period.");
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) { }
                }
            } while (true);
        } catch (TimeoutException e) {
            throw new StarIOPortException(e.getMessage());
        } catch (Exception e) {
            throw new StarIOPortException("Failed to get parsed status" + ": " + e.getMessage());
        }
    }
}
