/*
 * Worker, run on its own thread, that connects the device whose serial is serialConnect. It looks
 * the serial up in the registered-device store, checks that the encrypted database exists on the
 * device, pulls it through a batch file and decrypts it with a key derived from the serial. It
 * then loads the village list into the transfer form, publishes the device in Service_2 and marks
 * the connect form as connected. Any failure shows a message and resets the form to disconnected,
 * and both setters must be called before the thread starts.
 */
package DeviceManager;

import AdbManager.AdbCommand;
import AdbManager.AdbFileManager;
import AdbManager.RunAdb;

import FFC_Information.FFCInformationManager;

import Information.FFCInformation;

import QuaraRel.ConnectDeviceForm;
import QuaraRel.MainForm;

import Service.Service_2;

import Transfer.ConvertDatabase;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Connects a registered device: pulls and decrypts its village database, fills the transfer
 * form and shows the device on `MainForm.connectForm`.
 */
public class ConnectDeviceAdb implements Runnable {

    private String serialConnect;
    /**
     * The thread that runs this object; SecondCounter watches it to decide how long the decrypt
     * dialog stays up.
     */
    private Thread connectDeviceThread;

    public void setSerialConnect(String serialConnect) {
        this.serialConnect = serialConnect;
    }

    public void setConnectDeviceThread(Thread connectDeviceThread) {
        this.connectDeviceThread = connectDeviceThread;
    }

    @Override
    public void run() {
        final ConnectDeviceForm form = MainForm.connectForm;
        try {
            FFCInformationManager ffcInformationManager = new FFCInformationManager();
            ffcInformationManager.openConnection(Service_2.ffcInformationPath);
            FFCInformation ffcInformation = ffcInformationManager.getInformation(serialConnect);
            // The store is closed right after the lookup, so it is not held open during the slower
            // adb and decrypt steps.
            ffcInformationManager.closeConnection();
            // An unregistered serial stops here, before anything touches the device.
            if (ffcInformation == null) {
                form.showMessagedialog("อุปกรณ์นี้ยังไม่ได้ลงทะเบียน\nกรุณาลงทะเบียนอุปกรณ์ก่อนเชื่อมต่อ");
                form.setConnection(null, false);
                return;
            }

            form.setVisibleDecryptDialog(true);
            // The counter ticks once a second until this worker's thread ends and then hides the
            // dialog, which covers every exit path, exceptions included.
            new SecondCounter(connectDeviceThread, form::setDecryptTimeLabel,
                    () -> form.setVisibleDecryptDialog(false)).start();
            // The existence check runs before the pull so that a missing file gets its own message
            // instead of the general failure message.
            if (!new AdbCommand().checkFileOnAndroidExist(serialConnect,
                    "/sdcard/Android/data/th.in.ffc/databases/", "mJHCIS.sdb")) {
                form.setVisibleDecryptDialog(false);
                form.showMessagedialog("ไม่พบไฟล์ฐานข้อมูลบนอุปกรณ์\nกรุณาลงทะเบียนอุปกรณ์ใหม่");
                form.setConnection(null, false);
                return;
            }
            // The path is made absolute because the batch file runs in ./FFC/adb, where the
            // relative working path would point elsewhere.
            File sdbFile = new File(Service_2.mJHCISsdbPath).getAbsoluteFile();
            sdbFile.getParentFile().mkdirs();
            AdbFileManager adbManager = new AdbFileManager();
            adbManager.setPathFileBat("./FFC/adb/adbPull.bat");
            adbManager.writeAdbBatFileCopyPull(serialConnect,
                    "/sdcard/Android/data/th.in.ffc/databases/mJHCIS.sdb", sdbFile.getPath());
            // A failed pull is turned into an exception so that the catch block reports it and
            // resets the form.
            if (!new RunAdb("./FFC/adb/adbPull.bat").runAdb()) {
                throw new IOException("adb pull of mJHCIS.sdb failed");
            }

            ConvertDatabase convertDatabase = new ConvertDatabase();
            // No MySQL settings are needed to decrypt, so none are passed; the key is derived from
            // the serial given here.
            convertDatabase.initConverter(".", "/FFC/Db_tmp/", serialConnect, "", null);
            // Decryption throws when the file was encrypted for another serial, and control then
            // goes to the catch block.
            convertDatabase.decryptDatabase(Service_2.mJHCISsdbPath, Service_2.mJHCISPath);
            MainForm.transForm.setVillageOnAndroidList(Service_2.mJHCISPath);

            // The shared state is set only after every step has succeeded, so other forms never
            // see a half-connected device.
            Service_2.serialDeviceConnect = serialConnect;
            Service_2.deviceInformation = new DeviceInformation(ffcInformation.getdserial(),
                    ffcInformation.getdname(), ffcInformation.getdmodel());
            form.setConnection(ffcInformation, true);
            ConnectDeviceForm.connectButton.setText("Disconnect");
        } catch (Exception ex) {
            Logger.getLogger(ConnectDeviceAdb.class.getName()).log(Level.SEVERE, null, ex);
            form.setVisibleDecryptDialog(false);
            form.showMessagedialog("เชื่อมต่ออุปกรณ์ไม่สำเร็จ");
            form.setConnection(null, false);
        }
    }
}
