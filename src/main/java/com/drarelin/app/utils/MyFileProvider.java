/*
 * Subclass of FileProvider that adds no members of its own.
 */
package com.drarelin.app.utils;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
