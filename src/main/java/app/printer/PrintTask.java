/*
 * Sends a byte buffer to a printer on a background thread and reports the outcome on the main
 * thread. run() holds a shared lock for the whole job. It opens the port by name when none was
 * preset, checks status, writes, then reads detailed status under the end timeout. Finally it
 * closes the port and notifies the listener. result is advanced before each stage, so a failure
 * reports the stage that was underway.
 */
package app.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.starmicronics.stario.StarIOPortException;
import com.norladex.toBuyStore.printer.Communication;

import port.session.PortConnection;
import port.session.PrinterStatus;

public class PrintTask extends Thread {
    public byte[] data;
    public String portName = null;
    public String portSettings;
    public int timeout;
    public int endTimeout;
    public Context context;
    public PrintResultListener listener;
    /**
     * Shared monitor: tasks given the same object run their jobs one at a time.
     */
    public final Object lock;

    /**
     * May be set before start(); if it is still null, run() opens one from portName.
     */
    public PortConnection port;

    public PrintTask(Object lock, byte[] data, String portName, String portSettings, int timeout, int endTimeout, Context context, PrintResultListener listener) {
        this.data = data;
        this.portName = portName;
        this.portSettings = portSettings;
        this.timeout = timeout;
        this.endTimeout = endTimeout;
        this.context = context;
        this.listener = listener;
        this.lock = lock;
    }

    /**
     * Posts to the main looper so the listener may touch UI; with a null listener nothing is
     * reported.
     */
    public static void notifyResult(final Communication.Result result, final int modelIndex, final PrintResultListener listener) {
        if (listener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    listener.onPrintResult(new PrintResult(result, modelIndex));
                }
            });
        }
    }

    public void run() {
        // Each stage sets result before it runs, so a thrown StarIOPortException leaves that
        // stage's code. For example, an open cover found after writing reports
        // ErrorEndCheckedBlock.
        Communication.Result result = Communication.Result.ErrorOpenPort;
        int modelIndex = 0;
        synchronized (lock) {


            try {
                if (port == null) {
                    if (portName == null) {
                        notifyResult(result, -1, listener);
                        return;
                    }

                    port = PortConnection.connect(portName, portSettings, this.timeout, context);
                }

                if (port == null) {
                    notifyResult(result, -1, listener);
                    return;
                }

                result = Communication.Result.ErrorBeginCheckedBlock;
                if (port.getStatus().offline)
                    throw new StarIOPortException("A printer is offline.");

                result = Communication.Result.ErrorWritePort;
                port.write(data, 0, data.length);

                result = Communication.Result.ErrorEndCheckedBlock;
                // The end timeout applies to the status read that follows the write.
                port.setTimeout(this.endTimeout);
                PrinterStatus status = port.getStatusDetail();

                if (status.coverOpen)
                    throw new StarIOPortException("Printer cover is open");
                else if (status.paperEmpty)
                    throw new StarIOPortException("Receipt paper is empty");
                else if (status.offline)
                    throw new StarIOPortException("Printer is offline");

                result = Communication.Result.Success;
            } catch (StarIOPortException exception) {
                // modelIndex then holds the exception's error code rather than a model position.
                modelIndex = exception.getErrorCode();
            }

            // only a port opened here by name is released again
            if (port != null && portName != null) {
                try {
                    PortConnection.closePort(port);
                } catch (StarIOPortException e) {
                }
                port = null;
            }

            // Reported after the port is closed and while the lock is still held.
            notifyResult(result, modelIndex, listener);
        }
    }
}
