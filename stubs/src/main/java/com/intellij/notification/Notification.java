// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.notification;

import javax.swing.Icon;

public class Notification {
    private final String groupId;
    private final String title;
    private final String subtitle;
    private final String content;
    private final NotificationType type;

    /**
     * The icon and listener are dropped here, so link clicks do nothing.
     */
    public Notification(String groupId, Icon icon, String title, String subtitle, String content,
                        NotificationType type, NotificationListener listener) {
        this.groupId = groupId;
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getContent() {
        return content;
    }

    public NotificationType getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + ": " + (title == null || title.isEmpty() ? "" : title + " ") + content;
    }
}
