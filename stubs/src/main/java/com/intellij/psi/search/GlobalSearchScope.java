// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

/** Where a search looks: the project's files and the JDK. */
public class GlobalSearchScope {
    private final Project project;

    public GlobalSearchScope(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }
}
