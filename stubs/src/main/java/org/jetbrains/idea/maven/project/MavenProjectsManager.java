// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package org.jetbrains.idea.maven.project;

import com.intellij.openapi.project.Project;

public class MavenProjectsManager {
    private final Project project;
    private final MavenGeneralSettings generalSettings = new MavenGeneralSettings();

    public MavenProjectsManager(Project project) {
        this.project = project;
    }

    public static MavenProjectsManager getInstance(Project project) {
        return project.getComponent(MavenProjectsManager.class);
    }

    public MavenGeneralSettings getGeneralSettings() {
        return generalSettings;
    }

    public void forceUpdateAllProjectsOrFindAllAvailablePomFiles() {
    }
}
