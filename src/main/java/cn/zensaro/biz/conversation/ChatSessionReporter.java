package cn.zensaro.biz.conversation;

import java.io.File;

/**
 * Cleans up after a deleted conversation: its avatar file goes.
 */
final class ChatSessionReporter {

    static void reportSession(String avatarPath) {
        if (avatarPath != null) {
            // The result of delete is ignored, so a missing file passes silently.
            new File(avatarPath).delete();
        }
    }
}
