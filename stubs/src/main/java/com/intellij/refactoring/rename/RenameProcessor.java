// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.refactoring.rename;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import standin.psi.JavaFile;

/** Renames a declaration and its uses. */
public class RenameProcessor implements Runnable {
    private final Project project;
    private final PsiElement element;
    private final String newName;

    /**
     * Both search flags are ignored; the IDE honors them.
     */
    public RenameProcessor(Project project, PsiElement element, String newName, boolean searchInComments, boolean searchTextOccurrences) {
        this.project = project;
        this.element = element;
        this.newName = newName;
    }

    @Override
    public void run() {
        JavaFile.rename(element, newName);
    }
}
