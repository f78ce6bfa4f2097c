package storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Named texts kept as files in the app's cache folder (java.io.tmpdir is that folder on Android).
 */
public class FileCache {

    /**
     * Every name shares one ".filecache" folder under java.io.tmpdir, and the name is used as the
     * file name.
     */
    private static File file(String name) {
        return new File(new File(System.getProperty("java.io.tmpdir"), ".filecache"), name);
    }

    /** The text kept under name, or null. */
    public static String read(String name) throws IOException {
        File file = file(name);
        // A missing name reads as null, not as an error. The bytes are decoded as UTF-8, to match
        // write().
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    public static void write(String name, String text) throws IOException {
        File file = file(name);
        // If the folder cannot be made, the FileOutputStream below throws. Writing replaces the
        // whole file.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
