// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.ui;

public interface InputValidator {
    boolean checkInput(String inputString);
}
