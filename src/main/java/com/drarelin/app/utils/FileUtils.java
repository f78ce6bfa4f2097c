/*
 * Handles files under the app's folders on shared storage. Most methods take path strings and
 * report failure by value rather than by exception: -1 for the sizes, false for the booleans, null
 * for files and contents. Writes make any missing parent folders first, so callers need not
 * prepare them. Deletes first rename the target to a temporary name in the same folder, then
 * delete it.
 */
package com.drarelin.app.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Files: the app's folders on shared storage (saveDir for downloads, picturesDir for saved
 * images), copying, writing, reading, renaming and deleting files, and file name extensions.
 */
public class FileUtils {
    /**
     * Set when the class loads; init sets them again from the current storage directory.
     */
    public static File saveDir = new File(Environment.getExternalStorageDirectory(), "drarelin");
    public static File picturesDir = new File(saveDir, "pictures");

    /**
     * Makes the folders when storage may be written.
     */
    public static void init() {
        saveDir = new File(Environment.getExternalStorageDirectory(), "drarelin");
        picturesDir = new File(saveDir, "pictures");
        // mkdirs also makes saveDir, since picturesDir lies inside it; its result is not checked.
        picturesDir.mkdirs();
    }

    /**
     * The extension of a file name or path in lower case, without the dot ("" when it has none).
     */
    public static String getExtension(String name) {
        // The dot counts only after the last slash: "photo.JPG" gives "jpg", but "v1.2/readme" and
        // "name." give "".
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        return dot > slash ? name.substring(dot + 1).toLowerCase() : "";
    }

