/*
 * Worker, run on its own thread, that prepares a device for use. It copies the village table from
 * the local MySQL database into a SQLite file and encrypts that file with a key derived from the
 * serial. It then pushes the file to the device through a batch file and stores the device's
 * serial, name and model in the registered-device store. The progress bar shows 0, 25, 50, 75 and
 * then 100 as each step starts; any exception skips the remaining steps and shows an error dialog,
 * and both setters must be called before the thread starts.
 */
package DeviceManager;

import AdbManager.AdbFileManager;
import AdbManager.RunAdb;

import FFC_Information.FFCInformationManager;

import FileManager.FileSettingDataBaseFFCManager;

import Information.FFCInformation;

import QuaraRel.ConnectDeviceForm;
import QuaraRel.MainForm;

import Service.Service_2;

import Transfer.ConvertDatabase;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Registration after the users database is on the device: builds, encrypts and pushes the
 * village database, then stores the device's record. Progress goes to `MainForm.connectForm`.
 */
public class RegisterDevice_2 implements Runnable {

    private String serial;
    private DeviceInformation deviceInformation;
    private Thread registerThread;

    /**
     * The adb command and the encryption key use serial, while the stored record is built from
     * deviceInformation, so both must describe the same device.
     */
    public void setDeviceInformationAdb(String serial, String name, String model,
            DeviceInformation deviceInformation) {
        this.serial = serial;
        this.deviceInformation = deviceInformation;
    }

    public void setRegisterThread(Thread registerThread) {
        this.registerThread = registerThread;
    }

    @Override
    public void run() {
        final ConnectDeviceForm form = MainForm.connectForm;
        form.setVisibleComponentOfRegisterDevice(true);
        form.setWaitPanelVisible(true);
        // Writes the elapsed seconds into the form until the register thread ends, then hides the
        // register widgets and the wait panel, whether the run succeeded or failed.
        new SecondCounter(registerThread, form::settimeLabel, () -> {
            form.setVisibleComponentOfRegisterDevice(false);
            form.setWaitPanelVisible(false);
        }).start();
        try {
            step(form, "กำลังแปลงฐานข้อมูล", 0);
            FileSettingDataBaseFFCManager cManager = new FileSettingDataBaseFFCManager();
            cManager.setPathFile("./FFC/config_mysql_local.ffc");
            ConvertDatabase convertDatabase = new ConvertDatabase();
            // The database settings come from the local settings file; if the file is missing, the
            // values are empty and the MySQL connection fails inside ConvertMysqlToSQLite.
            convertDatabase.initConverter(".", "/FFC/Db_tmp/", serial, "", cManager.readDriverDataBase());
            // Writes to "." + "/FFC/Db_tmp/" + "mJHCIS.db", the same file as Service_2.mJHCISPath,
            // replacing any earlier village table in it.
            convertDatabase.ConvertMysqlToSQLite(
                    "SELECT village.pcucode,village.villcode,village.villname FROM village", "mJHCIS.db");

            step(form, "กำลังเข้ารหัสฐานข้อมูล", 25);
            // Must come after the conversion, because it reads the SQLite file just written and
            // writes its encrypted copy to Service_2.mJHCISsdbPath.
            convertDatabase.encryptDatabase(Service_2.mJHCISPath, Service_2.mJHCISsdbPath);

            step(form, "กำลังส่งฐานข้อมูลไปยังอุปกรณ์", 50);
            AdbFileManager adbManager = new AdbFileManager();
            adbManager.setPathFileBat("./FFC/adb/adbPush.bat");
            // The source path is relative to ./FFC/adb, the folder RunAdb runs the batch file in,
            // so it names the encrypted file just written.
            adbManager.writeAdbBatFileCopyPush(serial, "../Db_tmp/mJHCIS.sdb",
                    "/sdcard/Android/data/th.in.ffc/databases/mJHCIS.sdb");
            RunAdb pushMJHCIS = new RunAdb("./FFC/adb/adbPush.bat");
            // The form's listener hears adb's copy-failure and missing-object messages as they are
            // printed.
            pushMJHCIS.setOnAdbErrorListener(form.adblistener);
            if (!pushMJHCIS.runAdb()) {
                throw new IOException("adb push of mJHCIS.sdb failed");
            }

            step(form, "กำลังบันทึกข้อมูลอุปกรณ์", 75);
            FFCInformationManager ffcInformationManager = new FFCInformationManager();
            ffcInformationManager.openConnection(Service_2.ffcInformationPath);
            // Because the store uses INSERT OR REPLACE, registering the same serial again
            // overwrites its earlier record.
            ffcInformationManager.insertInformation(new FFCInformation(deviceInformation.getSerialDevice(),
                    deviceInformation.getNameDevice(), deviceInformation.getModelDevice()));
            ffcInformationManager.closeConnection();

            step(form, "ลงทะเบียนเสร็จสิ้น", 100);
            form.showMessagedialog("ลงทะเบียนอุปกรณ์สำเร็จ");
            form.setSelectConnectTabPane();
        } catch (Exception ex) {
            Logger.getLogger(RegisterDevice_2.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(form, "ลงทะเบียนอุปกรณ์ไม่สำเร็จ",
                    "Error !!!", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Updates the label and the bar together for one stage; the value is the percentage done when
     * that stage begins.
     */
    private void step(ConnectDeviceForm form, String text, int value) {
        form.setProgressLabel(text);
        form.setValuesRegisterProgressbar(value);
    }
}
