package cn.jpush.im.android.api.content;

/**
 * Stand-in for JMessage's prompt content (a notice the IM puts into a conversation).
 */
public class PromptContent extends MessageContent {
    private final String promptText;

    public PromptContent(String promptText) {
        this.promptText = promptText;
    }

    public String getPromptText() {
        return promptText;
    }
}
