// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.module;

/** A module: a directory of the project (the project itself or a folder with a pom.xml). */
public class Module {
    private final String name;
    private final String moduleFilePath;

    public Module(String name, String moduleFilePath) {
        this.name = name;
        this.moduleFilePath = moduleFilePath;
    }

    public String getName() {
        return name;
    }

    /** The module file, {@code <module dir>/<name>.iml}. */
    public String getModuleFilePath() {
        return moduleFilePath;
    }

    @Override
    public String toString() {
        return name;
    }
}
