// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
    private final Project project;
    private final DataContext dataContext;

    public AnActionEvent(Project project, DataContext dataContext) {
        this.project = project;
        this.dataContext = dataContext;
    }

    public Project getProject() {
        return project;
    }

    public DataContext getDataContext() {
        return dataContext;
    }
}
