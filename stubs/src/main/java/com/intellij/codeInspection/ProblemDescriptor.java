// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

public interface ProblemDescriptor {
    PsiElement getPsiElement();

    String getDescriptionTemplate();

    ProblemHighlightType getHighlightType();

    LocalQuickFix[] getFixes();

    /** Zero-based line of the element's start. */
    int getLineNumber();
}
