// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import standin.psi.JavaProject;

public class PsiManager {
    private final Project project;

    public PsiManager(Project project) {
        this.project = project;
    }

    public static PsiManager getInstance(Project project) {
        return project.getComponent(PsiManager.class);
    }

    /** The PSI of a file whose language has a parser here; null for any other. */
    public PsiFile findFile(VirtualFile file) {
        if (file.getName().endsWith(".java")) return JavaProject.of(project).file(file.toNioPath());
        return null;
    }

    public PsiDirectory findDirectory(VirtualFile file) {
        // Always null here; the IDE gives the directory's PSI.
        return null;
    }
}
