// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.project.Project;

public class WizardContext {
    private final Project project;

    public WizardContext(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }
}
