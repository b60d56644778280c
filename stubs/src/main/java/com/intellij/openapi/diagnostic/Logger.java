// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.diagnostic;

/** Writes to standard error, as the IDE's log would. */
public class Logger {
    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger getInstance(Class<?> type) {
        return new Logger(type.getSimpleName());
    }

    public boolean isDebugEnabled() {
        return Boolean.getBoolean("idea.log.debug");
    }

    public void debug(String message) {
        if (isDebugEnabled()) log("DEBUG", message, null);
    }

    public void info(String message) {
        // Info needs debug on here; IntelliJ's logger writes info by default.
        if (isDebugEnabled()) log("INFO", message, null);
    }

    public void warn(Throwable t) {
        log("WARN", String.valueOf(t), null);
    }

    public void error(String message) {
        log("ERROR", message, null);
    }

    public void error(Throwable t) {
        log("ERROR", String.valueOf(t), t);
    }

    private void log(String level, String message, Throwable t) {
        System.err.println(level + " - " + name + " - " + message);
        if (t != null && isDebugEnabled()) t.printStackTrace();
    }
}
