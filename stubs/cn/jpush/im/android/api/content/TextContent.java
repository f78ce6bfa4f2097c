package cn.jpush.im.android.api.content;

/**
 * Stand-in for JMessage's text content.
 */
public class TextContent extends MessageContent {
    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
