package cn.zensaro.biz.cache;

import java.util.HashMap;
import java.util.Map;

import cn.zensaro.biz.model.GroupEntity;

/**
 * The IM library's group cache by group id (the IM stand-in has no groups).
 */
public class GroupCache {
    private static final GroupCache INSTANCE = new GroupCache();
    private final Map<Long, GroupEntity> groups = new HashMap<>();

    public static GroupCache getInstance() {
        return INSTANCE;
    }

    public synchronized GroupEntity getGroup(long groupId) {
        // Returns null for an id that is not stored; access is under this instance's lock.
        return groups.get(groupId);
    }
}
