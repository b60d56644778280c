// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.util;

public class EnvironmentUtil {
    public static String getValue(String name) {
        // Process environment only; the IDE may load the login shell's.
        return System.getenv(name);
    }
}
