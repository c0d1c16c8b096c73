/*
 * Tests the connect form's device handling: searching for devices, closing, registering onto a
 * drive, and running adb scripts through RunAdb. Clicks go to the event thread, and the option
 * panes the form raises are answered through FormTestSupport helpers.
 */
package QuaraRel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import AdbManager.RunAdb;
import DeviceManager.DeviceInformation;
import Service.Service_2;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdbTest extends FormTestSupport {

    @Test
    void searchListsTheDevicesAndRetriesWhenThereIsNone() throws Exception {
        JList list = get("JDeviceList");
        click("findDeviceButton");
        // The search shows its pane when it finds no device. Both device folders are created while
        // that pane waits, so answering Retry makes the next pass list exactly R58M1 and R58M2.
        waitFor(() -> showingPane() != null);
        device("R58M1");
        device("R58M2");
        assertTrue(answer("Retry").startsWith("ไม่พบอุปกรณ์เชื่อมต่อ"));
        waitFor(() -> list.getModel().getSize() == 2);
        assertEquals("R58M1", list.getModel().getElementAt(0));
        assertEquals("R58M2", list.getModel().getElementAt(1));

        // The selection handler updates serialLabel on the event thread, and edt waits for it to
        // finish before the label is read.
        edt(() -> list.setSelectedIndex(1));
        assertEquals("R58M2", text("serialLabel"));
    }

    @Test
    void closeDeletesTheWorkingFilesAndExits() throws Exception {
        Files.createDirectories(Paths.get("FFC/Db_tmp"));
        for (String path : new String[]{Service_2.mJHCISPath, Service_2.mJHCISsdbPath, Service_2.uJHCISPath}) {
            Files.write(Paths.get(path), new byte[1]);
        }
        List<Integer> exits = new ArrayList<>();
        // checkExit records the status and throws, so the form's exit call cannot end the test
        // JVM. The empty checkPermission lets every other check pass, including the reset to null
        // below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The SecurityException thrown in checkExit comes back from invokeAndWait wrapped in
            // InvocationTargetException. The file checks below then show that deletion happened
            // before the exit call.
            assertThrows(InvocationTargetException.class, () -> edt(this.<javax.swing.JButton>get("jButton2")::doClick));
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(List.of(0), exits);
        assertFalse(Files.exists(Paths.get(Service_2.mJHCISPath)));
        assertFalse(Files.exists(Paths.get(Service_2.mJHCISsdbPath)));
        assertFalse(Files.exists(Paths.get(Service_2.uJHCISPath)));
    }

    @Test
    void registerDeviceOnADriveCopiesTheAndroidFolder(@TempDir Path drive) throws Exception {
        Path apk = Paths.get("FFC/android/app/ffc.apk");
        Files.createDirectories(apk.getParent());
        Files.write(apk, "apk".getBytes());
        try {
            // The drive is passed as a path ending in E, and the copy is expected under that path
            // with a colon added. For example, FFC/android/app/ffc.apk ends up at
            // <drive>/E:/app/ffc.apk.
            form.registerDevice(new DeviceInformation("E1", "Tab", "SM"), drive + "/E");
            assertEquals("apk", new String(Files.readAllBytes(Paths.get(drive + "/E:/app/ffc.apk"))));
        } finally {
            delete(Paths.get("FFC/android"));
        }
    }

    @Test
    void runAdbFailsOnAnAdbErrorLineOrExitCodeAndTellsTheListener(@TempDir Path dir) throws Exception {
        List<String> heard = new ArrayList<>();
        RunAdb.OnAdbErrorListener listener = new RunAdb.OnAdbErrorListener() {
            @Override
            public void onFailedToCopy() {
                heard.add("copy");
            }

            @Override
            public void onRemoteObjectNotExist() {
                heard.add("remote");
            }
        };
        // Each script is written in turn to the same run.bat. The two adb error lines must fail
        // and reach the copy and remote callbacks, exit 3 must fail with no callback, and plain
        // output must succeed.
        String[] scripts = {"echo \"adb: error: failed to copy 'a' to 'b'\"",
            "echo \"adb: error: remote object '/sdcard/x' does not exist\"", "exit 3", "echo pushed"};
        List<Boolean> results = new ArrayList<>();
        for (String script : scripts) {
            Path bat = Files.write(dir.resolve("run.bat"), (script + "\n").getBytes());
            RunAdb runAdb = new RunAdb(bat.toString());
            runAdb.setOnAdbErrorListener(listener);
            results.add(runAdb.runAdb());
        }
        assertEquals(List.of(false, false, false, true), results);
        assertEquals(List.of("copy", "remote"), heard);
    }
}
