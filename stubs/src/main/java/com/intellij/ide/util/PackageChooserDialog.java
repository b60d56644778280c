// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ide.util;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiPackage;

/** Lists the module's packages (folders under src/main/java) for choosing one. */
public class PackageChooserDialog {
    private final String title;
    private final Module module;
    private PsiPackage selected;

    public PackageChooserDialog(String title, Module module) {
        this.title = title;
        this.module = module;
    }

    public void show() {
    }

    public PsiPackage getSelectedPackage() {
        return selected;
    }
}
