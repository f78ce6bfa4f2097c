package cn.zensaro.biz.db.table;

/**
 * SQL that makes a conversation's reference table (the ids of its messages), named after the
 * conversation key.
 */
public class ConversationIdHelper {

    public static String toReference(String conversationKey) {
        // Backticks are doubled so the key stays one quoted name, e.g. a`b becomes `a``b_ref`.
        return "CREATE TABLE IF NOT EXISTS `" + conversationKey.replace("`", "``") + "_ref` (message_id TEXT PRIMARY KEY)";
    }
}