    /**
     * Returns the source's length on success, or -1 for an empty path, a missing source or an I/O
     * error.
     */
    public static long copyFile(String src, String dst) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) {
            return -1;
        }
        File srcFile = new File(src);
        if (!srcFile.exists()) {
            return -1;
        }
        // Identical path strings skip the copy, since opening the destination for output would
        // empty the file before it is read.
        if (src.equals(dst)) {
            return srcFile.length();
        }
        FileChannel fcin = null;
        FileChannel fcout = null;
        try {
            fcin = new FileInputStream(srcFile).getChannel();
            // createFile makes the parent folders; the output stream then truncates any existing
            // destination.
            fcout = new FileOutputStream(createFile(dst)).getChannel();
            ByteBuffer buff = ByteBuffer.allocateDirect(4096);
            while (true) {
                int count = fcin.read(buff);
                if (count == -1)
                    break;
                // flip switches the buffer from filling to draining, so write sends exactly the
                // bytes just read; clear readies it for the next read.
                buff.flip();
                fcout.write(buff);
                buff.clear();
            }
            // This is the source's length, not a count of the bytes written.
            return srcFile.length();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both channels are closed here whether the copy finished or threw.
            try {
                if (fcin != null)
                    fcin.close();
                if (fcout != null)
                    fcout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return -1;

    }

    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        File temp = new File(path);
        if (!temp.exists()) {
            return -1;
        }
        return temp.length();
    }

    public static long writeString(String tgt, String text) {
        // getBytes uses the platform's default charset.
        return writeBytes(text.getBytes(), tgt);
    }

    public static long writeBytes(byte[] data, String tgt) {
        if (TextUtils.isEmpty(tgt)) {
            return -1;
        }
        File tgtfile = new File(tgt);
        // A bare name such as "a.txt" has no parent, so it returns -1.
        if (tgtfile.getParentFile() == null) {
            return -1;
        }
        if (!tgtfile.getParentFile().exists()) {
            tgtfile.getParentFile().mkdirs();
        }
        try {
            // If the file already exists, createNewFile leaves it, and the stream below overwrites
            // it from the start.
            tgtfile.createNewFile();
            try (FileOutputStream out = new FileOutputStream(tgtfile)) {
                out.write(data);
            }
            return tgtfile.length();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static boolean renameFile(String src, String tgt) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(tgt)) {
            return false;
        }
        File srcFile = new File(src);
        // Only existing regular files are renamed; a folder gives false.
        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }
        File tgtFile = new File(tgt);
        if (tgtFile.getParentFile() == null) {
            return false;
        }
        if (!tgtFile.getParentFile().exists()) {
            tgtFile.getParentFile().mkdirs();
        }
        return srcFile.renameTo(tgtFile);
    }

    /**
     * Returns the file, new or already there, or null for an empty path or when creation throws,
     * in which case any partial file is removed.
     */
    public static File createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File tgtfile = new File(path);
        if (!tgtfile.getParentFile().exists()) {
            tgtfile.getParentFile().mkdirs();
        }
        try {
            tgtfile.createNewFile();
            return tgtfile;
        } catch (IOException e) {
            if (tgtfile.exists()) {
                tgtfile.delete();
            }
        }
        return null;
    }

    /**
     * Copies the whole stream into tgt and returns the file's length. On an I/O error it deletes
     * the partial file and returns -1. src is closed in every case.
     */
    public static long writeStream(InputStream src, String tgt) {
        File tmpFile = new File(tgt);
        if (!tmpFile.getParentFile().exists()) {
            tmpFile.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            tmpFile.createNewFile();
            out = new FileOutputStream(tmpFile);
            byte[] buff = new byte[8091];
            int count;
            while ((count = src.read(buff)) != -1) {
                out.write(buff, 0, count);
            }
            return tmpFile.length();
        } catch (IOException e) {
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        } finally {
            try {
                src.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * 读取到字节数组
     */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        try (FileInputStream fin = new FileInputStream(file)) {
            // The array is sized from the file's length when it is opened.
            int length = (int) file.length();
            byte[] buff = new byte[length];
            int readLen = 0;
            int offset = 0;
            // read may return fewer bytes than asked, so the loop continues from the new offset: a
            // 10000-byte file read as 8192 then 1808 ends with 0 left.
            do {
                readLen = fin.read(buff, offset, length);
                offset = offset + readLen;
                length = length - readLen;
            } while (length != 0);
            return buff;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    public static String readString(String path) {
        if (fileExists(path)) {
            // Bytes are decoded with the platform's default charset; a missing file gives null.
            return new String(readBytes(path));
        } else {
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            // The file is renamed to a temporary name first, and the delete applies to whichever
            // name renameToTemp returns.
            file = renameToTemp(file);
            return file.delete();
        }
        return false;
    }

    public static void deleteFileOnExit(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.deleteOnExit();
        }
    }

    public static boolean deleteFolder(String dir) {
        return deleteRecursive(dir, true);
    }

    /**
     * Only the top folder is renamed first. res turns false when this folder is missing or when a
     * file directly inside it can't be deleted. The folder itself is deleted only while res is
     * still true.
     */
    private static boolean deleteRecursive(String dir, boolean mainFolder) {
        boolean res = true;
        File file = new File(dir);
        if (file.exists()) {
            if (mainFolder) {
                file = renameToTemp(file);
            }
            File[] files = file.listFiles();
            if (files != null) {
                for (File tmp : files) {
                    if (tmp.isDirectory()) {
                        deleteRecursive(tmp.getPath(), false);
                    } else {
                        if (!tmp.delete()) {
                            res = false;
                        }
                    }
                }
            }
        } else {
            res = false;
        }
        if (res) {
            // File.delete fails on a folder that still has entries, so the folder goes only once
            // everything under it is gone.
            file.delete();
        }
        return res;
    }

    private static File renameToTemp(File file) {
        // The new name sits beside the old one, as in parent + "/12345_tmp"; if the rename fails,
        // the original file is returned and used unchanged.
        String newName = file.getParent() + "/" + System.currentTimeMillis() + "_tmp";
        File retFile = new File(newName);
        if (file.renameTo(retFile)) {
            return retFile;
        } else {
            return file;
        }
    }

    // 判断文件是否存在
    public static boolean fileExists(String path) {
        // False for a null or empty path.
        return !TextUtils.isEmpty(path) && (new File(path)).exists();
    }

    /**
     * Writes JPEG at quality 80 whatever extension path has. true means the file opened and
     * compress was called. With isRecycle, the bitmap is recycled in finally, even on failure, so
     * the caller must not use it afterwards.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, boolean isRecycle) {
        boolean result = false;
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return result;
        }

        BufferedOutputStream bos = null;

        try {
            FileOutputStream fos = new FileOutputStream(path);
            bos = new BufferedOutputStream(fos);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            result = true;
        } catch (FileNotFoundException e) {
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            if (isRecycle) {
                bitmap.recycle();
            }
        }

        return result;
    }
}
