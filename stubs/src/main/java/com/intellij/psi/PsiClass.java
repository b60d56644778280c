// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

public interface PsiClass extends PsiMember {
    String getQualifiedName();

    PsiMethod[] getMethods();

    PsiField[] getFields();

    /** The fields of this class and of its superclasses. */
    PsiField[] getAllFields();

    PsiClass getSuperClass();

    PsiIdentifier getNameIdentifier();
}
