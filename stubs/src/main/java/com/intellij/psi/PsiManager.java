// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class PsiManager {
    public static PsiManager getInstance(Project project) {
        return project.getComponent(PsiManager.class);
    }

    public abstract PsiFile findFile(VirtualFile file);

    public abstract PsiDirectory findDirectory(VirtualFile file);
}
