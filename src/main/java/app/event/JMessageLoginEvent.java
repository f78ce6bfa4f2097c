package app.event;

/**
 * EventBus event posted when the IM login has succeeded.
 */
public class JMessageLoginEvent {
}
