package app.event;

/**
 * An app-wide EventBus event: its type and, for some types, a payload.
 */
public class AppEvent {
    private final EventType type;
    /**
     * May be null; the one-argument constructor always leaves it null, and readers cast it by
     * type.
     */
    private final Object data;

    public AppEvent(EventType type) {
        this(type, null);
    }

    public AppEvent(EventType type, Object data) {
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
