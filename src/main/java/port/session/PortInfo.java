/*
 * Holds one discovered port's name, MAC address, model name and serial number, the item type of
 * the list that listPorts returns.
 */
package port.session;

public class PortInfo {
    public String macAddress;
    public String modelName;
    public String portName;
    public String serialNumber;

    public PortInfo(String portName, String macAddress, String modelName, String serialNumber) {
        this.portName = portName;
        this.macAddress = macAddress;
        this.modelName = modelName;
        this.serialNumber = serialNumber;
    }

    public String getMacAddress() {
        return this.macAddress;
    }
}
