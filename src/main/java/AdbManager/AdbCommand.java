package AdbManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Single adb commands whose output is read directly.
 */
public class AdbCommand {

    /**
     * True when `adb -s serial shell ls path` lists a line equal to `fileName`.
     */
    public boolean checkFileOnAndroidExist(String serial, String path, String fileName) {
        try {
            Process process = new ProcessBuilder("adb", "-s", serial, "shell", "ls", path)
                    .redirectErrorStream(true).start();
            boolean found = false;
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    found |= line.trim().equals(fileName);
                }
            }
            process.waitFor();
            return found;
        } catch (IOException | InterruptedException ex) {
            Logger.getLogger(AdbCommand.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
}
