package cn.jpush.im.android.api.event;

/**
 * Stand-in for JMessage's event of read receipts (the stand-in keeps none, so it posts none).
 */
public class MessageReceiptStatusChangeEvent {
}
