package port.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.h_2;
import com.starmicronics.stario.i_2;
import com.starmicronics.stario.m_2;
import com.starmicronics.stario.p;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

public abstract class PortConnection {

    public static final Vector<PortConnection> openPorts = new Vector<>();
    public String portName = "";
    public String settings = "";
    public int refCount = 0;

    /**
     * Tries USB first, then the saved Bluetooth address, then a search for the saved MAC address.
     */
    public static PortConnection openPort(String settings, int timeout, Context context) throws StarIOPortException {
        StarIOPortException usbError;
        PortConnection port = null;
        StarIOPortException bluetoothError = null;
        try {
            port = openUsb(settings, timeout, context);
            usbError = null;
        } catch (StarIOPortException e) {
            usbError = e;
        }
        if (port != null) {
            return port;
        }
        try {
            String string = context.getSharedPreferences("stario_preference_key", 0).getString("bluetooth_address_key", null);
            port = string == null ? null : connect("" + string, settings, timeout, context);
        } catch (StarIOPortException e2) {
            bluetoothError = e2;
        }
        if (port == null) {
            StarIOPortException macError;
            try {
                port = openByMacAddress(settings, timeout, context);
                macError = null;
            } catch (StarIOPortException e) {
                macError = e;
            }
            if (port == null) {
                if (macError != null) {
                    throw macError;
                }
                if (bluetoothError != null) {
                    throw bluetoothError;
                }
            }
        }
        if (port == null && usbError != null) {
            throw usbError;
        }
        return port;
    }

