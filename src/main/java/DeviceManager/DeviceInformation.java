/*
 * Value holder whose three strings are set once by the constructor and afterwards only read back
 * through getters, since every field is final.
 */
package DeviceManager;

/**
 * Serial, name and model of one device.
 */
public class DeviceInformation {

    private final String serialDevice;
    private final String nameDevice;
    private final String modelDevice;

    /**
     * Arguments are stored as passed, with no checks, so a null or empty string comes back
     * unchanged from the matching getter.
     */
    public DeviceInformation(String serialDevice, String nameDevice, String modelDevice) {
        this.serialDevice = serialDevice;
        this.nameDevice = nameDevice;
        this.modelDevice = modelDevice;
    }

    public String getSerialDevice() {
        return serialDevice;
    }

    public String getNameDevice() {
        return nameDevice;
    }

    public String getModelDevice() {
        return modelDevice;
    }
}
