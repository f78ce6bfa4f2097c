package com.drarelin.app.utils;

/**
 * File names.
 */
public class FileUtils2 {

    /**
     * The extension of a file name or path in lower case, without the dot ("" when it has none).
     */
    public static String getExtension(String name) {
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        return dot > slash ? name.substring(dot + 1).toLowerCase() : "";
    }
}
