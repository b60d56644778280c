// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.notification;

public interface NotificationListener {
    void hyperlinkUpdate(Notification notification, javax.swing.event.HyperlinkEvent event);
}
