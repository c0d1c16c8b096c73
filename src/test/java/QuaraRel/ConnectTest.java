/*
 * Tests connecting to a registered device folder and choosing among several devices. Connecting is
 * refused when there is no device, an unregistered device or a missing database. Disconnecting and
 * resetting a device are also tested. Devices are first registered through the register tab,
 * because an unregistered serial is refused. Service_2 holds the connection state, which a
 * reopened connect form still shows.
 */
package QuaraRel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Service.Service_2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class ConnectTest extends FormTestSupport {

    /**
     * The database path of the family tree app inside a device folder. The reset test creates this
     * file and expects reset to delete it.
     */
    static final String FAMILY_TREE = "sdcard/Android/data/th.or.nectec.ffc.familytree/files/uJHCIS.db";

    /**
     * Clicks without blocking, then takes the static connectButton reading Disconnect as the sign
     * that the connection has finished.
     */
    void connect() throws Exception {
        click("connectButton");
        waitFor(() -> ConnectDeviceForm.connectButton.getText().equals("Disconnect"));
    }

    @Test
    void connectShowsTheDeviceAndItsVillagesAlsoAfterHome() throws Exception {
        register("R58M1");
        AtomicBoolean decryptShown = new AtomicBoolean();
        // The listener is attached before connecting because the decrypt dialog may show and hide
        // between two polls; the flag records that it was shown.
        this.<JDialog>get("decryptDialog").addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                decryptShown.set(true);
            }
        });
        connect();
        assertTrue(decryptShown.get());
        waitFor(() -> !this.<JDialog>get("decryptDialog").isVisible());
        assertEquals("Tab R58M1", text("DeviceNameLabel"));
        assertEquals("SM-T295", text("DeviceModelLabel"));
        assertEquals("R58M1", text("DeviceSerialLabel"));
        assertEquals("Connected", text("statusLabel"));
        // The same connect step fills the transfer form, and both its village list and its count
        // label are expected to show four.
        assertEquals(4, FormTestSupport.<JList>get(MainForm.transForm, "villageOnAndroidList").getModel().getSize());
        assertEquals("4", FormTestSupport.<javax.swing.JLabel>get(MainForm.transForm, "valueLabelUpdate").getText());

        click("jButton4");
        waitFor(() -> Service_2.mainform.isShowing());
        // Going home disposes this form, so the main form's button opens a new connectForm. The
        // field is repointed, and the labels must still show the earlier connection.
        edt(FormTestSupport.<JButton>get(Service_2.mainform, "connectDeviceButton")::doClick);
        form = MainForm.connectForm;
        assertEquals("Connected", text("statusLabel"));
        assertEquals("Tab R58M1", text("DeviceNameLabel"));
    }

    @Test
    void severalDevicesOpenTheChooser() throws Exception {
        register("R58M1");
        register("R58M2");
        click("connectButton");
        JList list = get("jDeviceList");
        waitFor(() -> this.<JDialog>get("deviceListDialog").isShowing());
        assertEquals(2, list.getModel().getSize());
        // Pressing select with nothing chosen only shows a prompt pane and leaves the chooser open
        // for the second try.
        click("selectDeviceButton");
        assertEquals("กรุณาเลือกอุปกรณ์", answer(0));
        edt(() -> list.setSelectedValue("R58M2", false));
        click("selectDeviceButton");
        waitFor(() -> ConnectDeviceForm.connectButton.getText().equals("Disconnect"));
        assertEquals("R58M2", text("DeviceSerialLabel"));
        waitFor(() -> !this.<JDialog>get("deviceListDialog").isVisible());
    }

    @Test
    void noDeviceAnUnregisteredDeviceOrAMissingDatabaseStaysDisconnected() throws Exception {
        click("connectButton");
        assertEquals("ไม่พบอุปกรณ์เชื่อมต่อ", answer(0));
        // R58M9 has a folder but no stored record, so the second click gets the
        // unregistered-device message.
        device("R58M9");
        click("connectButton");
        assertTrue(answer(0).startsWith("อุปกรณ์นี้ยังไม่ได้ลงทะเบียน"));
        // Clearing DEVICES removes R58M9 so that only R58M1 is found. Deleting R58M1's mJHCIS.sdb
        // then forces the missing-database message.
        delete(DEVICES);
        register("R58M1");
        Files.delete(DEVICES.resolve("R58M1/" + RegisterTest.DATABASES + "mJHCIS.sdb"));
        click("connectButton");
        assertTrue(answer(0).startsWith("ไม่พบไฟล์ฐานข้อมูลบนอุปกรณ์"));
        assertEquals("Disconnect", text("statusLabel"));
        assertFalse(Service_2.connectDeviceStatus);
    }

    @Test
    void disconnectClearsTheDeviceAndTheTransferForm() throws Exception {
        register("R58M1");
        connect();
        click("connectButton");
        assertEquals("ยกเลิกการเชื่อมต่อแล้ว", answer(0));
        assertEquals("No Device", text("DeviceNameLabel"));
        assertEquals("Disconnect", text("statusLabel"));
        assertEquals("Connect", ConnectDeviceForm.connectButton.getText());
        assertEquals(0, FormTestSupport.<JList>get(MainForm.transForm, "villageOnAndroidList").getModel().getSize());
        assertEquals("0", FormTestSupport.<javax.swing.JLabel>get(MainForm.transForm, "valueLabelUpdate").getText());
    }

    @Test
    void resetNeedsAConnectedReachableDevice() throws Exception {
        click("jButton1");
        answer(JOptionPane.YES_OPTION);
        assertEquals("กรุณาเชื่อมต่ออุปกรณ์ก่อนทำการรีเซ็ต !!!", answer(0));

        register("R58M1");
        connect();
        // After connecting, the device folders are deleted, so the device cannot be reached: reset
        // fails and the stored record stays.
        delete(DEVICES);
        click("jButton1");
        answer(JOptionPane.YES_OPTION);
        assertEquals("Reset Device ไม่สำเร็จ", answer(0));
        assertNotNull(record("R58M1"));

        // Once recreated with sdcard/FFC/Db and the family tree file, the device is reachable
        // again. A successful reset removes both, deletes the record and drops the connection.
        Path device = device("R58M1");
        Files.createDirectories(device.resolve("sdcard/FFC/Db"));
        Files.createDirectories(device.resolve(FAMILY_TREE).getParent());
        Files.write(device.resolve(FAMILY_TREE), new byte[1]);
        click("jButton1");
        answer(JOptionPane.YES_OPTION);
        assertEquals("Reset Device สำเร็จ", answer(0));
        assertFalse(Files.exists(device.resolve("sdcard/FFC")));
        assertFalse(Files.exists(device.resolve(FAMILY_TREE)));
        assertNull(record("R58M1"));
        assertEquals("Disconnect", text("statusLabel"));
    }
}
