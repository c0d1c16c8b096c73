/*
 * Holds one JDBC connection to a SQLite file in a field that every method shares, and keeps one
 * row per device keyed by serial. Callers must call openConnection before any other method and
 * closeConnection afterwards; each method opens and closes its own statement.
 */
package FFC_Information;

import Information.FFCInformation;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Records of registered devices in the SQLite file `ffc_information.db`.
 */
public class FFCInformationManager {

    private Connection connection;

    public void openConnection(String path) throws ClassNotFoundException, SQLException {
        // Loads the SQLite JDBC driver by name so that DriverManager can resolve jdbc:sqlite URLs;
        // a missing driver shows up as ClassNotFoundException.
        Class.forName("org.sqlite.JDBC");
        connection = DriverManager.getConnection("jdbc:sqlite:" + path);
        try (Statement statement = connection.createStatement()) {
            // Creating the table on every open lets a fresh file work without a separate setup
            // step.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS ffc_information "
                    + "(dserial TEXT PRIMARY KEY, dname TEXT, dmodel TEXT)");
        }
    }

    public void insertInformation(FFCInformation information) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(
                "INSERT OR REPLACE INTO ffc_information (dserial, dname, dmodel) VALUES (?, ?, ?)")) {
            statement.setString(1, information.getdserial());
            statement.setString(2, information.getdname());
            statement.setString(3, information.getdmodel());
            statement.executeUpdate();
        }
    }

    /**
     * The record of `serial`, or null when the device is not registered.
     */
    public FFCInformation getInformation(String serial) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(
                "SELECT dserial, dname, dmodel FROM ffc_information WHERE dserial = ?")) {
            statement.setString(1, serial);
            ResultSet rs = statement.executeQuery();
            // At most one row can match the primary key, so only the first row is read; the result
            // set closes together with its statement.
            return rs.next() ? new FFCInformation(rs.getString(1), rs.getString(2), rs.getString(3)) : null;
        }
    }

    /**
     * Deleting an unknown serial changes nothing and raises no error.
     */
    public void deleteInformation(String serial) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(
                "DELETE FROM ffc_information WHERE dserial = ?")) {
            statement.setString(1, serial);
            statement.executeUpdate();
        }
    }

    public void closeConnection() throws SQLException {
        connection.close();
    }
}
