// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ide.util.projectWizard;

public interface ModuleNameLocationSettings {
    String getModuleName();

    void setModuleName(String moduleName);
}