    /**
     * Requests the device information and stores its MAC address, Bluetooth address and USB serial number.
     */
    public static void saveDeviceInformation(PortConnection port, Context context) throws StarIOPortException {
        i_2 bluetoothKey = i_2.BluetoothAddress;
        i_2 macKey = i_2.MacAddress;
        SharedPreferences sharedPreferences = context.getSharedPreferences("stario_preference_key", 0);
        h_2 information = new h_2();
        e$a success = e$a.Success;
        port.write(new byte[]{}, 0, 7);
        ArrayList<Byte> received = new ArrayList<>();
        byte[] buffer = new byte[1024];
        long currentTimeMillis = System.currentTimeMillis();
        while (((long) 1000) >= System.currentTimeMillis() - currentTimeMillis) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException ignored) {
            }
            int read = port.read(buffer, 0, 1024);
            if (read > 0) {
                for (int i = 0; i < read; i++) {
                    received.add(Byte.valueOf(buffer[i]));
                }
                byte[] response = new byte[received.size()];
                int size = received.size();
                for (int i = 0; i < size; i++) {
                    response[i] = received.get(i);
                }
                e$a result = e$a.Invalid;
                information.a.clear();
                if (size >= 9) {
                    String body = null;
                    int index = 0;
                    // Look for the response header, then read up to the terminating LF NUL
                    while (index <= size - 9) {
                        if (response[index] == (byte) 27 && response[index + 1] == (byte) 29 && response[index + 2] == (byte) 41 && response[index + 3] == (byte) 73 && response[index + 4] == (byte) 1 && response[index + 5] == (byte) 0 && response[index + 6] == (byte) 49) {
                            index += 7;
                            for (int end = index; end < size; end++) {
                                if (response[end - 1] == (byte) 10 && response[end] == (byte) 0) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (; index <= end - 2; index++) {
                                        stringBuilder.append(String.format("", Byte.valueOf(response[index])));
                                    }
                                    body = stringBuilder.toString();
                                    break;
                                }
                            }
                            break;
                        }
                        index++;
                    }
                    if (body != null) {
                        for (String field : body.split(",", -1)) {
                            for (i_2 key : h_2.b.keySet()) {
                                String prefix = h_2.b.get(key);
                                if (!field.startsWith(prefix)) {
                                    continue;
                                }
                                String value = field.substring(prefix.length());
                                switch (h_2$b.$SwitchMap$com$starmicronics$stario$i_2[key.ordinal()]) {
                                    case 1:
                                    case 2:
                                        if (!Pattern.compile("").matcher(value).find()) {
                                            value = null;
                                            break;
                                        }
                                        StringBuilder stringBuilder3 = new StringBuilder(value);
                                        stringBuilder3.insert(2, (char) 58);
                                        stringBuilder3.insert(5, (char) 58);
                                        stringBuilder3.insert(8, (char) 58);
                                        stringBuilder3.insert(11, (char) 58);
                                        stringBuilder3.insert(14, (char) 58);
                                        value = stringBuilder3.toString();
                                        break;
                                    default:
                                        break;
                                }
                                information.a.put(key, value);
                                break;
                            }
                        }
                        result = success;
                    }
                }
                if (result == success) {
                    Map<i_2, String> map = information.a;
                    String macAddress = map.containsKey(macKey) ? map.get(macKey) : null;
                    String bluetoothAddress = map.containsKey(bluetoothKey) ? map.get(bluetoothKey) : null;
                    String usbSerialNumber = map.containsKey(i_2.UsbSerialNumber) ? map.get(i_2.UsbSerialNumber) : null;
                    sharedPreferences.edit().putString("mac_address_key", macAddress).apply();
                    sharedPreferences.edit().putString("bluetooth_address_key", bluetoothAddress).apply();
                    sharedPreferences.edit().putString("usb_serial_number_key", usbSerialNumber).apply();
                    return;
                }
            }
        }
        throw new StarIOPortException("There was no response of the device within the timeout period.");
    }

    @SuppressLint("ApplySharedPref")
    public static PortConnection switchInterfaceAndOpen(String settings, int timeout, Context context) throws StarIOPortException {
        PortConnection openPort = openPort(settings, timeout, context);
        if (openPort == null) {
            throw new StarIOPortException("Failed to open port");
        }
        boolean switched = false;
        try {
            openPort.write(new byte[]{}, 0, 5);
            byte[] buffer = new byte[1024];
            long currentTimeMillis = System.currentTimeMillis();
            while (true) {
                if (openPort.read(buffer, 0, 1024) != 0) {
                    switched = true;
                    break;
                } else if (((long) 15000) < System.currentTimeMillis() - currentTimeMillis) {
                    break;
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                }
            }
        } catch (StarIOPortException e2) {
        }
        try {
            if (switched) {
                saveDeviceInformation(openPort, context);
                return openPort;
            }
            throw new StarIOPortException("Failed to wait interface switch time.");
        } catch (StarIOPortException e3) {
            closePort(openPort);
            throw e3;
        }
    }

    public static PortConnection openUsb(String settings, int timeout, Context context) throws StarIOPortException {
        PortInfo selected = null;
        ArrayList<PortInfo> usbPorts = new ArrayList<>();
        for (PortInfo info : m_2.w(context)) {
            if (info.portName.startsWith("USB:SN:")) {
                usbPorts.add(info);
            }
        }
        if (usbPorts.size() == 0) {
            return null;
        }
        if (usbPorts.size() == 1) {
            selected = usbPorts.get(0);
        } else {
            String string = context.getSharedPreferences("stario_preference_key", 0).getString("usb_serial_number_key", null);
            if (string != null) {
                Iterator<PortInfo> it = usbPorts.iterator();
                while (it.hasNext()) {
                    PortInfo info = it.next();
                    if (info.serialNumber.replace("", "").equals(string)) {
                        selected = info;
                        break;
                    }
                }
            }
        }
        if (selected == null) {
            return null;
        }
        return createPort(selected.portName, settings, timeout, context);
    }

    public static PortConnection openByMacAddress(String settings, int timeout, Context context) throws StarIOPortException {
        String macAddress = context.getSharedPreferences("stario_preference_key", 0).getString("mac_address_key", null);
        if (macAddress == null) {
            return null;
        }
        DiscoveryState discoveryState = new DiscoveryState();
        SearchRequest searchRequest = new SearchRequest(macAddress, discoveryState);
        DiscoveryThread discoveryThread = new DiscoveryThread(discoveryState, searchRequest);
        synchronized (discoveryState) {
            discoveryState.thread = discoveryThread;
        }
        discoveryState.getThread().start();
        if (discoveryState.getThread() != null) {
            try {
                discoveryState.getThread().join();
            } catch (InterruptedException e) {
            }
        }
        PortInfo portInfo = null;
        for (PortInfo next : discoveryState.getPrinters()) {
            if (next.macAddress.equalsIgnoreCase(macAddress)) {
                portInfo = next;
                break;
            }
        }
        if (portInfo != null) {
            return connect(portInfo.portName, settings, timeout, context);
        }
        return null;
    }

    public static PortConnection createPort(String portName, String settings, int timeout, Context context) throws StarIOPortException {
        if (portName == null) {
            throw new StarIOPortException("Invalid port name.");
        }
        if (settings == null) {
            settings = "";
        }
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
            if (settings.toUpperCase(Locale.US).contains("MINI") || (settings.toUpperCase(Locale.US).contains("PORTABLE") && settings.toUpperCase(Locale.US).contains("ESCPOS"))) {
                tcpPort = new TcpPrinterPort(portName, settings, timeout);
            } else if (settings.toUpperCase(Locale.US).contains("")) {
                tcpPort = new NetworkPrinterPort(portName, settings, timeout);
            } else {
                tcpPort = new TcpPort(portName, settings, timeout);
            }
        } else if (com.starmicronics.stario.a.q(portName)) {
            if (settings.toUpperCase(Locale.US).contains("MINI") || (settings.toUpperCase(Locale.US).contains("PORTABLE") && settings.toUpperCase(Locale.US).contains("ESCPOS"))) {
                tcpPort = new p(portName, settings, timeout);
            } else {
                tcpPort = new com.starmicronics.stario.a(portName, settings, timeout);
            }
        } else if (m_2.y(portName)) {
            tcpPort = new m_2(portName, settings, timeout, context);
        } else {
            throw new StarIOPortException("Failed to open port");
        }
        tcpPort.refCount = 1;
        openPorts.add(tcpPort);
        tcpPort.portName = portName;
        tcpPort.settings = settings;
        return tcpPort;
    }

    public static synchronized PortConnection connect(String portName, String settings, int timeout, Context context) throws StarIOPortException {
        if (portName == null) {
            throw new StarIOPortException("Invalid port name.");
        }
        if (portName.toUpperCase().startsWith("AUTOSWITCH:")) {
            return switchInterfaceAndOpen(settings, timeout, context);
        }
        return createPort(portName, settings, timeout, context);
    }

    public static synchronized void closePort(PortConnection portConnection) {
        if (portConnection != null) {
            synchronized (portConnection) {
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
        String upperCase = target.toUpperCase();
        ArrayList<PortInfo> arrayList = new ArrayList<>();
        ArrayList<PortInfo> ports;
        if (upperCase.startsWith("TCP:")) {
            ports = TcpPort.searchPorts();
        } else if (upperCase.startsWith("")) {
            ports = com.starmicronics.stario.a.B(upperCase);
        } else if (upperCase.startsWith("USB:")) {
            ports = m_2.w(context);
        } else {
            throw new StarIOPortException("Invalid argument.");
        }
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
