/*
 * Posts IDE notifications on the application-wide notification bus, with one function per
 * severity. Both functions build the same Notification from the shared id, title and subtitle
 * constants and differ only in NotificationType. The null project passed to notify means the
 * notification is not tied to a particular project.
 */
package com.pelronor.idea.utils

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications

object EventLogUtil {
    private const val EVENT_LOG_DISPLAY_ID = ""
    private const val EVENT_LOG_DISPLAY_TITLE = ""
    private const val EVENT_LOG_DISPLAY_SUBTITLE = ""

    fun infomation(content: String) {
        Notifications.Bus.notify(
            Notification(
                EVENT_LOG_DISPLAY_ID,
                null,
                EVENT_LOG_DISPLAY_TITLE,
                EVENT_LOG_DISPLAY_SUBTITLE,
                content,
                NotificationType.INFORMATION,
                null
            ),
            null
        )
    }

    fun error(content: String) {
        Notifications.Bus.notify(
            Notification(
                EVENT_LOG_DISPLAY_ID,
                null,
                EVENT_LOG_DISPLAY_TITLE,
                EVENT_LOG_DISPLAY_SUBTITLE,
                content,
                NotificationType.ERROR,
                null
            ),
            null
        )
    }

}
