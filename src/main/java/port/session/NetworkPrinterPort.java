/*
 * Opens a TCP session to a network printer, but only after a UDP exchange shows that the printer
 * answers with one of this machine's own addresses. getStatus fetches status over UDP, parses it
 * through PrinterStatusUtil and caches a copy in lastStatus. printAndGetStatus and
 * getPrintEndStatus write requests, then poll that status and read TCP input through readAvailable
 * until they find a completion pattern or run out of time. connect sets the host, socket and
 * streams that every other method relies on, and getStatus and readAvailable call it themselves
 * when the socket is not connected. getStatus, readAvailable, printAndGetStatus and connect
 * synchronize on the instance; getPrintEndStatus does not.
 */
package port.session;

import com.starmicronics.stario.StarIOPortException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Random;
import java.util.concurrent.TimeoutException;

public class NetworkPrinterPort extends TcpPort
{
    /**
     * Filled by connect with everything after the first four characters of portName; getStatus
     * resolves it afresh on each call.
     */
    public String host;

	public NetworkPrinterPort(String portName, String portSettings, int ioTimeout) throws StarIOPortException
	{
		super(portName, portSettings, ioTimeout);
	}

	/**
	 * Sends a UDP request to the host and waits up to 100 ms for a reply, retrying until
	 * timeoutMillis has passed since the call began. On a marker match, nine bytes are copied into
	 * status.data, parsed as version 9 extended status, and a clone is both cached in lastStatus
	 * and returned.
	 */
	@Override
	public synchronized PrinterStatus getStatus() throws StarIOPortException
	{
		PrinterStatus status = new PrinterStatus();
		if (!socket.isConnected()) {
			this.connect();
        }
		byte[] responseBytes = new byte[512];
		byte[] sendBytes = new byte[] {};
        byte[] startMarker = new byte[] {};
		byte[] startMarkerBytes = new byte[7];

		// Absolute deadline, fixed once before the retry loop starts.
		long timeout = System.currentTimeMillis() + this.timeoutMillis;
		InetAddress ip;
		try {
			ip = InetAddress.getByName(this.host);
		} catch (UnknownHostException e) {
			throw new StarIOPortException(e.getMessage());
		}
		DatagramPacket dpSend = new DatagramPacket(sendBytes, 13, ip, 9100);
        while (true) {
            DatagramSocket receiver = null;
            try {
                // A new socket is bound to local port 9100 on every attempt, and the finally block
                // closes it so the next attempt can bind the same port again.
                receiver = new DatagramSocket(9100);
                receiver.setSoTimeout(100);
                receiver.send(dpSend);
            } catch (IOException e) {
                if (receiver != null) {
                    receiver.close();
                }
                throw new StarIOPortException(e.getMessage());
            }
            DatagramPacket dpRecv = new DatagramPacket(responseBytes, responseBytes.length);
            try {
                receiver.receive(dpRecv);
                byte[] accumulator = dpRecv.getData();
                int sourceIndex = accumulator.length;
                boolean found = false;
                // The window offset is accumulator.length - sourceIndex, and getData returns the
                // whole 512-byte buffer, so offsets 0 through 489 are tried and at least 23 bytes
                // always follow a match start.
                while (sourceIndex >= 23) {
                    System.arraycopy(accumulator, (accumulator.length - sourceIndex), startMarkerBytes, 0, startMarkerBytes.length);
                    if (Arrays.equals(startMarkerBytes, startMarker)) {
                        found = true;
                        break;
                    }
                    sourceIndex--;
                }

                if (true == found) {
                    // The status bytes begin 14 bytes past the marker; for example, a marker at
                    // offset 10 copies bytes 24 to 32.
                    int copyStartIndex  = accumulator.length - sourceIndex + 14;
                    System.arraycopy(accumulator, copyStartIndex, status.data, 0, 9);
                    status.statusVersion = 9;
                    PrinterStatusUtil.parseExtendedStatus(status);
                    return this.lastStatus = (PrinterStatus) status.clone();
                }
            }
            catch (SocketTimeoutException ignore) {}
            catch (IOException ex) {
                throw new StarIOPortException(ex.getMessage());
            }
            finally {
                // Also runs on the return path, so the port is released whether or not status was
                // found.
                receiver.close();
            }

            Random random = new Random();
            try {
                // nextInt(300) yields 0 to 299, so each pause lasts 300 to 599 ms.
                Thread.sleep(300 + random.nextInt(300));
            } catch (InterruptedException ignore) {}

            // The deadline is checked only after a full attempt and pause, so the call can overrun
            // timeoutMillis by roughly 700 ms.
            if (timeout > (System.currentTimeMillis())) {
            	continue;
			}
            throw new StarIOPortException("Couldn't get printer status because device is busy.");
        }
	}

