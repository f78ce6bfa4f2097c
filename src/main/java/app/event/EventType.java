/*
 * The kinds of app-wide event; an AppEvent holds one of these as its type.
 */
package app.event;

/**
 * What a AppEvent tells.
 */
public enum EventType {
    LOGIN_STATE_CHANGE,
    UPDATE_USER_INFO,
    UPLOAD_FILE_SUCCESS,
    IMAGE_MESSAGE,
    TAKE_PHOTO_MESSAGE,
    TAKE_LOCATION,
    FILE_MESSAGE,
    TACK_VIDEO,
    TACK_VOICE,
    BUSINESS_CARD
}
