package cn.zensaro.biz;

import cn.jpush.im.android.api.model.InProcessIm;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * The logged-in IM user's id: a number made from the user name, 0 when nobody is logged in.
 */
public class SessionManager {

    public static long getUid() {
        UserInfo me = InProcessIm.me();
        // The mask makes the hash non-negative: -1 becomes 4294967295.
        return me == null ? 0 : me.getUserName().hashCode() & 0xffffffffL;
    }
}
