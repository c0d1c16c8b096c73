/*
 * Turns a push, pull or remove request into one adb command line and writes it to the batch file
 * whose path was set beforehand; RunAdb then runs that file. setPathFileBat must be called first,
 * because writeBatFile builds its File from that path.
 */
package AdbManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes one adb command into the batch file that `RunAdb` runs.
 */
public class AdbFileManager {

    private String pathFileBat;

    public void setPathFileBat(String pathFileBat) {
        this.pathFileBat = pathFileBat;
    }

    public void writeAdbBatFileCopyPush(String serial, String source, String target) {
        writeBatFile("adb -s " + serial + " push " + source + " " + target);
    }

    public void writeAdbBatFileCopyPull(String serial, String source, String target) {
        writeBatFile("adb -s " + serial + " pull " + source + " " + target);
    }

    public void writeBatFileRemove(String serial, String target) {
        writeBatFile("adb -s " + serial + " shell rm -rf " + target);
    }

    private void writeBatFile(String command) {
        File batFile = new File(pathFileBat);
        // Creates any missing parent folders so that the first write into a fresh working folder
        // succeeds.
        batFile.getAbsoluteFile().getParentFile().mkdirs();
        // FileWriter truncates the file, so it always holds exactly the last command written.
        try (FileWriter writer = new FileWriter(batFile)) {
            writer.write(command + "\n");
        } catch (IOException ex) {
            Logger.getLogger(AdbFileManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
