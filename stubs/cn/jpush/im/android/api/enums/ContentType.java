package cn.jpush.im.android.api.enums;

/**
 * Stand-in for JMessage's message content kinds.
 */
public enum ContentType {
    text, image, voice, location, file, video, custom, prompt
}
