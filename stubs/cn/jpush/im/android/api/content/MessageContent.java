package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JMessage's message content, with its string extras.
 */
public abstract class MessageContent {
    private final Map<String, String> extras = new HashMap<>();

    public String getStringExtra(String key) {
        return extras.get(key);
    }
}
