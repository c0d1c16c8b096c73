/*
 * File helpers for working folders: a single-file delete that ignores its outcome, and a recursive
 * copy that mirrors a folder tree into another folder, overwriting files that are already there.
 */
package FileManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

/**
 * Deletes and copies working files.
 */
public class FileManager_2 {

    public void deleteFile(String path) {
        // The boolean that delete returns is discarded, so a missing file or a non-empty folder is
        // silently left as it is.
        new File(path).delete();
    }

    /**
     * Copies the content of `sourceFolder`, with its sub folders, into `target`.
     */
    public void copyFile(String sourceFolder, String target) {
        Path source = Paths.get(sourceFolder);
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                // Each path is made relative to the source and placed under target, so the source
                // folder itself maps onto target.
                Path copy = Paths.get(target).resolve(source.relativize(path).toString());
                // Files.walk visits a folder before its contents, so every directory exists before
                // files are copied into it.
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException ex) {
            // The first failure stops the copy and is only logged; files copied up to that point
            // stay in place.
            Logger.getLogger(FileManager_2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
