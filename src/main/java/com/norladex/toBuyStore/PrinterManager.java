/*
 * Keeps one process-wide Bluetooth link to a paired printer and sends bitmaps to it as raster
 * bytes. The singleton's constructor records the names and UUIDs of bonded devices. connect2 finds
 * the bonded device whose name matches the saved preference and hands it to connectSocket.
 * connectSocket closes any old streams and socket, opens an RFCOMM socket and starts a
 * PrinterReader thread, which shares closed, mode, receiveBuffer and inputStream with this object.
 * printImage works on a background thread: it connects on demand when outputStream is null, and
 * after an IOException it drops the link so that the next print reconnects.
 */
package com.norladex.toBuyStore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.links.PrinterReader;
import app.common.util.OrderUtils;
import app.core.DebugLog;
import app.net.http.PrefsHelper;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

public class PrinterManager {

    /**
     * Single instance.
     */
    public static PrinterManager instance;
    /**
     * Replaced by connect2 on each run; the constructor uses its own local adapter instead.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * One map per device bonded at construction time, keyed "devicesName" and "devicesUuid"; the
     * list is never refreshed afterwards.
     */
    public ArrayList<HashMap<String, Object>> deviceList = new ArrayList<>();
    /**
     * Null means there is no usable link: printImage reconnects when it sees null, and
     * connectSocket and printImage set it back to null after a failure.
     */
    public OutputStream outputStream;
    /**
     * connectSocket always opens its socket to whatever device this field holds at the moment it
     * is called.
     */
    public BluetoothDevice device;
    public BluetoothSocket socket;
    /**
     * Only connect2 changes this; while it is CONNECTING, other calls to connect2 return at once.
     */
    public State state = State.NOT_CONNECTING;

    public PrinterManager() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> set = adapter.getBondedDevices();

