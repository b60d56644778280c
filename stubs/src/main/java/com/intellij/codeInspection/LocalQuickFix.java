// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface LocalQuickFix {
    String getName();

    String getFamilyName();

    void applyFix(Project project, ProblemDescriptor descriptor);
}
