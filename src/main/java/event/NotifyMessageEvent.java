package event;

/**
 * EventBus event posted when a push notification has been stored: the unread count, its text and
 * its display time.
 */
public class NotifyMessageEvent {
    public final int count;
    public final String content;
    public final String date;

    /**
     * The fields are final, so every subscriber sees the same values.
     */
    public NotifyMessageEvent(int count, String content, String date) {
        this.count = count;
        this.content = content;
        this.date = date;
    }
}
