/*
 * Holds each inserted row in memory under an id counted from 1, and reads or deletes that id's
 * bytes in a cache file named media_<id>.jpg.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Android's media provider (authority "media"), which the Robolectric host lacks:
 * the pictures that MediaStore.Images.Media.insertImage adds are kept as files in the app's cache
 * and read back through the uris it gives. The host's start registers it under "media".
 */
public class MediaProvider extends ContentProvider {
    private final Map<Long, ContentValues> rows = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        rows.put(id, values == null ? new ContentValues() : new ContentValues(values));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        file(uri).delete();
        return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries give null here, while Android's media provider answers them with a cursor.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        synchronized (this) {
            if (!rows.containsKey(ContentUris.parseId(uri))) {
                throw new FileNotFoundException(uri.toString());
            }
        }
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    private File file(Uri uri) {
        return new File(getContext().getCacheDir(), "media_" + ContentUris.parseId(uri) + ".jpg");
    }
}
