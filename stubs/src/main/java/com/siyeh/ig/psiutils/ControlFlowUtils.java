// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.siyeh.ig.psiutils;

import com.intellij.psi.PsiElement;

public class ControlFlowUtils {
    public static boolean isInFinallyBlock(PsiElement element) {
        return false;
    }
}
