/*
 * Builds every file location by joining the path, folder and file name set in initConverter, which
 * must be called first. ConvertMysqlToSQLite copies any query result into a table of the same
 * name, and hashUserPassword rewrites passwords in such a file. encryptDatabase and
 * decryptDatabase wrap a whole file in AES-GCM, with a key derived from serial plus password, so a
 * file decrypts only with the same pair. The encrypted file is the 12-byte IV followed by the
 * ciphertext and its 16-byte tag.
 */
package Transfer;

import ConnectDatabase.DriverDataBase;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Copies JHCIS tables from MySQL into SQLite files for the device, and encrypts those files
 * with a key bound to the device's serial.
 */
public class ConvertDatabase {

    /**
     * Length of the GCM nonce in bytes; the nonce is stored as the file's prefix, so reader and
     * writer must use the same value.
     */
    private static final int IV_LENGTH = 12;
    private String path;
    private String folder;
    private String serial;
    private String password;
    private DriverDataBase driverDataBase;

    /**
     * path and folder are joined directly, so "." and "/FFC/Db_tmp/" give "./FFC/Db_tmp/", and
     * folder needs both its leading and its trailing slash.
     */
    public void initConverter(String path, String folder, String serial, String password,
            DriverDataBase driverDataBase) {
        this.path = path;
        this.folder = folder;
        this.serial = serial;
        this.password = password;
        this.driverDataBase = driverDataBase;
    }

    /**
     * Runs `query` on MySQL and writes its rows into `path + folder + fileName` as a table named
     * like the queried one, replacing an older table of that name.
     */
    public void ConvertMysqlToSQLite(String query, String fileName) throws SQLException {
        try {
            // Loads the configured driver class; a missing class is rethrown as SQLException so
            // that callers handle a single exception type.
            Class.forName(driverDataBase.getDriver());
        } catch (ClassNotFoundException ex) {
            throw new SQLException("JDBC driver not found: " + driverDataBase.getDriver(), ex);
        }
        // Makes sure the target folder exists before SQLite opens a file in it.
        new File(path + folder).mkdirs();
        try (Connection mysql = DriverManager.getConnection(driverDataBase.getUrl(),
                driverDataBase.getUser(), driverDataBase.getPassword());
                Statement select = mysql.createStatement();
                ResultSet rs = select.executeQuery(query);
                Connection sqlite = DriverManager.getConnection("jdbc:sqlite:" + path + folder + fileName)) {
            ResultSetMetaData meta = rs.getMetaData();
            // The target table is named after the table the driver reports for the first column;
            // for the village query this is village.
            String table = "\"" + meta.getTableName(1) + "\"";
            String[] columns = new String[meta.getColumnCount()];
            for (int i = 0; i < columns.length; i++) {
                // Column labels keep any AS aliases, and double quotes let SQLite accept reserved
                // words. No column type is declared, so SQLite stores each value with the type it
                // arrives in.
                columns[i] = "\"" + meta.getColumnLabel(i + 1) + "\"";
            }
            String[] marks = new String[columns.length];
            // One ? placeholder per column, so a three-column query gives VALUES (?, ?, ?).
            Arrays.fill(marks, "?");
            // A single transaction covers the drop, the create and every insert, so they are
            // committed together; if an exception escapes, commit is never reached.
            sqlite.setAutoCommit(false);
            try (Statement create = sqlite.createStatement()) {
                // Dropping the table first makes each conversion replace the table instead of
                // adding to it.
                create.executeUpdate("DROP TABLE IF EXISTS " + table);
                create.executeUpdate("CREATE TABLE " + table + " (" + String.join(", ", columns) + ")");
            }
            try (PreparedStatement insert = sqlite.prepareStatement("INSERT INTO " + table + " ("
                    + String.join(", ", columns) + ") VALUES (" + String.join(", ", marks) + ")")) {
                while (rs.next()) {
                    for (int i = 1; i <= columns.length; i++) {
                        // Values are copied by position, using the object type JDBC returns for
                        // each.
                        insert.setObject(i, rs.getObject(i));
                    }
                    insert.executeUpdate();
                }
            }
            sqlite.commit();
        }
    }

    /**
     * Replaces each `user.password` that is set in the file by its MD5 in lower-case hex.
     */
    public void hashUserPassword(String fileName) throws SQLException {
        try (Connection sqlite = DriverManager.getConnection("jdbc:sqlite:" + path + folder + fileName);
                Statement select = sqlite.createStatement();
                ResultSet rs = select.executeQuery("SELECT rowid, password FROM user WHERE password IS NOT NULL");
                PreparedStatement update = sqlite.prepareStatement(
                        "UPDATE user SET password = ? WHERE rowid = ?")) {
            while (rs.next()) {
                // Each row that has a password gets its hash written back by rowid. Running the
                // method twice hashes the hash again, because nothing marks a password as already
                // hashed.
                update.setString(1, md5(rs.getString(2)));
                update.setLong(2, rs.getLong(1));
                update.executeUpdate();
            }
        }
    }

    public void encryptDatabase(String source, String target) throws IOException, GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on each call means that encrypting the same file twice gives different
        // bytes.
        new SecureRandom().nextBytes(iv);
        byte[] data = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(Files.readAllBytes(Paths.get(source)));
        // The output is the IV followed by the ciphertext: a 1000-byte file becomes 12 + 1000 + 16
        // = 1028 bytes.
        byte[] file = Arrays.copyOf(iv, IV_LENGTH + data.length);
        System.arraycopy(data, 0, file, IV_LENGTH, data.length);
        Files.write(Paths.get(target), file);
    }

    /**
     * Fails with a GeneralSecurityException when the file was made for another serial.
     */
    public void decryptDatabase(String source, String target) throws IOException, GeneralSecurityException {
        byte[] file = Files.readAllBytes(Paths.get(source));
        // The first 12 bytes are the IV that encryptDatabase wrote.
        byte[] iv = Arrays.copyOf(file, IV_LENGTH);
        // A wrong key or altered bytes make the tag check throw a GeneralSecurityException before
        // Files.write runs, so the target is not written.
        Files.write(Paths.get(target),
                cipher(Cipher.DECRYPT_MODE, iv).doFinal(file, IV_LENGTH, file.length - IV_LENGTH));
    }

    private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        // The MD5 digest is 16 bytes, which is a 128-bit AES key, and the same serial and password
        // always give the same key.
        byte[] key = MessageDigest.getInstance("MD5")
                .digest((serial + password).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the length of the authentication tag in bits.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so a digest that starts with zero bytes still gives
            // 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException ex) {
            // MD5 must be present on every Java platform, so this branch is not expected to run.
            throw new IllegalStateException(ex);
        }
    }
}
