// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.module;

public class StdModuleTypes {
    public static final ModuleType JAVA = new ModuleType("JAVA_MODULE");
}
