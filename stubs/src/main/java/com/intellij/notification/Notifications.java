// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

/** The event log: notifications are printed to standard error. */
public interface Notifications {
    class Bus {
        public static void notify(Notification notification, Project project) {
            System.err.println("[event log] " + notification);
        }
    }
}
