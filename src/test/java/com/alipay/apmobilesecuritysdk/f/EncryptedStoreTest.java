/*
 * Checks that EncryptedStore gives back what it stored, both in a named preference set and in a
 * per-name file cache, and that the raw stored text does not contain the plain value.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.FileCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * J35: values are kept encrypted in preferences and in the JSON file cache, and read back the same.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedStoreTest {

    @Test
    public void valuesRoundTripEncrypted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EncryptedStore.writePreference(context, "store", "token", "abc-123");
        assertEquals("abc-123", EncryptedStore.readPreference(context, "store", "token"));
        // Reads the raw preference directly to show that the stored form differs from the plain
        // text.
        assertFalse(context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("token", "").contains("abc-123"));

        // A name ending in System.nanoTime keeps each run's cache file apart from earlier runs.
        String app = "cache" + System.nanoTime();
        EncryptedStore.writeFileCache(app, "first", "one");
        EncryptedStore.writeFileCache(app, "second", "two");
        assertEquals("one", EncryptedStore.readFileCache(app, "first"));
        assertEquals("two", EncryptedStore.readFileCache(app, "second"));
        // Both entries share one cache file, and its raw text must not contain a plain value.
        assertFalse(FileCache.read(app).contains("one"));
    }

    @Test
    public void missingOrUnreadableValuesReadAsNull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(EncryptedStore.readPreference(context, "store", "absent"));
        // A null context must give null rather than throw.
        assertNull(EncryptedStore.readPreference(null, "store", "token"));
        String app = "broken" + System.nanoTime();
        // Plain JSON that was never encrypted must read as null.
        FileCache.write(app, "{\"key\":\"not encrypted\"}");
        assertNull(EncryptedStore.readFileCache(app, "key"));
        assertNull(EncryptedStore.readFileCache(app, "absent"));
        // Unreadable cached text is replaced, so a new entry still lands.
        FileCache.write(app, "not json");
        EncryptedStore.writeFileCache(app, "key", "value");
        assertEquals("value", EncryptedStore.readFileCache(app, "key"));
    }
}
