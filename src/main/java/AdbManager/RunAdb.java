/*
 * Runs a batch file written by AdbFileManager or GetVolumeManager through the platform shell. It
 * echoes and keeps every printed line, and turns adb's text error messages into a boolean result
 * and listener callbacks. Each runAdb call clears the kept output first, so getOutput reflects
 * only the most recent run of this instance.
 */
package AdbManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs an adb batch file in its own folder and reports adb's errors.
 */
public class RunAdb {

    /**
     * The callbacks fire on the thread that calls runAdb, while output is still being read, once
     * for each matching line.
     */
    public interface OnAdbErrorListener {

        void onFailedToCopy();

        void onRemoteObjectNotExist();
    }

    private final String pathFileBat;
    private OnAdbErrorListener onAdbErrorListener;
    private final List<String> output = new ArrayList<>();

    public RunAdb(String pathFileBat) {
        this.pathFileBat = pathFileBat;
    }

    public void setOnAdbErrorListener(OnAdbErrorListener onAdbErrorListener) {
        this.onAdbErrorListener = onAdbErrorListener;
    }

    /**
     * Returns false when the batch file exits non-zero or prints an adb error line.
     */
    public boolean runAdb() {
        File batFile = new File(pathFileBat).getAbsoluteFile();
        // Windows runs the file through `cmd /c` and other systems through `sh`. Only the file
        // name is passed, because the working folder is set to the file's own folder.
        ProcessBuilder builder = System.getProperty("os.name").startsWith("Windows")
                ? new ProcessBuilder("cmd", "/c", batFile.getName())
                : new ProcessBuilder("sh", batFile.getName());
        // Running inside the batch file's folder is what lets relative paths in it resolve, such
        // as `../Db_tmp/mJHCIS.sdb` in the push command.
        builder.directory(batFile.getParentFile()).redirectErrorStream(true);
        boolean success = true;
        output.clear();
        try {
            Process process = builder.start();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    System.out.println(line);
                    output.add(line);
                    // Any line containing `error:` marks the run as failed, whatever the exit code
                    // turns out to be.
                    if (line.contains("error:")) {
                        success = false;
                    }
                    // Matching is by substring on each line; one line may trigger both callbacks,
                    // and neither callback depends on the `error:` check.
                    if (onAdbErrorListener != null && line.contains("failed to copy")) {
                        onAdbErrorListener.onFailedToCopy();
                    }
                    if (onAdbErrorListener != null && line.contains("remote object")) {
                        onAdbErrorListener.onRemoteObjectNotExist();
                    }
                }
            }
            // Both conditions must hold: for example, exit code 0 together with a line `adb:
            // error: ...` returns false.
            return process.waitFor() == 0 && success;
        } catch (IOException | InterruptedException ex) {
            Logger.getLogger(RunAdb.class.getName()).log(Level.SEVERE, null, ex);
            // A start failure or an interruption returns false; the output list keeps whatever
            // lines were read before it.
            return false;
        }
    }

    /**
     * The lines printed by the last run.
     */
    public List<String> getOutput() {
        return output;
    }
}
