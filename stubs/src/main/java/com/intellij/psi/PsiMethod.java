// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

public interface PsiMethod extends PsiMember {
    PsiReferenceList getThrowsList();

    PsiClassType[] getThrowsTypes();

    PsiCodeBlock getBody();

    PsiParameterList getParameterList();

    PsiType getReturnType();

    boolean isConstructor();

    PsiIdentifier getNameIdentifier();
}
