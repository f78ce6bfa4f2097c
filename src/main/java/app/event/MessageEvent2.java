package app.event;

/**
 * An app-wide EventBus event: its type and, for some types, a payload.
 */
public class MessageEvent2 {
    private final EventType type;
    private final Object data;

    public MessageEvent2(EventType type) {
        this(type, null);
    }

    public MessageEvent2(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public EventType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
