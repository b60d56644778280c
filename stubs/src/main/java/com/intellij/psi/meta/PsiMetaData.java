// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi.meta;

import com.intellij.psi.PsiElement;

public interface PsiMetaData {
    PsiElement getDeclaration();

    String getName(PsiElement context);

    String getName();

    void init(PsiElement element);
}
