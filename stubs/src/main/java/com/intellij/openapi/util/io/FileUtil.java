// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.util.io;

public class FileUtil {
    public static String toSystemIndependentName(String path) {
        return path.replace('\\', '/');
    }
}
