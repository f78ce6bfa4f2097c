package storage;

import android.os.Environment;

/**
 * Whether shared storage is mounted for writing.
 */
public class StorageChecker {

    public static boolean isAvailable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
