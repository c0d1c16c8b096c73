/*
 * Runs adb as a child process with the given arguments and returns everything it prints as lines,
 * with standard output and errors merged. checkFileOnAndroidExist uses it to test whether a device
 * folder holds a file, by listing the folder with `adb shell ls`.
 */
package AdbManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Single adb commands whose output is read directly.
 */
public class AdbCommand {

    /**
     * Runs `adb args` and returns the lines it prints, errors included.
     */
    public static List<String> runAdbCommand(String... args) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList(args));
        // The program name is put first so the caller's arguments keep their order, so
        // `runAdbCommand("devices")` runs `adb devices`.
        command.add(0, "adb");
        // Merging standard error means adb error messages come back as ordinary lines, and one
        // reader is enough.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream()))) {
            return reader.lines().collect(Collectors.toList());
        }
    }

    /**
     * True when `adb -s serial shell ls path` lists a line equal to `fileName`.
     */
    public boolean checkFileOnAndroidExist(String serial, String path, String fileName) {
        try {
            for (String line : runAdbCommand("-s", serial, "shell", "ls", path)) {
                // Lines are trimmed so that surrounding whitespace or a trailing carriage return
                // does not stop an exact match.
                if (line.trim().equals(fileName)) {
                    return true;
                }
            }
        } catch (IOException ex) {
            // If adb fails to start, the error is logged and the file is reported as not found.
            Logger.getLogger(AdbCommand.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }
}
