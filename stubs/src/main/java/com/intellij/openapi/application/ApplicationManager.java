// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.application;

public class ApplicationManager {
    private static final Application APPLICATION = new Application();

    public static Application getApplication() {
        return APPLICATION;
    }
}
