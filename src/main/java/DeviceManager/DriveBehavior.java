package DeviceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.DefaultListModel;

/**
 * Reads the devices that adb reports.
 */
public class DriveBehavior {

    /**
     * The serials that `adb devices` reports in state "device".
     */
    public DefaultListModel getSerialList() throws IOException {
        DefaultListModel serialList = new DefaultListModel();
        Process process = new ProcessBuilder("adb", "devices").redirectErrorStream(true).start();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] item = line.trim().split("\\s+");
                if (item.length == 2 && item[1].equals("device")) {
                    serialList.addElement(item[0]);
                }
            }
        }
        return serialList;
    }
}
