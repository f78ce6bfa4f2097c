package com.drarelin.app.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on shared storage: saveDir for downloads, picturesDir for saved images.
 */
public class FileUtils {
    public static File saveDir = new File(Environment.getExternalStorageDirectory(), "drarelin");
    public static File picturesDir = new File(saveDir, "pictures");

    /**
     * Makes the folders when storage may be written.
     */
    public static void init() {
        saveDir = new File(Environment.getExternalStorageDirectory(), "drarelin");
        picturesDir = new File(saveDir, "pictures");
        picturesDir.mkdirs();
    }

    public static void createDirectories() {
        init();
    }
}
