// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.project;

/** Holds the default project (no directory) and the open ones. */
public class ProjectManager {
    private static final ProjectManager INSTANCE = new ProjectManager();
    private final Project defaultProject = new Project(null);

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public Project getDefaultProject() {
        return defaultProject;
    }
}
