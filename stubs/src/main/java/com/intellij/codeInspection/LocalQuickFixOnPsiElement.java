// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** A fix bound to one element: applying it calls invoke with that element. */
public abstract class LocalQuickFixOnPsiElement implements LocalQuickFix {
    private final PsiElement startElement;

    protected LocalQuickFixOnPsiElement(PsiElement element) {
        this.startElement = element;
    }

    public abstract String getText();

    @Override
    public abstract String getFamilyName();

    public abstract void invoke(Project project, PsiFile file, PsiElement startElement, PsiElement endElement);

    @Override
    public String getName() {
        return getText();
    }

    public PsiElement getStartElement() {
        return startElement;
    }

    @Override
    public void applyFix(Project project, ProblemDescriptor descriptor) {
        // Passes the start element as the end element too, unlike IntelliJ, which keeps both
        // separately.
        invoke(project, startElement.getContainingFile(), startElement, startElement);
    }
}
