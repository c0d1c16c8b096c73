/*
 * Tests registration from the register tab: input checks, pushing the user and village databases
 * into a device folder, an old install, an unreachable database and cancelling mid-push. It also
 * tests ConvertDatabase directly. Pushed data is compared with the MySQL source, read with the
 * settings in FFC/config_mysql_local.ffc. The village database is encrypted with a key bound to
 * the serial, so decrypting needs the same serial at init.
 */
package QuaraRel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ConnectDatabase.DriverDataBase;
import FileManager.FileSettingDataBaseFFCManager;
import Transfer.ConvertDatabase;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegisterTest extends FormTestSupport {

    /**
     * The path inside a device folder where the pushed uJHCIS.db and mJHCIS.sdb are expected.
     */
    static final String DATABASES = "sdcard/Android/data/th.in.ffc/databases/";

    static List<String> rows(String url, String query) throws Exception {
        // A null url selects the MySQL settings; otherwise the given JDBC url is used. Each row
        // joins its first two columns with a bar, so villcode 01 and villname A give "01|A".
        DriverDataBase db = setting();
        List<String> rows = new ArrayList<>();
        try (Connection connection = url == null
                ? DriverManager.getConnection(db.getUrl(), db.getUser(), db.getPassword())
                : DriverManager.getConnection(url);
                ResultSet rs = connection.createStatement().executeQuery(query)) {
            while (rs.next()) {
                rows.add(rs.getString(1) + "|" + rs.getString(2));
            }
        }
        return rows;
    }

    static DriverDataBase setting() {
        FileSettingDataBaseFFCManager manager = new FileSettingDataBaseFFCManager();
        manager.setPathFile("./FFC/config_mysql_local.ffc");
        return manager.readDriverDataBase();
    }

    @Test
    void theFormChecksItsInputBeforeRegistering() throws Exception {
        // Each case breaks one rule so that its own message shows: a non-English name, a
        // non-English model, no serial chosen, and an empty name.
        fill("R1", "แท็บ", "SM");
        click("registerButton");
        assertEquals("Device Name ต้องเป็นตัวอักษรภาษาอังกฤษเท่านั้น", answer(0));
        fill("R1", "Tab", "ซัมซุง");
        click("registerButton");
        assertEquals("Device Model ต้องเป็นตัวอักษรภาษาอังกฤษเท่านั้น", answer(0));
        fill("", "Tab", "SM");
        click("registerButton");
        assertEquals("กรุณาเลือกอุปกรณ์ที่ต้องการลงทะเบียน", answer(0));
        fill("R1", "", "SM");
        click("registerButton");
        assertEquals("กรุณากรอกข้อมูลให้ครบถ้วน", answer(0));
    }

    @Test
    void registerPushesBothDatabasesAndStoresTheRecord() throws Exception {
        Path device = device("R58M1");
        fill("R58M1", "Tab1", "SM-T295");
        click("registerButton");
        waitFor(() -> showingPane() != null);
        // The progress label and cancel button stay visible while the success pane waits, and hide
        // only after it is answered.
        assertTrue(visible("progressLabel") && visible("CancelButton"));
        assertEquals("ลงทะเบียนอุปกรณ์สำเร็จ", answer(0));
        waitFor(() -> !visible("progressLabel") && !visible("CancelButton"));
        // After success the form switches to the second tab and clears the serial.
        assertEquals(1, this.<javax.swing.JTabbedPane>get("connectTabPane").getSelectedIndex());
        assertEquals("", text("serialLabel"));
        assertEquals("Tab1", record("R58M1").getdname());

        // The device's user table is expected to hold the MD5 of each MySQL password, so the MySQL
        // query does the hashing.
        assertEquals(rows(null, "SELECT username, MD5(password) FROM user"),
                rows("jdbc:sqlite:" + device.resolve(DATABASES + "uJHCIS.db"), "SELECT username, password FROM user"));
        ConvertDatabase convert = new ConvertDatabase();
        // Initialised with serial R58M1 and no database settings, the converter is used only to
        // decrypt, and the result must match the MySQL village rows.
        convert.initConverter(".", "/FFC/Db_tmp/", "R58M1", "", null);
        convert.decryptDatabase(device.resolve(DATABASES + "mJHCIS.sdb").toString(), "FFC/Db_tmp/check.db");
        assertEquals(rows(null, "SELECT villcode, villname FROM village"),
                rows("jdbc:sqlite:FFC/Db_tmp/check.db", "SELECT villcode, villname FROM village"));
    }

    @Test
    void anOldInstallIsRemovedOnlyAfterOk() throws Exception {
        // A file under sdcard/FFC/Db marks an old install, which registration asks about before
        // removing.
        Path old = device("R58M1").resolve("sdcard/FFC/Db/mJHCIS.sdb");
        Files.createDirectories(old.getParent());
        Files.write(old, new byte[1]);
        fill("R58M1", "Tab1", "SM");
        click("registerButton");
        // Cancelling the old-install question must leave the file in place and store no record.
        answer(JOptionPane.CANCEL_OPTION);
        assertTrue(Files.exists(old));
        assertNull(record("R58M1"));

        click("registerButton");
        // OK answers the old-install question and returns its message. The success pane follows,
        // and the whole sdcard/FFC folder is removed.
        assertTrue(answer(JOptionPane.OK_OPTION).startsWith("พบไฟล์ฐานข้อมูล FFC Autosync เวอร์ชันเก่า"));
        assertEquals("ลงทะเบียนอุปกรณ์สำเร็จ", answer(0));
        assertFalse(Files.exists(old.getParent().getParent()));
        assertEquals("Tab1", record("R58M1").getdname());
    }

    @Test
    void anUnreachableDatabaseFailsAndKeepsTheFields() throws Exception {
        Path config = Paths.get("FFC/config_mysql_local.ffc");
        byte[] kept = Files.readAllBytes(config);
        // Port 1 makes the MySQL connection fail. The original bytes are restored in finally so
        // that later tests read the real settings.
        Files.write(config, new String(kept).replace("localhost:3306", "localhost:1").getBytes());
        try {
            device("R58M1");
            fill("R58M1", "Tab1", "SM");
            click("registerButton");
            assertEquals("ลงทะเบียนอุปกรณ์ไม่สำเร็จ", answer(0));
            assertEquals("R58M1", text("serialLabel"));
        } finally {
            Files.write(config, kept);
        }
    }

    @Test
    void cancelStopsARunningRegistration() throws Exception {
        Path blocked = device("R58M1").resolve(DATABASES + "mJHCIS.sdb");
        Files.createDirectories(blocked.getParent());
        // A named pipe takes the place of mJHCIS.sdb. A writer opening it blocks until a reader
        // opens it, so the push stalls while the sending message is shown.
        new ProcessBuilder("mkfifo", blocked.toString()).start().waitFor();
        fill("R58M1", "Tab1", "SM");
        click("registerButton");
        waitFor(() -> text("progressLabel").equals("กำลังส่งฐานข้อมูลไปยังอุปกรณ์") && visible("CancelButton"));
        edt(this.<javax.swing.JButton>get("CancelButton")::doClick);
        // Reading the pipe to its end lets the blocked writer finish after the cancel, so the form
        // can wind down.
        try (InputStream in = new FileInputStream(blocked.toFile())) {
            in.transferTo(java.io.OutputStream.nullOutputStream());
        }
        waitFor(() -> !visible("progressLabel") && !visible("timeLabel"));
        assertFalse(visible("CancelButton"));
        // Gives any work still running after the cancel time to store a record before the test
        // asserts that none exists.
        Thread.sleep(500);
        assertNull(record("R58M1"));
    }

    @Test
    void conversionReplacesTheTableAndBindsTheKeyToTheSerial(@TempDir Path dir) throws Exception {
        ConvertDatabase convert = new ConvertDatabase();
        convert.initConverter(dir.toString(), "/db/", "R58M1", "", setting());
        // Converting twice into the same file must replace the table, not add to it, so the rows
        // still equal the MySQL rows exactly once.
        convert.ConvertMysqlToSQLite("SELECT village.pcucode,village.villcode,village.villname FROM village", "m.db");
        convert.ConvertMysqlToSQLite("SELECT village.pcucode,village.villcode,village.villname FROM village", "m.db");
        String db = dir + "/db/m.db";
        assertEquals(rows(null, "SELECT villcode, villname FROM village"),
                rows("jdbc:sqlite:" + db, "SELECT villcode, villname FROM village"));
        convert.encryptDatabase(db, db + ".sdb");
        // Re-initialised for R58M2, the key no longer matches the one the file was encrypted with,
        // so decryption must throw.
        convert.initConverter(dir.toString(), "/db/", "R58M2", "", null);
        assertThrows(GeneralSecurityException.class, () -> convert.decryptDatabase(db + ".sdb", db + ".out"));
    }
}
