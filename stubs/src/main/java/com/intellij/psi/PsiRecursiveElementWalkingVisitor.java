// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

/** Visits an element and then, in order, everything below it. */
public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor {
    @Override
    public void visitElement(PsiElement element) {
        element.acceptChildren(this);
    }
}
