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
        a_2.a(context, "store", "token", "abc-123");
        assertEquals("abc-123", a_2.a(context, "store", "token"));
        assertFalse(context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("token", "").contains("abc-123"));

        String app = "cache" + System.nanoTime();
        a_2.a(app, "first", "one");
        a_2.a(app, "second", "two");
        assertEquals("one", a_2.a(app, "first"));
        assertEquals("two", a_2.a(app, "second"));
        assertFalse(FileCache.read(app).contains("one"));
    }

    @Test
    public void missingOrUnreadableValuesReadAsNull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(a_2.a(context, "store", "absent"));
        assertNull(a_2.a((Context) null, "store", "token"));
        String app = "broken" + System.nanoTime();
        FileCache.write(app, "{\"key\":\"not encrypted\"}");
        assertNull(a_2.a(app, "key"));
        assertNull(a_2.a(app, "absent"));
        // Unreadable cached text is replaced, so a new entry still lands.
        FileCache.write(app, "not json");
        a_2.a(app, "key", "value");
        assertEquals("value", a_2.a(app, "key"));
    }
}
