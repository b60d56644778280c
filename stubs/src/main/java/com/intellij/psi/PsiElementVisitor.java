// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

public abstract class PsiElementVisitor {
    public void visitElement(PsiElement element) {
    }

    public void visitFile(PsiFile file) {
        visitElement(file);
    }
}
