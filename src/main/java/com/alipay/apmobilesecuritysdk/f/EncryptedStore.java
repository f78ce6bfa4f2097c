/*
 * Keeps string values encrypted with the key from CryptoUtil.getKey(), either as entries of a
 * preference store named by appName or as fields of a JSON object held as text in a file cache
 * named by appName. The readers return null for missing arguments, empty stored values or any
 * thrown failure. The writers swallow every failure, so a caller gets no sign that a write was
 * lost. Only the two file-cache methods lock on the class, which keeps the writer's read, merge
 * and write from interleaving with the other file-cache method in this process; the preference
 * methods take no lock.
 */
package com.alipay.apmobilesecuritysdk.f;

import crypto.CryptoUtil;
import storage.FileCache;
import storage.PreferenceStore;
import storage.StorageChecker;
import text.StringUtil;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EncryptedStore {
    public static String readPreference(Context context, String appName, String key) {
        if (context != null && !StringUtil.isEmpty(appName) && !StringUtil.isEmpty(key)) {
            try {
                // The "" default makes a missing key look like an empty value, which returns null
                // below without calling decrypt.
                String stored = PreferenceStore.getString(context, appName, key, "");
                return (StringUtil.isEmpty(stored) ? null : CryptoUtil.decrypt(CryptoUtil.getKey(), stored));
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    public static String readFileCache(String appName, String key) {
        synchronized (EncryptedStore.class) {
            if (StringUtil.isEmpty(appName) || StringUtil.isEmpty(key)) {
                return null;
            }
            try {
                String data = FileCache.read(appName);
                if (!StringUtil.isEmpty(data)) {
                    // getString throws when the key is absent, and a cache text that is not valid
                    // JSON throws in the constructor; both land in the catch and return null.
                    String value = new JSONObject(data).getString(key);
                    if (StringUtil.isEmpty(value)) {
                        return null;
                    }
                    return CryptoUtil.decrypt(CryptoUtil.getKey(), value);
                }
            } catch (Throwable e) {
                return null;
            }
        }
        // Reached when the cache text for appName is empty, so there is nothing to parse.
        return null;
    }

    public static void writePreference(Context context, String appName, String key, String value) {
        if (!StringUtil.isEmpty(appName) && !StringUtil.isEmpty(key) && context != null) {
            try {
                // The value is encrypted before the map is built, so a failure in encrypt skips
                // the store write entirely.
                String encrypted = CryptoUtil.encrypt(CryptoUtil.getKey(), value);
                Map<String, String> values = new HashMap<>();
                values.put(key, encrypted);
                // A failed write is ignored here.
                PreferenceStore.putAll(context, appName, values);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Puts the encrypted value under dataName into a JSON object built from the cached text for
     * appName and writes it back to the cache. It then clears the system property named appName and deletes the external file
     * .SystemConfig/appName if it exists. It runs under the same class lock as the JSON reader.
     */
    public static void writeFileCache(String appName, String dataName, String value) {
        synchronized (EncryptedStore.class) {
            if (!StringUtil.isEmpty(appName) && !StringUtil.isEmpty(dataName)) {
                try {
                    String cachedText = FileCache.read(appName);
                    JSONObject jsonData;
                    try {
                        if (StringUtil.isNotEmpty(cachedText)) {
                            jsonData = new JSONObject(cachedText);
                        } else {
                            jsonData = new JSONObject();
                        }
                    } catch (Exception e) {
                        jsonData = new JSONObject();
                    }
                    // Keys already in the parsed object are kept and only dataName is replaced, so
                    // repeated writes accumulate fields under one appName.
                    jsonData.put(dataName, CryptoUtil.encrypt(CryptoUtil.getKey(), value));
                    FileCache.write(appName, jsonData.toString());
                    if (jsonData.toString() != null) {
                        try {
                            System.clearProperty(appName);
                        } catch (Throwable e) {
                        }
                    }
                    // The outer check skips building the path when storage is unavailable, and the
                    // inner check repeats it just before the file is touched.
                    if (StorageChecker.isAvailable()) {
                        String path = ".SystemConfig" + File.separator + appName;
                        try {
                            if (StorageChecker.isAvailable()) {
                                File dataFile = new File(Environment.getExternalStorageDirectory(), path);
                                if (dataFile.exists() && dataFile.isFile()) {
                                    // The result of delete is not checked, so a file that cannot
                                    // be removed stays without any signal.
                                    dataFile.delete();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
    }
}
