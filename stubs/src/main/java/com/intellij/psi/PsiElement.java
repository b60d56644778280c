// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public interface PsiElement {
    PsiElement[] EMPTY_ARRAY = new PsiElement[0];

    Project getProject();

    PsiElement getParent();

    PsiElement[] getChildren();

    PsiFile getContainingFile();

    String getText();

    int getTextOffset();

    boolean textMatches(CharSequence text);

    PsiElement getContext();

    GlobalSearchScope getResolveScope();

    void accept(PsiElementVisitor visitor);

    void acceptChildren(PsiElementVisitor visitor);

    PsiElement replace(PsiElement newElement);

    void delete();
}
