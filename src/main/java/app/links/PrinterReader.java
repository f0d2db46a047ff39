package app.links;

import com.norladex.toBuyStore.PrinterManager;

import java.io.IOException;

/**
 * Reads data from a printer connected to the application. This class handles
 * the continuous reading of byte data from the printer's input stream.
 */
public class PrinterReader implements Runnable {
    public final PrinterManager manager;

    public PrinterReader(PrinterManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The loop stops when the thread is interrupted or the manager is marked closed; an
        // IOException also sets closed and so ends it.
        while(!Thread.currentThread().isInterrupted() && !manager. closed)
        {
            try
            {
                // Only the bytes already available are read, so read never waits for more; with
                // none available the loop goes round again.
                int availableBytesInt = manager. inputStream. available();
                if(availableBytesInt > 0)
                {
                    byte[] receivedBytes = new byte[availableBytesInt];
                    manager. inputStream. read(receivedBytes);
                    for(int i = 0; i < availableBytesInt; i++)
                    {
                        byte receivedByte = receivedBytes[i];
                        // a newline ends the buffered line, which is then taken out and the buffer reset
                        if(receivedByte == '\n')
                        {
                            // manager.mode counts the bytes buffered since the last newline, and
                            // the newline itself is never stored; after receiving "OK\n", mode is
                            // 2 and the copy holds those two bytes.
                            byte[] responseBufferBytes = new byte[manager. mode];
                            System. arraycopy(
                                    manager. receiveBuffer, 0,
                                    responseBufferBytes, 0,
                                    manager. mode);
                            String responseBufferString = new String(responseBufferBytes, "US-ASCII");
                            manager. mode = 0;
                        }
                        else manager. receiveBuffer[manager. mode++] = receivedByte;
                    }
                }
            } catch (IOException e) {
                manager. closed = true;
            }
        }
    }
}
