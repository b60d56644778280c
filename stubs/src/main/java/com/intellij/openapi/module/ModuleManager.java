// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public class ModuleManager {
    private final Project project;

    public ModuleManager(Project project) {
        this.project = project;
    }

    public static ModuleManager getInstance(Project project) {
        return project.getComponent(ModuleManager.class);
    }

    public Module[] getModules() {
        return new Module[0];
    }
}