        for (BluetoothDevice device : set) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("devicesName", device.getName());
            map.put("devicesUuid", device.getUuids());
            DebugLog.log("devicesName : " + device.getName());
            deviceList.add(map);
        }
        // Passes 0, which selects the 0x00 size byte.
        setCharSize(0);
    }

    /**
     * Thread safe singleton initialization.
     *
     */
    public static PrinterManager getInstance() {

        // The check outside the lock skips locking once the instance exists; the check repeated
        // inside the lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            //to make thread safe
            synchronized (PrinterManager.class) {
                if (instance == null) {
                    instance = new PrinterManager();
                }
            }
        }
        return instance;
    }


    /***
     * Handles device disconnection with the socket
     */
    public void disconnect() {
        try {
            // The flag is volatile and the reader thread is given this object, so setting it
            // before the streams close makes the change visible to that thread. An exception from
            // any close ends the sequence and is only printed.
            closed = true;
            outputStream.close();
            inputStream.close();
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tries each bonded device whose name matches the saved name, ignoring case, and stops at the
     * first one connectSocket opens. If no name is saved, every device is skipped.
     */
    public void connect2(Context context) {
        // This unlocked check is repeated inside the lock, because another thread can set
        // CONNECTING between the two checks.
        if (state == State.CONNECTING) {
            return;
        }

        synchronized (PrinterManager.class) {
            if (state == State.CONNECTING) {
                return;
            }
            state = State.CONNECTING;

            try {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    showToast(context.getString(R.string.printer_has_no_bt), context);
                }

                // The request to enable Bluetooth is started, and the method carries on at once
                // without waiting for the user's answer.
                if (!bluetoothAdapter.isEnabled()) {
                    Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    context.startActivity(enableBluetooth);
                }

                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

                for (BluetoothDevice pairedDevice : pairedDevices) {
                    String name = PrefsHelper.getString(context, "PREF_CONNECTED_BLUETOOTH_DEVICE_NAME");
                    if (name.isEmpty()) {
                        continue;
                    }

                    if (!name.equalsIgnoreCase(pairedDevice.getName())) {
                        continue;
                    }

                    device = pairedDevice;
                    if (connectSocket(context)) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success, failure and any caught exception alike, so a later call can
            // always try again.
            state = State.NOT_CONNECTING;
        }

    }

    /***
     * Starts a new connection to the device through the Socket
     */
    public boolean connectSocket(Context context) {
        try {
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            // Marks the previous connection as closed before its streams are shut, so a reader
            // thread still running from it sees the change.
            closed = true;
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            closeQuietly(socket);
            // Cleared before the new connect, so a connect that throws leaves printImage treating
            // the manager as disconnected.
            outputStream = null;
            socket = device.createRfcommSocketToServiceRecord(uuid);
            socket.connect();

            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();

            try {
                new Handler(Looper.getMainLooper());

                // The shared reader state is reset to closed=false, mode 0 and a fresh 1024-byte
                // buffer before the new reader thread starts.
                closed = false;
                mode = 0;
                receiveBuffer = new byte[1024];

                Thread readThread = new Thread(new PrinterReader(this));
                this.readThread = readThread;
                readThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            showToast(context.getString(R.string.printer_success_connect), context);
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(socket);
            outputStream = null;
            return false;
        }

        return true;
    }

    /***
     * Starts the printing process of a Bitmap
     *
     * @param bitmap The bitmap to be printed
     */
    public void printImage(Bitmap bitmap, Context context) {
        // Connecting and socket writes block, so the whole print runs on its own thread instead of
        // the caller's.
        new Thread(() -> {
            if (outputStream == null) {
                // If no link can be made, outputStream stays null and nothing is sent.
                connect2(context);
            }
            if (outputStream != null) {
                try {
                    byte[] bytes = OrderUtils.bitmapToRasterBytes(bitmap);
                    outputStream.write(bytes);
                } catch (IOException e) {
                    // An IOException means the link is broken, so it is torn down and outputStream
                    // is cleared, and the next print reconnects. Any other exception leaves the
                    // link as it is.
                    disconnect();
                    outputStream = null;
                    showToast(context.getString(R.string.printer_reconnect), context);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(context.getString(R.string.printer_fail_connect), context);
                }
            }
        }).start();
    }

    /**
     * The printer name is saved only after a successful connect. On failure the previous device is
     * put back, and its link is opened again on the next print.
     */
    public boolean connectDevice(Context context, BluetoothDevice device) {
        BluetoothDevice previousDevice = this.device;
        this.device = device;

        // connectSocket closes the current link before it tries the new device, so after a failure
        // the old device is back in the field but no socket is open.
        if (connectSocket(context)) {
            // connect2 later matches bonded devices against this stored name.
            PrefsHelper.putString(context, "PREF_CONNECTED_BLUETOOTH_DEVICE_NAME", device.getName());
            return true;
        }
        this.device = previousDevice;
        return false;
    }

    /**
     * 0, 1 and 2 select 0x00, 0x11 and 0x22 as the third byte; any other value keeps 0x00.
     */
    public void setCharSize(int charsize) {
        char por[] = {0x1d, 0x21, 0x00};
        switch (charsize) {
            case 0:     // one times  normal size
                por[2] = 0x00;
                break;
            case 1:     // two times
                por[2] = 0x11;
                break;
            case 2:     // three times
                por[2] = 0x22;
                break;
            default:
                break;
        }
        try {
            String porString = new String(por);
            porString.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts to the main looper, so it can be called from background threads such as the one in
     * printImage.
     */
    public void showToast(final String message, final Context context) {
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Accepts null; an IOException from close is printed and not rethrown.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared with the PrinterReader thread, which is given this manager; volatile makes writes
     * from connect and disconnect visible to that thread.
     */
    public volatile boolean closed;
    public int mode;
    /**
     * Replaced by a new 1024-byte array on each successful connectSocket.
     */
    public byte[] receiveBuffer;
    public InputStream inputStream;
    public Thread readThread;

    public enum State {
        CONNECTING,
        NOT_CONNECTING
    }
}
