package cn.zensaro.biz.cache;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.model.InProcessIm;
import cn.jpush.im.android.api.model.UserInfo;
import cn.zensaro.biz.model.UserEntity;

/**
 * The IM library's user cache: stored users by id, and the IM's users by name.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    /**
     * Guarded by this instance's lock, which getUser takes.
     */
    private final Map<Long, UserEntity> users = new HashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized UserEntity getUser(long userId) {
        return users.get(userId);
    }

    /** The IM's user of that name (the stand-in has one app key). */
    public UserInfo getUserInfo(String userName, String appKey) {
        // appKey is not passed on; only userName decides the result.
        return InProcessIm.user(userName);
    }
}
