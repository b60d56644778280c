// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

public interface PsiVariable extends PsiElement {
    String getName();

    PsiType getType();

    PsiTypeElement getTypeElement();

    PsiExpression getInitializer();

    PsiIdentifier getNameIdentifier();
}
