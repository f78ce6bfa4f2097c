package bc;

/**
 * Stand-in for the emoticon keyboard library's emoticon (not served): its picture and its text.
 */
public class a_2 {
    private final String iconUri;
    private final String content;

    public a_2(String iconUri, String content) {
        this.iconUri = iconUri;
        this.content = content;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getContent() {
        return content;
    }
}
