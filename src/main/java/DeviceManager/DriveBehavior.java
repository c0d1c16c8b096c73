package DeviceManager;

import AdbManager.AdbCommand;

import java.io.IOException;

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
        for (String line : AdbCommand.runAdbCommand("devices")) {
            String[] item = line.trim().split("\\s+");
            if (item.length == 2 && item[1].equals("device")) {
                serialList.addElement(item[0]);
            }
        }
        return serialList;
    }
}
