package cn.zensaro.biz.model;

import java.io.File;

/**
 * A group as the IM library keeps it: its name and avatar.
 */
public class GroupEntity {
    private String groupName;
    private File avatarFile;

    public String getGroupName() {
        return groupName;
    }

    public File getAvatarFile() {
        return avatarFile;
    }

    /** The group's name, or the given default when it has none. */
    public String getNameOrDefault(String defaultName) {
        // Null and empty both count as no name, so a blank name never replaces the default.
        return groupName == null || groupName.isEmpty() ? defaultName : groupName;
    }
}
