package com.hss01248.photoouter;

import java.util.List;

/**
 * Stand-in for photoouter's result callback (the photo picker library is not served): the
 * original and final paths of the picked picture(s), a failure, or a cancel; each with the
 * request code the pick started with.
 */
public interface PhotoCallback {
    void onSuccessSingle(String originalPath, String path, int requestCode);

    void onSuccessMulti(List<String> originalPaths, List<String> paths, int requestCode);

    void onFail(String msg, Throwable throwable, int requestCode);

    void onCancel(int requestCode);
}
