package DeviceManager;

import AdbManager.RunAdb;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serials of the adb devices, and the volume serial of a mounted drive.
 */
public class GetVolumeManager {

    private final String pathFileBat;

    public GetVolumeManager(String pathFileBat) {
        this.pathFileBat = pathFileBat;
    }

    public List getSerialDrive() throws IOException {
        return Collections.list(new DriveBehavior().getSerialList().elements());
    }

    /**
     * Runs `vol X:` from the batch file and returns the volume serial it prints, or "".
     */
    public String getVolumeDrive(String drive) {
        File batFile = new File(pathFileBat);
        try {
            batFile.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(batFile.toPath(), ("vol " + drive + ":\n").getBytes());
        } catch (IOException ex) {
            Logger.getLogger(GetVolumeManager.class.getName()).log(Level.SEVERE, null, ex);
            return "";
        }
        RunAdb runVol = new RunAdb(pathFileBat);
        runVol.runAdb();
        for (String line : runVol.getOutput()) {
            if (line.contains("Serial Number")) {
                String[] words = line.trim().split("\\s+");
                return words[words.length - 1];
            }
        }
        return "";
    }
}
