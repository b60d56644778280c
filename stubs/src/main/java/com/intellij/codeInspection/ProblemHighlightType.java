// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.codeInspection;

public enum ProblemHighlightType {
    GENERIC_ERROR_OR_WARNING, ERROR, WARNING, WEAK_WARNING, INFORMATION
}
