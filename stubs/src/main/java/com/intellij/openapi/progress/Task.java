// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {
    protected final Project myProject;
    protected final String myTitle;

    protected Task(Project project, String title) {
        this.myProject = project;
        this.myTitle = title;
    }

    public abstract void run(ProgressIndicator indicator);

    public String getTitle() {
        return myTitle;
    }

    public abstract static class Modal extends Task {
        public Modal(Project project, String title, boolean canBeCancelled) {
            // canBeCancelled is ignored, unlike in IntelliJ.
            super(project, title);
        }
    }
}
