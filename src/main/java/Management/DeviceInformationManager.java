/*
 * Only stores the path passed to setFileURL.
 */
package Management;

/**
 * Holds the path of the device information file.
 */
public class DeviceInformationManager {

    private String fileURL;

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }
}
