/*
 * Loads a Java properties file from the path given to setPathFile and maps its driver, url, user
 * and password keys into a DriverDataBase. setPathFile must be called before readDriverDataBase.
 */
package FileManager;

import ConnectDatabase.DriverDataBase;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the JHCIS database settings from a `key=value` file.
 */
public class FileSettingDataBaseFFCManager {

    private String pathFile;

    public void setPathFile(String pathFile) {
        this.pathFile = pathFile;
    }

    /**
     * A missing file gives empty settings, so the connection fails later with an SQLException.
     */
    public DriverDataBase readDriverDataBase() {
        Properties setting = new Properties();
        try (InputStream in = new FileInputStream(pathFile)) {
            // The properties format accepts key=value or key: value lines and skips comment lines
            // that start with # or !.
            setting.load(in);
        } catch (IOException ex) {
            Logger.getLogger(FileSettingDataBaseFFCManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        // A key that is missing from the file becomes an empty string, never null.
        return new DriverDataBase(setting.getProperty("driver", ""), setting.getProperty("url", ""),
                setting.getProperty("user", ""), setting.getProperty("password", ""));
    }
}
