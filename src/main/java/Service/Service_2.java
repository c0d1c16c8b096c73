/*
 * Static fields read and written across threads and forms. ConnectDeviceAdb sets the connected
 * serial and device, and the path fields name the working SQLite files that registration writes
 * and connection reads.
 */
package Service;

import DeviceManager.DeviceInformation;
import QuaraRel.MainForm;

import java.awt.Point;

/**
 * State shared by every form: the connected device and the working file paths.
 */
public class Service_2 {

    public static String autosyncVersion = "2.0";
    public static boolean connectDeviceStatus = false;
    public static DeviceInformation deviceInformation;
    public static String driveDeviceConnect;
    public static String serialDeviceConnect;
    public static Point frameLocation;
    public static String ffcInformationPath = "./FFC/ffc_information.db";
    /**
     * The plain SQLite file; mJHCISsdbPath below is its encrypted copy, which is exchanged with
     * the device.
     */
    public static String mJHCISPath = "./FFC/Db_tmp/mJHCIS.db";
    public static String mJHCISsdbPath = "./FFC/Db_tmp/mJHCIS.sdb";
    public static String uJHCISPath = "./FFC/Db_tmp/uJHCIS.db";
    /**
     * Created with this class, so it exists whichever main starts the program.
     */
    public static MainForm mainform = new MainForm();
}