	// Reads only what is already available, without blocking
	public final synchronized int readAvailable(byte[] bytes, int start, int length)
	{
		// Returns 0 without reading when start + length exceeds the array or connecting fails, and
		// also on any IOException, even if some bytes were already copied. Bytes are stored from
		// index 0 upward; start only takes part in the bounds check.
		int realLength = 0;

		if (bytes.length < start + length)
		{
			return realLength;
		}

		if (!socket.isConnected())
		{
			try {
				this.connect();
			}
			catch (StarIOPortException e)
			{
				return realLength;
			}
		}

		try
		{
			while (true)
			{
				if ((length - realLength) <= 0)
				{
					break;
				}

				// This check ends the loop before read could block on an empty stream.
				if (this.inputStream.available() == 0)
				{
					break;
				}

				realLength += this.inputStream.read(bytes, realLength, length - realLength);
			}
		}
		catch (IOException ignored)
		{
			return 0;
		}

		return realLength;
	}

	/**
	 * Fails at once if getStatus reports offline. It writes a request and polls TCP input every
	 * 100 ms for a fixed seven-byte pattern, whose fifth byte sets printEndTimeoutMillis through
	 * portOffset. It then writes again and loops every 100 ms, feeding responses to checkPrintEnd
	 * and re-fetching status until checkPrintEnd returns 0, the printer goes offline or ioTimeout
	 * passes. Returns the last status fetched.
	 */
	@Override
	public synchronized PrinterStatus printAndGetStatus() throws StarIOPortException
	{
		PrinterStatus status = getStatus();

		if (status.offline)
		{
			throw new StarIOPortException("Failed because printer is offline.");
		}

		try
		{
			write(new byte[] {}, 0, 22);
		}
		catch (StarIOPortException e)
		{
			throw new StarIOPortException(e.getMessage());
		}

		// The wait is never shorter than 10000 ms; for example, timeoutMillis 3000 gives 10000,
		// while 15000 stays 15000.
		int ioTimeout = this.timeoutMillis <= 10000 ? 10000 : this.timeoutMillis;

		byte[] accumulator = new byte[512];
		int accumulatorIndex = 0;
		// processingActionStartIndex counts the received bytes not yet tried as a match start, and
		// matchIndex is the next candidate start.
		int processingActionStartIndex = 0;
		int matchIndex = 0;

		long startTime = System.currentTimeMillis();

		try
		{
			boolean convertPortPar = false;
			boolean finish = false;

			while (true)
			{
				if (inputStream.available() > 0)
				{
					int receivesize = inputStream.read(accumulator, accumulatorIndex, accumulator.length - accumulatorIndex);
					accumulatorIndex += receivesize;
					processingActionStartIndex += receivesize;
				}

				// Tries starts only while at least seven untried bytes remain, so matchIndex + 6
				// stays inside the received data; up to six trailing bytes wait for the next read.
				for (; processingActionStartIndex >= 7; --processingActionStartIndex)
				{
					// Offset 4 is not compared because it carries the value read after the loop.
					if (accumulator[matchIndex] == 0x1b &&
						accumulator[matchIndex + 1] == 0x23 &&
						accumulator[matchIndex + 2] == 0x2c &&
						accumulator[matchIndex + 3] == 0x31 &&
						accumulator[matchIndex + 5] == 0x0a &&
						accumulator[matchIndex + 6] == 0x00)
					{
						convertPortPar = true;
						break;
					}

					++matchIndex;
				}

				if (convertPortPar)
				{
					break;
				}

				if (System.currentTimeMillis() - startTime > ioTimeout)
				{
					finish = true;
					break;
				}

				try {
					Thread.sleep(100);
				} catch (InterruptedException ignored)
				{
				}
			}

			if (finish)
			{
				throw new TimeoutException("There was no response of the device within the timeout period.");
			}
		}
		catch (IOException e)
		{
			throw new StarIOPortException(e.getMessage());
		}
		catch (TimeoutException e)
		{
			throw new StarIOPortException(e.getMessage());
		}

		byte[] resultPortPar = new byte[1];
		// This is the free fifth byte of the matched pattern.
		resultPortPar[0] = accumulator[matchIndex + 4];
		// The top two bits of the byte choose how much is added to timeoutMillis; for example,
		// 0x40 gives timeoutMillis + 10000.
		int resultPort = PrinterStatusUtil.portOffset(resultPortPar, this.timeoutMillis);

		// When portOffset returns 0, printEndTimeoutMillis keeps whatever value it had before.
		if (resultPort != 0)
		{
			this.printEndTimeoutMillis = resultPort;
		}

		write(new byte[] {}, 0, 22);

		byte[] response = new byte[512];
		byte[] findBytes = new byte[] {};

		startTime = System.currentTimeMillis();

		while (true)
		{
			// Fewer than 8 bytes is treated as no answer yet, and the loop just sleeps and
			// re-checks status.
			if (readAvailable(response, 0, response.length) < 8)
			{
				// wait
			}
			else if (PrinterStatusUtil.checkPrintEnd(response) == 0)
			{
				write(new byte[] {}, 0, 6);
				break;
			}
			else
			{
				write(findBytes, 0, 6);
			}

			// Status is fetched again over UDP on every round, so a printer going offline mid-wait
			// is reported instead of running into the timeout.
			status = getStatus();
			if (status.offline)
			{
				throw new StarIOPortException("Failed because printer is offline before Print End counter is zero.");
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (System.currentTimeMillis() - startTime > ioTimeout)
			{
				throw new StarIOPortException("There was no response of the printer within the timeout period.");
			}
		}

		return status;
	}

	/**
	 * Writes a request, then every 200 ms fetches status (failing if offline), reads the available
	 * TCP input and scans it for a fixed eight-byte response. Groups that pass the masked header
	 * test are skipped by a length derived from their first byte. If the response's byte at offset
	 * 6 is 0x01, the status is returned; otherwise a further write asks again. The wait uses
	 * printEndTimeoutMillis, floored at 10000 ms.
	 */
	@Override
	public PrinterStatus getPrintEndStatus() throws StarIOPortException
	{
		PrinterStatus printerStatus;

		write(new byte[] {}, 0, 18);

		byte[] responseBytes = new byte[512];
		byte[] zeroBytes = {};

		int ioTimeout = this.printEndTimeoutMillis <= 10000 ? 10000 : this.printEndTimeoutMillis;

		long startTime = System.currentTimeMillis();

		while (true)
		{
			printerStatus = getStatus();
			if (printerStatus.offline)
			{
				throw new StarIOPortException("Failed because printer is offline before Print End counter is updated.");
			}
			else
			{
				int receivesize = readAvailable(responseBytes, 0, responseBytes.length);

				boolean result = false;
				int index = 0;

				// Requiring 8 remaining bytes keeps index + 7 inside the data that was read.
				while (receivesize >= 8)
				{

					if (
						((responseBytes[index]     & 0x91) == 0x01) &&
						((responseBytes[index + 1] & 0x91) == 0x80) &&
						((responseBytes[index + 2] & 0x91) == 0) &&
						((responseBytes[index + 3] & 0x91) == 0) &&
						((responseBytes[index + 4] & 0x91) == 0) &&
						((responseBytes[index + 5] & 0x91) == 0) &&
						((responseBytes[index + 6] & 0x91) == 0)
						)
					{
						// The skip is bits 1–3 of the first byte, plus 8 when bit 5 is set; for
						// example, 0x23 gives id 1 plus 8, a skip of 9.
						int      id = (responseBytes[index] & 0x0E) >> 1;
						boolean  bm = (responseBytes[index] & 0x20) != 0;
						int      df = bm ? 8 : 0;
						int      skip = df + id;

						index += skip;
						receivesize -= skip;
						continue;
					}
					if
					(
						(responseBytes[index] == 0x1b) &&
						(responseBytes[index + 1] == 0x1d) &&
						(responseBytes[index + 2] == 0x03) &&
						(responseBytes[index + 3] == 0x00) &&
						(responseBytes[index + 4] == 0x00) &&
						(responseBytes[index + 5] == 0x00) &&
						(responseBytes[index + 7] == 0x00)
					)
					{
						result = true;
						break;
					}

					++index;
					--receivesize;
				}

				if (result)
				{
					// Offset 6 is the one byte the response test above leaves unchecked.
					int i = index + 6;

					if (responseBytes[i] == 0x01)
					{
						//Print End Communication Success
						return printerStatus;
					}

					write(zeroBytes, 0, 6);
				}
			}

			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (System.currentTimeMillis() - startTime > ioTimeout)
			{
				throw new StarIOPortException("There was no response of the printer within the timeout period.");
			}
		}
	}

	/**
	 * Takes the host from portName and prepares a socket bound to an ephemeral local port. It then
	 * sends UDP requests carrying that port until a reply's bytes 8–11 equal an address of a local
	 * interface. Between tries it pauses 300–599 ms, and it throws "Device is busy." once
	 * timeoutMillis has passed. Only after that does it connect over TCP and open the streams the
	 * other methods use.
	 */
	@Override
	public synchronized void connect() throws StarIOPortException
	{
		// Parse Host
		try
		{
			// Names shorter than four characters throw IndexOutOfBoundsException, which is
			// rethrown as StarIOPortException.
			this.host = portName.substring(4);
		}
		catch (IndexOutOfBoundsException e)
		{
			throw new StarIOPortException(e.getMessage());
		}

		// Socket Connection
		InetSocketAddress inetSocketAddress;

		try
		{
            inetSocketAddress = new InetSocketAddress(this.host, 9100);

            socket = new Socket();
            socket.setSoTimeout(this.timeoutMillis);
            socket.setKeepAlive(this.keepAlive);
            socket.setTcpNoDelay(this.tcpNoDelay);
            socket.setReuseAddress(true);
            // Binding before the UDP exchange makes getLocalPort below return the port this TCP
            // connection will actually use.
            socket.bind(null);
		}
		catch (IOException e)
		{
			throw new StarIOPortException(e.getMessage());
		}

		// Wait until the printer answers over UDP with one of this host's addresses
		byte[] responseBytes = new byte[512];
		// Bytes 9 and 10 carry the local port as high and low bytes; for example, port 50000 gives
		// 0xC3 and 0x50.
		byte[] sendBytes = {
				0x00, 0x00, 0x30, 0x00, 0x23, (byte) 0x8C, 0x00, 0x05, 0x31, (byte) (socket.getLocalPort() / 0x100), (byte) (socket.getLocalPort() % 0x100), 0x00, 0x0A
		};

		long timeout = System.currentTimeMillis() + this.timeoutMillis;
		InetAddress ip;
		try {
			ip = InetAddress.getByName(this.host);
		} catch (UnknownHostException e) {
			throw new StarIOPortException(e.getMessage());
		}
		DatagramPacket dpSend = new DatagramPacket(sendBytes, sendBytes.length, ip, 9100);
        boolean isConnected = false;
        while (true) {
            DatagramSocket receiver = null;

            try {
                receiver = new DatagramSocket(9100);
                receiver.setSoTimeout(100);
                receiver.send(dpSend);
            }
            catch (IOException e) {
                if (receiver != null) {
                    receiver.close();
                }
                throw new StarIOPortException(e.getMessage());
            }
            DatagramPacket dpRecv = new DatagramPacket(responseBytes, responseBytes.length);
            try
            {
                receiver.receive(dpRecv);
                byte[] accumulator = dpRecv.getData();

                if (accumulator.length >= 23)
                {
                    final int destLength = 4;
                    byte[] dest = new byte[destLength];
                    // Raw interface addresses are compared with four reply bytes, so only 4-byte
                    // IPv4 addresses can match; 16-byte IPv6 addresses never do.
                    System.arraycopy(accumulator, 8, dest, 0, destLength);
                    Enumeration<NetworkInterface> enumInterface = NetworkInterface.getNetworkInterfaces();
                    while (enumInterface.hasMoreElements())
                    {
                        for (Enumeration<InetAddress> enumIpAddr = enumInterface.nextElement().getInetAddresses(); enumIpAddr.hasMoreElements();)
                        {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (Arrays.equals(dest, inetAddress.getAddress())) {
                                isConnected = true;
                                break;
                            }
                        }

                        // Leaves the interface loop once any address has matched.
                        if (true == isConnected) {
                            break;
                        }
                    }
                }
            }
            catch (SocketTimeoutException ignore) {}
            catch (IOException ex) {
                throw new StarIOPortException(ex.getMessage());
            }
            finally {
                receiver.close();
            }

            if (true == isConnected) {
            	break;
			}

            Random random = new Random();
            try {
                Thread.sleep(300 + random.nextInt(300));
            } catch (InterruptedException ignore) {}

        	if (timeout > (System.currentTimeMillis())) {
        		continue;
			}

            throw new StarIOPortException("Device is busy.");
		}

		try
		{
		    // Connects to the address prepared earlier, waiting at most timeoutMillis, and the
		    // streams are created only after the connection succeeds.
		    socket.connect(inetSocketAddress, this.timeoutMillis);
			outputStream = new DataOutputStream(socket.getOutputStream());
			inputStream = new DataInputStream(socket.getInputStream());
		}
        catch (UnknownHostException ex)
        {
            throw new StarIOPortException("Cannot connect to printer.");
        }
        catch (IOException ex)
        {
            throw new StarIOPortException("Printer might be power off.");
		}

		connectionInfo = "";
	}
}
