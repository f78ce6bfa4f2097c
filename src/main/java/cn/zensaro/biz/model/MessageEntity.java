package cn.zensaro.biz.model;

import cn.jpush.im.android.api.model.Message;

/**
 * The IM library's stored message; the IM stand-in makes none.
 */
public class MessageEntity extends Message {
    /**
     * Private, so nothing outside this class can create one.
     */
    private MessageEntity() {
        super(null, null, null, 0, null);
    }
}
