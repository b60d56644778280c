// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

import com.intellij.lang.jvm.JvmModifier;

public interface PsiMember extends PsiElement {
    String getName();

    boolean hasModifier(JvmModifier modifier);

    PsiClass getContainingClass();
}
