// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.util.text;

import java.text.DateFormat;
import java.util.Date;

public class DateFormatUtil {
    public static String formatDate(long time) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(time));
    }
}
